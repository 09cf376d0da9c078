/*
 * Drives a play button through two rotation rounds, using a counter shared through an IntRef. The
 * first animation end replays the rotation, while the second or any later end hides the close
 * button and moves the views to glow and rotate animations.
 */
package app.invite

import android.view.View
import android.view.animation.Animation
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

/**
 * 动画结束监听器 - 第二次结束后隐藏关闭按钮并切换后续动画
 */
class DoubleRoundAnimationListener : Animation.AnimationListener {

    private val counter: Ref.IntRef
    private val closeButton: View
    private val playButton: CustomImageView
    private val glowView: CustomImageView
    /**
     * Animations are read from their ObjectRefs only when an animation ends, so values assigned
     * after construction are the ones started.
     */
    private val glowAnim: Ref.ObjectRef<Animation>
    private val playAnim: CustomImageView
    private val playRotateAnim: Ref.ObjectRef<Animation>
    private val rotateAnimRef: Ref.ObjectRef<Animation>

    constructor(
        counter: Ref.IntRef,
        closeButton: View,
        playButton: CustomImageView,
        glowView: CustomImageView,
        glowAnim: Ref.ObjectRef<Animation>,
        playAnim: CustomImageView,
        playRotateAnim: Ref.ObjectRef<Animation>,
        rotateAnimRef: Ref.ObjectRef<Animation>
    ) : super() {
        this.counter = counter
        this.closeButton = closeButton
        this.playButton = playButton
        this.glowView = glowView
        this.glowAnim = glowAnim
        this.playAnim = playAnim
        this.playRotateAnim = playRotateAnim
        this.rotateAnimRef = rotateAnimRef
    }

    override fun onAnimationEnd(animation: Animation?) {
        counter.element += 1
        // Example: starting from 0, the first end makes 1 and replays the rotation, and the second
        // end makes 2 and switches.
        if (counter.element >= 2) {
            closeButton.gone()
            // The rotation is cleared before the glow is started on the same button.
            playButton.clearAnimation()
            glowView.startAnimation(glowAnim.element)
            playButton.startAnimation(glowAnim.element)
            playAnim.startAnimation(playRotateAnim.element)
        } else {
            playButton.startAnimation(rotateAnimRef.element)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
