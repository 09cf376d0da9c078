/*
 * Observes measurement beans and, on the fragment's lifecycle scope, tears down the current video,
 * inserts the bean right after the current position, refreshes the adapter and scrolls the
 * vertical pager forward one page. A null bean does nothing. Any exception inside the coroutine is
 * printed and swallowed, so the UI stays in whatever state the last completed step left it.
 */
package com.evsazo.bcfa.view.frag.main

import android.graphics.Color

import androidx.lifecycle.lifecycleScope

import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.VideoEntertainmentFragment
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.welbelio.viewpager.VerticalViewPager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 收到 Measurement 后插入到当前项之后，并滚动到新项
internal class MeasurementObserver(
    private val fragment: VideoEntertainmentFragment
) : (MeasurementBean?) -> Unit {
    override fun invoke(p1: MeasurementBean?) {
        handleBean(p1)
    }

    fun handleBean(it: MeasurementBean?) {
        it?.let {
            fragment.lifecycleScope.launch {
                try {
                    (fragment.findViewCached(R.id.prent_view) as CustomRelativeLayout?)?.setBackgroundColor(Color.BLACK)
                    // The video is hidden and released before the list changes; delay(50) then
                    // suspends between the release and the insert.
                    fragment.videoView?.invisible()
                    fragment.adapterListener?.thumbImage?.invisible()
                    fragment.videoView?.release()
                    delay(50)
                    // The bean goes right after the current item, so it must be the next page.
                    // Needs currentPosition2 + 1 <= size, or add throws.
                    fragment.measurementList.add(fragment.currentPosition2 + 1, it)
                    // After refreshAll, the pager moves to currentItem + 1. This lands on the new
                    // bean when currentPosition2 equals the pager's current item.
                    fragment.adapter?.refreshAll()
                    (fragment.findViewCached(R.id.viewpager) as VerticalViewPager?)?.setCurrentItem(
                        (fragment.findViewCached(R.id.viewpager) as VerticalViewPager).currentItem + 1, true
                    )
                    // The thumbnail is hidden again after the adapter refresh, and the video view
                    // is shown again.
                    fragment.adapterListener?.thumbImage?.invisible()
                    fragment.videoView?.visible()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
