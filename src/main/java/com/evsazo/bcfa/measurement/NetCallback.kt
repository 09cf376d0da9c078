package com.evsazo.bcfa.measurement

import qmyx.json.JsonObject

import app.http.Callback

/**
 * Every callback is empty, so results, errors and completion are all discarded.
 */
class NetCallback internal constructor() : Callback {
    override fun onSuccess(obj: JsonObject?) {
    }

    override fun onFail(str: String?) {
    }

    override fun onFinish() {
    }
}
