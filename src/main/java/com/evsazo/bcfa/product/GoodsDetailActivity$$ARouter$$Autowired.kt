/*
 * Fills the autowired fields of GoodsDetailActivity from the extras of the intent that started it,
 * through ARouter's ISyringe injection interface. inject casts its argument to the activity. It
 * then copies each route parameter, in declaration order, into the field bound to that key. A
 * field's current value, which is its initializer unless something set it earlier, is the fallback
 * when the key is absent or the intent has no extras.
 */
package com.evsazo.bcfa.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Throws ClassCastException for any object that is not a GoodsDetailActivity. For example,
     * extras {id="42", plateId=3} give goodsId = "42" and plateId = 3, and every other field keeps
     * its initializer.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as GoodsDetailActivity
        // String keys need the extras null check because getString is called on the bundle
        // directly. getString(key, default) also returns the default when the key is mapped to
        // null.
        substitute.goodsId =
            if (substitute.intent.extras == null) substitute.goodsId else substitute.intent
                .extras!!.getString("id", substitute.goodsId)
        substitute.shelvesId =
            if (substitute.intent.extras == null) substitute.shelvesId else substitute.intent
                .extras!!.getString("shelvesId", substitute.shelvesId)
        substitute.type =
            if (substitute.intent.extras == null) substitute.type else substitute.intent
                .extras!!.getString("type", substitute.type)
        substitute.thumb =
            if (substitute.intent.extras == null) substitute.thumb else substitute.intent
                .extras!!.getString("thumb", substitute.thumb)
        substitute.fromVideoId =
            if (substitute.intent.extras == null) substitute.fromVideoId else substitute.intent
                .extras!!.getString("fromVideoId", substitute.fromVideoId)
        // getIntExtra copes with a missing bundle by itself, so no null check is needed here. An
        // absent subjectId keeps 0.
        substitute.subjectId = substitute.intent.getIntExtra("subjectId", substitute.subjectId)
        substitute.plateId = substitute.intent.getIntExtra("plateId", substitute.plateId)
        substitute.isInvite =
            if (substitute.intent.extras == null) substitute.isInvite else substitute.intent
                .extras!!.getString("isInvite", substitute.isInvite)
        substitute.uniqueId =
            if (substitute.intent.extras == null) substitute.uniqueId else substitute.intent
                .extras!!.getString("uniqueId", substitute.uniqueId)
        substitute.hotCount =
            if (substitute.intent.extras == null) substitute.hotCount else substitute.intent
                .extras!!.getString("hotCount", substitute.hotCount)
        substitute.fromLiveId =
            if (substitute.intent.extras == null) substitute.fromLiveId else substitute.intent
                .extras!!.getString("fromLiveId", substitute.fromLiveId)

        substitute.fromSubjectId =
          if (substitute.intent.extras == null) substitute.fromSubjectId else substitute.intent
            .extras!!.getString("fromSubjectId", substitute.fromSubjectId)
    }
}
