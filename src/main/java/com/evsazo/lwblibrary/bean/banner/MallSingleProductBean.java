package com.evsazo.lwblibrary.bean.banner;

import java.util.List;

/**
 * The single-showcase banner block (advertType SINGLE_SHOWCASE / SINGLE_SHOWCASE_B, viewType 13 / 17): one
 * product per scene.
 */
public class MallSingleProductBean extends BaseHomeBanner {

    private String advertName;
    private String advertType;
    private Integer bannerHeight;
    private Integer specialEffects;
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

    public Integer getSpecialEffects() {
        return specialEffects;
    }

    public void setSpecialEffects(Integer specialEffects) {
        this.specialEffects = specialEffects;
    }

    public List<ScenesCollectionBean> getScenesCollection() {
        return scenesCollection;
    }

    public void setScenesCollection(List<ScenesCollectionBean> scenesCollection) {
        this.scenesCollection = scenesCollection;
    }

    /**
     * One scene: its images, description images and the product shown.
     */
    public static class ScenesCollectionBean {

        private Integer id;
        private String productId;
        private String shelvesId;
        private List<ScenesImgListBean> scenesImgList;
        private List<DescImgListBean> descImgList;
        private ProductInfoBean productInfo;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getShelvesId() {
            return shelvesId;
        }

        public void setShelvesId(String shelvesId) {
            this.shelvesId = shelvesId;
        }

        public List<ScenesImgListBean> getScenesImgList() {
            return scenesImgList;
        }

        public void setScenesImgList(List<ScenesImgListBean> scenesImgList) {
            this.scenesImgList = scenesImgList;
        }

        public List<DescImgListBean> getDescImgList() {
            return descImgList;
        }

        public void setDescImgList(List<DescImgListBean> descImgList) {
            this.descImgList = descImgList;
        }

        public ProductInfoBean getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfoBean productInfo) {
            this.productInfo = productInfo;
        }

        /**
         * The product the scene shows.
         */
        public static class ProductInfoBean {

            private String productId;
            private String productName;
            private String price;
            private String originalPrice;
            private String volumeStr;
            private Integer virtualStock;
            private String mainImg;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getVolumeStr() {
                return volumeStr;
            }

            public void setVolumeStr(String volumeStr) {
                this.volumeStr = volumeStr;
            }

            public Integer getVirtualStock() {
                return virtualStock;
            }

            public void setVirtualStock(Integer virtualStock) {
                this.virtualStock = virtualStock;
            }

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }
        }
    }
}
