package com.evsazo.lwblibrary.bean.product;

import java.io.Serializable;

/**
 * An item of the goods lists: a product, a banner or an advert. viewType picks the cell that
 * MallLikeGoodsAdapter draws for it.
 */
public class BaseMallGoodsBean implements Serializable {

    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
