package com.evsazo.bcfa.bean.mall;

/** A brand card of the cross-border mall's top row (subjectsImg, APP_SUBJECTS_OVERSEAS_BUY_A): brand, origin, tip and a goods picture. */
public class GlobalBrandBean {
    private long id;
    private String name;
    private String tips;
    private String img;
    private String sceneImg;
    private String productImg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }
}
