/*
 * Holds one address record as plain fields with getters and setters, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel stores values without field names.
 */
package com.soltalia.loginmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe：用户收货地址bean
 */
public class AddressBean implements Parcelable {
    private String id;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String address;
    private String sort;
    /** 1 marks the default address. */
    private int status;
    private boolean selector;

    public AddressBean() {
    }

    /**
     * Rebuilds a bean from a Parcel filled by writeToParcel. Each read takes the next value, so a
     * field added or reordered here without the same change in writeToParcel shifts every later
     * value.
     */
    protected AddressBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        tel = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
        sort = in.readString();
        status = in.readInt();
        // The flag travels as an int: 1 reads back as true, and any other value reads back as
        // false.
        selector = in.readInt() == 1;
    }

    /**
     * Android uses this to recreate beans when unparceling. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eight strings in declaration order, then status, then the flag, matching the
        // constructor's reads.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(sort);
        dest.writeInt(status);
        // For example, selector true is written as 1.
        dest.writeInt(selector ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
