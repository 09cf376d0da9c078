/*
 * Shows topic pages in a banner carousel. Each page inflates item_topic, is stretched to fill the
 * banner and gets a 10dp end margin on its root layout. The context captured in onCreateHolder is
 * reused by onBindView and the click listener. A click is handed to BtnClickUtil only for users
 * whose quality flag is 1.
 */
package com.evsazo.bcfa.adapter.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.youth.banner.adapter.BannerAdapter

class TopicAdapter protected constructor() : BannerAdapter<TopicBean, TopicAdapter.BannerViewHolder?>(null) {

    /**
     * Set from the parent group in onCreateHolder. It holds the context of the most recently
     * created holder's parent, and binding and clicks read it.
     */
    private var context: Context? = null

    class BannerViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateHolder(
        group: ViewGroup?,
        viewType: Int
    ): BannerViewHolder {
        context = group?.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_topic, group, false)
        /**
         * Replaces the inflated params with MATCH_PARENT in both directions, so each banner page
         * fills the carousel.
         */
        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerViewHolder(view)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: TopicBean?,
        position: Int,
        size: Int
    ) {
        val parentView = holder!!.itemView.findViewById<RelativeLayout>(R.id.prent_view)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // dp2px turns 10dp into pixels for the screen density, which leaves a 10dp gap after each
        // page.
        params.marginEnd = ScreenUtil.dp2px(context, 10f)
        parentView.layoutParams = params

        // The click reaches isFastClick only when getIsQuality returns exactly 1; for any other
        // value the click does nothing.
        holder.itemView.setOnClickListener { v ->
            if (UserInfoCache.getIsQuality(context) == 1) {
                BtnClickUtil.isFastClick(context, v)
            }
        }
    }
}
