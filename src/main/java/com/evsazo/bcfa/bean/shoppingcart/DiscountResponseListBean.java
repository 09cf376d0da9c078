/*
 * Holds a label, an image string and a list of ProductDiscountListBean entries. The list is stored
 * and returned as the same reference, so edits made through either the caller's list or the
 * getter's result show in both.
 */
package com.evsazo.bcfa.bean.shoppingcart;

import java.util.List;

public class DiscountResponseListBean {

    private String label;
    private String img;
    private List<ProductDiscountListBean> productDiscountList;

    public String getImg() {
        return img;
    }

    public String getLabel() {
        return label;
    }

    public List<ProductDiscountListBean> getProductDiscountList() {
        return productDiscountList;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProductDiscountList(List<ProductDiscountListBean> productDiscountList) {
        this.productDiscountList = productDiscountList;
    }
}
