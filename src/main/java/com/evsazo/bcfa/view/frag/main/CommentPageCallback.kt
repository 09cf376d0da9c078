/*
 * Parses a page of first-level comments from the list and total fields and hands both to a
 * CommentCallback. Failures are dropped and finish is passed on.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean
import com.evsazo.lwblibrary.http.HttpCallback
import comment.CommentCallback

class CommentPageCallback(private val callback: CommentCallback) : HttpCallback {

    override fun onFail(message: String?) {

    }

    override fun onSuccess(response: JSONObject?) {
        val list = mutableListOf<MeasurementCommentBean>()
        val jsonArray = response?.getJSONArray("list")
        // getIntValue yields 0 when total is absent, so total is null only when the response
        // itself is null.
        val total = response?.getIntValue("total")
        if (jsonArray != null && jsonArray.size > 0) {
            for (i in 0 until jsonArray.size) {
                val bean =
                    JSON.parseObject(jsonArray.getString(i), MeasurementCommentBean::class.java)
                list.add(bean)
            }
        }
        callback.success(total!!, list)
    }

    override fun onFinish() {
        callback.finish()
    }
}
