/*
 * Fills a LiveVideoDetailActivity's measurementBean and liveId from the intent that started it
 * when inject is given that activity.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.alibaba.android.arouter.launcher.ARouter

class `LiveVideoDetailActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other argument fails this cast with a ClassCastException.
        val substitute = `object` as LiveVideoDetailActivity
        // There is no fallback here, so measurementBean becomes null when the extra is absent.
        substitute.measurementBean = substitute.getIntent().getParcelableExtra<MeaLiveBean>("measurementBean")
        // liveId keeps its current value when the intent has no extras or no liveId entry.
        substitute.liveId = if (substitute.getIntent().getExtras() == null) substitute.liveId else substitute.getIntent().getExtras()!!.getString("liveId", substitute.liveId)
    }
}
