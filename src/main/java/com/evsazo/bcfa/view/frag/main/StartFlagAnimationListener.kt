/*
 * Sets the shared started flag when an animation begins and the ended flag when it ends, so other
 * code such as FloatTagHandler can read the state.
 */
package com.evsazo.bcfa.view.frag.main

import android.view.animation.Animation
import kotlin.jvm.internal.Ref

class StartFlagAnimationListener(
    private val started: Ref.BooleanRef,
    private val ended: Ref.BooleanRef
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        started.element = true
    }

    override fun onAnimationEnd(animation: Animation?) {
        ended.element = true
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
