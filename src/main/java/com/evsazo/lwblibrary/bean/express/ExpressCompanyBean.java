/*
 * Holds one record's companyNo, name, id and timestamps through getters and setters, plus an
 * isCheck flag that starts false. id and updateTime are boxed Double and may be null. createTime,
 * logo and tel are typed Object, so each keeps whatever value its setter stored, and callers must
 * check that value's type before using it.
 */
package com.evsazo.lwblibrary.bean.express;

public class ExpressCompanyBean {
    private String companyNo;
    private Object createTime;
    /**
     * Tied to no other field; only setCheck changes it.
     */
    private boolean isCheck = false;
    private Double id;
    private Object logo;
    private String name;
    private Object tel;
    private Double updateTime;

    public String getCompanyNo() {
        return this.companyNo;
    }

    public Object getCreateTime() {
        return this.createTime;
    }

    public Double getId() {
        return this.id;
    }

    public Object getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public Object getTel() {
        return this.tel;
    }

    public Double getUpdateTime() {
        return this.updateTime;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setId(Double id) {
        this.id = id;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(Object tel) {
        this.tel = tel;
    }

    public void setUpdateTime(Double updateTime) {
        this.updateTime = updateTime;
    }
}
