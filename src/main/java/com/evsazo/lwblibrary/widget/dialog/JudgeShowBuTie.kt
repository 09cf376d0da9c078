/*
 * Loads the task status, then shows the dialog: in red-pack-only mode only when the status is
 * false, otherwise always, passing the status along.
 */
package com.evsazo.lwblibrary.widget.dialog

import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity

suspend fun judgeShowBuTie(context: BaseActivity, justRedPack: Boolean) {
    val taskFlag = BuTieDialog.loadTaskStatus(context)
    if (justRedPack) {//弹禮包彈窗
        // A null status also skips the dialog here.
        if (taskFlag == false) { //显示领取界面
            BuTieDialog.showButieDialog(context, false)
        }
    } else {
        //是否已拆
        BuTieDialog.showButieDialog(context, taskFlag)
    }
}
