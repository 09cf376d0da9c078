/*
 * Turns the talent-list HTTP response into a BaseMeasurementBean list for a
 * MeasurementModel.ListCallback. On success, each element of the data array is parsed as a
 * TalentBean and tagged with viewType 2. Fail and finish are forwarded unchanged.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.home.TalentBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.http.HttpCallback

class AllListCallback(private val callback: MeasurementModel.ListCallback) : HttpCallback {

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<BaseMeasurementBean>()
        val jsonArray = response?.getJSONArray("data")
        // A missing or empty data array still reaches onSuccess, as an empty list.
        if (jsonArray != null && jsonArray.size > 0) {
            for (i in 0 until jsonArray.size) {
                val bean = JSON.parseObject(jsonArray.getString(i), TalentBean::class.java) as BaseMeasurementBean
                // viewType 2 sets these items apart from the dynamics that the other list
                // callbacks tag with 1.
                bean.viewType = 2
                list.add(bean)
            }
        }
        val data = BaseMeasurementListBean()
        data.setData(list)
        callback.onSuccess(data)
    }

    override fun onFail(message: String?) {
        callback.onFail(message!!)
    }

    override fun onFinish() {
        callback.onFinish()
    }
}
