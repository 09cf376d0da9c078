package app.callback.generic

import com.evsazo.lwblibrary.bean.product.MallGoodsBean

/** Told that the add-to-cart button of a goods cell was tapped. */
fun interface GoodsCallback {
    fun onAddCartClick(mallGoodsBean: MallGoodsBean)
}
