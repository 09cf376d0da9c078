package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.http.HttpCallback

class ProductListCallback(private val callback: MeasurementModel.ListCallback) : HttpCallback {

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<BaseMeasurementBean>()
        // "dynamicList" takes precedence, and "data" is read only when it is absent. This lets one
        // parser serve endpoints that return either key.
        val jsonArray = if (response?.getJSONArray("dynamicList") == null){ response?.getJSONArray("data") } else { response.getJSONArray("dynamicList")
        }

        // If neither key holds items, onSuccess receives an empty list. Every parsed item gets
        // viewType 1.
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

    /**
     * A null message is dropped without calling onFail, but onFinish still runs.
     */
    override fun onFail(message: String?) {
        if (message != null) {
            callback.onFail(message)
        }
    }

    override fun onFinish() {
        callback.onFinish()
    }
}
