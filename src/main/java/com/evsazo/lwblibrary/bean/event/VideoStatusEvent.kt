package com.evsazo.lwblibrary.bean.event

/**
 *  视频状态变更
 */
class VideoStatusEvent
