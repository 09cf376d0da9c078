/*
 * When an animation ends, this listener clears any animation still attached to the activity's
 * live_product_list_view.
 */
package com.evsazo.bcfa.measurement

import android.view.animation.Animation
import android.widget.RelativeLayout
import com.evsazo.bcfa.R

class LiveVideoDetailAnimationEndListener internal constructor(private val activity: LiveVideoDetailActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        val v = activity.findViewById<RelativeLayout>(R.id.live_product_list_view)
        // Skipped when that view is not found in the activity's current layout.
        v?.clearAnimation()
        return
    }

    override fun onAnimationRepeat(animation: Animation?) {}

}
