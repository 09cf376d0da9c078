/*
 * Clears the shared started flag when an animation begins and the ended flag when it ends, undoing
 * what StartFlagAnimationListener sets on the same references.
 */
package com.evsazo.bcfa.view.frag.main

import android.view.animation.Animation
import kotlin.jvm.internal.Ref

class StopFlagAnimationListener(
    private val started: Ref.BooleanRef,
    private val ended: Ref.BooleanRef
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        started.element = false
    }

    override fun onAnimationEnd(animation: Animation?) {
        ended.element = false
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
