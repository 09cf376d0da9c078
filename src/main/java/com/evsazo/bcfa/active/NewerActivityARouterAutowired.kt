/*
 * Copies the "id" string extra from a NewerActivity's intent into its id field. The current value
 * is kept when the extras or the key are missing.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `NewerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object other than a NewerActivity makes this cast throw.
        val target = `object` as NewerActivity
        target.id = (`object`.intent.extras?.getString("id", target.id) ?: target.id)

    }
}
