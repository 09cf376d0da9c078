package com.evsazo.bcfa.bean.active;

import com.evsazo.lwblibrary.bean.product.MallGoodsBean;

import java.util.List;

/**
 * One super-box plate in the list page's banner: its main product and the goods that come with it.
 */
public class BoxBannerBean {
    public MallGoodsBean mainGoods;
    public List<MallGoodsBean> attaches;
}
