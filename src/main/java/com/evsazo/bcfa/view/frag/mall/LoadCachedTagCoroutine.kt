package com.evsazo.bcfa.view.frag.mall

import com.evsazo.lwblibrary.utils.cache.ApiCache
import qmyx.model.MallTagData

/**
 * Refresh only when the error text is exactly this network message and no tag is cached under key
 * "1".
 */
class LoadCachedTagCoroutine(private val fragment: NewMall1Fragment, private val errorMessage: String) {
    suspend fun run() {
        val tag = ApiCache.getInstance(fragment.mActivity).getData<MallTagData>(ApiCache.CacheType.MALL_TAG,
            MallTagData::class.java,"1")

        if (errorMessage == "网络异常，请检查网络连接！" && tag == null){
            fragment.refresh()
        }
    }
}
