package com.evsazo.lwblibrary.bean.event

/**网络状态变化：是否已连上网络*/
data class OnNetChanged(val isConnected: Boolean)
