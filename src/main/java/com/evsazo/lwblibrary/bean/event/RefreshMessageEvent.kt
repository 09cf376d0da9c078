package com.evsazo.lwblibrary.bean.event

/**
 * 刷新消息事件
 */
class RefreshMessageEvent
