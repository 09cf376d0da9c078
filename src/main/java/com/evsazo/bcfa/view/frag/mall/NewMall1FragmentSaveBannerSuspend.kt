package com.evsazo.bcfa.view.frag.mall

import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.cache.ApiCache

/**
 * 把商城顶部 banner 写入缓存
 * */
internal suspend fun NewMall1Fragment.NewMall1FragmentSaveBannerSuspend(result: MallBannerBean?) {
    // The banner is saved under MALL_TOP_BANNER with key "1". A null result is passed through
    // unchanged.
    ApiCache.getInstance(requireActivity()).saveData<MallBannerBean>(ApiCache.CacheType.MALL_TOP_BANNER, result, "1")
}
