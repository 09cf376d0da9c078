package com.evsazo.bcfa.main.banner.callback

import com.evsazo.lwblibrary.bean.banner.CommonBannerBean

/** The banners LifeHallRepository loaded, then the end of the request, failed or not. */
interface LifeHallCallback {
    fun onSuccess(categoryBeans: MutableList<CommonBannerBean>)
    fun onFinish()
}
