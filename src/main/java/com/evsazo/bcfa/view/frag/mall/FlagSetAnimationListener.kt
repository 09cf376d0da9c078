/*
 * Sets two shared boolean flags to true as an animation runs: the start flag when it begins, the
 * end flag when it finishes.
 */
package com.evsazo.bcfa.view.frag.mall

import android.view.animation.Animation
import kotlin.jvm.internal.Ref

class FlagSetAnimationListener(private val startFlag: Ref.BooleanRef, private val endFlag: Ref.BooleanRef) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        endFlag.element = true
    }

    override fun onAnimationStart(animation: Animation?) {
        startFlag.element = true
    }

    /**
     * Repeats change neither flag.
     */
    override fun onAnimationRepeat(animation: Animation?) {

    }
}
