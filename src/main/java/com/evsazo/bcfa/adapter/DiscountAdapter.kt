/*
 * Shows each DiscountResponseListBean as a labelled row that holds its own nested, non-scrolling
 * list of ProductDiscountListBean entries. Every bind builds a new DiscountChildAdapter, wraps it
 * in an LRecyclerViewAdapter and fills it from the bean. Child clicks are routed back to the
 * listener, which hears only about valid entries, and only while selectable is true.
 */
package com.evsazo.bcfa.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jiguang.imui.R
import com.evsazo.bcfa.bean.shoppingcart.DiscountResponseListBean
import com.evsazo.bcfa.bean.shoppingcart.ProductDiscountListBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class DiscountAdapter(context: Context?) : ListBaseAdapter<DiscountResponseListBean>(context) {

    /**
     * Receives the row's full child list together with the tapped entry. When it is null, clicks
     * are dropped.
     */
    var listener: OnChildClickListener? = null
    var discount: Double = 0.0

    var selectable = false  //true可以选择    false 只用查看使用

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val bean = items[position]
        val recyclerView = holder.findView<LRecyclerView>(R.id.recyclerview)
        val label = holder.findView<TextView>(R.id.label)
        // The label is cleared when this bean has none, so a recycled row never shows the
        // previous label.
        if (!TextUtils.isEmpty(bean.getLabel()))
            label.text = bean.getLabel()
        else
            label.text = ""

        // Refresh and load-more are turned off, and the layout manager has scrolling disabled, so
        // the nested list does not scroll on its own inside the row.
        recyclerView.setPullRefreshEnabled(false)
        val layoutManager = CustomLinearLayoutManager(context)
        layoutManager.setScrollEnabled(false)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // A new child adapter is created on every bind, so nothing from a recycled row's previous
        // bean stays attached. The bean's image is handed to this adapter.
        val adapter = DiscountChildAdapter(context, bean.getImg())
        val wrapRecyclerAdapter = LRecyclerViewAdapter(adapter)
        recyclerView.adapter = wrapRecyclerAdapter
        val childBeans = bean.getProductDiscountList()
        // With a null product list, the child adapter stays empty.
        if (childBeans != null) {
            LogUtil.getInstance().d("==childBeans:" + childBeans.size)
            adapter.replaceAll(childBeans)
        }
        recyclerView.setLoadMoreEnabled(false)

        // The click position is used directly as an index into childBeans. The listener fires only
        // when the entry's isValid is exactly 1 and selectable is true. A null isValid counts as
        // not valid.
        wrapRecyclerAdapter.setOnItemClickListener { view, position ->
            val childBean = childBeans!![position]
            val isValid = childBean.getIsValid()
            if (isValid != null && isValid == 1 && selectable) {
                listener?.onChildClick(childBeans, childBean)
            }
        }
    }

    interface OnChildClickListener {
        fun onChildClick(
            childBeans: List<ProductDiscountListBean>,
            childBean: ProductDiscountListBean
        )
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_discount
    }

    override fun getItemCount(): Int {
        return super.getItemCount();
    }
}
