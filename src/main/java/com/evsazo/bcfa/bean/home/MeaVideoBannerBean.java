package com.evsazo.bcfa.bean.home;

import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean;

/**
 * 视频列表里的一张广告图（viewType 4）：图上的文字、图和它打开的链接，或一个小程序视频号。
 */
public class MeaVideoBannerBean extends BaseMeasurementBean {
    private String videoLanguage;
    private String videoNum;
    private AdvertHomePageRelationResponseBean advertHomePageRelationResponse;

    public String getVideoLanguage() {
        return videoLanguage;
    }

    public void setVideoLanguage(String videoLanguage) {
        this.videoLanguage = videoLanguage;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public AdvertHomePageRelationResponseBean getAdvertHomePageRelationResponse() {
        return advertHomePageRelationResponse;
    }

    public void setAdvertHomePageRelationResponse(AdvertHomePageRelationResponseBean advertHomePageRelationResponse) {
        this.advertHomePageRelationResponse = advertHomePageRelationResponse;
    }
}
