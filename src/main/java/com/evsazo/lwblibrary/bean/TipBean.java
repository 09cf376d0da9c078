package com.evsazo.lwblibrary.bean;

/**
 * One tip of TipView: its text and its picture.
 */
public class TipBean {

    private String title;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
