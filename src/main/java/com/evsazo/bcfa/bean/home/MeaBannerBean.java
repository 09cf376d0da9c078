package com.evsazo.bcfa.bean.home;

import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表里的一组轮播图（viewType 5）：每页一张图和它打开的链接。
 */
public class MeaBannerBean extends BaseMeasurementBean {
    private List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse = new ArrayList<>();

    public List<AdvertHomePageRelationResponseBean> getAdvertHomePageRelationResponse() {
        return advertHomePageRelationResponse;
    }

    public void setAdvertHomePageRelationResponse(List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse) {
        this.advertHomePageRelationResponse = advertHomePageRelationResponse;
    }
}
