package com.evsazo.lwblibrary.bean.event

/**直播状态：是否在直播中*/
data class LiveStatus(val hasLive: Boolean)
