package com.evsazo.lwblibrary.bean.banner;

import java.util.List;

/**
 * A home or mall banner block (most advertTypes): its adverts, background images and, for the marketing
 * module (viewType 19), the coupons and red packets it offers.
 */
public class MallBannerBean extends BaseHomeBanner {

    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private Integer specialEffects;
    private String nameColor;
    private CommonBannerBean advertBackImgVO;
    private List<CommonBannerBean> advertBackImgVOS;
    private List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse;
    private List<MarketModuleLisBean> marketModuleList;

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

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public CommonBannerBean getAdvertBackImgVO() {
        return advertBackImgVO;
    }

    public void setAdvertBackImgVO(CommonBannerBean advertBackImgVO) {
        this.advertBackImgVO = advertBackImgVO;
    }

    public List<CommonBannerBean> getAdvertBackImgVOS() {
        return advertBackImgVOS;
    }

    public void setAdvertBackImgVOS(List<CommonBannerBean> advertBackImgVOS) {
        this.advertBackImgVOS = advertBackImgVOS;
    }

    public List<AdvertHomePageRelationResponseBean> getAdvertHomePageRelationResponse() {
        return advertHomePageRelationResponse;
    }

    public void setAdvertHomePageRelationResponse(List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse) {
        this.advertHomePageRelationResponse = advertHomePageRelationResponse;
    }

    public List<MarketModuleLisBean> getMarketModuleList() {
        return marketModuleList;
    }

    public void setMarketModuleList(List<MarketModuleLisBean> marketModuleList) {
        this.marketModuleList = marketModuleList;
    }
}
