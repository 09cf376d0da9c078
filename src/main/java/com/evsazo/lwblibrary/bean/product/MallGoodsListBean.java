package com.evsazo.lwblibrary.bean.product;

import java.util.List;

/**
 * One page of a goods list, as loaded and as cached.
 */
public class MallGoodsListBean {

    private List<MallGoodsBean> mallGoodsBeans;

    public List<MallGoodsBean> getMallGoodsBeans() {
        return mallGoodsBeans;
    }

    public void setMallGoodsBeans(List<MallGoodsBean> mallGoodsBeans) {
        this.mallGoodsBeans = mallGoodsBeans;
    }
}
