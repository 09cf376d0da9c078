/*
 * Models one coupon type together with its list of CouponDenominationListBean entries, and makes
 * it Parcelable for passing between Android components. Setters and getters store and return
 * values as given. writeToParcel, readFromParcel and the protected Parcel constructor share one
 * fixed sequence covering all sixteen fields, and CREATOR rebuilds a bean through that
 * constructor. The sequence starts with type, ends with the list and does not follow the
 * declaration order, so any change must be made to all three methods at once.
 */
package com.evsazo.lwblibrary.bean.banner;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsazo.lwblibrary.bean.banner.coupons.CouponDenominationListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：优惠券类型
 */
public class CouponBean implements Parcelable{

    private Integer id;
    private String name;
    private Integer receiveType;
    private String userType;
    private Integer validityType;
    private String validityDay;
    /**
     * startTime and endTime are boxed Longs, while activityStartTime and activityEndTime are
     * Strings. The parcel code writes the first pair with writeValue and the second with
     * writeString, and each keeps null.
     */
    private Long startTime;
    private Long endTime;
    private Integer receiveConfig;
    private Integer receiveTimes;
    private Integer status;
    private String remark;
    /**
     * Primitive int, so an unset type is 0, never null; it is the first value in the parcel.
     */
    private int type;
    private String activityStartTime;//活动开始时间
    private String activityEndTime;//活动结束时间
    /**
     * Stored and returned by reference: the getter hands out this same list, so callers that
     * modify it change this bean.
     */
    private List<CouponDenominationListBean> couponDenominationList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(Integer receiveType) {
        this.receiveType = receiveType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Integer getValidityType() {
        return validityType;
    }

    public void setValidityType(Integer validityType) {
        this.validityType = validityType;
    }

    public String getValidityDay() {
        return validityDay;
    }

    public void setValidityDay(String validityDay) {
        this.validityDay = validityDay;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getReceiveTimes() {
        return receiveTimes;
    }

    public void setReceiveTimes(Integer receiveTimes) {
        this.receiveTimes = receiveTimes;
    }

    public Integer getReceiveConfig() {
        return receiveConfig;
    }

    public void setReceiveConfig(Integer receiveConfig) {
        this.receiveConfig = receiveConfig;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public List<CouponDenominationListBean> getCouponDenominationList() {
        return couponDenominationList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCouponDenominationList(List<CouponDenominationListBean> couponDenominationList) {
        this.couponDenominationList = couponDenominationList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type goes first as a raw int. Readers must call readInt for it before anything else, or
        // every later read picks up the wrong value.
        dest.writeInt(this.type);
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.receiveType);
        dest.writeString(this.userType);
        dest.writeValue(this.validityType);
        dest.writeString(this.validityDay);
        // writeValue records a type tag with each Long, so a null startTime or endTime is read
        // back as null rather than 0.
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeString(this.activityStartTime);
        dest.writeString(this.activityEndTime);
        // remark follows the two activity times. Then status, receiveTimes and receiveConfig
        // follow in that order, the reverse of their declaration, and both readers mirror this.
        dest.writeString(this.remark);
        dest.writeValue(this.status);
        dest.writeValue(this.receiveTimes);
        dest.writeValue(this.receiveConfig);
        // The list goes last. writeList writes its elements one by one, and the readers rebuild
        // them with CouponDenominationListBean's class loader.
        dest.writeList(this.couponDenominationList);
    }

    public void readFromParcel(Parcel source) {
        // Refills this instance in place, reading in the same order as writeToParcel.
        this.type = source.readInt();
        this.id = (Integer) source.readValue(Integer.class.getClassLoader());
        this.name = source.readString();
        this.receiveType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.userType = source.readString();
        this.validityType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.validityDay = source.readString();
        this.startTime = (Long) source.readValue(Long.class.getClassLoader());
        this.endTime = (Long) source.readValue(Long.class.getClassLoader());
        this.activityStartTime = source.readString();
        this.activityEndTime = source.readString();
        this.remark = source.readString();
        this.status = (Integer) source.readValue(Integer.class.getClassLoader());
        this.receiveTimes = (Integer) source.readValue(Integer.class.getClassLoader());
        this.receiveConfig = (Integer) source.readValue(Integer.class.getClassLoader());
        // A new ArrayList replaces the list the bean held, so readList fills a fresh list instead
        // of appending to the old one.
        this.couponDenominationList = new ArrayList<CouponDenominationListBean>();
        source.readList(this.couponDenominationList, CouponDenominationListBean.class.getClassLoader());
    }

    public CouponBean() {
    }

    protected CouponBean(Parcel in) {
        // Example: a coupon with type 2, id 15 and name null comes back as readInt giving 2, then
        // readValue giving 15, then readString giving null, each matching a write in
        // writeToParcel.
        this.type = in.readInt();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.receiveType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userType = in.readString();
        this.validityType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.validityDay = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.activityStartTime = in.readString();
        this.activityEndTime = in.readString();
        this.remark = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.receiveTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.receiveConfig = (Integer) in.readValue(Integer.class.getClassLoader());
        // The restored bean holds its own non-null list, which is empty when the sender's list was
        // empty.
        this.couponDenominationList = new ArrayList<CouponDenominationListBean>();
        in.readList(this.couponDenominationList, CouponDenominationListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel source) {
            // Goes through the protected constructor, so each parcel yields a new CouponBean.
            return new CouponBean(source);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
}
