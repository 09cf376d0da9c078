/*
 * Copies NewVideoDetailV2Activity's launch extras from its intent into the matching annotated
 * fields, each read under its @Autowired name. String, long and boolean fields keep their current
 * value when the key is missing. The two Parcelable fields are always overwritten and become null
 * when absent.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam

import com.alibaba.android.arouter.launcher.ARouter

class `NewVideoDetailV2Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val substitute = target as NewVideoDetailV2Activity

        substitute.publishParam = substitute.intent.getParcelableExtra<PublishParam>("publishParam")
        substitute.measurementBean = substitute.intent.getParcelableExtra<MeasurementBean>("measurementBean")
        // The elvis keeps the old value when the intent has no extras bundle at all, because
        // extras is then null.
        substitute.dynamicId = substitute.intent.extras?.getString("id", substitute.dynamicId)
            ?: substitute.dynamicId
        substitute.from = substitute.intent.extras?.getString("from", substitute.from)
            ?: substitute.from
        substitute.userId = substitute.intent.extras?.getString("userId", substitute.userId)
            ?: substitute.userId
        substitute.goodsId = substitute.intent.extras?.getString("goodsId", substitute.goodsId)
            ?: substitute.goodsId
        substitute.categoryId = substitute.intent.extras?.getString("categoryId", substitute.categoryId)
            ?: substitute.categoryId
        substitute.topicId = substitute.intent.extras?.getString("topicId", substitute.topicId)
            ?: substitute.topicId
        // getLongExtra reads the intent directly, so no bundle check is needed, and the current
        // value serves as the default.
        substitute.curTime = substitute.intent.getLongExtra("curTime", substitute.curTime)
        substitute.uniqueId = substitute.intent.extras?.getString("uniqueId", substitute.uniqueId)
            ?: substitute.uniqueId
        substitute.productId = substitute.intent.extras?.getString("productId", substitute.productId)
            ?: substitute.productId
        substitute.keyStr = substitute.intent.extras?.getString("keyStr", substitute.keyStr)
            ?: substitute.keyStr
        substitute.showMaskHollow = substitute.intent.getBooleanExtra("showMaskHollow", substitute.showMaskHollow)
    }
}
