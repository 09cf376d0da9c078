package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.bean.user.UserInfoCache
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject

/**
 * Queries the pay-order status of a logged-in user and hands the result to the fragment.
 */
internal object PayOrderCheck {
    suspend fun run(fragment: HomeShoppingFragment) {
        // Not logged in: return without updating the fragment's pending flag.
        if (!UserInfoCache.isLogin(fragment.getHostActivity())) {
            return
        }
        val client = HttpClient.forActivity(fragment.getHostActivity())
        val resp = client.request(ApiEndpoints.USERS_ISPAYORDER, JSONObject::class.java)
        // A missing response or data field counts as no pending order.
        val pending = resp?.getBoolean("data") ?: false
        fragment.setNotifyPending(pending)
    }
}
