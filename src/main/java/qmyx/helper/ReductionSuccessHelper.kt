package qmyx.helper

import android.app.AlertDialog
import com.evsazo.lwblibrary.utils.ActivityUtil

/**
 * 好友助力已满：告知用户可以0元领取，点“立即领取”后回调
 */
object ReductionSuccessHelper {

    fun showReductionSuccess(onClaim: () -> Unit) {
        val activity = ActivityUtil.getTopActivity() ?: return
        AlertDialog.Builder(activity)
            .setMessage("好友助力已满，商品可0元领取")
            .setPositiveButton("立即领取") { _, _ -> onClaim() }
            .show()
    }
}
