package com.evsazo.lwblibrary.bean.event

/** The network came up (isConnected) or went down. */
data class OnNetChanged(val isConnected: Boolean)
