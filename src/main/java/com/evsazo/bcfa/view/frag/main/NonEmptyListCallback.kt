/*
 * Parses the data array of a dynamic-detail reply into MeasurementBean items tagged viewType 1 for
 * a ListCallback. onSuccess is called only when at least one item arrived.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.http.HttpCallback

class NonEmptyListCallback(private val callback: MeasurementModel.ListCallback) : HttpCallback {

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<BaseMeasurementBean>()
        val jsonArray = response?.getJSONArray("data")
        if (jsonArray != null && jsonArray.size > 0) {
            for (i in 0 until jsonArray.size) {
                val bean =
                    JSON.parseObject(jsonArray.getString(i), MeasurementBean::class.java) as BaseMeasurementBean
                bean.viewType = 1
                list.add(bean)
            }
            // Inside the size check, an empty or missing array skips onSuccess entirely; the other
            // list callbacks report an empty list instead.
            val data = BaseMeasurementListBean()
            data.setData(list)
            callback.onSuccess(data)
        }
    }

    override fun onFail(message: String?) {
        // A null message yields no onFail.
        if (message != null) {
            callback.onFail(message)
        }
    }

    override fun onFinish() {
        callback.onFinish()
    }
}
