package com.evsazo.bcfa.issue

import android.net.Uri

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Fills the @Autowired fields of ImageSourceActivity from its extras, as ARouter's generated injectors do. */
class `ImageSourceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ImageSourceActivity
        substitute.singleImage = substitute.intent.extras?.getString("singleImage", substitute.singleImage) ?: substitute.singleImage
        substitute.multiImage = substitute.intent.extras?.getString("multiImage", substitute.multiImage) ?: substitute.multiImage
        @Suppress("UNCHECKED_CAST")
        substitute.withoutImages = substitute.intent.getSerializableExtra("withoutImages") as java.util.ArrayList<Uri>?
    }
}
