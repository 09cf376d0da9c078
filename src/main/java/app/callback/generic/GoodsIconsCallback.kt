package app.callback.generic

import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean

/**
 * Told about a goods cell that shows the buyers' avatars: when it was tapped, and when its
 * avatars were loaded. A listener takes the ones it needs.
 */
interface GoodsIconsCallback {
    fun onGoodsClick(mallBean: MallGoodsBean, userIconBeans: ArrayList<UserIconBean>?) {}

    fun onGoodsAndIconsLoaded(mallGoodsBean: MallGoodsBean, userIcons: ArrayList<UserIconBean>?) {}
}
