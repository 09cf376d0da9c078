/*
 * Moves a target view sideways in step with a horizontal scroll. scrollX from 0 to scrollRange
 * maps linearly onto 0 to endX - startX, and the result is written to target.x while layout is
 * visible.
 */
package com.evsazo.lwblibrary.banner

import android.view.View
import android.widget.RelativeLayout
import com.evsazo.lwblibrary.widget.listview.CustomHorizontalScrollView

class MallBottomBannerAdapterScrollListener internal constructor(
    private val layout: RelativeLayout,
    private val scrollRange: Int,
    private val endX: Int,
    private val startX: Int,
    private val target: View
) : CustomHorizontalScrollView.OnScrollChangeListener {
    /**
     * Holds the latest position even while layout is hidden, so it is kept current on every
     * callback.
     */
    var scrollX = 0
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        this.scrollX = scrollX
        if (layout.visibility == View.VISIBLE) {
            // Guards the division below against a zero range.
            if (scrollRange > 0) {
                // 按滚动比例计算 target 的横坐标
                val x = (this@MallBottomBannerAdapterScrollListener.scrollX / scrollRange.toFloat() * (endX - startX)).toInt()
                target.x = x.toFloat()
            }
        }
    }
}
