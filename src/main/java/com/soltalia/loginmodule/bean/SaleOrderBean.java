package com.soltalia.loginmodule.bean;

/**
 * An after-sale application, as the after-sale list answers it: its service number, kind (1 return
 * and refund, 2 exchange, 3 refund only), state, the goods it concerns and the amount to refund.
 */
public class SaleOrderBean {
    private Integer id;
    private String serviceNo;
    private Integer afterType;
    private Integer status;
    private String productImg;
    private String productName;
    private String spec;
    private String amount;
    private Integer number;
    private long sendBackExpirationTime;
    private String failRemarks;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public Integer getAfterType() {
        return afterType;
    }

    public void setAfterType(Integer afterType) {
        this.afterType = afterType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public long getSendBackExpirationTime() {
        return sendBackExpirationTime;
    }

    public void setSendBackExpirationTime(long sendBackExpirationTime) {
        this.sendBackExpirationTime = sendBackExpirationTime;
    }

    public String getFailRemarks() {
        return failRemarks;
    }

    public void setFailRemarks(String failRemarks) {
        this.failRemarks = failRemarks;
    }
}
