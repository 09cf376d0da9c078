/*
 * Fills a MeAddressDialogActivity's addressId from its intent extras, keeping the field's current
 * value when the extras or the key are missing.
 */
package com.soltalia.loginmodule.address

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MeAddressDialogActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val substitute = target as MeAddressDialogActivity
        substitute.addressId =
            substitute.intent.extras?.getString("addressId", substitute.addressId)
                ?: substitute.addressId
    }
}
