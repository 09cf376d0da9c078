package com.evsazo.lwblibrary.bean.event

/**清空通知消息*/
class ClearMessageEvent
