/*
 * Styles a tab's title and icon when the pager selects or deselects that tab: bold with one color
 * when selected, normal with another when deselected. The views are read from their holders on
 * each callback, so each holder's element can be set after the listener is created.
 */
package com.evsazo.bcfa.issue

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import kotlin.jvm.internal.Ref

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabSelectListener(
    private val titleRef: Ref.ObjectRef<TextView>,
    private val iconRef: Ref.ObjectRef<AppCompatImageView>
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    /**
     * Scroll progress between tabs is ignored, so the style changes only when a tab is selected or
     * deselected.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onSelected(index: Int, totalCount: Int) {
        // 选中时的文字效果
        // 使用 scaleX/scaleY 来控制文字大小（缩放效果）
        titleRef.element.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // 设置选中时颜色为 DD1A21
        titleRef.element.setTextColor(Color.parseColor("#DD1A21"))
        // Scale is 1.0 in both states, so typeface and color are the only visible difference
        // between them.
        titleRef.element.scaleX = 1.0f
        titleRef.element.scaleY = 1.0f
        // 图标选中时的变换（与文字同步）
        iconRef.element.scaleX = 1.0f
        iconRef.element.scaleY = 1.0f

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleRef.element.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // 设置未选中时颜色为 333333
        titleRef.element.setTextColor(Color.parseColor("#333333"))
        titleRef.element.scaleX = 1.0f
        titleRef.element.scaleY = 1.0f
        // 图标未选中时的变换（与文字同步）
        iconRef.element.scaleX = 1.0f
        iconRef.element.scaleY = 1.0f

    }
}
