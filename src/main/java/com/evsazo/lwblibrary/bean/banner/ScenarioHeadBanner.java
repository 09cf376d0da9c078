package com.evsazo.lwblibrary.bean.banner;

import java.util.List;

/**
 * The head banner of a scenario or themed mall page (viewType 12): its background images and the scene image or
 * video.
 */
public class ScenarioHeadBanner extends BaseHomeBanner {

    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private List<AdvertBackImgVosBean> advertBackImgVos;
    private List<ScenesImgListBean> scenesImgList;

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

    public List<AdvertBackImgVosBean> getAdvertBackImgVos() {
        return advertBackImgVos;
    }

    public void setAdvertBackImgVos(List<AdvertBackImgVosBean> advertBackImgVos) {
        this.advertBackImgVos = advertBackImgVos;
    }

    public List<ScenesImgListBean> getScenesImgList() {
        return scenesImgList;
    }

    public void setScenesImgList(List<ScenesImgListBean> scenesImgList) {
        this.scenesImgList = scenesImgList;
    }

    /**
     * A background image of the head banner, with its title colour and the colour of the bar when it sticks to the top.
     */
    public static class AdvertBackImgVosBean extends CommonBannerBean {

        private String nameColor;
        private String suckTop;

        public String getNameColor() {
            return nameColor;
        }

        public void setNameColor(String nameColor) {
            this.nameColor = nameColor;
        }

        public String getSuckTop() {
            return suckTop;
        }

        public void setSuckTop(String suckTop) {
            this.suckTop = suckTop;
        }
    }
}
