/*
 * Holds one required main goods item plus an optional, mutable attachment list.
 */
package com.evsazo.bcfa.bean.active

import com.evsazo.lwblibrary.bean.product.MallGoodsBean

data class BigBoxBean(
    var mainGoods: MallGoodsBean,
    var attaches: MutableList<MallGoodsBean>?
)
