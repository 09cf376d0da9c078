/*
 * Describes one common banner slot, plugs into the banner component through AbstractBannerItem,
 * and is also Parcelable. Plain setters and getters hold the values. writeToParcel, readFromParcel
 * and the Parcel constructor move a fixed subset of those values in one shared order, and CREATOR
 * rebuilds an instance from a parcel through that constructor. Fields outside that subset are
 * absent from a parcel, so a bean built from one carries null for them.
 */
package com.evsazo.lwblibrary.bean.banner;

import android.os.Parcel;
import android.os.Parcelable;

import app.banner.AbstractBannerItem;

/**
 * Describe：首页公共Banner位
 */
public class CommonBannerBean extends AbstractBannerItem implements Parcelable {

    private String androidPath;
    private String backgroundImg;
    private String htmlPath;
    private Integer id;
    private String iosPath;
    private Integer isLogin;
    private String productId;
    private String shelvesId;
    private Integer type;
    private String weappPath;
    private String imgUrl;
    /**
     * The older review home's top banners (MainFragment): the path opened on a tap, and the video a banner links to.
     * Like imgUrl, these are not parceled.
     */
    private String apath;
    private String videoNum;
    private String videoRule;
    private String videoLanguage;

    public String getApath() {
        return apath;
    }

    public void setApath(String apath) {
        this.apath = apath;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String getVideoRule() {
        return videoRule;
    }

    public void setVideoRule(String videoRule) {
        this.videoRule = videoRule;
    }

    public String getVideoLanguage() {
        return videoLanguage;
    }

    public void setVideoLanguage(String videoLanguage) {
        this.videoLanguage = videoLanguage;
    }

    public String getAndroidPath() {
        return androidPath;
    }

    public void setAndroidPath(String androidPath) {
        this.androidPath = androidPath;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIosPath() {
        return iosPath;
    }

    public void setIosPath(String iosPath) {
        this.iosPath = iosPath;
    }

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getWeappPath() {
        return weappPath;
    }

    public void setWeappPath(String weappPath) {
        this.weappPath = weappPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns null whatever imgUrl, backgroundImg or any other field holds, so the banner
     * component gets no URL from this bean.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten values go out in this order: id, htmlPath, productId, weappPath, androidPath, shelvesId,
     * iosPath, type, isLogin, backgroundImg. This differs from the field declaration order, and
     * both readers below must follow it exactly or later values land in the wrong fields.
     * writeValue keeps a null Integer and writeString keeps a null String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.htmlPath);
        dest.writeString(this.productId);
        dest.writeString(this.weappPath);
        dest.writeString(this.androidPath);
        dest.writeString(this.shelvesId);
        dest.writeString(this.iosPath);
        dest.writeValue(this.type);
        dest.writeValue(this.isLogin);
        // backgroundImg is the last value written; a field appended to the parcel goes after it
        // here and after it in both readers.
        dest.writeString(this.backgroundImg);
    }

    /**
     * Refills an existing instance from a parcel in the same order as the constructor below, and
     * the two must change together with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = (Integer) source.readValue(Integer.class.getClassLoader());
        this.htmlPath = source.readString();
        this.productId = source.readString();
        this.weappPath = source.readString();
        this.androidPath = source.readString();
        this.shelvesId = source.readString();
        this.iosPath = source.readString();
        this.type = (Integer) source.readValue(Integer.class.getClassLoader());
        this.isLogin = (Integer) source.readValue(Integer.class.getClassLoader());
        // imgUrl, apath and the video fields are not touched here, so they keep whatever this
        // instance already held instead of being reset to null.
        this.backgroundImg = source.readString();
    }

    public CommonBannerBean() {
    }

    protected CommonBannerBean(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.htmlPath = in.readString();
        this.productId = in.readString();
        this.weappPath = in.readString();
        this.androidPath = in.readString();
        this.shelvesId = in.readString();
        this.iosPath = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isLogin = (Integer) in.readValue(Integer.class.getClassLoader());
        // Example: id 7 with type unset goes out as writeValue(7) first and writeValue(null)
        // eighth, and reading the eighth value here restores type as null, not 0.
        this.backgroundImg = in.readString();
    }

    public static final Parcelable.Creator<CommonBannerBean> CREATOR = new Parcelable.Creator<CommonBannerBean>() {
        @Override
        public CommonBannerBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, so each instance from CREATOR starts
            // fresh instead of being refilled in place as readFromParcel does.
            return new CommonBannerBean(source);
        }

        @Override
        public CommonBannerBean[] newArray(int size) {
            return new CommonBannerBean[size];
        }
    };
}
