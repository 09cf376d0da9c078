/*
 * Handles the result of the revoke request: success closes AfterSaleDetailActivity, and failure
 * shows the error as a toast and leaves the page open.
 */
package com.soltalia.loginmodule.order.after

import com.evsazo.lwblibrary.utils.toast.TCToastUtils

import com.alibaba.fastjson.JSONObject
import app.http.Callback

class RevokeCallback(private val activity: AfterSaleDetailActivity) : Callback {

    override fun onFail(error: String) {
        TCToastUtils.showToast(activity, error)
    }

    override fun onSuccess(dataObj: JSONObject) {
        activity.finish()
    }

    override fun onFinish() {}
}
