/*
 * Mutable holder for one hot event entry shown in search, with an image, a title, ordering and
 * type values, product and shelves ids, and four path strings. Fields are private and change only
 * through their setters; every field is a reference type and stays null until set.
 */
package com.evsazo.bcfa.bean.search;

public class HotEvent {

    /**
     * Boxed Integer, like sort and type, so null means unset; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String activityImg;
    private Integer sort;
    private Integer type;
    /**
     * productId and shelvesId are Strings, so any text is kept as given with no numeric check.
     */
    private String productId;
    private String shelvesId;
    /**
     * The four path fields are independent; setting one leaves the others null or unchanged.
     */
    private String htmlPath;
    private String weappPath;
    private String iosPath;
    private String androidPath;
    private String activityTitle;

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityTitle() {
        return activityTitle;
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

    public String getIosPath() {
        return iosPath;
    }

    public String getProductId() {
        return productId;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getType() {
        return type;
    }

    public String getWeappPath() {
        return weappPath;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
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

    public void setIosPath(String iosPath) {
        this.iosPath = iosPath;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWeappPath(String weappPath) {
        this.weappPath = weappPath;
    }
}
