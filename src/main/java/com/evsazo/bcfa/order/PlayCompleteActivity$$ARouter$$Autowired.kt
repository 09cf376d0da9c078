package com.evsazo.bcfa.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Fills the @Autowired fields of PlayCompleteActivity from its extras, as ARouter's generated injectors do. */
class `PlayCompleteActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PlayCompleteActivity
        substitute.isXY = substitute.intent.getBooleanExtra("isXY", substitute.isXY)
        substitute.orderId = substitute.intent.extras?.getString("orderId", substitute.orderId) ?: substitute.orderId
        substitute.fromSubjectId = substitute.intent.extras?.getString("fromSubjectId", substitute.fromSubjectId) ?: substitute.fromSubjectId
    }
}
