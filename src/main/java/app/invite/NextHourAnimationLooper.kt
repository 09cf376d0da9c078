/*
 * Whenever a listened animation ends, starts on the image view whatever animation the shared
 * reference holds at that moment, so swapping its element changes what plays next.
 */
package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class NextHourAnimationLooper(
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
