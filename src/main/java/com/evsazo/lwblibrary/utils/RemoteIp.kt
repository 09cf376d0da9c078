/*
 * Caches the "ip" field from the GET_REMOTE_IP response. getRemoteIp returns the cached value, or
 * starts a background fetch and returns "" at once when none is cached; a later call sees the
 * result. The requesting flag stops a second fetch from starting while one is running.
 */
package com.evsazo.lwblibrary.utils

import app.api.ApiEndpoints
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject

object RemoteIp {
    private var remoteIp: String? = null
    private var requesting = false

    private fun initRemoteIp() {
        if (requesting) {
            return
        }
        requesting = true
        GlobalScope.launch {
            // With no top activity the flag is reset so the next getRemoteIp call can try again.
            val topActivity = ActivityUtil.getTopActivity() ?: run {
                requesting = false
                return@launch
            }
            withContext(Dispatchers.IO) {
                // A null response or missing field leaves remoteIp null, so the next getRemoteIp
                // call fetches again.
                remoteIp = HttpClient.Instance.forActivity(topActivity)
                    .request(ApiEndpoints.GET_REMOTE_IP, JSONObject::class.java)
                    ?.getString("ip")
                requesting = false
            }
        }
    }

    @Synchronized
    fun getRemoteIp(): String {
        if (remoteIp.isNullOrEmpty()) {
            initRemoteIp()
        }
        return remoteIp ?: ""
    }
}
