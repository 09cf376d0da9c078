// Stand-in for the Qiyu customer-service SDK: the product card sent into a service session.
package com.qiyukf.unicorn.api;

import java.util.List;

public class ProductDetail {
    private String title;
    private String picture;
    private String note;
    private String desc;
    private String goodsId;
    private String orderId;
    private List<?> tags;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setGoodsId(String goodsId) {
            detail.goodsId = goodsId;
            return this;
        }

        public Builder setOrderId(String orderId) {
            detail.orderId = orderId;
            return this;
        }

        public Builder setTags(List<?> tags) {
            detail.tags = tags;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
