/*
 * Holds one product image entry: an image, display texts, several Integer flags, four path
 * strings, a nested ProductInfoBean and ids. It extends AbstractBannerItem and overrides
 * getXBannerUrl to report img. The same object therefore serves as a banner item and as a record
 * read through plain getters and setters. No member validates or converts anything.
 */
package com.evsazo.lwblibrary.bean.banner;

import app.banner.AbstractBannerItem;

public class ProductImgListBean extends AbstractBannerItem {

    /**
     * The boxed Integer fields are null when absent, so unboxing one, for example comparing
     * getType() with an int literal, throws a NullPointerException if it was never set.
     */
    private Integer advertId;
    private Integer imgType;
    private String img;
    /**
     * name, priceDesc and nameColor are typed Object and kept as assigned, so a caller must check
     * the runtime type before treating them as text.
     */
    private Object name;
    private Object priceDesc;
    private Integer type;
    private String productId;
    /**
     * iosPath, htmlPath, androidPath and weappPath are stored side by side, and nothing in this
     * class chooses one of them; the caller makes that choice.
     */
    private String iosPath;
    private String htmlPath;
    private String androidPath;
    private String weappPath;
    private String shelvesId;
    /**
     * productInfo is stored by reference, so changes made through getProductInfo() affect this
     * entry.
     */
    private ProductInfoBean productInfo;
    private Integer productImgFlag;
    private Object nameColor;
    private Integer specialEffects;
    private Integer scenesValus;
    private String scenesTitle;
    private Integer scenesShow;
    private String remark;
    private Integer remarkShow;
    private Integer isLogin;
    /**
     * id is an Integer here but a String in AdvertBackImgVosBean.
     */
    private Integer id;

    public Integer getAdvertId() {
        return advertId;
    }

    public String getAndroidPath() {
        return androidPath;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public Integer getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Integer getImgType() {
        return imgType;
    }

    public String getIosPath() {
        return iosPath;
    }

    public Integer getIsLogin() {
        return isLogin;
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

    public String getProductId() {
        return productId;
    }

    public Integer getProductImgFlag() {
        return productImgFlag;
    }

    public ProductInfoBean getProductInfo() {
        return productInfo;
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

    public String getShelvesId() {
        return shelvesId;
    }

    public Integer getSpecialEffects() {
        return specialEffects;
    }

    public Integer getType() {
        return type;
    }

    public String getWeappPath() {
        return weappPath;
    }

    @Override
    public Object getXBannerUrl() {
        // Reports img as the banner source, so a null img gives a null banner value with no
        // fallback to another field.
        return img;
    }

    public void setAdvertId(Integer advertId) {
        this.advertId = advertId;
    }

    public void setAndroidPath(String androidPath) {
        this.androidPath = androidPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public void setIosPath(String iosPath) {
        this.iosPath = iosPath;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImgFlag(Integer productImgFlag) {
        this.productImgFlag = productImgFlag;
    }

    public void setProductInfo(ProductInfoBean productInfo) {
        this.productInfo = productInfo;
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

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public void setSpecialEffects(Integer specialEffects) {
        this.specialEffects = specialEffects;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWeappPath(String weappPath) {
        this.weappPath = weappPath;
    }

}
