package com.evsazo.bcfa.main.banner

import android.app.Activity
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.evsazo.bcfa.main.banner.callback.LifeHallCallback
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * Loads the banners of one position code (the older mall tabs ask for "LIFE_HALL_INDEX"); a
 * failure hands over nothing, and onFinish follows either way.
 */
object LifeHallRepository {
    fun getBanners(activity: Activity, code: String, callback: LifeHallCallback) {
        val params = SimpleRequest()
        params.putString("code", code)
        HttpApiClient.getInstance(activity).get(ApiEndpoints.LIFE_HALL_BANNER, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val banners = ArrayList<CommonBannerBean>()
                val items = data?.getJSONArray("data")
                if (items != null) {
                    for (i in 0 until items.size) {
                        banners.add(JSON.toJavaObject(items.getJSONObject(i), CommonBannerBean::class.java))
                    }
                }
                callback.onSuccess(banners)
            }

            override fun onFail(message: String?) {
            }

            override fun onFinish() {
                callback.onFinish()
            }
        })
    }
}
