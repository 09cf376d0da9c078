/*
 * Renders item_activity_99 rows by passing each MallGoodsBean to the row's ProductHView22,
 * together with the shared isNewer flag and the row position. Items of any other BaseMallGoodsBean
 * type are left unbound.
 */
package com.evsazo.bcfa.adapter.active

import android.annotation.SuppressLint
import android.content.Context
import cn.jiguang.imui.R
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.view.ProductHView22
import com.evsazo.lwblibrary.utils.LogUtil

class Activity99Adapter(context: Context?) : ListBaseAdapter<BaseMallGoodsBean>(context) {

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean = items[position]!!
        if (bean is MallGoodsBean) {
            val view = holder.findView<ProductHView22>(R.id.product_view)
            LogUtil.d("==isNewer1:" + isNewer)
            view!!.bind(bean, isNewer, position)
        }
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_activity_99
    }

    /**
     * Applies to each row at its next bind. The setter only logs and stores the value and calls no
     * notify method, so rows already on screen keep the old flag until the caller refreshes them.
     */
    var isNewer: Boolean = false
        set(isNewer1) {
            LogUtil.d("==isNewer0.5:" + isNewer + " " + isNewer1)
            field = isNewer1;
        }
}
