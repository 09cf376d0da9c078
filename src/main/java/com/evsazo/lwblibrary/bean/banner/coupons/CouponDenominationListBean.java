package com.evsazo.lwblibrary.bean.banner.coupons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One denomination of a coupon: its value, the spend it needs, how many there are and whether
 * the user already used it (1).
 */
public class CouponDenominationListBean implements Parcelable {
    private String issueMoney;
    private String useThreshold;
    private Integer amount;
    private Integer isUse;

    public CouponDenominationListBean() {
    }

    protected CouponDenominationListBean(Parcel in) {
        issueMoney = in.readString();
        useThreshold = in.readString();
        amount = (Integer) in.readValue(Integer.class.getClassLoader());
        isUse = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<CouponDenominationListBean> CREATOR = new Creator<CouponDenominationListBean>() {
        @Override
        public CouponDenominationListBean createFromParcel(Parcel in) {
            return new CouponDenominationListBean(in);
        }

        @Override
        public CouponDenominationListBean[] newArray(int size) {
            return new CouponDenominationListBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(issueMoney);
        dest.writeString(useThreshold);
        dest.writeValue(amount);
        dest.writeValue(isUse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIssueMoney() {
        return issueMoney;
    }

    public void setIssueMoney(String issueMoney) {
        this.issueMoney = issueMoney;
    }

    public String getUseThreshold() {
        return useThreshold;
    }

    public void setUseThreshold(String useThreshold) {
        this.useThreshold = useThreshold;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getIsUse() {
        return isUse;
    }

    public void setIsUse(Integer isUse) {
        this.isUse = isUse;
    }
}
