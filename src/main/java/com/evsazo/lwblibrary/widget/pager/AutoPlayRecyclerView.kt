package com.evsazo.lwblibrary.widget.pager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import qmyx.recyclerview.ViewPagerScrollHelper

/**
 * A RecyclerView whose ViewPagerLayoutManager turns to the next page every few seconds once
 * started; it stops when it leaves the window.
 */
class AutoPlayRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val interval = 3000L
    private var playing = false

    private val turnPage = object : Runnable {
        override fun run() {
            val manager = layoutManager as? ViewPagerLayoutManager ?: return
            val current = manager.getCurrentPosition()
            if (current >= 0) {
                ViewPagerScrollHelper.smoothScrollToPosition(this@AutoPlayRecyclerView, manager, manager.nextPage(current))
            }
            if (playing) postDelayed(this, interval)
        }
    }

    fun startAutoPlay() {
        removeCallbacks(turnPage)
        playing = true
        postDelayed(turnPage, interval)
    }

    fun stopAutoPlay() {
        playing = false
        removeCallbacks(turnPage)
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }
}
