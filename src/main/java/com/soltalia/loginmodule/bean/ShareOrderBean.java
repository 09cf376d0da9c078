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

    // the goods, price and share texts of the friend-help price cut page
    private String productId;
    private String shelvesId;
    private String totalAmount;
    private String title;
    private String shareTitle;
    private String shareUrl;
    private String sharePicUrl;
    private String productImg;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }
}
