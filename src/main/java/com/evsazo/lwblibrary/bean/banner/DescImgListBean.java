/*
 * Holds one banner entry's display data (image, texts, colours and several Integer flags) and
 * moves it across Android Parcels. Three paths do the moving: writeToParcel writes an object,
 * CREATOR passes a parcel to the protected constructor to build a new object, and readFromParcel
 * refills an existing one. In all three paths the superclass state comes first and this class's
 * fields follow in one fixed shared order. The getters and setters hold no logic.
 */
package com.evsazo.lwblibrary.bean.banner;

import android.os.Parcel;
import android.os.Parcelable;

public class DescImgListBean extends CommonBannerBean {

    /**
     * The Integer fields are written with writeValue and read back with readValue, so a missing
     * value comes back as null instead of 0.
     */
    private Integer advertId;
    private String img;
    private String priceDesc;
    private Integer imgType;
    private String name;
    private String nameColor;
    private Integer specialEffects;
    private Integer scenesValus;
    private String scenesTitle;
    private Integer scenesShow;
    private String remark;
    private Integer remarkShow;
    private String fileType;


    /**
     * The no-argument constructor leaves every field null, for code that fills the bean through
     * setters or readFromParcel.
     */
    public DescImgListBean() {
    }

    @Override
    public void readFromParcel(Parcel source) {
        // The superclass data sits at the front of the parcel, so it must be read before this
        // class's fields, in the same place as the super call in writeToParcel.
        super.readFromParcel(source);
        // Reads must keep the exact order used by writeToParcel, because a Parcel has no field
        // names. One skipped or swapped line shifts every later read, so priceDesc would be filled
        // from the value written for img.
        this.advertId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.img = source.readString();
        this.priceDesc = source.readString();
        this.imgType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.name = source.readString();
        this.nameColor = source.readString();
        this.specialEffects = (Integer) source.readValue(Integer.class.getClassLoader());
        this.scenesValus = (Integer) source.readValue(Integer.class.getClassLoader());
        this.scenesTitle = source.readString();
        this.scenesShow = (Integer) source.readValue(Integer.class.getClassLoader());
        this.remark = source.readString();
        this.remarkShow = (Integer) source.readValue(Integer.class.getClassLoader());
        this.fileType = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This order is the wire format: advertId, img, priceDesc, imgType, name, nameColor,
        // specialEffects, scenesValus, scenesTitle, scenesShow, remark, remarkShow, fileType. A
        // new field must go in at the same position in readFromParcel and in the Parcel
        // constructor.
        dest.writeValue(this.advertId);
        dest.writeString(this.img);
        dest.writeString(this.priceDesc);
        dest.writeValue(this.imgType);
        dest.writeString(this.name);
        dest.writeString(this.nameColor);
        dest.writeValue(this.specialEffects);
        dest.writeValue(this.scenesValus);
        dest.writeString(this.scenesTitle);
        dest.writeValue(this.scenesShow);
        dest.writeString(this.remark);
        dest.writeValue(this.remarkShow);
        dest.writeString(this.fileType);
    }

    /**
     * CREATOR calls this constructor, which repeats the read sequence of readFromParcel on a fresh
     * object, so the two readers must change together.
     */
    protected DescImgListBean(Parcel in) {
        super(in);
        this.advertId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.img = in.readString();
        this.priceDesc = in.readString();
        this.imgType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.nameColor = in.readString();
        this.specialEffects = (Integer) in.readValue(Integer.class.getClassLoader());
        this.scenesValus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.scenesTitle = in.readString();
        this.scenesShow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remark = in.readString();
        this.remarkShow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fileType = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero reports that the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild a DescImgListBean when one is unparcelled from
     * an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<DescImgListBean> CREATOR = new Parcelable.Creator<DescImgListBean>() {
        @Override
        public DescImgListBean createFromParcel(Parcel source) {
            return new DescImgListBean(source);
        }

        @Override
        public DescImgListBean[] newArray(int size) {
            // Returns an array of null slots of the requested size.
            return new DescImgListBean[size];
        }
    };

    public Integer getAdvertId() {
        return advertId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getImg() {
        return img;
    }

    public Integer getImgType() {
        return imgType;
    }

    public String getName() {
        return name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getRemarkShow() {
        return remarkShow;
    }

    public Integer getScenesShow() {
        return scenesShow;
    }

    public String getScenesTitle() {
        return scenesTitle;
    }

    public Integer getScenesValus() {
        return scenesValus;
    }

    public Integer getSpecialEffects() {
        return specialEffects;
    }

    public void setAdvertId(Integer advertId) {
        this.advertId = advertId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkShow(Integer remarkShow) {
        this.remarkShow = remarkShow;
    }

    public void setScenesShow(Integer scenesShow) {
        this.scenesShow = scenesShow;
    }

    public void setScenesTitle(String scenesTitle) {
        this.scenesTitle = scenesTitle;
    }

    public void setScenesValus(Integer scenesValus) {
        this.scenesValus = scenesValus;
    }

    public void setSpecialEffects(Integer specialEffects) {
        this.specialEffects = specialEffects;
    }
}
