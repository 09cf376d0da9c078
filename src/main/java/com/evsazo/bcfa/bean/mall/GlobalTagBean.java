package com.evsazo.bcfa.bean.mall;

import android.os.Parcel;
import android.os.Parcelable;

/** A plate (tab) of a themed mall's subject: its id, title and subtitle; handed to its goods list as an argument. */
public class GlobalTagBean implements Parcelable {
    private long id;
    private String title;
    private String subtitle;

    public GlobalTagBean() {
    }

    protected GlobalTagBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subtitle = in.readString();
    }

    public static final Creator<GlobalTagBean> CREATOR = new Creator<GlobalTagBean>() {
        @Override
        public GlobalTagBean createFromParcel(Parcel in) {
            return new GlobalTagBean(in);
        }

        @Override
        public GlobalTagBean[] newArray(int size) {
            return new GlobalTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
