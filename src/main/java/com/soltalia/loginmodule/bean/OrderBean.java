package com.soltalia.loginmodule.bean;

import java.util.ArrayList;
import java.util.List;

import app.banner.AbstractBannerItem;

/**
 * Describe：订单bean (an order and its goods rows, as the order lists answer them; also a page of the home order
 * banner)
 */
public class OrderBean extends AbstractBannerItem {
    private String realTotalMoney;
    /** Epoch milliseconds. */
    private long createTime;
    private List<OrderInfoListBean> orderInfoList = new ArrayList<>();

    public String getRealTotalMoney() {
        return realTotalMoney;
    }

    public void setRealTotalMoney(String realTotalMoney) {
        this.realTotalMoney = realTotalMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<OrderInfoListBean> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<OrderInfoListBean> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    // the order lists (OrderAdapter): the order, its state (type: OBLIGATION, DELIVEREDING, DELIVERY, COMPLETE,
    // CLOSE), its pay state and deadline, and the tested-video it led to
    private Integer orderId;
    private String orderNo;
    private String type;
    private String payType;
    private Integer payStatus;
    private long payExpirationTime;
    private String orderDelay;
    private String cashback;
    private String fullScore;
    private boolean dynamicFlag;
    private String dynamicType;
    private String dynamicId;
    private Integer productStatus;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public long getPayExpirationTime() {
        return payExpirationTime;
    }

    public void setPayExpirationTime(long payExpirationTime) {
        this.payExpirationTime = payExpirationTime;
    }

    public String getOrderDelay() {
        return orderDelay;
    }

    public void setOrderDelay(String orderDelay) {
        this.orderDelay = orderDelay;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getFullScore() {
        return fullScore;
    }

    public void setFullScore(String fullScore) {
        this.fullScore = fullScore;
    }

    public boolean isDynamicFlag() {
        return dynamicFlag;
    }

    public boolean getDynamicFlag() {
        return dynamicFlag;
    }

    public void setDynamicFlag(boolean dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Integer getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(Integer productStatus) {
        this.productStatus = productStatus;
    }

    /** The banner shows the picture of the order's first goods. */
    @Override
    public Object getXBannerUrl() {
        return orderInfoList == null || orderInfoList.isEmpty() ? null : orderInfoList.get(0).getProductImg();
    }

    /** One goods row of an order. */
    public static class OrderInfoListBean {
        private Integer productId;
        private int productSpecId;
        private int productSum;
        private String productImg;

        public Integer getProductId() {
            return productId;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public int getProductSpecId() {
            return productSpecId;
        }

        public void setProductSpecId(int productSpecId) {
            this.productSpecId = productSpecId;
        }

        public int getProductSum() {
            return productSum;
        }

        public void setProductSum(int productSum) {
            this.productSum = productSum;
        }

        private Integer id;
        private Integer orderId;
        private String productName;
        private String productPrice;
        private String productOprice;
        private String productSkuSpec;
        private Double reducedPrice;
        private Integer orderinfoStatus;
        private Integer status;
        private String dynamicStatus;
        private String activityType;
        private String serviceNo;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getProductOprice() {
            return productOprice;
        }

        public void setProductOprice(String productOprice) {
            this.productOprice = productOprice;
        }

        public String getProductSkuSpec() {
            return productSkuSpec;
        }

        public void setProductSkuSpec(String productSkuSpec) {
            this.productSkuSpec = productSkuSpec;
        }

        public Double getReducedPrice() {
            return reducedPrice;
        }

        public void setReducedPrice(Double reducedPrice) {
            this.reducedPrice = reducedPrice;
        }

        public Integer getOrderinfoStatus() {
            return orderinfoStatus;
        }

        public void setOrderinfoStatus(Integer orderinfoStatus) {
            this.orderinfoStatus = orderinfoStatus;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getDynamicStatus() {
            return dynamicStatus;
        }

        public void setDynamicStatus(String dynamicStatus) {
            this.dynamicStatus = dynamicStatus;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getServiceNo() {
            return serviceNo;
        }

        public void setServiceNo(String serviceNo) {
            this.serviceNo = serviceNo;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }
    }
}
