/*
 * Asks the server for a task's status by task type and reports it to a ProgressListener. queryTask
 * skips the request for logged-out users; otherwise TaskQueryCallback reads the first returned
 * item.
 */
package app.task

import android.app.Activity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSONObject
object TaskQuery {

    /**
     *  查询任务状态
     */
    fun queryTask(activity: Activity, taskType: String, callback: ProgressListener) {
        if (!UserInfoCache.isLogin(activity)) {
            // Without a login the listener gets only onFinish and never onResult.
            callback.onFinish()
            return
        }

        val param = JSONObject().apply {
            put("taskType", taskType)
        }
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.queryTasksApi, param, TaskQueryCallback(callback, activity))
    }

    class TaskQueryCallback(private val callback: ProgressListener, private val activity: Activity) : Callback {
        override fun onSuccess(response: JSONObject?) {
            val jsonArray = response!!.getJSONArray("data")
            if (jsonArray == null || jsonArray.size == 0) {
                // A missing or empty data array is reported as status -1 with score 0.0.
                callback.onResult(-1, 0.0)
                return
            }

            // Only the first array element is read, and any later items are ignored.
            val item = jsonArray.getJSONObject(0)
            LogUtil.d("##OnQueryTaskCallback:")
            callback.onResult(item!!.getIntValue("status"), item.getDoubleValue("confScore"))
        }

        override fun onFail(message: String?) {
            TCToastUtils.showToast(activity, message)
        }

        override fun onFinish() {
            callback.onFinish()
        }

    }

}
