package com.evsazo.bcfa.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * A subject plate of the brand hall (of a brand): its banner, the seconds left in its sale and its goods.
 */
public class SubjectPlateBean implements Serializable {
    private String id;
    private String brandId;
    private String bannerUrl;
    private long residueTimeNum;
    private List<ProductSubjectPlateListBean> productSubjectPlateList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public long getResidueTimeNum() {
        return residueTimeNum;
    }

    public void setResidueTimeNum(long residueTimeNum) {
        this.residueTimeNum = residueTimeNum;
    }

    public List<ProductSubjectPlateListBean> getProductSubjectPlateList() {
        return productSubjectPlateList;
    }

    public void setProductSubjectPlateList(List<ProductSubjectPlateListBean> productSubjectPlateList) {
        this.productSubjectPlateList = productSubjectPlateList;
    }

    /** One goods item of a plate. */
    public static class ProductSubjectPlateListBean implements Serializable {
        private String productId;
        private String productImg;
        private String price;
        private String originalPrice;
        private String discount;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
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

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
