package com.evsazo.lwblibrary.bean.event

/**
 * Carries the unread flag; hasUnRead is var, so any holder can change it.
 */
data class MessageTipEvent(var hasUnRead: Boolean)
