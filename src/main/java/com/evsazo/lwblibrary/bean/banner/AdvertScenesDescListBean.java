package com.evsazo.lwblibrary.bean.banner;


/**
 * One line of a showcase scene's description: an icon and its text.
 */
public class AdvertScenesDescListBean {

    private Integer id;
    private String img;
    private String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
