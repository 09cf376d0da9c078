package com.evsazo.bcfa.bean.lssue;

/**
 * One of the best talents' reviews shown on the upgrade-to-talent page: its picture, title, exposure and earnings,
 * and the id and type that open it.
 */
public class TalentSuperiorBean {

    private String img;
    private String title;
    private String exposure;
    private String earnMoney;
    private String id;
    private String dynamicType;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExposure() {
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public String getEarnMoney() {
        return earnMoney;
    }

    public void setEarnMoney(String earnMoney) {
        this.earnMoney = earnMoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }
}
