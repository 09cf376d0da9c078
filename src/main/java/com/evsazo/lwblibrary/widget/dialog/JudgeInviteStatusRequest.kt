/*
 * Asks whether invite activity 1 has been started, and clears the caller's taskBegin flag when the
 * server says it has not.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import kotlin.jvm.internal.Ref

/**
 * 获取是否启动了活动
 */
internal class JudgeInviteStatusRequest(
    private val activity: Activity,
    private val taskBegin: Ref.BooleanRef
) {

    suspend fun run() {

        // 创建请求所需要的主参数
        val lHttpParams = LHttpParams()
        lHttpParams.put("inviteActivityId", "1")

        // 先拿信息
        val result = Api.getNewInstance(activity).request(
            ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS,
            lHttpParams,
            JSONObject::class.java
        )

        // 先获取信息
        if (result != null) {

            // 获取数据
            val data = result.getJSONObject("data")

            // 获取信息
            val isWithdraw = data?.getBoolean("isWithdraw") ?: false
            // This value stays nullable, unlike the other two fields, so a missing value can be
            // told apart from an explicit false.
            val startActivity = data?.getBoolean("startActivity")
            val isComplete = data?.getBoolean("isComplete") ?: false

            // 首先判断任务是否启动了
            if (startActivity == false) {
                taskBegin.element = false
            }
        }
    }
}
