/*
 * Copies navigation arguments from a PayDetailActivity's launch intent into its fields when inject
 * is called. Each field's current value is the default, so a missing extra, or for string fields a
 * missing extras bundle, leaves the field unchanged.
 */
package com.evsazo.bcfa.shoppingcart

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null// 自动注入实现

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as PayDetailActivity
        target.orderId = if (target.intent.extras == null) target.orderId else target.intent.extras!!.getString("orderId", target.orderId)
        // isZeroProduct is nullable, so a null current value falls back to 0 as the default.
        target.isZeroProduct = target.intent.getIntExtra("isZeroProduct", target.isZeroProduct ?: 0)
        target.isCreateGroup = target.intent.getBooleanExtra("isCreateGroup", target.isCreateGroup)
        target.shelvesId = if (target.intent.extras == null) target.shelvesId else target.intent.extras!!.getString("shelvesId", target.shelvesId)
    }
}
