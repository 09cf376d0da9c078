/*
 * Copies four string extras from the launching intent into the matching fields of the
 * BigBoxDetailActivity passed to inject: the plate and subject ids and the two price totals. Each
 * field keeps its current value when the intent has no extras bundle or lacks that key.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BigBoxDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: BigBoxDetailActivity = target as BigBoxDetailActivity
        // The field's own value is the getString default, and the elvis covers a null extras
        // bundle, so a missing key never blanks the field.
        substitute.plateId = substitute.intent.extras?.getString("plateId", substitute.plateId) ?: substitute.plateId
        substitute.subjectId = substitute.intent.extras?.getString("subjectId", substitute.subjectId) ?: substitute.subjectId
        substitute.shelvesPriceTotal = substitute.intent.extras?.getString("shelvesPriceTotal", substitute.shelvesPriceTotal) ?: substitute.shelvesPriceTotal
        substitute.originalPriceTotal = substitute.intent.extras?.getString("originalPriceTotal", substitute.originalPriceTotal) ?: substitute.originalPriceTotal
    }
}
