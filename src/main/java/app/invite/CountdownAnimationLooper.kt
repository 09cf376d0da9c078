package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

class CountdownAnimationLooper(
    private val imageView: CustomImageView,
    private val animationRef: Ref.ObjectRef<Animation>
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    /**
     * Restarts whatever animation animationRef holds at that moment, so reassigning element
     * changes the next run.
     */
    override fun onAnimationEnd(animation: Animation?) {
        imageView.startAnimation(animationRef.element)
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
