/*
 * Runs a two-stage sequence on a top and a bottom image using a shared counter. While the counter
 * is below two, each animation end replays anim3 on the top image. When the counter reaches two,
 * the close view is hidden, and the top, bottom and glow images start their final animations.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.View
import android.view.animation.Animation

import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView

import kotlin.jvm.internal.Ref

//顺序执行的动画，依次隐藏后依次执行
class SequencedAnimationListener(
    private val count: Ref.IntRef,
    private val closeView: View,
    private val topImage: CustomImageView,
    private val bottomImage: CustomImageView,
    private val anim1: Ref.ObjectRef<Animation>,
    private val glowImage: CustomImageView,
    private val anim2: Ref.ObjectRef<Animation>,
    private val anim3: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
    override fun onAnimationStart(p0: Animation?) {
    }

    override fun onAnimationEnd(p0: Animation?) {
        // With count starting at 0, the first end makes it 1 and replays anim3, and the second
        // makes it 2 and starts the final stage.
        if (++count.element >= 2) {
            closeView.gone()
            topImage.clearAnimation()
            bottomImage.startAnimation(anim1.element)
            topImage.startAnimation(anim1.element)
            glowImage.startAnimation(anim2.element)
        } else topImage.startAnimation(anim3.element)
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }

}
