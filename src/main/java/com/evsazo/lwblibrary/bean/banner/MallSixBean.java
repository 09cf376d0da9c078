package com.evsazo.lwblibrary.bean.banner;

import java.util.List;

/**
 * The six-space banner block (advertType SIX_SPACE, viewType 6): six adverts over four backgrounds.
 */
public class MallSixBean extends BaseHomeBanner {

    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private List<CommonBannerBean> advertBackImgVOS;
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
}
