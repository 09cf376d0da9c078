package com.evsazo.lwblibrary.utils

import android.app.Activity
import app.http.Callback

/**
 * One location request: its answer is the province, city, district and nearby places ("pois":
 * name, addr). Baidu's location service can't be had here (stubs/baidu-location locates nothing),
 * so every request ends in a failure, after which the caller lets the user pick the region.
 */
object BaiduMap {

    fun start(activity: Activity, callback: Callback) {
        callback.onFail("定位失败")
        callback.onFinish()
    }
}
