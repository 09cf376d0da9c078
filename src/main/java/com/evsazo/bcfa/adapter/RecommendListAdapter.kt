/*
 * Binds each RecommendEvaluationBean into an item_recommend_list row. The row shows the product
 * image and name, a struck-through reference price, the current price and the bean's help number.
 * An empty image or name is cleared, not skipped.
 */
package com.evsazo.bcfa.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.jiguang.imui.R
import com.evsazo.bcfa.bean.common.RecommendEvaluationBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil

class RecommendListAdapter(context: Context?) : ListBaseAdapter<RecommendEvaluationBean>(context) {

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean = items[position]!!
        val thumbView = holder.findView<AppCompatImageView>(R.id.thumb)
        val title = holder.findView<TextView>(com.evsazo.bcfa.R.id.title)
        val curr_price = holder.findView<TextView>(com.evsazo.bcfa.R.id.curr_price)
        val price = holder.findView<TextView>(R.id.price)
        val num = holder.findView<TextView>(R.id.num)

        // Image and name are cleared when the bean's are empty, so a recycled row does not keep
        // old values.
        if (!TextUtils.isEmpty(bean.getProductImg()))
            BitmapUtil.displayImage(bean.getProductImg(), thumbView, context)
        else
            thumbView?.setImageDrawable(null)
        if (!TextUtils.isEmpty(bean.getProductName()))
            title?.text = bean.getProductName()
        else
            title?.text = ""
        // The reference price is wrapped in fixed text that ends in a yen sign before the value.
        curr_price?.text = "参考价¥" + bean.getCurPrice()
        // Assigning flags replaces all of the paint's earlier flags with only strike-through and
        // anti-aliasing. The same two flags are therefore applied on every bind, whatever the
        // recycled view had before.
        curr_price?.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        // The current price is shown as the plain string form of getPrice, with no currency
        // formatting.
        price?.text = bean.getPrice().toString()
        num?.text = "已有" + bean.getHelpNum() + "人申请"

    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_recommend_list
    }
}
