package com.evsazo.bcfa.bean.common;

/**
 * A banner of the brand sale page: its picture and the link it opens (a web address, an app path).
 */
public class BannerBean {
    private String img;
    private String linkUrl;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
