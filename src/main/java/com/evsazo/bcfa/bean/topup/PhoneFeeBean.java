/*
 * Mutable holder for one entry's numeric, text and untyped values; every getter returns its field
 * unchanged and every setter stores its argument as given, so nothing here checks ranges, fills
 * defaults or keeps related fields in step.
 */
package com.evsazo.bcfa.bean.topup;

public class PhoneFeeBean {

    /**
     * activityMax and activityMin are independent wrappers; no code here keeps activityMin at or
     * below activityMax, and either may be null.
     */
    private Double activityMax;
    private Double activityMin;
    private String activityType;
    /**
     * The Double price fields start null, and a caller that unboxes one before it is set gets a
     * NullPointerException.
     */
    private Double curPrice;
    /**
     * discount and goodRatio are held as strings, so any numeric use needs parsing by the caller.
     */
    private String discount;
    private String goodRatio;
    private Integer id;
    private Double originalPrice;
    private Double price;
    private String productImg;
    private String productName;
    private String sceneImg;
    private Integer stock;
    /**
     * Typed Object, so these two accept any value and hand it back uncast; callers must check the
     * runtime type themselves.
     */
    private Object stockProgress;
    private Object stockProgressStr;
    /**
     * volume is an Integer while volumeStr and volumeStrNew are separate strings; setting one
     * never updates the others, so a caller that changes the count must set the strings too.
     */
    private Integer volume;
    private String volumeStr;
    private String volumeStrNew;

    public Double getActivityMax() {
        return activityMax;
    }

    public Double getActivityMin() {
        return activityMin;
    }

    public String getActivityType() {
        return activityType;
    }

    public Double getCurPrice() {
        return curPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGoodRatio() {
        return goodRatio;
    }

    public Integer getId() {
        return id;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public Double getPrice() {
        return price;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getSceneImg() {
        return sceneImg;
    }

    public Integer getStock() {
        return stock;
    }

    public Object getStockProgress() {
        return stockProgress;
    }

    public Object getStockProgressStr() {
        return stockProgressStr;
    }

    public Integer getVolume() {
        return volume;
    }

    public String getVolumeStr() {
        return volumeStr;
    }

    public String getVolumeStrNew() {
        return volumeStrNew;
    }

    public void setActivityMax(Double activityMax) {
        this.activityMax = activityMax;
    }

    public void setActivityMin(Double activityMin) {
        this.activityMin = activityMin;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setCurPrice(Double curPrice) {
        this.curPrice = curPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setGoodRatio(String goodRatio) {
        this.goodRatio = goodRatio;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setStockProgress(Object stockProgress) {
        this.stockProgress = stockProgress;
    }

    public void setStockProgressStr(Object stockProgressStr) {
        this.stockProgressStr = stockProgressStr;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void setVolumeStr(String volumeStr) {
        this.volumeStr = volumeStr;
    }

    public void setVolumeStrNew(String volumeStrNew) {
        this.volumeStrNew = volumeStrNew;
    }

}
