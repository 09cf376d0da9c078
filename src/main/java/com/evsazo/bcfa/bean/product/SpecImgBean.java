package com.evsazo.bcfa.bean.product;

/**
 * A value of the first spec attribute and the image of its first spec.
 */
public class SpecImgBean {
    private String spanValue;
    private String proImg;

    public String getSpanValue() { return spanValue; }
    public void setSpanValue(String spanValue) { this.spanValue = spanValue; }
    public String getProImg() { return proImg; }
    public void setProImg(String proImg) { this.proImg = proImg; }
}
