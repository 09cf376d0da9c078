/*
 * Sends the locally stored invite code to the friend-bind endpoint and clears the stored code once
 * the server replies. The request uses an activity found from the context, or else the top
 * activity.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import android.content.Context
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.SysUtil

internal class BindInviteCodeAction(
    private val context: Context
) {

    suspend fun run() {

        // 首先要判断存储的邀请码是否为空
        val invitationCode = SharedPreUtil.getInstance(context)
            .getSharedPreference("key_invite_code", "") as String

        // 没有邀请码就什么都不做
        if (invitationCode.isEmpty()) return

        // 尝试获取 context 对应的界面
        val activity: Activity = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity() ?: return

        // The method reaches this point only with a non-empty code and an activity; otherwise it
        // returned early and kept the stored code.
        val lHttpParams = LHttpParams()
        lHttpParams.put("shareCode", invitationCode)

        // 发生请求
        val result = Api.getNewInstance(activity)
            .requestString(
                ApiEndpoints.GET_FRIEND_BIND_CODE,
                lHttpParams
            )

        // 如果绑定成功，删除本地的邀请码
        LogUtil.d("bindingPassword", result)
        // Any non-empty response body clears the code, whatever it contains. A null or empty reply
        // keeps the code for the next call.
        if (!result.isNullOrEmpty()) {
            SharedPreUtil.getInstance(context)
                .put("key_invite_code", "")
        }
    }
}
