/*
 * Parses the new-fans reply's data array into NewFansBean objects for a FansCallback, and forwards
 * failures and finish.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.lssue.NewFansBean
import com.evsazo.lwblibrary.http.HttpCallback

class NewFansCallback(private val callback: MeasurementModel.FansCallback) : HttpCallback {

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<NewFansBean>()

        val jsonArray = response?.getJSONArray("data")

        // A missing or empty array still calls success, with an empty list.
        if (jsonArray != null && jsonArray.size > 0) {
            for (i in 0 until jsonArray.size) {
                val bean =
                    JSON.parseObject(jsonArray.getString(i), NewFansBean::class.java)
                list.add(bean)
            }
        }

        callback.success(list)
    }

    override fun onFail(message: String?) {
        callback.error(message!!)
    }

    override fun onFinish() {
        callback.finish()
    }
}
