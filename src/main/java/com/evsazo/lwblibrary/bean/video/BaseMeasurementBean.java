/*
 * Holds a single view-type number for an item used as a banner entry, and passes it through an
 * Android Parcel as one int. That int is read back either by the protected constructor or by
 * readFromParcel. getXBannerUrl always returns null here.
 */
package com.evsazo.lwblibrary.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.banner.AbstractBannerItem;

public class BaseMeasurementBean extends AbstractBannerItem implements Serializable, Parcelable {

    private int viewType;

    public BaseMeasurementBean() {
    }

    public void readFromParcel(Parcel source) {
        viewType = source.readInt();
    }

    @Override
    public Object getXBannerUrl() {
        return null;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // viewType is the only state written, so both readers consume exactly one int.
        dest.writeInt(this.viewType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BaseMeasurementBean(Parcel in) {
        this.viewType = in.readInt();
    }
}
