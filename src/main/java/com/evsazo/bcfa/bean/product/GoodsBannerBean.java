package com.evsazo.bcfa.bean.product;

/**
 * One image of a product's banner (imgMapList.banner).
 */
public class GoodsBannerBean {
    private String imgUrl;
    private Integer type;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
}
