/*
 * Restyles a pager tab's title and icon as its selection changes: the selected tab gets bold text
 * in one colour, a deselected tab normal text in another. The views are read through the Ref
 * holders on every call, so the listener styles whatever views those holders contain at that
 * moment.
 */
package com.evsazo.bcfa.view.frag

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

internal class TabStyleListener(
    private val titleRef: Ref.ObjectRef<TextView>,
    private val iconRef: Ref.ObjectRef<AppCompatImageView>,
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    /**
     * Scroll progress is ignored, and only selection changes restyle the tab.
     */
    override fun onEnter(index: Int, count: Int, fraction: Float, leftToRight: Boolean) = Unit

    override fun onLeave(index: Int, count: Int, fraction: Float, leftToRight: Boolean) = Unit

    override fun onSelected(index: Int, count: Int) {
        titleRef.element.apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setTextColor(Color.parseColor("#DD1A21"))
            scaleX = 1f
            scaleY = 1f
        }
        iconRef.element.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    override fun onDeselected(index: Int, count: Int) {
        titleRef.element.apply {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            setTextColor(Color.parseColor("#999999"))
            // Both states reset the scale to 1, so only the typeface and colour differ between
            // them.
            scaleX = 1.0f
            scaleY = 1.0f
        }
        iconRef.element.apply {
            scaleX = 1.0f
            scaleY = 1.0f
        }
    }
}
