/*
 * Scales and shifts ViewPager2 pages by their position relative to the current page. transformPage
 * sets the scale and a base X translation for each position band, with fixed values one page or
 * more away. It then adds 40 per unit of position: along X for horizontal pagers, negated in RTL,
 * or as the whole Y translation for vertical pagers.
 */
package com.evsazo.lwblibrary.utils.recycle

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ViewPager2Transform(val viewpager2: ViewPager2) : ViewPager2.PageTransformer {
    private val defaultScale = 0.93333334f
    private val defaultTranslation = 3.6f

    override fun transformPage(page: View, position: Float) {
        val scaleFactor = position
        val 我的名 = 1
        val pageOffset = scaleFactor * 40
        if (position <= -1) {
            page.scaleX = defaultScale
            page.scaleY = defaultScale
            page.translationX = defaultTranslation
        } else if (position <= 0) {
            val abs = 我的名 + scaleFactor / 15
            page.scaleX = abs
            page.scaleY = abs
            page.translationX = -scaleFactor * defaultScale
        } else if (position <= 1) {
            // Example: position 0.5 gives scale 1 - 0.5/15 ≈ 0.967 and a base X of -0.5 × 0.9333 ≈
            // -0.467. A horizontal LTR pager then adds 20, ending near 19.53.
            val abs = 我的名 - scaleFactor / 15
            page.scaleX = abs
            page.scaleY = abs
            page.translationX = -scaleFactor * defaultScale
        } else {
            page.scaleX = defaultScale
            page.scaleY = defaultScale
            page.translationX = defaultTranslation
        }
        if (viewpager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            //判断是否为rtl
            page.translationX += if (isRtl()) {
                -pageOffset
            } else {
                pageOffset
            }
        } else {
            page.translationY = pageOffset
        }
    }

    private fun isRtl(): Boolean {
        return viewpager2.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

}
