package com.evsazo.lwblibrary.bean.event

/**
 * 开始红包任务event
 */
class StartRedPackTask
