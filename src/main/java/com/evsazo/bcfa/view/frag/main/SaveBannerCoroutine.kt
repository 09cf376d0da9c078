/*
 * Writes the banner JSON to the home banner cache under key "0", the slot LoadBannerCoroutine
 * reads. It needs an attached fragment.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.alibaba.fastjson.JSONObject
class SaveBannerCoroutine(
      private val fragment: MainFragment,
      private val jsonObject: JSONObject
) {
    suspend fun save() {
        ApiCache.getInstance(
                fragment.requireActivity()
        ).saveData(ApiCache.CacheType.HOME_TEST_BANNER, jsonObject, "0");
    }
}
