package com.evsazo.lwblibrary.bean;

import java.util.List;

/**
 * A goods cell of the points mall: bought with points (shelvesScore, or activityMax when the goods is not on a
 * points shelf) plus money.
 */
public class MallJinfenGoodsBean {

    private String productId;
    private String productImg;
    private String productName;
    private String shelvesId;
    private String shelvesScore;
    private String shelvesPrice;
    private Double activityMax;
    private String price;
    private List<String> labels;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public String getShelvesScore() {
        return shelvesScore;
    }

    public void setShelvesScore(String shelvesScore) {
        this.shelvesScore = shelvesScore;
    }

    public String getShelvesPrice() {
        return shelvesPrice;
    }

    public void setShelvesPrice(String shelvesPrice) {
        this.shelvesPrice = shelvesPrice;
    }

    public Double getActivityMax() {
        return activityMax;
    }

    public void setActivityMax(Double activityMax) {
        this.activityMax = activityMax;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
