package com.evsazo.bcfa.bean.lssue;

/**
 * One of the best talents' reviews shown on the upgrade-to-talent page: its picture, title, exposure and earnings.
 */
public class TalentSuperiorBean {

    private String img;
    private String title;
    private String exposure;
    private String earnMoney;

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
}
