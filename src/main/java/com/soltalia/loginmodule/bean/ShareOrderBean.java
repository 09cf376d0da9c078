package com.soltalia.loginmodule.bean;

import app.banner.AbstractBannerItem;

/**
 * Describe：好友助力订单bean (a friend-help price-cut order; also a page of the home order banner)
 */
public class ShareOrderBean extends AbstractBannerItem {
    private int id;
    /** Helpers still needed; zero or below means the help is complete. */
    private int residueDegree;
    private String inviteNum;
    private String imgUrl;
    /** Epoch milliseconds. */
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResidueDegree() {
        return residueDegree;
    }

    public void setResidueDegree(int residueDegree) {
        this.residueDegree = residueDegree;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public Object getXBannerUrl() {
        return imgUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
