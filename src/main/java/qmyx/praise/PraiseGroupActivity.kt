package qmyx.praise

import android.app.Activity
import android.app.AlertDialog

/**
 * 获赞：告诉用户（自己或他人）一共获得了多少个赞，关闭后回调。
 */
object PraiseGroupActivity {

    fun start(activity: Activity, isSelf: Boolean, nickname: String?, praise: String, onDismiss: () -> Unit) {
        val who = if (isSelf) "你" else "\"$nickname\""
        AlertDialog.Builder(activity)
            .setMessage(who + "共获得" + praise + "个赞")
            .setPositiveButton("确认", null)
            .setOnDismissListener { onDismiss() }
            .show()
    }
}
