/*
 * A page transformer that shrinks pages as they move away from the centre and shifts them
 * horizontally. Position 0 is the current page, -1 the page to its left and 1 the page to its
 * right. Pages at a distance of one page or more keep a fixed minimum scale and offset.
 */
package com.evsazo.lwblibrary.widget.viewpager.trasformer

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 前后缩放
 */
class ScaleTransform(private val viewpager: ViewPager) : ViewPager.PageTransformer {

    /**
     * Equals 1 - 1/15, the scale the linear formulas reach at position ±1, so the scale does not
     * jump when a page crosses into the outer branches.
     */
    private val minScale = 0.93333334f
    private val edgeTranslation = 3.60f

    override fun transformPage(page: View, position: Float) {
        page.translationX = if (isRtl()) -(40f * position) else 40f * position
        when {
            // Pages at or beyond one page away get the minimum scale and a fixed offset in place
            // of a position-based one.
            position <= -1f -> {
                page.scaleX = minScale
                page.scaleY = minScale
                page.translationX = edgeTranslation
            }
            position <= 0f -> {
                // At position -0.5 this gives a scale of 1 - 0.5/15 ≈ 0.967 and a translationX of
                // 0.5 × 0.933 ≈ 0.47 px.
                page.scaleX = 1f + position / 15
                page.scaleY = 1f + position / 15
                page.translationX = -position * minScale
            }
            position <= 1f -> {
                // At position 0.3 this gives a scale of 1 - 0.3/15 = 0.98, mirroring the left-hand
                // branch.
                page.scaleX = 1f - position / 15
                page.scaleY = 1f - position / 15
                page.translationX = -position * minScale
            }
            else -> {
                page.scaleX = minScale
                page.scaleY = minScale
                page.translationX = edgeTranslation
            }
        }
    }

    private fun isRtl(): Boolean {
        return viewpager.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    fun getViewPager(): ViewPager {
        return viewpager
    }

}
