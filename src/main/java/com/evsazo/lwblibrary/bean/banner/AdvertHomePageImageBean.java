/*
 * Carries one home-page advert image entry as a plain data holder, adding its own fields on top of
 * whatever BaseMallGoodsBean supplies. Each field has a matching getter and setter. No method here
 * validates, converts or copies anything: each getter returns its field as stored and each setter
 * overwrites it, so whoever fills the bean and whoever reads it share the same mutable state. Most
 * fields are boxed Integer or String and stay null until set, while isRelation and
 * animationExecutionTime are primitives that start at false and 0.
 */
package com.evsazo.lwblibrary.bean.banner;

import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean;

/**
 * Describe：首页广告图片实体类
 */
public class AdvertHomePageImageBean extends BaseMallGoodsBean {

    /**
     * Boxed, so an absent id is null rather than 0, and unboxing it into an int without a null
     * check throws NullPointerException.
     */
    private Integer id;
    private Integer advertId;
    private String androidPath;
    private String iosPath;
    private String weappPath;
    private String htmlPath;
    private String img;
    private Integer type;
    private Integer imgType;
    private Integer fileType;
    private String nameColor;
    /**
     * productId and shelvesId are held as Strings, not numbers, so compare them with equals rather
     * than ==.
     */
    private String productId;
    private String priceDesc;
    private String name;
    private String shelvesId;
    /**
     * switchOpen, isLogin, specialEffects, remarkShow and scenesShow are Integer flags with no
     * range enforced here. A missing one reads back as null, so compare it against a constant with
     * equals, or test for null before unboxing.
     */
    private Integer switchOpen;
    private Integer isLogin;
    private Integer specialEffects;
    private Integer relationSort;
    /**
     * Primitive with an explicit false start. Its accessors are isRelation() and setRelation(), so
     * JavaBeans introspection sees a property named relation while the field itself is called
     * isRelation.
     */
    private boolean isRelation = false;
    private Integer remarkShow;
    private Integer scenesShow;
    private String scenesValus;
    private String scenesTitle;
    private String remark;
    private String suckTop;
    /**
     * Primitive int, so a bean whose value was never set reports 0 from getAnimationExecutionTime
     * rather than null.
     */
    private int animationExecutionTime ;//广告滑动动画间隔
    

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAndroidPath() {
        return androidPath;
    }

    public void setAndroidPath(String androidPath) {
        this.androidPath = androidPath;
    }

    public String getIosPath() {
        return iosPath;
    }

    public void setIosPath(String iosPath) {
        this.iosPath = iosPath;
    }

    public String getWeappPath() {
        return weappPath;
    }

    public void setWeappPath(String weappPath) {
        this.weappPath = weappPath;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getImgType() {
        return imgType;
    }

    public void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public Integer getSwitchOpen() {
        return switchOpen;
    }

    public void setSwitchOpen(Integer switchOpen) {
        this.switchOpen = switchOpen;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public Integer getSpecialEffects() {
        return specialEffects;
    }

    public void setSpecialEffects(Integer specialEffects) {
        this.specialEffects = specialEffects;
    }

    public Integer getRelationSort() {
        return relationSort;
    }

    public void setRelationSort(Integer relationSort) {
        this.relationSort = relationSort;
    }

    public boolean isRelation() {
        return isRelation;
    }

    /**
     * Writes straight to the isRelation field; the initial false applies only until this is
     * called.
     */
    public void setRelation(boolean relation) {
        isRelation = relation;
    }

    public Integer getRemarkShow() {
        return remarkShow;
    }

    public void setRemarkShow(Integer remarkShow) {
        this.remarkShow = remarkShow;
    }

    public Integer getScenesShow() {
        return scenesShow;
    }

    public void setScenesShow(Integer scenesShow) {
        this.scenesShow = scenesShow;
    }

    public String getScenesValus() {
        return scenesValus;
    }

    public void setScenesValus(String scenesValus) {
        this.scenesValus = scenesValus;
    }

    public String getScenesTitle() {
        return scenesTitle;
    }

    public void setScenesTitle(String scenesTitle) {
        this.scenesTitle = scenesTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * advertId and id are separate Integers, and setting one never touches the other.
     */
    public Integer getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Integer advertId) {
        this.advertId = advertId;
    }

    public String getSuckTop() {
        return suckTop;
    }

    public void setSuckTop(String suckTop) {
        this.suckTop = suckTop;
    }

    public int getAnimationExecutionTime() {
        return animationExecutionTime;
    }

    public void setAnimationExecutionTime(int animationExecutionTime) {
        this.animationExecutionTime = animationExecutionTime;
    }
}
