package com.evsazo.bcfa.view.frag.main

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Styles a tab title: selected is bold, dark and full size; deselected is normal weight, grey and
 * scaled to 90%.
 */
class TabStyleListener internal constructor(private val titleRef: Ref.ObjectRef<TextView>) :
    CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onDeselected(index: Int, totalCount: Int) {
        titleRef.element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        titleRef.element.setTextColor(Color.parseColor("#555555"))
        titleRef.element.setScaleX(0.9f)
        titleRef.element.setScaleY(0.9f)
    }

    /**
     * Swipe progress is ignored, so the style switches at once instead of blending.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onSelected(index: Int, totalCount: Int) {
        titleRef.element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        titleRef.element.setTextColor(Color.parseColor("#141414"))
        titleRef.element.setScaleX(1.0f)
        titleRef.element.setScaleY(1.0f)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }
}
