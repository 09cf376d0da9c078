/*
 * Relays a like or unlike response to an ActionCallback as success when code equals 200. Failures
 * produce no callback, while finish is still forwarded.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.http.HttpCallback
import callback.ActionCallback

class LikeCallback(private val callback: ActionCallback) : HttpCallback {

    override fun onFail(message: String?) {

    }

    override fun onSuccess(response: JSONObject?) {
        callback.success(response!!.getInteger("code") == 200, false)
    }

    override fun onFinish() {
        callback.finish()
    }
}
