/*
 * Copies the "url" string extra from the launching intent into VideoPreViewActivity.url. If the
 * intent has no extras or no such key, the field keeps its current value. It also fetches a
 * SerializationService from ARouter.
 */
package com.evsazo.lwblibrary.function.bigimg

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoPreViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VideoPreViewActivity
        substitute.url = if (substitute.intent.extras == null) substitute.url else substitute.intent.extras!!
                .getString("url", substitute.url)
    }
}
