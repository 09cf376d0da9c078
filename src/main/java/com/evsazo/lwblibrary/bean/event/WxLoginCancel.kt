package com.evsazo.lwblibrary.bean.event

/**
 * 用户取消了登录
 */
class WxLoginCancel
