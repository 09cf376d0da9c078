package com.evsazo.bcfa.shoppingcart

import com.evsazo.lwblibrary.bean.event.RefreshWeb
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import com.alibaba.fastjson.JSONObject

/**
 * Handles the outcome of a request made from PayDetailDialogActivity: a failure is shown as a
 * toast, and success either closes the activity or posts RefreshWeb and hands the response's
 * "data" string back to it.
 */
class PayDetailDialogRequestCallback(private val finishAfterSuccess: Boolean, private val activity: PayDetailDialogActivity) : Callback {
    override fun onFail(error: String) {
        TCToastUtils.showToast(activity, error)
    }


    override fun onSuccess(params: JSONObject) {
        if (finishAfterSuccess) {
            activity.finish()
        } else {
            EventBus.getDefault().post(RefreshWeb())
            val data = params.getString("data")
            // A response without "data" leaves resultData untouched and skips handleResultData.
            if (data != null) {
                activity.resultData = data
                activity.handleResultData(data)
            }
        }
    }

    override fun onFinish() {

    }
}
