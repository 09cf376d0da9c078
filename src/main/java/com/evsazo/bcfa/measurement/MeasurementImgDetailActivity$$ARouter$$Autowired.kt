/*
 * Sets a MeasurementImgDetailActivity's id from the "id" string extra of the intent that started
 * it.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MeasurementImgDetailActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other argument fails this cast with a ClassCastException.
        val substitute = `object` as MeasurementImgDetailActivity
        // When there are no extras or no id entry, id keeps the value the activity already held.
        substitute.id = if (substitute.getIntent().getExtras() == null) substitute.id else substitute.getIntent().getExtras()!!.getString("id", substitute.id)
    }
}
