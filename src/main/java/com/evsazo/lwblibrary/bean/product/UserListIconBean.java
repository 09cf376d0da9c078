/*
 * Wraps a list of UserIconBean with a flag and a current position, and parcels them as a byte, a
 * list and an int, in that order. The Parcel constructor behind CREATOR and readFromParcel both
 * read that sequence back. They pass UserIconBean's class loader so that each list element can be
 * rebuilt through UserIconBean.CREATOR.
 */
package com.evsazo.lwblibrary.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserListIconBean implements Parcelable {
    private boolean isCalculation;
    private int currentIndex;
    private List<UserIconBean> userIconBeans;

    /**
     * Starts with the flag false and the position at 0; the list stays null until set.
     */
    public UserListIconBean() {
        isCalculation = false;
        currentIndex = 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<UserIconBean> getUserIconBeans() {
        return this.userIconBeans;
    }

    public boolean isCalculation() {
        return this.isCalculation;
    }

    public void setCalculation(boolean calculation) {
        this.isCalculation = calculation;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setUserIconBeans(List<UserIconBean> userIconBeans) {
        this.userIconBeans = userIconBeans;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The flag is stored as byte 1 or 0 and read back as true for any nonzero byte.
        parcel.writeByte((byte) (this.isCalculation ? 1 : 0));
        // writeList sends each element through writeValue, which for a Parcelable element records
        // its class name and calls its writeToParcel.
        parcel.writeList(this.userIconBeans);
        parcel.writeInt(this.currentIndex);
    }

    public void readFromParcel(Parcel parcel) {
        this.isCalculation = parcel.readByte() != 0;
        // readList adds into the list passed to it, so a fresh ArrayList replaces any earlier list
        // before reading.
        this.userIconBeans = new ArrayList<>();
        parcel.readList(this.userIconBeans, UserIconBean.class.getClassLoader());
        this.currentIndex = parcel.readInt();
    }

    /**
     * Reads the same byte, list and int sequence as readFromParcel, for use by CREATOR.
     */
    protected UserListIconBean(Parcel parcel) {
        this.isCalculation = parcel.readByte() != 0;
        this.userIconBeans = new ArrayList<>();
        parcel.readList(this.userIconBeans, UserIconBean.class.getClassLoader());
        this.currentIndex = parcel.readInt();
    }

    public static final Parcelable.Creator<UserListIconBean> CREATOR = new Parcelable.Creator<UserListIconBean>() {
        public UserListIconBean createFromParcel(Parcel parcel) {
            return new UserListIconBean(parcel);
        }

        public UserListIconBean[] newArray(int size) {
            return new UserListIconBean[size];
        }
    };
}
