package com.evsazo.bcfa.bean.lssue;

/**
 * A 0-yuan review good: its picture and name.
 */
public class InterestsZeroItemBean {

    private String productImg;
    private String productName;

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
}
