/*
 * Copies the three routed string extras from the activity's intent into GoodsVideoActivity3's
 * fields when ARouter injects it. Each field keeps its current value when the intent has no extras
 * or lacks that key.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsVideoActivity3$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)


        // The cast throws ClassCastException if inject receives anything other than a
        // GoodsVideoActivity3.
        val substitute = target as GoodsVideoActivity3
        substitute.productId = if (substitute.getIntent().getExtras() == null) substitute.productId else substitute.getIntent().getExtras()!!.getString("id",
        substitute.productId)
        substitute.shelvesId = if (substitute.getIntent().getExtras() == null) substitute.shelvesId else substitute.getIntent().getExtras()!!.getString("shelvesId",
        substitute.shelvesId)
        substitute.fromVideoId = if (substitute.getIntent().getExtras() == null) substitute.fromVideoId else substitute.getIntent().getExtras()!!.getString("fromVideoId",
        substitute.fromVideoId)
    }
}
