/*
 * Acts as an animation listener that, when an animation ends, closes a dialog that is still
 * showing and then opens BuTieDialog through showCompat with the same activity and callbacks, so
 * one dialog's exit animation leads into the next.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Dialog
import android.view.View
import android.view.animation.Animation

import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog

//动画结束后关闭对话框
class DismissDialogAnimationListener(
    private val dialog: AdvanceDialog,
    private val activity: BaseActivity,
    private val onResult: ((hasTenThousand: Boolean) -> Unit)?,
    private val redPackGottenListener: ((dialog: Dialog, view: View, amount: String) -> Unit)?
) : Animation.AnimationListener {
    override fun onAnimationStart(p0: Animation?) {}

    override fun onAnimationEnd(p0: Animation?) {
        // Only a dialog still on screen is dismissed and followed by BuTieDialog; any error thrown
        // is printed and swallowed so the animation callback does not crash.
        if(dialog?.isShowing == true) {
            try {
                dialog.dismiss()
                BuTieDialog.enabled = true
                BuTieDialog.showCompat(BuTieDialog, activity, onResult, redPackGottenListener)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onAnimationRepeat(p0: Animation?) {}

}
