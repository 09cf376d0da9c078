/*
 * Copies the "isFromMainOnCreate" intent extra into LoginPhoneFullScreenActivity's field when
 * ARouter injects it, keeping the field's current value when the extra is absent.
 */
package com.soltalia.loginmodule.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginPhoneFullScreenActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val _t = target as LoginPhoneFullScreenActivity
        // getString with a default keeps "0" when extras exist but lack the key.
        _t.isFromMainOnCreate = if (_t.intent.getExtras() != null)
            _t.intent.getExtras()!!.getString("isFromMainOnCreate", _t.isFromMainOnCreate)
        else
            _t.isFromMainOnCreate
    }
}
