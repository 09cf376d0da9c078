/*
 * Requests the withdrawal audit for invite activity 1 and reports the outcome through the caller's
 * shared flag.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import kotlin.jvm.internal.Ref

internal class AuditWithdrawalRequest(
    private val activity: Activity,
    private val success: Ref.BooleanRef
) {

    suspend fun run() {
        val lHttpParams = LHttpParams()
        lHttpParams.put("inviteActivityId", "1")

        // 发生请求
        val result = Api.getNewInstance(activity)
            .request(
                ApiEndpoints.GET_AUDIT_WITHDRAWAL,
                lHttpParams,
                JSONObject::class.java
            )

        if (result != null) {

            // 获取请求结果
            val code = result.getIntValue("code")

            // 这里仅仅判断成功时
            if (code == 200) {
                // Only code 200 sets the flag. A null response or any other code, such as 500,
                // leaves the caller's value unchanged, which is false for a fresh BooleanRef.
                success.element = true
            }
        }
    }
}
