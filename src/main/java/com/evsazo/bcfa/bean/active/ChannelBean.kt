/*
 * Mutable holder pairing an integer type with an optional banner and an optional advert-relation
 * list.
 */
package com.evsazo.bcfa.bean.active

import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean

open class ChannelBean (
    var type: Int,
    var commonBannerBean: CommonBannerBean?,
    var advertHomePageRelationResponseBeans: List<AdvertHomePageRelationResponseBean>?
)
