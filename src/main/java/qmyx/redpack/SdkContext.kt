package qmyx.redpack

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evsazo.lwblibrary.base.BaseActivity
import app.invite.BuTieDialog
import app.invite.RedPackOpenDialog
import kotlinx.coroutines.launch

/**
 * 首页红包任务的入口：拆红包弹窗，以及登录后的红包检查
 */
object SdkContext {

    /**
     * Opens the red-pack dialog in the activity's scope. onResult gets false when no dialog was
     * opened (the task is already done); onRedPackGotten gets the dialog, its view and the amount.
     */
    fun showRedPackDialog(
        activity: BaseActivity,
        isStartAnim: Boolean,
        isClickOpen: Boolean,
        onResult: ((Boolean) -> Unit)?,
        onRedPackGotten: ((Dialog, View, String) -> Unit)?
    ) {
        activity.lifecycleScope.launch {
            RedPackOpenDialog.show(activity, onResult, isStartAnim, isClickOpen, onRedPackGotten)
        }
    }

    /**
     * After a login: a new-user red-pack task that is not done yet opens the red pack, otherwise
     * the red-pack task is checked.
     */
    fun checkAfterLogin(activity: BaseActivity, onShowRedPack: () -> Unit, onCheckTask: () -> Unit) {
        activity.lifecycleScope.launch {
            if (!BuTieDialog.loadTaskStatus(activity)) {
                onShowRedPack()
            } else {
                onCheckTask()
            }
        }
    }
}
