/*
 * Each time an animation ends on the view, starts the animation held in a shared reference on that
 * same view.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class AnimationEndReplayListener internal constructor(
    private val view: CustomImageView,
    private val ref: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // ref.element is read when the animation ends, not when the listener is built, so the
        // caller can assign it afterwards.
        view.startAnimation(ref.element)
    }
}
