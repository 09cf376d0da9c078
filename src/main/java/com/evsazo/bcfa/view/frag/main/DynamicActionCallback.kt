/*
 * Relays the result of an operation on a dynamic to an ActionCallback, treating a code of 200 as
 * success. A failure message is shown as a toast on the given activity.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import callback.ActionCallback

class DynamicActionCallback(private val callback: ActionCallback, private val activity: Activity) : HttpCallback {

    override fun onFail(message: String?) {
        TCToastUtils.showToast(activity, message)
    }

    override fun onSuccess(response: JSONObject?) {
        // The second argument is true here, whereas FollowCallback and LikeCallback pass false.
        callback.success(response!!.getInteger("code") == 200, true)
    }

    override fun onFinish() {
        callback.finish()
    }
}
