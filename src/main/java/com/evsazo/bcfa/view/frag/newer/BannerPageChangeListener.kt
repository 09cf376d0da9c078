package com.evsazo.bcfa.view.frag.newer

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.stx.xhb.xbanner.XBanner

/**
 * Keeps the page's indicator banner (the view the banner adapter hands to NewerFragment) on the
 * page that the scene banner selects.
 */
class BannerPageChangeListener(private val indicatorView: View) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        val pager = (indicatorView as? XBanner)?.viewPager ?: return
        if (pager.currentItem != position) {
            pager.currentItem = position
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
