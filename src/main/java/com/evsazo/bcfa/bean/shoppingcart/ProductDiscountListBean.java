package com.evsazo.bcfa.bean.shoppingcart;

/**
 * One discount of a cart group (spend thresholdMoney, save discountMoney). isCheck 1 marks it applied, 2 not applied.
 */
public class ProductDiscountListBean {
    private float thresholdMoney;
    private float discountMoney;
    private int discountType;
    private Integer isValid;
    private Integer isCheck;
    private String discountId;
    private String discountName;
    private String threshold;
    private String discount;
    private String dateTime;

    public float getThresholdMoney() { return thresholdMoney; }
    public void setThresholdMoney(float thresholdMoney) { this.thresholdMoney = thresholdMoney; }
    public float getDiscountMoney() { return discountMoney; }
    public void setDiscountMoney(float discountMoney) { this.discountMoney = discountMoney; }
    public int getDiscountType() { return discountType; }
    public void setDiscountType(int discountType) { this.discountType = discountType; }
    public Integer getIsValid() { return isValid; }
    public void setIsValid(Integer isValid) { this.isValid = isValid; }
    public Integer getIsCheck() { return isCheck; }
    public void setIsCheck(Integer isCheck) { this.isCheck = isCheck; }
    public String getDiscountId() { return discountId; }
    public void setDiscountId(String discountId) { this.discountId = discountId; }
    public String getDiscountName() { return discountName; }
    public void setDiscountName(String discountName) { this.discountName = discountName; }
    public String getThreshold() { return threshold; }
    public void setThreshold(String threshold) { this.threshold = threshold; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
