package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class RepeatAnimationListener(
  private val repeatCount: Ref.IntRef,
  private val imageView: CustomImageView,
  private val animationRef: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
  override fun onAnimationRepeat(animation: Animation?) {
  }

  /**
   * Restarts while the shared counter is below 3, so a counter starting at zero gives three plays
   * in total.
   */
  override fun onAnimationEnd(animation: Animation?) {
    repeatCount.element++
    if (repeatCount.element < 3) {
      imageView.startAnimation(animationRef.element)
    }
  }

  override fun onAnimationStart(animation: Animation?) {
  }
}
