/*
 * Groups one shelf's order data: a shelf id, two money amounts, and lists of
 * DiscountResponseListBean and OrdersInfoListBean. The amounts are primitive doubles starting at
 * 0.0; the lists are null until set and are returned as the same reference.
 */
package com.evsazo.bcfa.bean.shoppingcart;

import java.util.List;

public class OrderGoodsBean {

    /**
     * A String here, while OrdersInfoListBean keeps shelfId as an Integer.
     */
    private String shelfId;
    private double discountMoneySum;
    private double minimumMoney;
    private List<DiscountResponseListBean> discountResponseList;
    private List<OrdersInfoListBean> ordersInfoList;

    public double getDiscountMoneySum() {
        return discountMoneySum;
    }

    public List<DiscountResponseListBean> getDiscountResponseList() {
        return discountResponseList;
    }

    public double getMinimumMoney() {
        return minimumMoney;
    }

    public List<OrdersInfoListBean> getOrdersInfoList() {
        return ordersInfoList;
    }

    public String getShelfId() {
        return shelfId;
    }

    /**
     * Stored as given; it is not summed from discountResponseList.
     */
    public void setDiscountMoneySum(double discountMoneySum) {
        this.discountMoneySum = discountMoneySum;
    }

    public void setDiscountResponseList(List<DiscountResponseListBean> discountResponseList) {
        this.discountResponseList = discountResponseList;
    }

    public void setMinimumMoney(double minimumMoney) {
        this.minimumMoney = minimumMoney;
    }

    public void setOrdersInfoList(List<OrdersInfoListBean> ordersInfoList) {
        this.ordersInfoList = ordersInfoList;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

}
