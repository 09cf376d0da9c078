/*
 * Fetches how many people have been invited for invite activity 1 and writes the count into the
 * caller's shared reference.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import kotlin.jvm.internal.Ref

/**
 * 获取已邀请人数
 */
internal class FetchInviteNumRequest(
    private val activity: Activity,
    private val inviteNum: Ref.ObjectRef<Int?>
) {

    suspend fun run() {
        val lHttpParams = LHttpParams()
        lHttpParams.put("inviteActivityId", "1")

        // 获取结果
        val result = Api.getNewInstance(activity).request(
            ApiEndpoints.GET_FRIEND_MY_INVITE,
            lHttpParams,
            JSONObject::class.java
        )

        val data = result?.getJSONObject("data")
        // Always overwrites the reference. It becomes null when the response, its data object or
        // the inviteNum field is missing.
        inviteNum.element = data?.getInteger("inviteNum")
    }
}
