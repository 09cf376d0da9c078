package com.soltalia.loginmodule.order.after

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Fills the @Autowired fields of SaleLogisticsDetailActivity from its extras, as ARouter's generated injectors do. */
class `SaleLogisticsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SaleLogisticsDetailActivity
        substitute.returnGoodsId = substitute.intent.extras?.getString("returnGoodsId", substitute.returnGoodsId) ?: substitute.returnGoodsId
    }
}
