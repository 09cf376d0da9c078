/*
 * Reports to an ActionCallback whether the response's data count is above zero. Failures are
 * ignored and finish is forwarded.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.http.HttpCallback
import callback.ActionCallback

class PositiveCheckCallback(private val callback: ActionCallback) : HttpCallback {

    override fun onFail(message: String?) {

    }

    override fun onSuccess(response: JSONObject?) {
        // A null response or missing data counts as 0, giving success(false, false).
        val count = response?.getInteger("data") ?: 0
        callback.success(count > 0, false)
    }

    override fun onFinish() {
        callback.finish()
    }
}
