package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.cache.ApiCache
import qmyx.json.JsonObject
class LoadBannerCoroutine(
        private val fragment: MainFragment,
        private val message: String?
) {
    suspend fun load() {
        val tempHomeBanner: JsonObject? =
                (ApiCache.getInstance(
                        fragment.requireActivity()
                ).getData(ApiCache.CacheType.HOME_TEST_BANNER, JsonObject::class.java, "0")) as JsonObject?;
        // Network failure with nothing cached: load again
        if (message == "网络异常，请检查网络连接！" &&
                tempHomeBanner == null) {
            fragment.postRunnable(Runnable { })
        }
    }
}
