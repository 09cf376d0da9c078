/*
 * Reopens the BuTieDialog once a closing animation finishes. If the given dialog is still showing,
 * it is dismissed and BuTieDialog is shown again with enabled set, reusing the stored activity and
 * both callbacks.
 */
package app.invite

import android.app.Dialog
import android.view.View
import android.view.animation.Animation
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog

/**
 * 动画结束监听器 - 处理关闭动画完成后的重新显示
 */
class DismissAnimationListener : Animation.AnimationListener {

    private val activity: BaseActivity
    private val enabledCallback: ((Boolean) -> Unit)?
    private val claimCallback: ((Dialog, View, String) -> Unit)?
    private val dialog: AdvanceDialog?

    constructor(
        dialog: AdvanceDialog?,
        activity: BaseActivity,
        enabledCallback: ((Boolean) -> Unit)?,
        claimCallback: ((Dialog, View, String) -> Unit)?
    ) : super() {
        this.dialog = dialog
        this.activity = activity
        this.enabledCallback = enabledCallback
        this.claimCallback = claimCallback
    }

    override fun onAnimationEnd(animation: Animation?) {
        // A null or already closed dialog turns the end into a no-op, so BuTieDialog is reshown
        // only while the given dialog is open.
        if (dialog?.isShowing() == true) {
            // Errors from dismissing or reshowing are printed and swallowed so they do not escape
            // the animation callback.
            try {
                dialog?.dismiss()
                val instance = BuTieDialog
                BuTieDialog.enabled = true
                BuTieDialog.showCompat(instance, activity, enabledCallback, claimCallback)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
