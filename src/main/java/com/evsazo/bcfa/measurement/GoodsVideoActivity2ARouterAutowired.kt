/*
 * Fills a GoodsVideoActivity2's id, shelvesId and fromVideoId from its intent extras for ARouter,
 * keeping each field's current value when no extras exist or the key is missing.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsVideoActivity2$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as GoodsVideoActivity2
        // getString returns the passed default when the key is absent, and the elvis keeps the
        // field when extras is null.
        activity.id = activity.intent.extras?.getString("id", activity.id) ?: activity.id
        activity.shelvesId = activity.intent.extras?.getString("shelvesId", activity.shelvesId) ?: activity.shelvesId
        activity.fromVideoId = activity.intent.extras?.getString("fromVideoId", activity.fromVideoId) ?: activity.fromVideoId
    }
}
