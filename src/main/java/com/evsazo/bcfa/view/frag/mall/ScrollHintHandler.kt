/*
 * Replays the float tag's show animation on any message, but only if the shared scroll flag is
 * still true when the message arrives.
 */
package com.evsazo.bcfa.view.frag.mall

import android.os.Handler
import android.os.Message
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.evsazo.bcfa.R
import kotlin.jvm.internal.Ref

/**
 * The no-argument Handler constructor binds to the Looper of the creating thread.
 */
class ScrollHintHandler(private val scrollFlag: Ref.BooleanRef, private val fragment: NewMall1Fragment, private val showAnimation: Ref.ObjectRef<Animation>) : Handler() {
    override fun handleMessage(msg: Message) {
        //执行动画
        if (scrollFlag.element) {
            fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.startAnimation(showAnimation.element)
        }
    }
}
