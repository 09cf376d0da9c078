/*
 * Requests the new-user score with a client bound to the fragment's host activity, and writes any
 * boolean "data" field of the response into the shared flag.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import com.evsazo.lwblibrary.utils.LogUtil
import kotlin.jvm.internal.Ref
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject

/**
 * Fetches new-user score status for the home-shopping fragment.
 */
internal object FetchNewUserScore {
    suspend fun run(fragment: HomeShoppingFragment, ref: Ref.BooleanRef) {
        val client = HttpClient.forActivity(fragment.context as Activity)
        val response = client.request(ApiEndpoints.GET_NEW_USER_SCORE, JSONObject::class.java)
        LogUtil.d("==response:$response")
        // A null response or a missing field leaves the flag at its earlier value.
        val bool = response?.getBoolean("data")
        if (bool != null) {
            ref.element = bool
        }
    }
}
