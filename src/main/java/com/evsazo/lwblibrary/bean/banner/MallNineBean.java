/*
 * Models a mall advert block as nested plain holders. The outer bean carries block-level settings
 * and a list of scene collections. Each collection carries lists of background images, advert
 * entries and product images. ScenesCollectionBean and AdvertListBean, like ProductImgListBean in
 * the same package, override getXBannerUrl to choose the value each item reports as its banner
 * source. Nothing here computes anything: getters return and setters store exactly what they are
 * given, including list references, which are neither copied nor checked for null.
 */
package com.evsazo.lwblibrary.bean.banner;

import java.util.List;

import app.banner.AbstractBannerItem;

public class MallNineBean extends BaseHomeBanner {

    /**
     * The block-level Integer fields are boxed, so an absent value stays null, and a caller that
     * unboxes one into an int must check for null first or get a NullPointerException.
     */
    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private Integer isLogin;
    private Integer purchaseRecordSwitch;
    private Integer purchaseRecordHeight;

    /**
     * The list reference is kept as given, and getScenesCollection returns that same reference, so
     * any change a caller makes to the list shows up in this bean.
     */
    private List<ScenesCollectionBean> scenesCollection;

    public String getAdvertName() {
        return advertName;
    }

    public String getAdvertType() {
        return advertType;
    }

