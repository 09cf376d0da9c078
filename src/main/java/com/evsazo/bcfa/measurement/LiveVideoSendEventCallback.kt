/*
 * HTTP callback whose only effect is a debug log line. It logs the response JSON on success and
 * the error text on failure.
 */
package com.evsazo.bcfa.measurement

import app.http.Callback
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.utils.LogUtil

class LiveVideoSendEventCallback internal constructor() : Callback {
    override fun onFinish() {}
    override fun onSuccess(response: JSONObject?) {
        // A null response is logged as the text null.
        LogUtil.d("==sendEvent:" + response?.toJSONString())
    }

    override fun onFail(error: String?) {
        LogUtil.d("==sendEvent onFail:" + error)
    }
}
