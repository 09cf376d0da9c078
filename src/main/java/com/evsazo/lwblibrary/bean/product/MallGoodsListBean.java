package com.evsazo.lwblibrary.bean.product;

import java.util.List;

/**
 * A page of goods as the goods lists receive and cache it.
 */
public class MallGoodsListBean implements java.io.Serializable {
    private List<MallGoodsBean> mallGoodsBeans;

    public List<MallGoodsBean> getMallGoodsBeans() {
        return mallGoodsBeans;
    }

    public void setMallGoodsBeans(List<MallGoodsBean> mallGoodsBeans) {
        this.mallGoodsBeans = mallGoodsBeans;
    }
}
