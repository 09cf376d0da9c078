/*
 * When the watched animation ends, starts the animation held in animationRef on the image and then
 * hides it with gone.
 */
package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class ImageAnimationListener(
  private val imageView: CustomImageView,
  private val animationRef: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
  override fun onAnimationRepeat(animation: Animation?) {
  }

  override fun onAnimationEnd(animation: Animation?) {
    // The Ref is read here, at end time, so its value may be set after construction.
    imageView.startAnimation(animationRef.element)
    gone(imageView)
  }

  override fun onAnimationStart(animation: Animation?) {
  }
}
