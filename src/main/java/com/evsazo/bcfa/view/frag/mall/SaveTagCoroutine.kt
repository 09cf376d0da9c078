package com.evsazo.bcfa.view.frag.mall

import com.evsazo.lwblibrary.utils.cache.ApiCache
import qmyx.model.MallTagData

/**
 * Writes under MALL_TAG with key "1", the same key LoadCachedTagCoroutine reads back.
 */
class SaveTagCoroutine(private val fragment: NewMall1Fragment, private val tag: MallTagData) {
    suspend fun run() {
        ApiCache.getInstance(fragment.mActivity).saveData(ApiCache.CacheType.MALL_TAG, tag, "1")
    }
}
