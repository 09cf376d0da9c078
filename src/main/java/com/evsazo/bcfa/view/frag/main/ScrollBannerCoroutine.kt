/*
 * Scrolls the header_banner list one pixel horizontally per call when its adapter has more than
 * three items, so repeated calls move it gradually.
 */
package com.evsazo.bcfa.view.frag.main

import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R

/**
 * 横幅自动滚动协程
 * 横幅条目多于3个时，将横幅列表横向滚动1像素
 */
 internal suspend fun HomeGoodsFragment.scrollBannerCoroutine() {
    try {
        if (requireView().findViewById<RecyclerView>(R.id.header_banner).adapter != null) {
            val adapter = requireView().findViewById<RecyclerView>(R.id.header_banner).adapter
            if (adapter!!.itemCount > 3) {
                val banner = requireView().findViewById<RecyclerView>(R.id.header_banner)
                banner?.scrollBy(1, 0)
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}
