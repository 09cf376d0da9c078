/*
 * Drives a chain of image animations: each time the watched animation ends, the shared counter
 * goes up and the listener picks the next step. Because every animation is read through a Ref, the
 * caller can assign it after this listener is built.
 */
package app.invite

import android.view.View
import android.view.animation.Animation
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class AnimationSequenceListener(
  private val playCount: Ref.IntRef,
  private val closeView: View,
  private val leftImage: CustomImageView,
  private val rightImage: CustomImageView,
  private val firstAnimation: Ref.ObjectRef<Animation>,
  private val bottomImage: CustomImageView,
  private val secondAnimation: Ref.ObjectRef<Animation>,
  private val thirdAnimation: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
  override fun onAnimationRepeat(animation: Animation?) {
  }

  override fun onAnimationEnd(animation: Animation?) {
    ++playCount.element
    // The first end gives a count of 1, so the third animation replays on the left image. From the
    // second end onward, it hides the close view and starts the first and second animations.
    if (playCount.element >= 2) {
      gone(closeView)
      leftImage.clearAnimation()
      rightImage.startAnimation(firstAnimation.element)
      leftImage.startAnimation(firstAnimation.element)
      bottomImage.startAnimation(secondAnimation.element)
    } else {
      leftImage.startAnimation(thirdAnimation.element)
    }
  }

  override fun onAnimationStart(animation: Animation?) {
  }
}
