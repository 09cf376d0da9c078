/*
 * Drives a two-stage float sequence. The first end replays the bottom float on the left image.
 * Later ends hide the close view and start the left-right float on both images plus the gold
 * animation.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.View
import android.view.animation.Animation
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class SequenceAnimationListener(
    private val count: Ref.IntRef,
    private val iv_close: View,
    private val imgFloatLeft: CustomImageView,
    private val imgFloatRight: CustomImageView,
    private val floatLeftRightAnim: Ref.ObjectRef<Animation?>,
    private val imgGold: CustomImageView,
    private val goldAnim: Ref.ObjectRef<Animation?>,
    private val bottomFloatRepeatAnim: Ref.ObjectRef<Animation?>,
    ): Animation.AnimationListener {
    override fun onAnimationStart(p0: Animation?) {
    }

    override fun onAnimationEnd(p0: Animation?) {
        // The counter is shared through Ref: from 0, the first end gives 1 and replays, and the
        // second gives 2 and moves on.
        count.element++
        if (count.element >= 2) {
            gone(iv_close)
            // Stops the left image's current animation so both sides start the same float
            // together.
            imgFloatLeft.clearAnimation()
            imgFloatRight.startAnimation(floatLeftRightAnim.element)
            imgFloatLeft.startAnimation(floatLeftRightAnim.element)
            imgGold.startAnimation(goldAnim.element)
        } else {
            imgFloatLeft.startAnimation(bottomFloatRepeatAnim.element)
        }

    }

    override fun onAnimationRepeat(p0: Animation?) {
    }
}
