package com.evsazo.lwblibrary.bean.event

/**退出登录*/
class LogOutEvent
