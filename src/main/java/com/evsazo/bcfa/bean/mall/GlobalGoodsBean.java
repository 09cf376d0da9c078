package com.evsazo.bcfa.bean.mall;

import java.math.BigDecimal;

/**
 * A goods card of a themed mall's plate list (subjectsProducts) or of its picked goods (activitiesGoods): product, prices,
 * sales counts, origin (chain name and flag) and its shelf.
 */
public class GlobalGoodsBean {
    private long id;
    private String productName;
    private String productImg;
    private Integer productId;
    private BigDecimal price;
    private BigDecimal originalPrice;
    private String volumeStr;
    private String volumeStrNew;
    private String chinaName;
    private String smallFlagImg;
    private String shelvesId;
    private String activityType;
    private Integer subjectId;
    private Integer plateId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getVolumeStr() {
        return volumeStr;
    }

    public void setVolumeStr(String volumeStr) {
        this.volumeStr = volumeStr;
    }

    public String getVolumeStrNew() {
        return volumeStrNew;
    }

    public void setVolumeStrNew(String volumeStrNew) {
        this.volumeStrNew = volumeStrNew;
    }

    public String getChinaName() {
        return chinaName;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public String getSmallFlagImg() {
        return smallFlagImg;
    }

    public void setSmallFlagImg(String smallFlagImg) {
        this.smallFlagImg = smallFlagImg;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getPlateId() {
        return plateId;
    }

    public void setPlateId(Integer plateId) {
        this.plateId = plateId;
    }
}
