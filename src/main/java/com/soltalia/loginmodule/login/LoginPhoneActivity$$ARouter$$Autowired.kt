package com.soltalia.loginmodule.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Fills the @Autowired fields of LoginPhoneActivity from its extras, as ARouter's generated injectors do. */
class `LoginPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoginPhoneActivity
        substitute.isFromMainOnCreate = substitute.intent.extras?.getString("isFromMainOnCreate", substitute.isFromMainOnCreate) ?: substitute.isFromMainOnCreate
    }
}
