/*
 * Timer job that, while the user holds a token, checks invite progress on the server and may show
 * the invite task-progress dialog; without a token it cancels the shared judge timer. Each tick
 * launches a main-scope coroutine, requests the user's own invite data, and makes a second
 * join-status request only when the invite count has reached InviteDialog.dialogLimit.
 */
package com.evsazo.lwblibrary.widget.dialog

import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.invite.InviteDialogs
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class JudgeTaskingTimerTask constructor(
    private val activity: BaseActivity,
) : TimerTask() {
    /**
     * Runs on the Timer's background thread, so the work moves into a new MainScope coroutine on
     * every tick.
     */
    override fun run() {
        MainScope().launch {
            // A null or empty token counts as logged out and goes to the else branch.
            if (UserInfoCache.getToken(activity)?.isNotEmpty() == true) {
                val params = LHttpParams()
                params.put("inviteActivityId", "1")
                val response = Api.getInstance(activity)
                    .requestWithParams(ApiEndpoints.GET_FRIEND_MY_INVITE, params, JSONObject::class.java)
                // Nothing is shown when the response is null or has no "data" field.
                if (response?.getString("data") != null) {
                    val jsonObject = response.getJSONObject("data")
                    val helpAmount: Float? = jsonObject.getFloat("helpAmount")
                    val inviteNum = jsonObject.getInteger("inviteNum")
                    // Example: with dialogLimit 3 and inviteNum 2 the dialog shows at once; with
                    // inviteNum 3 the join status decides.
                    if (inviteNum < InviteDialog.dialogLimit) {
                        InviteDialog.showTaskProgress(
                            activity, inviteNum.toString(), helpAmount.toString()
                        ) {
                            InviteDialogs.fetchInviteDetail(activity)
                        }
                    } else {
                        val params = LHttpParams()
                        // Here the id is sent as an Int, while the first request sends the string
                        // "1".
                        params.put("inviteActivityId", 1)
                        val response = Api.getInstance(activity)
                            .requestWithParams(
                                ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS,
                                params,
                                JSONObject::class.java
                            )
                        val data: JSONObject? = response?.getJSONObject("data")
                        // Shows the same dialog only when data exists and isComplete is false; a
                        // completed task shows nothing.
                        if (data != null && !data.getBoolean("isComplete")) {
                            InviteDialog.showTaskProgress(
                                activity, inviteNum.toString(), helpAmount.toString()
                            ) {
                                InviteDialogs.fetchInviteDetail(activity)
                            }
                        }
                    }
                }
            } else {
                // With no token the shared timer is stopped, so no later ticks run.
                InviteDialog.cancelJudgeTimer()
            }
        }
    }
}
