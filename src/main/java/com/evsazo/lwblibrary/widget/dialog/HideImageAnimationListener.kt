/*
 * Ends a hiding animation by starting a follow-up animation on the same CustomImageView and then
 * setting the view to gone.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.view.animation.Animation

import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView

import kotlin.jvm.internal.Ref

//控件隐藏得动画结束
class HideImageAnimationListener(
    private val view: CustomImageView,
    private val anim: Ref.ObjectRef<Animation>
): Animation.AnimationListener {
    override fun onAnimationEnd(p0: Animation?) {
        // The reference is read only at this point, so its element may be assigned after the
        // listener is built.
        view.startAnimation(anim.element)
        view.gone()
    }

    override fun onAnimationStart(p0: Animation?) {
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }

}
