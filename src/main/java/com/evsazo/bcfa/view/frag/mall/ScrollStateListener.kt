/*
 * Hides the float tag when list scrolling starts and schedules it to reappear after scrolling
 * stops, acting only while the tag is visible. State changes feed a ScrollHintHandler that shares
 * the scroll flag and show animation.
 */
package com.evsazo.bcfa.view.frag.mall

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.LogUtil
import com.github.jdsjlzx.recyclerview.LRecyclerView
import kotlin.jvm.internal.Ref

class ScrollStateListener(scrollFlag: Ref.BooleanRef, private val fragment: NewMall1Fragment, showAnimation: Ref.ObjectRef<Animation>, private val animating: Ref.BooleanRef, private val hideAnimation: Ref.ObjectRef<Animation>) :
    LRecyclerView.LScrollListener {

    @SuppressLint("HandlerLeak")
    private val scrollHandler = ScrollHintHandler(scrollFlag, fragment, showAnimation)

    override fun onScrollUp() {

    }

    override fun onScrollDown() {

    }

    override fun onScrolled(dx: Int, dy: Int) {

    }

    override fun onScrollStateChanged(state: Int) {
        LogUtil.d("lScrollListener", "state=$state")
        if (fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.visibility == View.VISIBLE) {
            // 0: scrolling has stopped
            if (state == 0) {
                // After 500 ms, what 0 reaches the handler, which shows the tag if the scroll flag
                // allows.
                scrollHandler.sendEmptyMessageDelayed(0, 500)
            } else {
                // Any nonzero state counts as scrolling; cancelling the pending show keeps a quick
                // restart of scrolling from revealing the tag.
                scrollHandler.removeMessages(0)
                // Skips restarting the hide animation while the animating flag is true.
                if (!animating.element) {
                    fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.startAnimation(hideAnimation.element)
                }
            }
        }
    }
}
