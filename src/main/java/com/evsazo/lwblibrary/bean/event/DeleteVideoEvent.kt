package com.evsazo.lwblibrary.bean.event

import com.evsazo.lwblibrary.bean.video.MeasurementBean

/**删除视频*/
data class DeleteVideoEvent(var itemBean: MeasurementBean)
