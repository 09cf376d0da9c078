/*
 * Fills the RedPackActivity's goods section from a MallGoodsCallback result. It copies at most the
 * first six goods into the activity's goodsList and hands them to goodsAdapter. It then turns off
 * paging on the product list and shows the product view, or hides that view when nothing arrived.
 * Errors appear as a toast.
 */
package com.evsazo.bcfa.active

import android.widget.RelativeLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.github.jdsjlzx.recyclerview.LRecyclerView
import qmyx.callbacks.MallGoodsCallback

class GoodsListCallback(private val activity: RedPackActivity): MallGoodsCallback {

    override fun onGoodsLoaded(mallGoodsBeans1: List<MallGoodsBean>) {
        activity.goodsList?.clear();
        val size = mallGoodsBeans1.size
        for (i in 0 until size) {
            // Items past index 5 are skipped, so ten goods yield six.
            if (i < 6) {
                activity.goodsList?.add(mallGoodsBeans1[i])
            }
        }
        // goodsList and goodsAdapter must already exist on the activity, or the !! throws.
        if (activity.goodsList!!.isNotEmpty()) {
            activity.goodsAdapter!!.replaceAll(activity.goodsList)
            // The list is capped, so load-more is switched off and the list is marked as having no
            // more.
            activity.findViewById<LRecyclerView?>(R.id.product_list)?.setLoadMoreEnabled(false)
            activity.findViewById<LRecyclerView?>(R.id.product_list)?.setNoMore(true)
            activity.findViewById<RelativeLayout?>(R.id.product_view)?.visible()
        } else {
            activity.findViewById<RelativeLayout?>(R.id.product_view)?.gone()
        }
    }

    override fun onError(error: String) {
        TCToastUtils.showToast(error)
    }

    override fun onFinish() {
    }
}
