/*
 * Fills VideoRecordActivity's three @Autowired fields from the extras of the Intent that started
 * it, when ARouter calls inject with that activity.
 */
package com.evsazo.bcfa.issue

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `VideoRecordActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as VideoRecordActivity

        // Field injection
        target.withProduct = target.intent.getParcelableExtra("withProduct")
        // If the Intent has no extras bundle, or the bundle has no orderInfoId key, the field
        // keeps its current value.
        target.orderInfoId = if (target.intent.extras == null) target.orderInfoId else target.intent.extras!!.getString("orderInfoId", target.orderInfoId)
        target.reEditParams = target.intent.getParcelableExtra("reEditParams")
    }
}
