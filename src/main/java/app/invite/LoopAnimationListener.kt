/*
 * This listener restarts a given animation on a view each time the watched animation ends; two of
 * them chained together loop indefinitely.
 */
package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView

class LoopAnimationListener internal constructor(
    private val view: CustomImageView,
    private val nextAnimation: Animation
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.startAnimation(nextAnimation)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
