/*
 * Reads the cached home banner JSON stored under key "0". When the given message equals the fixed
 * text and nothing is cached, it posts a runnable through the fragment.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.alibaba.fastjson.JSONObject
class LoadBannerCoroutine(
        private val fragment: MainFragment,
        private val message: String?
) {
    suspend fun load() {
        val tempHomeBanner: JSONObject? =
                ApiCache.getInstance(
                        fragment.requireActivity()
                ).getData(ApiCache.CacheType.HOME_TEST_BANNER, JSONObject::class.java, "0");
        // Network failure with nothing cached: load again
        if (message == "网络异常，请检查网络连接！" &&
                tempHomeBanner == null) {
            fragment.postRunnable(Runnable { })
        }
    }
}
