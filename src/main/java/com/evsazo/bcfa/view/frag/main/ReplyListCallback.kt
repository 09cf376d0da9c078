/*
 * Parses a page of second-level replies from the list array into DynamicCommentReplyResponsesBean
 * objects for a ReplyCallback. Failure and finish produce no callback.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean
import com.evsazo.lwblibrary.http.HttpCallback
import comment.ReplyCallback

class ReplyListCallback(private val callback: ReplyCallback) : HttpCallback {

    override fun onFail(message: String?) {

    }

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<MeasurementCommentBean.DynamicCommentReplyResponsesBean>()
        val jsonArray = response?.getJSONArray("list")
        val total = response?.getIntValue("total")
        // With a missing or empty array, success still runs with an empty list.
        if (jsonArray != null && jsonArray.size > 0) {
            for (i in 0 until jsonArray.size) {
                val bean =
                    JSON.parseObject(
                        jsonArray.getString(i),
                        MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java
                    )
                list.add(bean)
            }
        }
        callback.success(list)
    }

    override fun onFinish() {

    }
}
