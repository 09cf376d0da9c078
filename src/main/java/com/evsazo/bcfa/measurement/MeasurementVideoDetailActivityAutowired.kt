/*
 * Fills MeasurementVideoDetailActivity's measureId from the launching intent's "id" extra, and
 * keeps the current value when there is no such extra.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `MeasurementVideoDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MeasurementVideoDetailActivity

        // The getString default covers a missing key, and the elvis covers an intent that has no
        // extras bundle.
        substitute.measureId = substitute.intent.extras?.getString("id", substitute.measureId)
            ?: substitute.measureId
    }
}
