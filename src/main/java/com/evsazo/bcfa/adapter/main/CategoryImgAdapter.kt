/*
 * Shows a list of category entries, each with an image and a name, all in one layout. The image is
 * loaded through BitmapUtil when the entry has a URL and cleared when it has none. The title
 * follows the same rule.
 */
package com.evsazo.bcfa.adapter.main

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.home.EvaluationBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil

/**
 *  @Description :类目图片
 */
class CategoryImgAdapter(context: Context?) : ListBaseAdapter<EvaluationBean>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_category_img
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        val dataBean: EvaluationBean = items[position]
        val img: AppCompatImageView = holder.findView(R.id.img)
        val title: TextView = holder.findView(R.id.title)
        // Clearing the drawable when there is no URL keeps a reused view from showing another
        // entry's picture.
        if (!TextUtils.isEmpty(dataBean.img)) BitmapUtil.displayImage(
            dataBean.img,
            img,
            context
        ) else img.setImageDrawable(null)
        // An empty or null name writes an empty string rather than leaving the old title in place.
        if (!TextUtils.isEmpty(dataBean.name)) title.text = dataBean.name else title.text = ""
        // Writes a debug line on every bind.
        LogUtil.getInstance().d("==onBindItemHolder")
    }
}
