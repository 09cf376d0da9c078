/*
 * Mutable record of one order line: ids for order, shelf, product and spec, names and images,
 * price and money values, delivery and express data, status flags and warehouse data, each with a
 * getter and setter. Many fields are typed Object and take any value; the rest are boxed Integer,
 * Double or String and start null, except activityMax and activityMin, primitive ints that start
 * at 0. reducedPrice is declared last but used by accessors above it, which Java allows for
 * instance fields.
 */
package com.evsazo.bcfa.bean.shoppingcart;

public class OrdersInfoListBean {

    private Integer id;
    private Integer orderId;
    /**
     * Integer here, while OrderGoodsBean keeps shelfId as a String; values moved between the two
     * need parsing or formatting.
     */
    private Integer shelfId;
    private Integer productId;
    private Integer shelfTemplateId;
    private String childOrderNo;
    private String productName;
    private String productSkuSpec;
    /**
     * Object-typed, so whatever a setter receives is stored with no type check; readers must test
     * the type before casting, or a ClassCastException follows.
     */
    private Object activityId;
    private String activityType;
    private Integer productSum;
    /**
     * curPrice, productOprice and productPrice are three independent Double fields; nothing here
     * derives one from another or rounds them.
     */
    private Double curPrice;
    private Double productOprice;
    /**
     * payPrice is an Object while the other prices are Double, so it cannot be summed with them
     * without a cast or conversion.
     */
    private Object payPrice;
    private String payType;
    private Integer productSpecId;
    /**
     * shelvesPrice and, below, realTotalMoney are Strings, so numeric use needs parsing, which
     * throws NumberFormatException on text that is not a number.
     */
    private String shelvesPrice;
    private String productImg;
    /**
     * receiveStatus, status and returnFlag are boxed Integers; no range or allowed set of values
     * is enforced, and null is accepted.
     */
    private Integer receiveStatus;
    private Object receiveTime;
    private Object deliveryTime;
    private Integer status;
    /**
     * orderinfoStatus and dynamicStatus are Strings kept apart from the Integer status field;
     * setting one does not change the others.
     */
    private String orderinfoStatus;
    private Integer stock;
    /**
     * Spelled isDirectbuy, so its accessors are getIsDirectbuy and setIsDirectbuy, unlike
     * isDirectBuy in HistoryProductBean; callers must match this casing.
     */
    private Integer isDirectbuy;
    private String descr;
    private Object incomeAmount;
    private String realTotalMoney;
    private Double productPrice;
    private String warehouse;
    private String warehouseName;
    private Object warehouseRule;
    private String dynamicStatus;
    private Object specialId;
    private Object dynamicFlag;
    private Object dynamicId;
    private Integer returnFlag;
    private Object expressNo;
    private Object expressCompanyNo;
    private Object serviceNo;
    private Object completeTime;
    private Object dynamicType;
    private Object isPublish;
    private Object recImgFlag;
    /**
     * Primitive int, 0 for a new instance, so an unset value reads as 0 and cannot be told from a
     * real 0; HistoryProductBean holds its activityMax as a Double.
     */
    private int activityMax;
    /**
     * Nothing checks that activityMin stays at or below activityMax; any pair of ints is stored.
     */
    private int activityMin;
    private Integer isAppraise;
    private Integer isRefund;
    private Integer bankerId;
    /**
     * Object-typed like several fields above; stored and returned by reference.
     */
    private Object pageButton;

    public Object getActivityId() {
        return activityId;
    }

    /**
     * Returns the primitive, so it never yields null.
     */
    public int getActivityMax() {
        return activityMax;
    }

    public int getActivityMin() {
        return activityMin;
    }

    public String getActivityType() {
        return activityType;
    }

    public Integer getBankerId() {
        return bankerId;
    }

    public String getChildOrderNo() {
        return childOrderNo;
    }

    public Object getCompleteTime() {
        return completeTime;
    }

    public Double getCurPrice() {
        return curPrice;
    }

    public Object getDeliveryTime() {
        return deliveryTime;
    }

    public String getDescr() {
        return descr;
    }

    public Object getDynamicFlag() {
        return dynamicFlag;
    }

    public Object getDynamicId() {
        return dynamicId;
    }

    public String getDynamicStatus() {
        return dynamicStatus;
    }

    public Object getDynamicType() {
        return dynamicType;
    }

    public Object getExpressCompanyNo() {
        return expressCompanyNo;
    }

    public Object getExpressNo() {
        return expressNo;
    }

    public Integer getId() {
        return id;
    }

    public Object getIncomeAmount() {
        return incomeAmount;
    }

    public Integer getIsAppraise() {
        return isAppraise;
    }

    public Integer getIsDirectbuy() {
        return isDirectbuy;
    }

    public Object getIsPublish() {
        return isPublish;
    }

