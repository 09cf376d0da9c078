package com.evsazo.bcfa.view.frag.mall

import com.evsazo.lwblibrary.utils.cache.ApiCache
import kotlin.jvm.internal.Ref
import qmyx.json.JsonObject
suspend fun MallSingleCategoryFragment.MallBannerCacheCoroutine(bean: Ref.ObjectRef<JsonObject>) {
    // Keyed by the current nav bean id; throws if getNavBean() returns null.
    ApiCache.getInstance(mActivity).saveData(
        ApiCache.CacheType.MALL_BANNER,
        bean.element,
        getNavBean()!!.id.toString()
    )
}
