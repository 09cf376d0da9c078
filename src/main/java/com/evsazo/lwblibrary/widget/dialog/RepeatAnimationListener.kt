/*
 * Replays the shared animation on the background image until the shared counter reaches 3.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

/**
 * 重复播放动画
 */
internal class RepeatAnimationListener(
    private val count: Ref.IntRef,
    private val imgBg: CustomImageView,
    private val anim: Ref.ObjectRef<Animation?>,
    ) : Animation.AnimationListener {
    override fun onAnimationStart(p0: Animation?) {
    }

    override fun onAnimationEnd(p0: Animation?) {
        // Starting from 0, the first and second ends restart the animation and the third stops it,
        // giving three plays in all.
        count.element++
        if (count.element < 3) {
            imgBg.startAnimation(anim.element)
        }
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }
}