    public Integer getIsRefund() {
        return isRefund;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderinfoStatus() {
        return orderinfoStatus;
    }

    public Object getPageButton() {
        return pageButton;
    }

    public Object getPayPrice() {
        return payPrice;
    }

    public String getPayType() {
        return payType;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public Double getProductOprice() {
        return productOprice;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public String getProductSkuSpec() {
        return productSkuSpec;
    }

    public Integer getProductSpecId() {
        return productSpecId;
    }

    public Integer getProductSum() {
        return productSum;
    }

    public String getRealTotalMoney() {
        return realTotalMoney;
    }

    public Object getRecImgFlag() {
        return recImgFlag;
    }

    public Integer getReceiveStatus() {
        return receiveStatus;
    }

    public Object getReceiveTime() {
        return receiveTime;
    }

    /**
     * Reads the field declared at the bottom of the class; returns null until setReducedPrice
     * runs.
     */
    public Object getReducedPrice() {
        return reducedPrice;
    }

    public Integer getReturnFlag() {
        return returnFlag;
    }

    public Object getServiceNo() {
        return serviceNo;
    }

    public Integer getShelfId() {
        return shelfId;
    }

    public Integer getShelfTemplateId() {
        return shelfTemplateId;
    }

    public String getShelvesPrice() {
        return shelvesPrice;
    }

    public Object getSpecialId() {
        return specialId;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStock() {
        return stock;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public Object getWarehouseRule() {
        return warehouseRule;
    }

    public void setActivityId(Object activityId) {
        this.activityId = activityId;
    }

    /**
     * Takes a primitive int; passing a null Integer unboxes it and throws NullPointerException
     * before the call.
     */
    public void setActivityMax(int activityMax) {
        this.activityMax = activityMax;
    }

    public void setActivityMin(int activityMin) {
        this.activityMin = activityMin;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBankerId(Integer bankerId) {
        this.bankerId = bankerId;
    }

    public void setChildOrderNo(String childOrderNo) {
        this.childOrderNo = childOrderNo;
    }

    public void setCompleteTime(Object completeTime) {
        this.completeTime = completeTime;
    }

    public void setCurPrice(Double curPrice) {
        this.curPrice = curPrice;
    }

    public void setDeliveryTime(Object deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDynamicFlag(Object dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }

    public void setDynamicId(Object dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicStatus(String dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public void setDynamicType(Object dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setExpressCompanyNo(Object expressCompanyNo) {
        this.expressCompanyNo = expressCompanyNo;
    }

    public void setExpressNo(Object expressNo) {
        this.expressNo = expressNo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIncomeAmount(Object incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setIsAppraise(Integer isAppraise) {
        this.isAppraise = isAppraise;
    }

    public void setIsDirectbuy(Integer isDirectbuy) {
        this.isDirectbuy = isDirectbuy;
    }

    public void setIsPublish(Object isPublish) {
        this.isPublish = isPublish;
    }

    public void setIsRefund(Integer isRefund) {
        this.isRefund = isRefund;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderinfoStatus(String orderinfoStatus) {
        this.orderinfoStatus = orderinfoStatus;
    }

    public void setPageButton(Object pageButton) {
        this.pageButton = pageButton;
    }

    /**
     * Stores any object as payPrice, including a number of any type or a string.
     */
    public void setPayPrice(Object payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOprice(Double productOprice) {
        this.productOprice = productOprice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductSkuSpec(String productSkuSpec) {
        this.productSkuSpec = productSkuSpec;
    }

    public void setProductSpecId(Integer productSpecId) {
        this.productSpecId = productSpecId;
    }

    /**
     * Stored as given, with null or negative values included.
     */
    public void setProductSum(Integer productSum) {
        this.productSum = productSum;
    }

    /**
     * Stores the string as given; it is not computed from productSum and the price fields.
     */
    public void setRealTotalMoney(String realTotalMoney) {
        this.realTotalMoney = realTotalMoney;
    }

    public void setRecImgFlag(Object recImgFlag) {
        this.recImgFlag = recImgFlag;
    }

    public void setReceiveStatus(Integer receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReceiveTime(Object receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * Writes the Object field reducedPrice; no check against curPrice or any other price is made.
     */
    public void setReducedPrice(Object reducedPrice) {
        this.reducedPrice = reducedPrice;
    }

    public void setReturnFlag(Integer returnFlag) {
        this.returnFlag = returnFlag;
    }

    public void setServiceNo(Object serviceNo) {
        this.serviceNo = serviceNo;
    }

    /**
     * Accepts null; an int argument is boxed.
     */
    public void setShelfId(Integer shelfId) {
        this.shelfId = shelfId;
    }

    public void setShelfTemplateId(Integer shelfTemplateId) {
        this.shelfTemplateId = shelfTemplateId;
    }

    public void setShelvesPrice(String shelvesPrice) {
        this.shelvesPrice = shelvesPrice;
    }

    public void setSpecialId(Object specialId) {
        this.specialId = specialId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setWarehouseRule(Object warehouseRule) {
        this.warehouseRule = warehouseRule;
    }

    /**
     * 折扣价格
     */
    private Object reducedPrice;


}
