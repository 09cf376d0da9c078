/*
 * Replays the referenced animation on the play button at each end while a shared IntRef count
 * stays below three; later ends only raise the count.
 */
package app.invite

import android.view.animation.Animation
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

/**
 * 动画结束监听器 - 结束次数少于三次时重新播放
 */
class RepeatAnimationListener : Animation.AnimationListener {

    private val counter: Ref.IntRef
    private val playButton: CustomImageView
    private val rotateAnimRef: Ref.ObjectRef<Animation>

    constructor(
        counter: Ref.IntRef,
        playButton: CustomImageView,
        rotateAnimRef: Ref.ObjectRef<Animation>
    ) : super() {
        this.counter = counter
        this.playButton = playButton
        this.rotateAnimRef = rotateAnimRef
    }

    override fun onAnimationEnd(animation: Animation?) {
        counter.element += 1
        // Example: starting from 0, the first and second ends make 1 and 2 and replay, and the
        // third makes 3 and stops.
        if (counter.element < 3) {
            playButton.startAnimation(rotateAnimRef.element)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
