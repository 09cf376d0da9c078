/*
 * Mutable data class of a score task's image, texts, type, status, progress and a
 * CommonBannerBean, where every field may be null.
 */
package com.evsazo.bcfa.bean.active

import com.evsazo.lwblibrary.bean.banner.CommonBannerBean

data class ScoreTaskBean(
    var taskImg: String?,
    var taskName: String?,
    var taskDesc: String?,
    var redirectDtl: CommonBannerBean?,
    var taskType:Int?,
    var status:Int?,
    var statusDesc:String?,
    var taskProgress:String?
)
