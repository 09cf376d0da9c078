/*
 * Passes sameProductVideoCount from the reply to a CountCallback, using 0 when the field or the
 * whole response is missing. Failures send no count.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.http.HttpCallback

class SameProductCountCallback(private val callback: MeasurementModel.CountCallback) : HttpCallback {

    override fun onFail(message: String?) {

    }

    override fun onSuccess(response: JSONObject?) {
        val count = response?.getIntValue("sameProductVideoCount") ?: 0
        callback.onCount(count)
    }

    override fun onFinish() {

    }
}
