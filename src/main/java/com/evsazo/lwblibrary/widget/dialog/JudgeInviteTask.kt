/*
 * Shows the simple withdrawal invite dialog at most once per calendar day. It shows only when the
 * status request clears the flag and the fetched invite count is below 1, and both requests run on
 * IO.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun judgeInvite(activity: Activity, justDismiss: Boolean) {
    val lastDayStr = SharedPreUtil.getInstance(activity).getSharedPreference("key_invite_day", "") as String
    val currentDayStr = SimpleDateFormat("yyyyMMdd").format(Date())
    // Matching the stored yyyyMMdd day, in the device time zone, means the dialog was already
    // handled today.
    if (currentDayStr == lastDayStr) return
    // The flag defaults to true, so a request that leaves it unset stops the flow at the next
    // check.
    val tStatus = Ref.BooleanRef().apply { this.element = true }
    withContext(Dispatchers.IO) {
        JudgeInviteStatusRequest(activity, tStatus).run()
    }
    if (tStatus.element) return
    val mNum = Ref.ObjectRef<Int?>()
    withContext(Dispatchers.IO) {
        FetchInviteNumRequest(activity, mNum).run()
    }
    // A missing count, or a count of 1 or more, stops here; 0 passes.
    if (mNum.element == null || mNum.element!! >= 1) return
    // The day is saved before showing, so a failed show still counts for today.
    SharedPreUtil.getInstance(activity).put("key_invite_day", currentDayStr)
    InviteDialog.showWithdrawalSimple(activity, false, false, listener = JudgeInviteDismissCallback(justDismiss))
}
