/*
 * Clears two shared boolean flags as an animation runs: the start flag when it begins, the end
 * flag when it finishes.
 */
package com.evsazo.bcfa.view.frag.mall

import android.view.animation.Animation
import kotlin.jvm.internal.Ref

class FlagResetAnimationListener(private val startFlag: Ref.BooleanRef, private val endFlag: Ref.BooleanRef) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        endFlag.element = false
    }

    override fun onAnimationStart(animation: Animation?) {
        startFlag.element = false
    }

    /**
     * Repeats leave both flags unchanged.
     */
    override fun onAnimationRepeat(animation: Animation?) {

    }
}
