/*
 * Runs when the scale-out animation ends. It shows the amount dialog with the granted amount, a
 * red-mall action and the wrapped dismiss callback, then closes the dialog that was animated.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Dialog
import android.view.View
import android.view.animation.Animation
import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.LogUtil

class OpenAnimationListener(
    private val context: BaseActivity,
    private val text: String,
    private val isHome: Boolean,
    private val redPackGottenListener: (Dialog, View, String) -> Unit,
    private val dialog: Dialog,
    private val dismissListener: ((Boolean) -> Unit)?
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
    /**
     * The amount dialog is shown before the current one is dismissed, and the wrapper gives it a
     * non-null callback even when dismissListener is null.
     */
    override fun onAnimationEnd(animation: Animation?) {
        LogUtil.d("BuTieDialog","onAnimationEnd:"+context.packageName)
        // 动画结束后执行的操作
        // 显示新的提示
        BuTieDialog.showAmountDialog(
            context,
            text,
            true,
            isHome,
            OpenRedMallAction(context, isHome),
            DismissListenerWrapper(dismissListener),
            redPackGottenListener
        )

        // 关闭当前的Dialog
        dialog.dismiss()
    }
}
