package com.evsazo.lwblibrary.bean.event

/**
 * 会话状态event
 */
data class SessionStatus(var sessionStart:Boolean)
