package com.evsazo.lwblibrary.bean.event

/**底部TabBar 切换*/
data class MainTabSwitch(var index:Int, var pageIndex:Int, var tabName:String)
