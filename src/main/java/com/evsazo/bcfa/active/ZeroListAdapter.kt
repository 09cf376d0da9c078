/*
 * Binds each giveaway bean to a grid cell, setting its selection frame, product image and
 * remaining-stock label.
 */
package com.evsazo.bcfa.active

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.active.ZeroBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil

class ZeroListAdapter(context: Context?) : ListBaseAdapter<ZeroBean>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_zero_list
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // Every field is set in both branches, so a recycled cell never keeps the previous item's
        // image, count or selection.
        val bean = items[position]!!

        val numLayout = holder.findView(R.id.num_view) as LinearLayout
        val image = holder.findView(cn.jiguang.imui.R.id.thumb) as AppCompatImageView
        val num = holder.findView(cn.jiguang.imui.R.id.num) as TextView

        val isSelected = bean.isCheck
        // The selection is drawn purely from isCheck, which ZeroListActivity updates before asking
        // for a rebind.
        numLayout.isSelected = isSelected


        if (!TextUtils.isEmpty(bean.productImg)) {
            BitmapUtil.displayImage(bean.productImg, image, context)
        } else {
            image.setImageDrawable(null)
        }

        if (!TextUtils.isEmpty(bean.productNum)) {
            // Example: a productNum of "5" is placed between the fixed prefix and suffix, with no
            // spaces.
            num.text = "仅剩" + bean.productNum + "件"
        } else {
            num.text = ""
        }

    }
}
