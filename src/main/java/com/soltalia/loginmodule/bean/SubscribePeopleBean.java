package com.soltalia.loginmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A real-name buyer: name and ID card number; defaultSelect 1 marks the one used at checkout.
 */
public class SubscribePeopleBean implements Parcelable {
    private Integer id;
    private String name;
    private String card;
    private Integer defaultSelect = 0;

    public SubscribePeopleBean() {
    }

    protected SubscribePeopleBean(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        card = in.readString();
        defaultSelect = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<SubscribePeopleBean> CREATOR = new Creator<SubscribePeopleBean>() {
        @Override
        public SubscribePeopleBean createFromParcel(Parcel in) {
            return new SubscribePeopleBean(in);
        }

        @Override
        public SubscribePeopleBean[] newArray(int size) {
            return new SubscribePeopleBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(card);
        dest.writeValue(defaultSelect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public Integer getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(Integer defaultSelect) {
        this.defaultSelect = defaultSelect;
    }
}
