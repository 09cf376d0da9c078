package com.evsazo.lwblibrary.bean.event

/**
 * user info 已保存的信号
 */
class UserInfoSavedEvent
