/*
 * Mutable holder for one entry's values: each getter returns its field and each setter stores its
 * argument unchanged, with no validation, defaults or derived values.
 */
package com.evsazo.bcfa.bean.topup;

public class PhoneChargesBean {

    /**
     * Both time fields are typed Object, so whatever is set is stored and returned as is, with no
     * conversion to a date type.
     */
    private Object createTime;
    private Integer denomination;
    private Integer giveIntegral;
    private Integer id;
    private Integer isRecommend;
    private Integer price;
    private Object updateTime;
    /**
     * The only primitive field: it starts false and can never be null, while the wrapper fields
     * start null until set; its accessors are isCheck and setCheck.
     */
    private boolean isCheck;

    public Object getCreateTime() {
        return createTime;
    }

    public Integer getDenomination() {
        return denomination;
    }

    public Integer getGiveIntegral() {
        return giveIntegral;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsRecommend() {
        return isRecommend;
    }

    public Integer getPrice() {
        return price;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setDenomination(Integer denomination) {
        this.denomination = denomination;
    }

    public void setGiveIntegral(Integer giveIntegral) {
        this.giveIntegral = giveIntegral;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsRecommend(Integer isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
