/*
 * Copies the "key" and "flag" intent extras into a SearchListActivity's fields, and each field
 * keeps its current value when its extra is absent.
 */
package com.evsazo.bcfa.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `SearchListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchListActivity
        // The Bundle is read only when it exists, so with no extras keyStr is left unchanged.
        substitute.keyStr = if (substitute.intent.extras == null) substitute.keyStr else
            substitute.intent.extras!!.getString("key", substitute.keyStr)
        substitute.flag = substitute.intent.getIntExtra("flag", substitute.flag)
    }
}
