package com.soltalia.loginmodule.bean.order;

/**
 * One step of an after-sale order's progress, as the progress answer lists them: what step (type), its note
 * (remarks), its pictures (img, several URLs joined by commas) and when (time, milliseconds).
 */
public class SaleSingleBean {
    private String type;
    private String remarks;
    private String img;
    private long time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
