/*
 * Copies the "justFinish" string extra from a RedPackActivity's intent into its justFinish field.
 * The existing value is kept when there is no such extra.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `RedPackActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as RedPackActivity
        // getString's default covers a missing key, and the elvis covers null extras; both fall
        // back to the current justFinish.
        target.justFinish = (`object`.intent.extras?.getString("justFinish", target.justFinish) ?: target.justFinish)

    }
}
