/*
 * Converts a dynamics-list response into a BaseMeasurementListBean for a ListCallback. Items are
 * read from dynamicList when present and from data otherwise, and each is parsed as a
 * MeasurementBean with viewType 1. Failures are logged and forwarded only when they carry a
 * message.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.utils.LogUtil

class DynamicListCallback(private val callback: MeasurementModel.ListCallback) : HttpCallback {

    override fun onFail(message: String?) {
        LogUtil.getInstance().d("==onFail error:$message")
        if (message != null) callback.onFail(message)
    }

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<BaseMeasurementBean>()
        // dynamicList takes priority; when it is absent, data is used, so either response shape
        // fills the same list.
        val jsonArray = if (response?.getJSONArray("dynamicList") == null){ response?.getJSONArray("data") } else { response.getJSONArray("dynamicList")
        }

        // An empty or missing array still produces onSuccess, with an empty list.
        if (jsonArray != null && jsonArray.size > 0) {
            for (i in 0 until jsonArray.size) {
                val bean =
                    JSON.parseObject(jsonArray.getString(i), MeasurementBean::class.java) as BaseMeasurementBean
                bean.viewType = 1
                list.add(bean)
            }
        }
        val data = BaseMeasurementListBean()
        data.setData(list)
        callback.onSuccess(data)
    }

    override fun onFinish() {
        callback.onFinish()
    }
}
