/*
 * Handles the amount request's result: a failure restarts the fragment's task at once, while a
 * success animates the returned amount first.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSONObject
import app.http.Callback

class AmountResultCallback internal constructor(private val fragment: VideoAndGoodsFragment) : Callback {
    override fun onFail(error: String) {
        fragment.restartTask()
    }

    override fun onSuccess(dataObj: JSONObject) {
        val d = dataObj.getDoubleValue("changeConsumAmount")
        // The task restarts only from the animation's completion callback.
        fragment.animateAmount(d.toString()) {
            fragment.restartTask()
        }
    }

    override fun onFinish() {

    }
}
