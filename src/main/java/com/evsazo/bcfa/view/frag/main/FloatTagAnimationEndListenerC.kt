/*
 * Chains the floating tag's animations. When one ends, the inner tag view is hidden if the outer
 * tag is gone; otherwise the rotation held in the shared reference is started on it.
 */
package com.evsazo.bcfa.view.frag.main

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.gone
import kotlin.jvm.internal.Ref

class FloatTagAnimationEndListenerC(
    private val fragment: MainFragment,
    private val rotateAnimation: Ref.ObjectRef<RotateAnimation?>
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        // Every lookup goes through the fragment's view, so nothing happens once that view is
        // null.
        if (fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.visibility == View.GONE) {
            if (fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner) != null) {
                fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.gone()
            }
        } else {
            if (fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner) != null) {
                fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.startAnimation(rotateAnimation.element)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
