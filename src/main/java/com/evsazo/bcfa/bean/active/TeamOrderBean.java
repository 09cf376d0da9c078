package com.evsazo.bcfa.bean.active;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团订单：the group-buy order of the signed-in user, as the group list answers it.
 */
public class TeamOrderBean {
    private long groupId;
    private String orderId;
    private long productId;
    private String shelvesId;
    private String productName;
    private String originalPrice;
    /** 1 拼团中, 2 拼团成功, 3 拼团失败 */
    private int status;
    /** 拼团结束的时间 (ms) */
    private long expireTime;
    private String openTime;
    private String productImg;
    /** 已参团的用户 */
    private List<TeamUser> users = new ArrayList<>();

    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public long getProductId() { return productId; }
    public void setProductId(long productId) { this.productId = productId; }
    public String getShelvesId() { return shelvesId; }
    public void setShelvesId(String shelvesId) { this.shelvesId = shelvesId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public String getOpenTime() { return openTime; }
    public void setOpenTime(String openTime) { this.openTime = openTime; }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public List<TeamUser> getUsers() {
        return users;
    }

    public void setUsers(List<TeamUser> users) {
        this.users = users;
    }

    public static class TeamUser {
        private String userHeadImg;

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }
    }
}
