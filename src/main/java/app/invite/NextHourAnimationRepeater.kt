/*
 * Each time a listened animation ends, starts the animation currently held by the shared reference
 * on the image view; set as that animation's listener, it repeats endlessly.
 */
package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class NextHourAnimationRepeater(
    private val imageView: CustomImageView,
    private val animationRef: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        imageView.startAnimation(animationRef.element)
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
