package com.evsazo.bcfa.bean.active;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 0元试用商品: one goods of the free-trial plate, handed from the list to the address page.
 */
public class ZeroBean implements Parcelable {
    private int id;
    private int productId;
    private String productName;
    private String productImg;
    /** 剩余件数 */
    private String productNum;
    /** picked in the list; not sent by the server */
    private boolean isCheck;

    public ZeroBean() {
    }

    protected ZeroBean(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        productName = in.readString();
        productImg = in.readString();
        productNum = in.readString();
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeString(productName);
        dest.writeString(productImg);
        dest.writeString(productNum);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZeroBean> CREATOR = new Creator<ZeroBean>() {
        @Override
        public ZeroBean createFromParcel(Parcel in) {
            return new ZeroBean(in);
        }

        @Override
        public ZeroBean[] newArray(int size) {
            return new ZeroBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
