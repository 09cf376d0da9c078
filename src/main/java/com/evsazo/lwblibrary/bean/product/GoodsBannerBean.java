/*
 * Adds to BaseMallGoodsBean a list of MallGoodsBean, stored by reference from the setter and null
 * until one is set.
 */
package com.evsazo.lwblibrary.bean.product;

import java.util.List;

public class GoodsBannerBean extends BaseMallGoodsBean {
    private List<MallGoodsBean> mallGoodsBeans;

    public List<MallGoodsBean> getMallGoodsBeans() {
        return this.mallGoodsBeans;
    }

    public void setMallGoodsBeans(List<MallGoodsBean> mallGoodsBeans) {
        this.mallGoodsBeans = mallGoodsBeans;
    }
}
