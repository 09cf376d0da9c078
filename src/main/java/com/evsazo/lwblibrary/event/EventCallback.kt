package com.evsazo.lwblibrary.event

import com.alibaba.fastjson.JSONObject

/** What a subscriber of EventManager is told of an event under its key. */
interface EventCallback {
    fun onSuccess(dataObj: JSONObject)
    fun onFail(message: String)
    fun onFinish()
}
