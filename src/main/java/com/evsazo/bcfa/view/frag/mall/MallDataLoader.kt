package com.evsazo.bcfa.view.frag.mall

import android.app.Activity
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpUtil

/**
 * Loads the top of the older mall tabs (MallFragment, NewMallFragment): the callback gets the
 * answer's data, whose "list" holds the MallTopBean blocks and "sortStr" their order, beside the
 * top ad (topPic, topUrl) and the user's score.
 */
object MallDataLoader {
    fun getMallData(activity: Activity, callback: HttpCallback) {
        HttpUtil.getInstance(activity).request(ApiEndpoints.LIFE_HALL_TOP, callback)
    }
}
