/*
 * Base banner model that can be passed between Android components as a Parcelable and can also be
 * Java-serialized. writeToParcel, readFromParcel and the Parcel constructor each handle the same
 * five fields in the same order: viewType, id, advertId, anchorImg, showAnchor. CREATOR rebuilds
 * instances through that constructor.
 */
package com.evsazo.lwblibrary.bean.banner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe：首页Banner基础类
 */
public class BaseHomeBanner implements Parcelable, java.io.Serializable {

    private int viewType;
    private Integer id;//广告id
    private Integer advertId;//广告表id
    private String anchorImg;//锚点图片
    private boolean showAnchor = false;//是否显示锚点图片

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Integer advertId) {
        this.advertId = advertId;
    }

    public String getAnchorImg() {
        return anchorImg;
    }

    public void setAnchorImg(String anchorImg) {
        this.anchorImg = anchorImg;
    }

    public boolean isShowAnchor() {
        return showAnchor;
    }

    public void setShowAnchor(boolean showAnchor) {
        this.showAnchor = showAnchor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read side must consume values in exactly this order. Adding a field means appending
        // it here, in readFromParcel and in the Parcel constructor together.
        dest.writeInt(this.viewType);
        // writeValue, unlike writeInt, records a null Integer, so an unset id or advertId comes
        // back as null.
        dest.writeValue(this.id);
        dest.writeValue(this.advertId);
        dest.writeString(this.anchorImg);
        // The boolean is packed as a byte: true writes 1 and false writes 0. The readers treat any
        // non-zero byte as true.
        dest.writeByte(this.showAnchor ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.viewType = source.readInt();
        this.id = (Integer) source.readValue(Integer.class.getClassLoader());
        this.advertId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.anchorImg = source.readString();
        this.showAnchor = source.readByte() != 0;
    }

    public BaseHomeBanner() {
    }

    protected BaseHomeBanner(Parcel in) {
        this.viewType = in.readInt();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.advertId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.anchorImg = in.readString();
        this.showAnchor = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BaseHomeBanner> CREATOR = new Parcelable.Creator<BaseHomeBanner>() {
        @Override
        public BaseHomeBanner createFromParcel(Parcel source) {
            // Always builds a plain BaseHomeBanner, whatever type wrote the parcel.
            return new BaseHomeBanner(source);
        }

        @Override
        public BaseHomeBanner[] newArray(int size) {
            return new BaseHomeBanner[size];
        }
    };
}
