/*
 * Copies the serviceNo extra into AfterSaleDetailActivity when ARouter injection runs. With no
 * extras bundle, or no serviceNo key in it, the field keeps its current value.
 */
package com.soltalia.loginmodule.order.after

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `AfterSaleDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as AfterSaleDetailActivity
        target.serviceNo = if (target.intent.extras == null) target.serviceNo else target.intent.extras?.getString("serviceNo", target.serviceNo)!!
    }
}
