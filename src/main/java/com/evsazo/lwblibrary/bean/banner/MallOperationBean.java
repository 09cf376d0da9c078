package com.evsazo.lwblibrary.bean.banner;

import java.util.List;

/**
 * The operation-position banner block (advertType OPERATION_POSITION, viewType 5).
 */
public class MallOperationBean extends BaseHomeBanner {

    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private Integer specialEffects;
    private List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse;

    public String getAdvertName() {
        return advertName;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public Integer getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(Integer bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public Integer getSpecialEffects() {
        return specialEffects;
    }

    public void setSpecialEffects(Integer specialEffects) {
        this.specialEffects = specialEffects;
    }

    public List<AdvertHomePageRelationResponseBean> getAdvertHomePageRelationResponse() {
        return advertHomePageRelationResponse;
    }

    public void setAdvertHomePageRelationResponse(List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse) {
        this.advertHomePageRelationResponse = advertHomePageRelationResponse;
    }
}
