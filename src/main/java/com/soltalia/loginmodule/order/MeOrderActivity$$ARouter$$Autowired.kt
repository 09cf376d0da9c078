/*
 * Fills MeOrderActivity's index and currentItem from the launching intent, and each field keeps
 * its current value when the matching extra is absent.
 */
package com.soltalia.loginmodule.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter自动装配辅助类
 */
class `MeOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)

        val activity = target as MeOrderActivity
        activity.index = activity.intent.getIntExtra("index", activity.index)
        // When the intent has no extras bundle, or the bundle has no "currentItem" string, the
        // field keeps its existing value.
        activity.currentItem =
            if (activity.intent.extras == null) activity.currentItem else activity.intent.extras?.getString("currentItem", activity.currentItem) ?: activity.currentItem
    }
}
