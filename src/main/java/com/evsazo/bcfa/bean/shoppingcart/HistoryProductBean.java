/*
 * Mutable record of one product entry with product, shelf, price, image, stock and cart fields
 * plus the isCheck flag. Prices use boxed Double and counts boxed Integer, so each can be null
 * until set; isCheck is a primitive boolean that starts false. Two image fields are typed Object
 * and accept any value. Accessors only read and write fields, and no price is derived from
 * another.
 */
package com.evsazo.bcfa.bean.shoppingcart;

public class HistoryProductBean {

    private Integer id;
    private String productNo;
    private String productName;
    private Integer bankerId;
    private String descr;
    private String activityType;
    /**
     * Double, not a decimal type, so amounts are binary floating point and may not equal the
     * decimal written; 0.1, for example, is stored only approximately.
     */
    private Double activityMax;
    private String shelvesId;
    private Integer productSum;
    /**
     * curPrice, price, originalPrice and specPrice are four separate fields; none is computed from
     * another, so a caller must set each one it later reads.
     */
    private Double curPrice;
    private Double price;
    private String proImg;
    private Integer recImgFlag;
    /**
     * Typed Object, like shrinkImg, so any value or null may be stored; a reader must check the
     * type before casting, or a ClassCastException is thrown.
     */
    private Object sceneImg;
    private Object shrinkImg;
    private String productImg;
    private String skuSpec;
    private Integer isDirectBuy;
    private Integer commentSum;
    private Integer goodRatio;
    private Integer volume;
    /**
     * Boxed counts such as stock and volume return null when unset; comparing one with an int
     * unboxes it and throws NullPointerException on null.
     */
    private Integer stock;
    private String cartNo;
    private Double originalPrice;
    private Integer specId;
    private Integer sort;
    private Double specPrice;
    /**
     * Primitive, false for a new instance; read by isCheck() and written by setCheck(), so
     * JavaBeans introspection sees a boolean property named check.
     */
    private boolean isCheck;

    public Double getActivityMax() {
        return activityMax;
    }

    public String getActivityType() {
        return activityType;
    }

    public Integer getBankerId() {
        return bankerId;
    }

    public String getCartNo() {
        return cartNo;
    }

    public Integer getCommentSum() {
        return commentSum;
    }

    public Double getCurPrice() {
        return curPrice;
    }

    public String getDescr() {
        return descr;
    }

    public Integer getGoodRatio() {
        return goodRatio;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsDirectBuy() {
        return isDirectBuy;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public Double getPrice() {
        return price;
    }

    public String getProImg() {
        return proImg;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public Integer getProductSum() {
        return productSum;
    }

    public Integer getRecImgFlag() {
        return recImgFlag;
    }

    public Object getSceneImg() {
        return sceneImg;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public Object getShrinkImg() {
        return shrinkImg;
    }

    public String getSkuSpec() {
        return skuSpec;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getSpecId() {
        return specId;
    }

    public Double getSpecPrice() {
        return specPrice;
    }

    public Integer getStock() {
        return stock;
    }

    public Integer getVolume() {
        return volume;
    }

    /**
     * Returns the flag directly; it is never null.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setActivityMax(Double activityMax) {
        this.activityMax = activityMax;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBankerId(Integer bankerId) {
        this.bankerId = bankerId;
    }

    public void setCartNo(String cartNo) {
        this.cartNo = cartNo;
    }

    /**
     * Writes isCheck; the parameter is named check, so no this. prefix is needed.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCommentSum(Integer commentSum) {
        this.commentSum = commentSum;
    }

    public void setCurPrice(Double curPrice) {
        this.curPrice = curPrice;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setGoodRatio(Integer goodRatio) {
        this.goodRatio = goodRatio;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsDirectBuy(Integer isDirectBuy) {
        this.isDirectBuy = isDirectBuy;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProImg(String proImg) {
        this.proImg = proImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setProductSum(Integer productSum) {
        this.productSum = productSum;
    }

    public void setRecImgFlag(Integer recImgFlag) {
        this.recImgFlag = recImgFlag;
    }

    public void setSceneImg(Object sceneImg) {
        this.sceneImg = sceneImg;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    /**
     * Stores the reference as given, with no type check.
     */
    public void setShrinkImg(Object shrinkImg) {
        this.shrinkImg = shrinkImg;
    }

    public void setSkuSpec(String skuSpec) {
        this.skuSpec = skuSpec;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setSpecId(Integer specId) {
        this.specId = specId;
    }

    public void setSpecPrice(Double specPrice) {
        this.specPrice = specPrice;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }
}
