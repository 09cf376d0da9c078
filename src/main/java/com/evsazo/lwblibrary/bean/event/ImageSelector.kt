package com.evsazo.lwblibrary.bean.event

import com.evsazo.lwblibrary.imageselector.ResultData

/**选择的图片*/
data class ImageSelector(val tag:String,val data:ResultData)
