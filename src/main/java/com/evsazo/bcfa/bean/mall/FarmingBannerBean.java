package com.evsazo.bcfa.bean.mall;

/** A banner of the farming mall's top carousel: its picture and where a tap leads (a route, an H5 page or a URL). */
public class FarmingBannerBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
