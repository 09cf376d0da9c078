/*
 * Binds HotEvent items into rows inflated from item_hot_event. Only the thumb view receives data,
 * which is the event's activityImg.
 */
package com.evsazo.bcfa.adapter.search

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import cn.jiguang.imui.R

import com.evsazo.bcfa.bean.search.HotEvent
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.widget.image.CustomImageView

class HotEventAdapter(context: Context?) : ListBaseAdapter<HotEvent>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return com.evsazo.bcfa.R.layout.item_hot_event
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // The !! throws if the list holds a null at this position.
        val hotEvent = items[position]!!

        // The content and thumb ids come from the imported cn.jiguang.imui.R, while index is
        // looked up through the app's own R class.
        val content: TextView? = holder.findView(R.id.content)
        val index: CustomImageView? = holder.findView(com.evsazo.bcfa.R.id.index)
        val thumb: CustomImageView? = holder.findView(R.id.thumb)
        thumb?.setImage(hotEvent.activityImg)
    }


}
