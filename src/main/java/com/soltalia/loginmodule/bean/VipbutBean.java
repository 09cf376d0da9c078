package com.soltalia.loginmodule.bean;

/**
 * A VIP benefit shown on the older VIP page (UserVipActivity): its icon, its name and its text.
 */
public class VipbutBean {
    private String img;
    private String writing;
    private String describe;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWriting() {
        return writing;
    }

    public void setWriting(String writing) {
        this.writing = writing;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
