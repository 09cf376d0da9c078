package com.evsazo.lwblibrary.bean.event

/**
 * function may be null, and is null when none is given.
 */
data class RefreshWeb(val function: String? = null)
