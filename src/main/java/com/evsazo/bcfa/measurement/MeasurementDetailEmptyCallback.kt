/*
 * Callback whose three methods do nothing, so a request given it has its finish, success and
 * failure results discarded.
 */
package com.evsazo.bcfa.measurement

import app.http.Callback
import com.alibaba.fastjson.JSONObject

class MeasurementDetailEmptyCallback internal constructor() : Callback {
    override fun onFinish() {}
    override fun onSuccess(response: JSONObject?) {}
    override fun onFail(error: String?) {}
}
