/*
 * Shows a list of category entries, each as one text view with the entry's name. The view is
 * marked selected when the entry's isCheck flag is set. Every position uses the same layout, and
 * item ids are the positions themselves.
 */
package com.evsazo.bcfa.adapter.main

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.home.EvaluationListBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder

/**
 *  @Description :类目
 */
class CategoryAdapter(context: Context?) : ListBaseAdapter<EvaluationListBean.DataBean>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_category
    }

    /**
     * Ids are plain positions, so an item's id changes whenever entries before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val dataBean: EvaluationListBean.DataBean = items[position]
        val title: TextView = holder.findView(R.id.tag)
        // An empty name clears whatever text the view already shows.
        title.text = if (!TextUtils.isEmpty(dataBean.name)) dataBean.name else ""
        // Set on every bind, true or false, so a reused view never keeps an earlier entry's
        // selected state.
        title.isSelected = dataBean.isCheck
    }
}
