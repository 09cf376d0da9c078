/*
 * Styles one navigator title as its tab is selected or deselected. The selected title is white and
 * scaled to 1.125 times its size, and any other title is grey at normal scale. One instance is
 * attached to each title view by ImageSourceActivity.
 */
package com.evsazo.bcfa.issue

import android.graphics.Color
import android.widget.TextView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleStyleListener : CommonPagerTitleView.OnPagerTitleChangeListener {
    /**
     * Set only by the constructor, so the non-null assertions below hold for every instance.
     */
    private var title: TextView? = null

    constructor(title: TextView) : super() {
        this.title = title
    }

    override fun onSelected(index: Int, totalCount: Int) {
        title!!.setTextColor(Color.parseColor("#FFFFFF"))
        // Scaling leaves the text size unchanged, so a 16sp title draws as 16 × 1.125 = 18sp
        // without re-measuring the layout.
        title!!.scaleX = 1.125f
        title!!.scaleY = 1.125f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        title!!.setTextColor(Color.parseColor("#7F7F7F"))
        title!!.scaleX = 1.0f
        title!!.scaleY = 1.0f
    }

    /**
     * With no swipe-progress handling, the style switches all at once on select or deselect
     * instead of blending during a drag.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
