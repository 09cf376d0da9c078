package com.evsazo.lwblibrary.video.controller

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * The player controller of the older video detail (MeasurementVideoDetailActivity): no controls of its own; it hands a
 * vertical drag on the player to its ScrollListener (direction 1 for a drag up, 2 for a drag down, with where the drag
 * started and is now), and a fling up or down as scrollToTop or scrollToBottom.
 */
@SuppressLint("ClickableViewAccessibility")
class MeasureAController(context: Context) : BaseVideoController(context) {

    interface ScrollListener {
        fun scrollToBottom()
        fun scrollToTop()
        fun onScrollChange(distanceX: Float, distanceY: Float, direction: Int, startY: Float, endY: Float)
    }

    private var scrollListener: ScrollListener? = null

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            scrollListener?.onScrollChange(distanceX, distanceY, if (distanceY > 0) 1 else 2, e1?.y ?: e2.y, e2.y)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (velocityY < 0) scrollListener?.scrollToTop() else scrollListener?.scrollToBottom()
            return true
        }
    })

    init {
        setOnTouchListener { _, event -> gestures.onTouchEvent(event) }
    }

    fun setOnScrollChange(listener: ScrollListener?) {
        scrollListener = listener
    }

    override fun getLayoutId(): Int = 0
}
