/*
 * Sends one report of an operation on a dynamic: report puts the ID, operation type and duration
 * into a fastjson object and posts it to the evaluation-view endpoint through HttpApiClient, then
 * shows the failure message as a toast if the request fails.
 */
package app.analytics

import android.app.Activity
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSONObject

/**
 * 动态统计上报
 */
object DynamicReporter {

    /**
     * 上报动态操作
     * @param activity  用于创建 HttpApiClient，请求失败时用于提示
     * @param dynamicId 动态 ID
     * @param type      操作类型
     * @param duration  时长
     */
    fun report(
        activity: Activity,
        dynamicId: String,
        type: String,
        duration: String
    ) {
        // All three values go out as strings under fixed keys, so a duration of "30" is sent as
        // "duration":"30".
        val params = JSONObject().apply {
            put("dynamicId", dynamicId)
            put("type", type)
            put("duration", duration)
        }
        HttpApiClient.getInstance(activity).postObject(
            ApiEndpoints.evaluationViewApi,
            params,
            object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    response!!.getString("data")
                }

                override fun onFail(msg: String?) {
                    // The toast uses the Activity passed to report, which the callback holds until
                    // the request ends.
                    TCToastUtils.showToast(activity, msg)
                }

                override fun onFinish() {
                }

            }
        )
    }
}
