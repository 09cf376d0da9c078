/*
 * Shows the host's progress dialog, sends an invite activity id to the backend on the IO
 * dispatcher, then hides the progress dialog again. Only a response whose code field is 200 opens
 * the bargain page, dismisses the passed invite dialog and finishes the activity. Any other result
 * leaves both open. The progress and navigation steps run on the caller's dispatcher, so the
 * caller should be on the main thread.
 */
package app.invite

import android.app.Activity
import android.app.Dialog
import android.content.Intent

import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.BaseDataBindingActivity

import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest

import com.alibaba.fastjson.JSONObject

import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Sends the invite activity id to the backend and, if it answers with code
 * 200, navigates to the bargain activity route, dismisses the invite dialog
 * and finishes the activity.
 */
internal object BargainRedirector {

    suspend fun redirect(activity: Activity, inviteDialog: Dialog) {

        // Only these two base classes get a progress dialog; any other Activity sends the request
        // without one.
        if (activity is BaseActivity) {
            activity.showDialog()
        } else if (activity is BaseDataBindingActivity<*>) {
            activity.showDialog()
        }
        // Written inside withContext and read only after it returns, so the value is final by
        // then.
        var success = false
        withContext(
            Dispatchers.IO
        ) {
            val request = SimpleRequest()
            request.put(
                "inviteActivityId",
                1.toString()
            )
            val response = HttpClient.getInstance(activity)
                .fetchObjectWithParams(
                    ApiEndpoints.GET_AUDIT_WITHDRAWAL,
                    request,
                    JSONObject::class.java
                )
            // A null response, a missing code or any other value such as 500 all give false.
            success = response?.getIntValue("code") == 200
        }
        if (activity is BaseActivity) {
            activity.cleanDialog()
        } else if (activity is BaseDataBindingActivity<*>) {
            activity.cleanDialog()
        }
        if (success) {
            //跳转砍价活动页面
            val intent = ARouter.getInstance().build("/qmyx/bargain/activity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // CLEAR_TOP with SINGLE_TOP reuses an instance of the page already in the task instead
            // of stacking a new one.
            intent.navigation()

            // A failed dismiss is only logged so that finish still runs.
            try {
                inviteDialog.dismiss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            activity.finish()
        }

    }
}
