package com.evsazo.lwblibrary.bean.banner;

import java.util.List;

/**
 * The multi-showcase banner block (advertType MULTI_SHOWCASE, viewType 11).
 */
public class MallElevenBean extends BaseHomeBanner {

    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private int specialEffects;
    private List<ScenesCollectionBean> scenesCollection;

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

    public int getSpecialEffects() {
        return specialEffects;
    }

    public void setSpecialEffects(int specialEffects) {
        this.specialEffects = specialEffects;
    }

    public List<ScenesCollectionBean> getScenesCollection() {
        return scenesCollection;
    }

    public void setScenesCollection(List<ScenesCollectionBean> scenesCollection) {
        this.scenesCollection = scenesCollection;
    }

    /**
     * One scene of the showcase: its images, its goods and its description lines.
     */
    public static class ScenesCollectionBean {

        private Integer id;
        private String scenesTitle;
        private List<ScenesImgListBean> scenesImgList;
        private List<ProductImgListBean> productImgList;
        private List<AdvertScenesDescListBean> advertScenesDescList;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getScenesTitle() {
            return scenesTitle;
        }

        public void setScenesTitle(String scenesTitle) {
            this.scenesTitle = scenesTitle;
        }

        public List<ScenesImgListBean> getScenesImgList() {
            return scenesImgList;
        }

        public void setScenesImgList(List<ScenesImgListBean> scenesImgList) {
            this.scenesImgList = scenesImgList;
        }

        public List<ProductImgListBean> getProductImgList() {
            return productImgList;
        }

        public void setProductImgList(List<ProductImgListBean> productImgList) {
            this.productImgList = productImgList;
        }

        public List<AdvertScenesDescListBean> getAdvertScenesDescList() {
            return advertScenesDescList;
        }

        public void setAdvertScenesDescList(List<AdvertScenesDescListBean> advertScenesDescList) {
            this.advertScenesDescList = advertScenesDescList;
        }
    }
}
