/*
 * Chains the opening animation. When the current animation ends, the view starts the animation
 * held in the shared ref and is then hidden with gone.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.animation.Animation
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

/**
 * 开启动画
 */
internal class OpenAnimationListener(
    private val iv_open: CustomImageView,
    private val anim: Ref.ObjectRef<Animation?>,
): Animation.AnimationListener{

    override fun onAnimationStart(p0: Animation?) {
    }

    override fun onAnimationEnd(p0: Animation?) {
        iv_open.startAnimation(anim.element)
        gone(iv_open)
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }
}
