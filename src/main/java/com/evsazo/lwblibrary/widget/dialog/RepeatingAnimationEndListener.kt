/*
 * Restarts an animation on a view each time one ends, up to a limit tracked by a shared counter.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.animation.Animation

import com.evsazo.lwblibrary.widget.image.CustomImageView

import kotlin.jvm.internal.Ref

//重复执行得结束动画
class RepeatingAnimationEndListener(
    private val count: Ref.IntRef,
    private val view: CustomImageView,
    private val anim: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
    override fun onAnimationEnd(p0: Animation?) {
        // With count starting at 0, the first and second ends restart the animation and the third
        // stops it, giving three runs.
        if (++count.element < 3) view.startAnimation(anim.element)
    }

    override fun onAnimationStart(p0: Animation?) {
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }
}
