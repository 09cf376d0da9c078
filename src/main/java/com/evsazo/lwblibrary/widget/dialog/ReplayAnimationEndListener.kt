/*
 * Loops an animation by restarting it on the view whenever it ends. The animation is read from the
 * ref at that moment, so it can be set after construction.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class ReplayAnimationEndListener(
    private val view: CustomImageView,
    private val animationRef: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        // 动画结束时再次启动动画
        view.startAnimation(animationRef.element)
    }
}
