/*
 * Fills RushBuyFailActivity's injected field from its launching intent. inject casts the target,
 * fetches ARouter's SerializationService, then copies the "isNewUser" string extra. It keeps the
 * field's current value when the extras or the key are missing.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `RushBuyFailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as RushBuyFailActivity
        substitute.isNewUser =
            substitute.intent.extras?.getString("isNewUser", substitute.isNewUser)
                ?: substitute.isNewUser
    }
}
