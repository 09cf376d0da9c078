/*
 * Fills PayZeroDetailActivity.orderId from the intent's "orderId" extra for @Autowired injection,
 * keeping the current value when there are no extras or no such key.
 */
package com.evsazo.bcfa.shoppingcart

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayZeroDetailActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a non-null PayZeroDetailActivity, or the cast or the !! throws.
        val substitute = target as PayZeroDetailActivity?
        substitute!!.orderId = if (substitute.getIntent().getExtras() == null) substitute.orderId
            else substitute.getIntent().getExtras()!!.getString("orderId", substitute.orderId)
    }
    
}
