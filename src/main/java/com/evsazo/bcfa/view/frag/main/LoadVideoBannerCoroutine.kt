/*
 * Loads video goods through VideoGoodsRepository and, only when the list is non-empty, stores them
 * in a new GoodsVideoBannerBean with view type 115 in the caller's holder. Otherwise the holder
 * stays unchanged.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.bean.product.GoodsVideoBannerBean
import kotlin.jvm.internal.Ref
import qmyx.video.VideoGoodsRepository

/**
 * 加载视频横幅数据协程
 *
 * 获取视频横幅产品列表，并封装为 GoodsVideoBannerBean 对象
 */
 internal suspend fun HomeGoodsFragment.loadVideoBannerCoroutine(videoBanner: Ref.ObjectRef<GoodsVideoBannerBean?>) {
    val mallGoodsList = VideoGoodsRepository.loadVideoGoods(requireActivity(), "-1", 1)
    if (mallGoodsList != null && mallGoodsList.isNotEmpty()) {
        videoBanner.element = GoodsVideoBannerBean()
        videoBanner.element?.viewType = 115
        videoBanner.element?.mallGoodsBeans = mallGoodsList
    }
}
