/*
 * Holds one banner entry and plugs it into the banner component by extending AbstractBannerItem.
 * Values arrive through setters and are read back unchanged through the matching getters. The one
 * override, getXBannerUrl, hands the img string to the banner as what it should load. The class
 * also implements Serializable, so it can go through standard Java serialization with its
 * non-transient fields.
 */
package com.evsazo.lwblibrary.bean.banner;

import java.io.Serializable;

import app.banner.AbstractBannerItem;

/**
 * Describe：首页 关联活动 专场 页面的广告位
 */
public class AdvertHomePageRelationResponseBean extends AbstractBannerItem implements Serializable {

    private String androidPath;
    private String htmlPath;
    private Integer advertId;
    private Integer id;
    private String iosPath;
    /**
     * img is the field getXBannerUrl reads, so besides being returned by getImg() it is the
     * banner's picture source.
     */
    private String img;
    private Integer imgType;
    private Integer isLogin;
    private String name;
    private String nameColor;
    private String priceDesc;
    private String productId;
    private Integer type;
    private String weappPath;
    private String shelvesId;
    /**
     * productImgFlag is an Integer with no range check here; it stays null when absent, so unbox
     * it only after a null test.
     */
    private Integer productImgFlag;
    /**
     * Set and returned by reference, so edits made to the object obtained from getProductInfo()
     * show up in this bean too.
     */
    private ProductInfoBean productInfo;
    /**
     * imageId is a String kept apart from the Integer id, and neither setter changes the other.
     */
    private String imageId;

    public Integer getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Integer advertId) {
        this.advertId = advertId;
    }

    public String getAndroidPath() {
        return androidPath;
    }

    public void setAndroidPath(String androidPath) {
        this.androidPath = androidPath;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIosPath() {
        return iosPath;
    }

    public void setIosPath(String iosPath) {
        this.iosPath = iosPath;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getImgType() {
        return imgType;
    }

    public void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getWeappPath() {
        return weappPath;
    }

    public void setWeappPath(String weappPath) {
        this.weappPath = weappPath;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public Integer getProductImgFlag() {
        return productImgFlag;
    }

    public void setProductImgFlag(Integer productImgFlag) {
        this.productImgFlag = productImgFlag;
    }

    public ProductInfoBean getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfoBean productInfo) {
        this.productInfo = productInfo;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns img as an Object for the banner component; when img was never set, the banner
     * receives null. Pointing this at another field changes which picture every banner built from
     * this bean loads.
     */
    @Override
    public Object getXBannerUrl() {
        return img;
    }
}
