package com.evsazo.bcfa.bean.lssue;

/**
 * One row of a talent's income list: the product, what it earned, its orders and its exposure.
 */
public class EarningBean {

    private String productName;
    private String incomeAmount;
    private String orderNum;
    private String exposureNum;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getExposureNum() {
        return exposureNum;
    }

    public void setExposureNum(String exposureNum) {
        this.exposureNum = exposureNum;
    }
}
