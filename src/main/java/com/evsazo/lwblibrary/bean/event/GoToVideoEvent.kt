package com.evsazo.lwblibrary.bean.event

/**切换到主界面的视频Tab*/
class GoToVideoEvent
