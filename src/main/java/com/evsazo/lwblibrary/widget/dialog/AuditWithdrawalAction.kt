/*
 * Runs the withdrawal audit request on the IO dispatcher while a loading dialog shows, then clears
 * that dialog. On success it navigates to the bargain activity route, dismisses the given dialog
 * and finishes the activity. Activities that are neither BaseActivity nor BaseDataBindingActivity
 * get no loading dialog.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 启动并审核「提取」动作
 */
internal class AuditWithdrawalAction(
    private val activity: Activity,
    private val dialog: Dialog
) {

    suspend fun run() {
        when (activity) {
            is BaseActivity -> {
                activity.showDialog()
            }

            is BaseDataBindingActivity<*> -> {
                activity.showDialog()
            }
        }

        // Stays false unless AuditWithdrawalRequest receives code 200.
        val success = Ref.BooleanRef()

        withContext(Dispatchers.IO) {
            AuditWithdrawalRequest(activity, success).run()
        }

        when (activity) {
            is BaseActivity -> {
                activity.cleanDialog()
            }

            is BaseDataBindingActivity<*> -> {
                activity.cleanDialog()
            }
        }

        // On failure nothing else happens: the given dialog stays shown and the activity stays
        // open.
        if(!success.element) return

        // 然后跳转到对应界面
        ARouter.getInstance()
            .build("/qmyx/bargain/activity")
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            .navigation()

        // A failed dismiss is only printed, so that finish() below still runs.
        try {
            dialog.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // 最后关闭本窗口
        activity.finish()
    }
}
