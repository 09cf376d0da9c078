package com.evsazo.lwblibrary.bean.product;

import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;

import java.util.List;

/**
 * A banner cell of the goods lists: its adverts (one gives a single picture, view type 1; more
 * give a paged banner, view type 2) and, when the server sets it, the picture height in dp.
 */
public class MallGoodsBannerOneBean extends BaseMallGoodsBean {
    private List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse;
    private Integer bannerHeight;

    public List<AdvertHomePageRelationResponseBean> getAdvertHomePageRelationResponse() {
        return advertHomePageRelationResponse;
    }

    public void setAdvertHomePageRelationResponse(List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse) {
        this.advertHomePageRelationResponse = advertHomePageRelationResponse;
    }

    public Integer getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(Integer bannerHeight) {
        this.bannerHeight = bannerHeight;
    }
}
