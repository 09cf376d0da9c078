package com.evsazo.bcfa.bean.home;

/**
 * A review category as the category picker shows it (CategoryImgAdapter, CategoryDialog): its id, picture and name.
 */
public class EvaluationBean {

    private Integer id;
    private String img;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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
