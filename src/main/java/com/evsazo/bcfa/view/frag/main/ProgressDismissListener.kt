/*
 * When the animation ends, dismisses the dialog, resets the circular progress to zero, then runs a
 * 1500 ms progress timer, then an amount animation, then a task restart.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Dialog
import android.view.animation.Animation
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2

class ProgressDismissListener internal constructor(
    private val dialog: Dialog,
    private val fragment: VideoAndGoodsFragment,
    private val amount: String,
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        dialog.dismiss()
        (fragment.findCachedViewById(R.id.progress_view) as CircleProgressBar2).setProgress(0)
        // Each stage starts only from the previous stage's completion callback.
        fragment.startProgressTimer(1500L) {
            fragment.animateAmount(amount) {
                fragment.restartTask()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
