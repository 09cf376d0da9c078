/*
 * Restarts the stored animation on the image view whenever a listened animation ends; attached to
 * that same animation, it loops it endlessly.
 */
package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView

class CountdownAnimationLooper(
    private val imageView: CustomImageView,
    private val animation: Animation
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        imageView.startAnimation(this.animation)
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
