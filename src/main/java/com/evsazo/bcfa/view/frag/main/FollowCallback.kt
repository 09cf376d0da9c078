/*
 * Relays the add-follow response to an ActionCallback as success when code equals 200, and shows
 * any failure message as a toast.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import callback.ActionCallback

class FollowCallback(private val callback: ActionCallback, private val activity: Activity) : HttpCallback {

    override fun onFail(message: String?) {
        TCToastUtils.showToast(activity, message)
    }

    override fun onSuccess(response: JSONObject?) {
        // getInteger returns null for a missing code, which is unequal to 200 and reports false.
        callback.success(response!!.getInteger("code") == 200, false)
    }

    override fun onFinish() {
        callback.finish()
    }
}
