/*
 * When an animation ends, swaps a still-showing AdvanceDialog for the withdrawal invite dialog.
 * Dismissing that dialog runs the optional callback, and OpenNewcomerCallback receives its Boolean
 * result.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import android.view.animation.Animation
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog

class DismissAndShowListener(private val dialog: AdvanceDialog?,
                            private val activity: Activity,
                            private val callback: (() -> Unit)?) : Animation.AnimationListener{

    override fun onAnimationEnd(p0: Animation?) {
        // A null or already closed dialog skips both the dismiss and the invite dialog.
        dialog?.run {
            if (this.isShowing) {
                try {
                    this.dismiss()
                    InviteDialog.showWithdrawal(activity, true, false, true,
                        DismissListener(callback),
                        OpenNewcomerCallback(activity)
                    )
                } catch (t: Throwable) {
                    // Any failure while dismissing or showing is only logged.
                    t.printStackTrace()
                }
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
