package com.evsazo.lwblibrary.bean.event

/**发布视频：主界面开始发布*/
class PublishVideo
