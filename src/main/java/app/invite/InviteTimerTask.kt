/*
 * This timer task polls a user's invite progress. Each run moves into a main-scope coroutine and
 * stops polling when there is no token. It then fetches the invite count and help amount. Below
 * InviteDialogs.displayLimit it shows the friend-order dialog at once; otherwise it shows the
 * dialog only while the join status reports that the invite is not complete. Closing that dialog
 * fetches the invite detail.
 */
package app.invite

import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import java.util.TimerTask

class InviteTimerTask internal constructor(
    val activity: BaseActivity
) : TimerTask() {
    override fun run() {
        // run is called on the timer's thread, and launch moves the requests and dialog work into
        // a main-dispatcher coroutine.
        MainScope().launch {
            if (UserInfoCache.getToken(activity).isNullOrEmpty()) {
                InviteDialogs.stopPolling()
                return@launch
            }
            val jSONObject = SimpleRequest()
            jSONObject.put("inviteActivityId", "1")
            val helpInfo = HttpClient.forActivity(activity).requestWithParams(ApiEndpoints.GET_FRIEND_MY_INVITE, jSONObject, JSONObject::class.java)
            // A missing response or data field skips this tick, and polling goes on.
            if (helpInfo?.get("data") == null) {
                return@launch
            }
            val data = helpInfo.getJSONObject("data")
            val helpAmount = data.getFloat("helpAmount")
            val inviteNum = data.getInteger("inviteNum")
            val num = inviteNum.toInt()
            // For example, with a displayLimit of 3, an inviteNum of 2 shows the dialog directly,
            // while 5 needs the completion check first.
            if (num < InviteDialogs.displayLimit) {
                InviteDialogs.showFriendOrderDialog(activity, inviteNum.toString(), helpAmount.toString()) {
                    InviteDialogs.fetchInviteDetail(activity)
                }
            } else {
                val map = SimpleRequest()
                map.putInt("inviteActivityId", 1)
                val json2 = HttpClient.forActivity(activity).requestWithParams(ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS, map, JSONObject::class.java)
                if (json2?.getJSONObject("data") != null && !json2.getJSONObject("data").getBoolean("isComplete")) {
                    InviteDialogs.showFriendOrderDialog(activity, inviteNum.toString(), helpAmount.toString()) {
                        InviteDialogs.fetchInviteDetail(activity)
                    }
                }
            }
        }
    }
}
