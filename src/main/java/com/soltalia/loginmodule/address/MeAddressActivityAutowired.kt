/*
 * Copies the addressId extra from the launching intent into MeAddressActivity. The field keeps its
 * current value when there are no extras or the key is absent.
 */
package com.soltalia.loginmodule.address

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MeAddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? =null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        );

        val substitute = target as MeAddressActivity
        // Kept unchanged when extras are null, otherwise getString falls back to the existing
        // value.
        substitute.addressId = if (substitute.intent.extras == null) substitute.addressId else substitute.intent.extras
            ?.getString("addressId", substitute.addressId) ?: substitute.addressId;
    }

}
