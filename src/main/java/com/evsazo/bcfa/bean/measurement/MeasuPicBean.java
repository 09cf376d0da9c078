package com.evsazo.bcfa.bean.measurement;

import app.banner.AbstractBannerItem;

/**
 * One picture of an image review, a page of its banner in the full-screen feed.
 */
public class MeasuPicBean extends AbstractBannerItem {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public Object getXBannerUrl() {
        return img;
    }
}
