/*
 * Copies the router's "id" extra into GoodPriceActivity.id. When the intent has no extras the
 * field keeps its value, and when the key is absent the current value is used as the default.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `GoodPriceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val currentTarget = target as GoodPriceActivity
        currentTarget.id = if (currentTarget.intent.extras == null) currentTarget.id else currentTarget.intent.extras!!.getString("id", currentTarget.id)
    }
}
