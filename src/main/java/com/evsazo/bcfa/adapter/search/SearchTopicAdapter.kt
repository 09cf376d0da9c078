/*
 * Shows a ranked list of topics. Each row gets its 1-based rank, the title prefixed with "#", and
 * colors chosen by position. Positions 0 to 2 each get their own index tint and a visible hot
 * label. Every later row shares one tint and hides the hot label. Rank comes purely from list
 * order, so the caller's ordering of items decides which topics are highlighted.
 */
package com.evsazo.bcfa.adapter.search

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.search.SearchTopic
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible

/**
 * 热门话题
 */
class SearchTopicAdapter(context: Context?) : ListBaseAdapter<SearchTopic>(context) {
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return R.layout.item_search_topic
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // The !! throws if the list holds a null at this position.
        val topic = items[position]!!
        val index = holder.findView<TextView>(R.id.index)
        val desc = holder.findView<TextView>(R.id.desc)
        val hot = holder.findView<TextView>(R.id.hot)
        // The displayed rank is position + 1, so the first row shows "1". The index and desc views
        // are used without null checks, unlike hot.
        index.setText((position + 1).toString())
        desc.setText("#" + topic.title)
        // Positions are matched by index in the list, not by any field of the topic.
        when (position) {
            0 -> {
                index.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        "#EF562C"
                    )
                )
                // The hot label's tint and text color are set to the same value.
                hot?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#f21d1d"))
                hot?.setTextColor(Color.parseColor("#f21d1d"))
                hot?.visible()
            }

            1 -> {
                index.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        "#EF813E"
                    )
                )
                hot?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#f21d1d"))
                hot?.setTextColor(Color.parseColor("#f21d1d"))
                hot?.visible()
            }

            2 -> {
                index.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        "#F3C244"
                    )
                )
                // The third rank uses a different hot color from the first two.
                hot?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ff6619"))
                hot?.setTextColor(Color.parseColor("#ff6619"))
                hot?.visible()
            }

            else -> {
                index.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        "#F0989B"
                    )
                )
                // Hiding the label here matters because a row reused from the top three would
                // otherwise keep its hot label visible. The top-three branches call visible()
                // again for the same reason.
                hot?.gone()
            }
        }
    }
}
