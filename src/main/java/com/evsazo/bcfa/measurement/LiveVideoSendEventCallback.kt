package com.evsazo.bcfa.measurement

import app.http.Callback
import qmyx.json.JsonObject
import com.evsazo.lwblibrary.utils.LogUtil

/**
 * The sendEvent result is only logged; neither success nor failure reaches the user.
 */
class LiveVideoSendEventCallback internal constructor() : Callback {
    override fun onFinish() {}
    override fun onSuccess(response: JsonObject?) {
        LogUtil.d("==sendEvent:" + response?.toJsonString())
    }

    override fun onFail(error: String?) {
        LogUtil.d("==sendEvent onFail:" + error)
    }
}
