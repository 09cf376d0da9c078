/*
 * Mirrors a page scroll onto the top_bg banner in the owning fragment's view by scrolling the
 * banner's inner pager to the same horizontal pixel offset.
 */
package com.evsazo.bcfa.view.frag.main

import androidx.viewpager.widget.ViewPager

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner

class BannerPageListener(private val fragment: MainFragment2) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val banner = fragment.requireView().findViewById<CustomXBanner>(R.id.top_bg)
        val width = banner.width
        // For example, position 2, offset 0.5 and width 400 give 2*400 + 0.5*400 = 1000 px.
        val offset = (position * width + positionOffset * width).toInt()
        banner.viewPager?.scrollTo(offset, 0)
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
