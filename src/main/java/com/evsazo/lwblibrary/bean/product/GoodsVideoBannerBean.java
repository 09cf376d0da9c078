/*
 * Adds to BaseMallGoodsBean a list named mallGoodsBeans that holds MeasurementBean entries, not
 * MallGoodsBean, and stays null until the setter stores one.
 */
package com.evsazo.lwblibrary.bean.product;

import com.evsazo.lwblibrary.bean.video.MeasurementBean;

import java.util.List;

public class GoodsVideoBannerBean extends BaseMallGoodsBean{
    private List<MeasurementBean> mallGoodsBeans;

    public List<MeasurementBean> getMallGoodsBeans() {
        return this.mallGoodsBeans;
    }

    public void setMallGoodsBeans(List<MeasurementBean> mallGoodsBeans) {
        this.mallGoodsBeans = mallGoodsBeans;
    }
}