    public Integer getBannerHeight() {
        return bannerHeight;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    public Integer getPurchaseRecordHeight() {
        return purchaseRecordHeight;
    }

    public Integer getPurchaseRecordSwitch() {
        return purchaseRecordSwitch;
    }

    public List<ScenesCollectionBean> getScenesCollection() {
        return scenesCollection;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setBannerHeight(Integer bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public void setPurchaseRecordHeight(Integer purchaseRecordHeight) {
        this.purchaseRecordHeight = purchaseRecordHeight;
    }

    public void setPurchaseRecordSwitch(Integer purchaseRecordSwitch) {
        this.purchaseRecordSwitch = purchaseRecordSwitch;
    }

    public void setScenesCollection(List<ScenesCollectionBean> scenesCollection) {
        this.scenesCollection = scenesCollection;
    }

    /**
     * One scene of the block; it extends AbstractBannerItem, so it can be passed wherever an
     * AbstractBannerItem is expected.
     */
    public static class ScenesCollectionBean extends AbstractBannerItem{

        /**
         * advertBackImgVos, advertList and productImgList are the only typed lists in a
         * collection; the remaining Object fields keep whatever shape was assigned.
         */
        private List<AdvertBackImgVosBean> advertBackImgVos;
        private List<AdvertListBean> advertList;
        /**
         * Fields typed Object hold the assigned value with no conversion, so a caller must test
         * the runtime type before casting. For example, scenesTitle is Object here but String in
         * AdvertListBean.
         */
        private Object advertScenesDescList;
        /**
         * bannerHeight is Object in this nested type but Integer on the outer MallNineBean, so the
         * two cannot be read the same way.
         */
        private Object bannerHeight;
        private List<ProductImgListBean> productImgList;
        private Object scenesImgList;
        private Object scenesShow;
        private Object scenesTitle;
        /**
         * scenesValus is a String here and in AdvertBackImgVosBean, but an Integer in
         * AdvertListBean and ProductImgListBean, so comparing values across these types needs a
         * conversion.
         */
        private String scenesValus;

        /**
         * The list getters hand out the stored lists directly, so they return null when a list was
         * never set.
         */
        public List<AdvertBackImgVosBean> getAdvertBackImgVos() {
            return advertBackImgVos;
        }

        public List<AdvertListBean> getAdvertList() {
            return advertList;
        }

        public Object getAdvertScenesDescList() {
            return advertScenesDescList;
        }

        public Object getBannerHeight() {
            return bannerHeight;
        }

        public List<ProductImgListBean> getProductImgList() {
            return productImgList;
        }

        public Object getScenesImgList() {
            return scenesImgList;
        }

        public Object getScenesShow() {
            return scenesShow;
        }

        public Object getScenesTitle() {
            return scenesTitle;
        }

        public String getScenesValus() {
            return scenesValus;
        }

        @Override
        public Object getXBannerUrl() {
            return scenesValus;
        }

        public void setAdvertBackImgVos(List<AdvertBackImgVosBean> advertBackImgVos) {
            this.advertBackImgVos = advertBackImgVos;
        }

        public void setAdvertList(List<AdvertListBean> advertList) {
            this.advertList = advertList;
        }

        public void setAdvertScenesDescList(Object advertScenesDescList) {
            this.advertScenesDescList = advertScenesDescList;
        }

        public void setBannerHeight(Object bannerHeight) {
            this.bannerHeight = bannerHeight;
        }

        public void setProductImgList(List<ProductImgListBean> productImgList) {
            this.productImgList = productImgList;
        }

        public void setScenesImgList(Object scenesImgList) {
            this.scenesImgList = scenesImgList;
        }

        public void setScenesShow(Object scenesShow) {
            this.scenesShow = scenesShow;
        }

        public void setScenesTitle(Object scenesTitle) {
            this.scenesTitle = scenesTitle;
        }

        public void setScenesValus(String scenesValus) {
            this.scenesValus = scenesValus;
        }

        /**
         * Not a banner item: it extends nothing and has no getXBannerUrl, so it is reached only
         * through getAdvertBackImgVos.
         */
        public static class AdvertBackImgVosBean {

            /**
             * advertId, id and productId are Strings here, while AdvertListBean and
             * ProductImgListBean hold advertId as Integer.
             */
            private String advertId;
            private String androidPath;
            private String backgroundImg;
            private String htmlPath;
            private String id;
            /**
             * The primitive int fields default to 0 when never set, so a 0 cannot be told apart
             * from an absent value, unlike the boxed Integer fields of the other types.
             */
            private int imgType;
            private String iosPath;
            /**
             * isLogin is an int here, so it reads 0 when unset, but an Integer on MallNineBean and
             * ProductImgListBean, where it reads null.
             */
            private int isLogin;
            private String priceDesc;
            private String productId;
            private String remark;
            /**
             * remarkShow and scenesShow are Strings in this type but Integers in AdvertListBean,
             * so a flag check must be written differently for each type.
             */
            private String remarkShow;
            private String scenesShow;
            private String scenesTitle;
            private String scenesValus;
            private int type;
            private String weappPath;
            /**
             * height and width start at 0, and color and nameColor start as an empty string, so
             * those getters return non-null until a setter stores null.
             */
            private int height = 0;
            private int width = 0;
            private String color = "";
            private String nameColor = "";

            public String getAdvertId() {
                return advertId;
            }

            public String getAndroidPath() {
                return androidPath;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public String getColor() {
                return color;
            }

            public int getHeight() {
                return height;
            }

            public String getHtmlPath() {
                return htmlPath;
            }

            public String getId() {
                return id;
            }

            public int getImgType() {
                return imgType;
            }

            public String getIosPath() {
                return iosPath;
            }

            public int getIsLogin() {
                return isLogin;
            }

            public String getNameColor() {
                return nameColor;
            }

            public String getPriceDesc() {
                return priceDesc;
            }

            public String getProductId() {
                return productId;
            }

            public String getRemark() {
                return remark;
            }

            public String getRemarkShow() {
                return remarkShow;
            }

            public String getScenesShow() {
                return scenesShow;
            }

            public String getScenesTitle() {
                return scenesTitle;
            }

            public String getScenesValus() {
                return scenesValus;
            }

            public int getType() {
                return type;
            }

            public String getWeappPath() {
                return weappPath;
            }

            public int getWidth() {
                return width;
            }

            public void setAdvertId(String advertId) {
                this.advertId = advertId;
            }

            public void setAndroidPath(String androidPath) {
                this.androidPath = androidPath;
            }

            public void setBackgroundImg(String backgroundImg) {
                this.backgroundImg = backgroundImg;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setHtmlPath(String htmlPath) {
                this.htmlPath = htmlPath;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public void setIosPath(String iosPath) {
                this.iosPath = iosPath;
            }

            public void setIsLogin(int isLogin) {
                this.isLogin = isLogin;
            }

            public void setNameColor(String nameColor) {
                this.nameColor = nameColor;
            }

            public void setPriceDesc(String priceDesc) {
                this.priceDesc = priceDesc;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRemarkShow(String remarkShow) {
                this.remarkShow = remarkShow;
            }

            public void setScenesShow(String scenesShow) {
                this.scenesShow = scenesShow;
            }

            public void setScenesTitle(String scenesTitle) {
                this.scenesTitle = scenesTitle;
            }

            public void setScenesValus(String scenesValus) {
                this.scenesValus = scenesValus;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setWeappPath(String weappPath) {
                this.weappPath = weappPath;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * Extends CommonBannerBean, the same base that DescImgListBean uses, but declares no
         * parcel read or write overrides of its own.
         */
        public static class AdvertListBean extends CommonBannerBean {

            private Integer advertId;
            private String img;
            private Integer imgType;
            /**
             * name, nameColor and priceDesc are Object here, while DescImgListBean types them as
             * String, so copying between the two needs a conversion.
             */
            private Object name;
            private Object nameColor;
            private Object priceDesc;
            private String remark;
            private Integer remarkShow;
            private Integer scenesShow;
            private String scenesTitle;
            /**
             * scenesValus is an Integer here but a String in the enclosing ScenesCollectionBean,
             * so comparing the two needs a conversion.
             */
            private Integer scenesValus;
            private Integer specialEffects;

            public Integer getAdvertId() {
                return advertId;
            }

            public String getImg() {
                return img;
            }

            public Integer getImgType() {
                return imgType;
            }

            public Object getName() {
                return name;
            }

            public Object getNameColor() {
                return nameColor;
            }

            public Object getPriceDesc() {
                return priceDesc;
            }

            public String getRemark() {
                return remark;
            }

            public Integer getRemarkShow() {
                return remarkShow;
            }

            public Integer getScenesShow() {
                return scenesShow;
            }

            public String getScenesTitle() {
                return scenesTitle;
            }

            public Integer getScenesValus() {
                return scenesValus;
            }

            public Integer getSpecialEffects() {
                return specialEffects;
            }

            @Override
            public Object getXBannerUrl() {
                // Returns the img string as this entry's banner source, so a null img gives a null
                // banner value.
                return img;
            }

            public void setAdvertId(Integer advertId) {
                this.advertId = advertId;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setImgType(Integer imgType) {
                this.imgType = imgType;
            }

            public void setName(Object name) {
                this.name = name;
            }

            public void setNameColor(Object nameColor) {
                this.nameColor = nameColor;
            }

            public void setPriceDesc(Object priceDesc) {
                this.priceDesc = priceDesc;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRemarkShow(Integer remarkShow) {
                this.remarkShow = remarkShow;
            }

            public void setScenesShow(Integer scenesShow) {
                this.scenesShow = scenesShow;
            }

            public void setScenesTitle(String scenesTitle) {
                this.scenesTitle = scenesTitle;
            }

            public void setScenesValus(Integer scenesValus) {
                this.scenesValus = scenesValus;
            }

            public void setSpecialEffects(Integer specialEffects) {
                this.specialEffects = specialEffects;
            }
        }
    }
}
