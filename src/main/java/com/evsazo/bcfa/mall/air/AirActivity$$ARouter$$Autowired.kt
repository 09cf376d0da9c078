/*
 * Copies the "id" string extra of the launching intent into AirActivity.sceneId when ARouter
 * injects the activity. If the intent has no extras bundle, or the key is missing, the field keeps
 * its current value.
 */
package com.evsazo.bcfa.mall.air

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AirActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: AirActivity = `object` as AirActivity
        substitute.sceneId = if (substitute.getIntent().getExtras() == null) substitute.sceneId else substitute.getIntent().getExtras()!!.getString("id", substitute.sceneId)
    }
}
