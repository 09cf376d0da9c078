/*
 * Implements Callback with empty bodies, so success, failure and finish are all ignored.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.fastjson.JSONObject

import app.http.Callback

class NetCallback internal constructor() : Callback {
    override fun onSuccess(obj: JSONObject?) {
    }

    override fun onFail(str: String?) {
    }

    override fun onFinish() {
    }
}
