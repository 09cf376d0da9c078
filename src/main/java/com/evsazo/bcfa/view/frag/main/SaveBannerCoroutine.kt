package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.cache.ApiCache
import qmyx.json.JsonObject
class SaveBannerCoroutine(
      private val fragment: MainFragment,
      private val jsonObject: JsonObject
) {
    suspend fun save() {
        // Writes under the same cache type and key "0" that LoadBannerCoroutine reads.
        ApiCache.getInstance(
                fragment.requireActivity()
        ).saveData(ApiCache.CacheType.HOME_TEST_BANNER, jsonObject, "0");
    }
}
