package com.evsazo.bcfa.complaint

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.evsazo.bcfa.bean.complaint.ComplaintListBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.widget.image.CustomImageView

/**
 * 举报适配器
 */
 class ComplaintSingleAdapter(context: Context?) : ListBaseAdapter<ComplaintListBean>(context) {

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_complaint_single
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // Each row binds the entry at the same position in items.
        val bean = items[position]

        var checkbox: CustomImageView? = holder.findView(cn.jiguang.imui.R.id.check_btn)
        var content: TextView = holder.findView(cn.jiguang.imui.R.id.content)

        // Empty content clears whatever text the view already shows, which may come from a reused
        // row.
        if (!TextUtils.isEmpty(bean.content)) {
            content.text = bean.content
        } else {
            content.text = ""
        }
        // The checkbox may be missing from the layout; its selected state shows isCheck.
        checkbox?.setSelected(bean.isCheck)
    }

    override fun onViewRecycled(holder: SuperViewHolder) {
        super.onViewRecycled(holder)
    }
}
