package com.evsazo.lwblibrary.bean.event

/**
 * Status defaults to -1 when the sender passes no value.
 */
data class OnPageStatus(val status :Int = -1)
