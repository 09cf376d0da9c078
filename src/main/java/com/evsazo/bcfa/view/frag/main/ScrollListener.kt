/*
 * Reacts to scroll-state changes of the main fragment's LRecyclerView, but only while the floating
 * tag is visible. When scrolling starts, the tag animation plays and any pending handler message
 * is cancelled. When scrolling stops, a delayed message goes to a FloatTagHandler. State is shared
 * with the caller through Ref wrappers: flag and handlerAnimation go to the handler, while hasAnim
 * and animation are read here, so the two sides see each other's changes.
 */
package com.evsazo.bcfa.view.frag.main

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.LogUtil
import com.github.jdsjlzx.recyclerview.LRecyclerView
import kotlin.jvm.internal.Ref

/**
 * 主页 滚动监听
 */
class ScrollListener constructor(flag: Ref.BooleanRef, fragContext: MainFragment, handlerAnimation: Ref.ObjectRef<Animation?>, hasAnim: Ref.BooleanRef, animation: Ref.ObjectRef<Animation>):LRecyclerView.LScrollListener{

    lateinit var lFragMain: MainFragment
    lateinit var lHasAnimated: Ref.BooleanRef
    lateinit var lAnimation: Ref.ObjectRef<Animation>
    @SuppressLint("HandlerLeak")
    private lateinit var handler: Handler

    // region 初始化参数 + init

    init {
        lFragMain = fragContext
        handler = FloatTagHandler(flag, fragContext, handlerAnimation)
        lHasAnimated = hasAnim
        lAnimation = animation
    }
    // endregion


    override fun onScrollUp() {
    }

    /**
     * Nothing happens unless home_float_tag is visible; a missing fragment view counts as not
     * visible.
     */
    override fun onScrollStateChanged(state: Int) {
        LogUtil.d("lScrollListener", "state=$state")
        if (lFragMain.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.visibility == View.VISIBLE) {
            if (state == RecyclerView.SCROLL_STATE_IDLE){
                // Message 0 is removed again as soon as scrolling resumes, so it is only delivered
                // after 500 ms of uninterrupted idle.
                handler.sendEmptyMessageDelayed(0, 500)
            }else {
                handler.removeMessages(0)
                // The animation only starts while the shared hasAnim flag is false. This class
                // reads that flag but never sets it.
                if (!lHasAnimated.element) {
                    lFragMain.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.startAnimation(lAnimation.element)
                }
            }
        }
    }

    override fun onScrollDown() {
    }

    override fun onScrolled(dx: Int, dy: Int) {
    }

}
