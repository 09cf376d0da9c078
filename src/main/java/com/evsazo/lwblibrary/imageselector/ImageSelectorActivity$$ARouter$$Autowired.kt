/*
 * Fills ImageSelectorActivity's autowired fields from its launch intent.
 */
package com.evsazo.lwblibrary.imageselector

import android.net.Uri

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `ImageSelectorActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    /**
     * The target must be an ImageSelectorActivity, or the cast throws. When the intent has no
     * extras, each string field keeps its current value, and that value is also the default for a
     * missing key. withoutImages is read as a serializable extra and becomes null when absent.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ImageSelectorActivity
        substitute.singleImage = if (null == substitute.intent.extras) substitute.singleImage else substitute.intent.extras!!.getString("singleImage", substitute.singleImage)
        substitute.multiImage = if (null == substitute.intent.extras) substitute.multiImage else substitute.intent.extras!!.getString("multiImage", substitute.multiImage)
        substitute.withoutImages = substitute.intent.getSerializableExtra("withoutImages") as java.util.ArrayList<Uri>?

    }
}
