/*
 * Carries one barrage entry (an id, its text, a color string and a flag for whether it is the
 * user's) and moves it across Android Parcels. writeToParcel writes id, content, color and isUser
 * in that order. readFromParcel and the protected constructor both read them back in the same
 * order, and CREATOR builds instances through that constructor.
 */
package com.evsazo.lwblibrary.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

public class BarragesBean implements Parcelable {

    private Integer id;
    private String content;
    private String color;
    private boolean isUser = false;


    /**
     * Refills an existing object instead of creating one; its read order must stay identical to
     * writeToParcel and the constructor.
     */
    public void readFromParcel(Parcel source) {
        id = (Integer)source.readValue(Integer.class.getClassLoader());
        content = source.readString();
        color = source.readString();
        isUser = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because id is a boxed Integer that may be null; readValue on the
        // other side restores that null.
        dest.writeValue(this.id);
        dest.writeString(this.content);
        dest.writeString(this.color);
        // The boolean travels as one byte, 1 or 0, and readers treat any nonzero byte as true.
        dest.writeByte(this.isUser ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BarragesBean(Parcel in) {
        id = (Integer)in.readValue(Integer.class.getClassLoader());
        content = in.readString();
        color = in.readString();
        isUser = in.readByte() != 0;
    }


    public BarragesBean() {
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public Integer getId() {
        return id;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public static final Parcelable.Creator<BarragesBean> CREATOR = new Creator<BarragesBean>() {
        @Override
        public BarragesBean createFromParcel(Parcel source) {
            // 读的顺序必须和写的顺序一致
            return new BarragesBean(source);
        }

        @Override
        public BarragesBean[] newArray(int size) {
            return new BarragesBean[size];
        }
    };

}
