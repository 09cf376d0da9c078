/*
 * Copies the launch intent's integer "index" extra into the target activity's index field, keeping
 * the field's existing value (0 by default) when the extra is missing.
 */
package com.evsazo.bcfa.mall.brand

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MallNewBrandHomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MallNewBrandHomeActivity

        substitute.index = substitute.intent.getIntExtra("index", substitute.index)

    }
}
