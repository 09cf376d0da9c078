package com.evsazo.lwblibrary.bean.event

/**
 *  视频用户关注（关注、点赞、收藏）
 */
data class VideoUserStatusEvent(
    val userId:String?,
    val videoId:Int?,
    var isAttention:String?,
    var isLike:Int?,
    var isCollect:Int? = null,
    var praiseNum:Int? = null,
    var collectNum:Int? = null
)
