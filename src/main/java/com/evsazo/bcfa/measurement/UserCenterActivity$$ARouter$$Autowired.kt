/*
 * Sets UserCenterActivity.userId from the launching intent's "userId" extra during ARouter
 * injection. The current value is kept when there are no extras or no such key.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserCenterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(instance: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val target = instance as UserCenterActivity
        target.userId = (if (target.intent.extras == null
        ) target.userId
        else target.intent.extras!!.getString("userId", target.userId))
    }
}
