package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Fills the @Autowired fields of Active99Activity from its extras, as ARouter's generated injectors do. */
class `Active99Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as Active99Activity
        substitute.isNewSpecial = substitute.intent.getBooleanExtra("isNewSpecial", substitute.isNewSpecial)
    }
}
