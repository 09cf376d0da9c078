/*
 * Fills the autowired fields of GoodsDetailDrawerActivity from its starting intent through
 * ARouter's ISyringe interface, in the same pattern as the full-screen detail page. It adds the
 * integer drawerMarginTop and has no fromSubjectId. String fields are read only when the intent
 * has extras, and integer fields are read through getIntExtra. Either way, a missing key leaves
 * the field at its current value.
 */
package com.evsazo.bcfa.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsDetailDrawerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Throws ClassCastException for any object that is not a GoodsDetailDrawerActivity.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: GoodsDetailDrawerActivity =
            `object` as GoodsDetailDrawerActivity
        // Key "id" maps to goodsId. getString(key, default) returns the default both for a missing
        // key and for one mapped to null.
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
        substitute.subjectId = substitute.intent.getIntExtra("subjectId", substitute.subjectId)
        substitute.plateId = substitute.intent.getIntExtra("plateId", substitute.plateId)
        substitute.isInvite =
            if (substitute.intent.extras == null) substitute.isInvite else substitute.intent
                .extras!!.getString("isInvite", substitute.isInvite)
        // Read without the extras check because getIntExtra handles a null bundle. For example,
        // drawerMarginTop=200 later becomes a 200 px top margin in showDrawer, and an absent key
        // keeps 0.
        substitute.drawerMarginTop =
            substitute.intent.getIntExtra("drawerMarginTop", substitute.drawerMarginTop)
        substitute.uniqueId =
            if (substitute.intent.extras == null) substitute.uniqueId else substitute.intent
                .extras!!.getString("uniqueId", substitute.uniqueId)
        substitute.hotCount =
            if (substitute.intent.extras == null) substitute.hotCount else substitute.intent
                .extras!!.getString("hotCount", substitute.hotCount)
        substitute.fromLiveId =
            if (substitute.intent.extras == null) substitute.fromLiveId else substitute.intent
                .extras!!.getString("fromLiveId", substitute.fromLiveId)
    }
}
