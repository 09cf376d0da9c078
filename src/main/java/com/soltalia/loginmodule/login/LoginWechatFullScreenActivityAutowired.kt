/*
 * Injects the route extra into LoginWechatFullScreenActivity when ARouter calls inject with that
 * activity.
 */
package com.soltalia.loginmodule.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `LoginWechatFullScreenActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = target as LoginWechatFullScreenActivity
        // When there are no extras, or the extras lack the key, the field keeps its current value,
        // which defaults to "0".
        substitute.isFromMainOnCreate = if (substitute.intent.extras == null) substitute.isFromMainOnCreate else substitute.intent.extras!!.getString("isFromMainOnCreate", substitute.isFromMainOnCreate)
    }
}
