/*
 * Converts a topic or waiting-room reply into a ListCallback result, taking items from dynamicList
 * or else data. Each MeasurementBean is marked selected when its isCheck is 1 and is tagged
 * viewType 1. The optional waitDynamic flag is reported through onWaitingDynamic before onSuccess.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.utils.LogUtil

class WaitingListCallback(private val callback: MeasurementModel.ListCallback) : HttpCallback {

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<BaseMeasurementBean>()
        val jsonArray = if (response?.getJSONArray("dynamicList") == null){ response?.getJSONArray("data") } else { response.getJSONArray("dynamicList")
        }

        // onWaitingDynamic is called only when waitDynamic is present, and always before
        // onSuccess, so listeners see the flag first.
        if(response?.getBoolean("waitDynamic")!=null)
            callback.onWaitingDynamic(response.getBoolean("waitDynamic"))

        if (jsonArray != null && jsonArray.size > 0) {
            for (i in 0 until jsonArray.size) {
                val bean = JSON.parseObject(jsonArray.getString(i), MeasurementBean::class.java)
                LogUtil.getInstance().d("==iss0:"+jsonArray.getString(i)+ " ")
                // isCheck must equal the string 1; null or any other value, such as 0, leaves
                // isSelect false.
                bean.isSelect = bean.isCheck!=null && bean.isCheck=="1"

                LogUtil.getInstance().d("==iss:${bean.title} ${(bean.isCheck!=null && bean.isCheck=="1")} ${bean.isCheck}")
                bean.viewType = 1
                list.add(bean)
            }
        }
        val data = BaseMeasurementListBean()
        data.setData(list)
        callback.onSuccess(data)
    }

    override fun onFail(message: String?) {
        if (message != null) {
            callback.onFail(message)
        }
    }

    override fun onFinish() {
        callback.onFinish()
    }
}
