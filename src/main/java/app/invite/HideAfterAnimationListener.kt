/*
 * When an animation ends, starts the referenced rotate animation on the play button and then hides
 * the button with gone().
 */
package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

/**
 * 动画结束监听器 - 播放下一段动画并隐藏视图
 */
class HideAfterAnimationListener : Animation.AnimationListener {

    private val playButton: CustomImageView
    private val rotateAnimRef: Ref.ObjectRef<Animation>

    constructor(
        playButton: CustomImageView,
        rotateAnimRef: Ref.ObjectRef<Animation>
    ) : super() {
        this.playButton = playButton
        this.rotateAnimRef = rotateAnimRef
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The Animation is taken from the ObjectRef at end time, so an animation assigned after
        // construction is the one used.
        playButton.startAnimation(rotateAnimRef.element)
        playButton.gone()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
