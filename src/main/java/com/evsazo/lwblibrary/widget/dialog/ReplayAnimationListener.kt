/*
 * Restarts the animation held by the ref on the image view each time it ends, so it plays in a
 * loop.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

// 自定义动画监听器
class ReplayAnimationListener(
    private val view: CustomImageView,
    private val animationRef: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        // 动画开始时的回调
    }

    /**
     * Reading the ref here means that replacing its element changes what plays next.
     */
    override fun onAnimationEnd(animation: Animation?) {
        // 动画结束时再次启动动画
        view.startAnimation(animationRef.element)
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // 动画重复时的回调
    }
}
