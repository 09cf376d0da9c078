/*
 * Handles the add-task-content reply. A task of type 3 saves a positive totalScore into
 * UserInfoCache, every success reports true to the TaskResultCallback, and failures show a toast.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import callback.TaskResultCallback

class ScoreCallback(private val taskType: String, private val callback: TaskResultCallback, private val activity: Activity) : HttpCallback {

    override fun onFail(message: String?) {
        // The message 请勿重复操作 is matched exactly and not shown; any other message, null included,
        // goes to the toast.
        if ("请勿重复操作" != message) {
            TCToastUtils.showToast(activity, message)
        }
    }

    override fun onSuccess(response: JSONObject?) {
        if (taskType == "3") {
            if (response != null) {
                val totalScore = response.getIntValue("totalScore")
                LogUtil.d("saveUserScore", totalScore.toString())
                // A missing totalScore reads as 0 and leaves the cached score unchanged.
                if (totalScore > 0) UserInfoCache.saveUserScore(activity, totalScore)
            }
        }
        callback.success(true)
    }

    override fun onFinish() {
        callback.finish()
    }
}
