/*
 * Copies the route extras into GoodsVideoActivity's @Autowired fields, using the key named in each
 * annotation. If the intent has no extras bundle, every field keeps its current value. If a key is
 * missing, getString returns the field's current value as the default, so the field stays as it
 * was. All nine fields are read as strings.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsVideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The target must be a GoodsVideoActivity, because the cast throws for any other object; the
     * serialization service is looked up on every call.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GoodsVideoActivity
        // E.g. extras {"id":"42"} set goodsId to "42", while a bundle with no "id" key leaves it
        // "".
        substitute.goodsId = if (substitute.getIntent().getExtras() == null) substitute.goodsId else substitute.getIntent().getExtras()!!.getString("id", substitute.goodsId)
        substitute.shelvesId = if (substitute.getIntent().getExtras() == null) substitute.shelvesId else substitute.getIntent().getExtras()!!.getString("shelvesId", substitute.shelvesId)
        substitute.fromVideoId = if (substitute.getIntent().getExtras() == null) substitute.fromVideoId else substitute.getIntent().getExtras()!!.getString("fromVideoId", substitute.fromVideoId)
        substitute.goodsImg = if (substitute.getIntent().getExtras() == null) substitute.goodsImg else substitute.getIntent().getExtras()!!.getString("goodsImg", substitute.goodsImg)
        substitute.goodsTitle = if (substitute.getIntent().getExtras() == null) substitute.goodsTitle else substitute.getIntent().getExtras()!!.getString("goodsTitle", substitute.goodsTitle)
        substitute.price = if (substitute.getIntent().getExtras() == null) substitute.price else substitute.getIntent().getExtras()!!.getString("price", substitute.price)
        substitute.originalPrice = if (substitute.getIntent().getExtras() == null) substitute.originalPrice else substitute.getIntent().getExtras()!!.getString("originalPrice", substitute.originalPrice)
        substitute.volumeStr = if (substitute.getIntent().getExtras() == null) substitute.volumeStr else substitute.getIntent().getExtras()!!.getString("volumeStr", substitute.volumeStr)
        substitute.sameProductVideoCount = if (substitute.getIntent().getExtras() == null) substitute.sameProductVideoCount else substitute.getIntent().getExtras()!!.getString("sameProductVideoCount", substitute.sameProductVideoCount)
    }
}
