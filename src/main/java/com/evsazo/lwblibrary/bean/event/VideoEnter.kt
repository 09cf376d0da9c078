package com.evsazo.lwblibrary.bean.event

/**
 * 进入视频event
 */
class VideoEnter
