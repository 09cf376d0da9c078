package com.evsazo.bcfa.bean.home;

/**
 * A review category as the category picker shows it (CategoryImgAdapter): its picture and name.
 */
public class EvaluationBean {

    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
