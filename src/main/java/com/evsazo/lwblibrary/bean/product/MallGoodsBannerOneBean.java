package com.evsazo.lwblibrary.bean.product;

import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;
import java.util.List;

/**
 * An advert cell among the goods of a goods list (viewType 1): its banner images and their height.
 */
public class MallGoodsBannerOneBean extends BaseMallGoodsBean {

    private Integer id;
    private Integer advertId;
    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Integer advertId) {
        this.advertId = advertId;
    }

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

    public List<AdvertHomePageRelationResponseBean> getAdvertHomePageRelationResponse() {
        return advertHomePageRelationResponse;
    }

    public void setAdvertHomePageRelationResponse(List<AdvertHomePageRelationResponseBean> advertHomePageRelationResponse) {
        this.advertHomePageRelationResponse = advertHomePageRelationResponse;
    }
}
