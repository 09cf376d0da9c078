package com.evsazo.lwblibrary.bean.event

/**
 * 退出视频event
 */
class VideoExit
