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

    /** The banner shows the picture of the order's first goods. */
    @Override
    public Object getXBannerUrl() {
        return orderInfoList == null || orderInfoList.isEmpty() ? null : orderInfoList.get(0).getProductImg();
    }

    /** One goods row of an order. */
    public static class OrderInfoListBean {
        private int productId;
        private int productSpecId;
        private int productSum;
        private String productImg;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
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

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }
    }
}
