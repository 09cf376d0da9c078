package com.soltalia.loginmodule.bean;

/**
 * A VIP membership term offered on the older VIP page (UserVipActivity): its id, its label, its
 * price, its type ("0" is new and shows a badge) and whether it is the picked one.
 */
public class VipOptionBean {
    private String id;
    private String main;
    private String price;
    private String type;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
