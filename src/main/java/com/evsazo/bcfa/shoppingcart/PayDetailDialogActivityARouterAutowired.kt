/*
 * Fills the navigation arguments of a PayDetailDialogActivity from its launch intent when inject
 * is called with that activity; any other object fails the cast. Every field is looked up under
 * its own name as the extras key and keeps its current value when that extra is absent.
 */
package com.evsazo.bcfa.shoppingcart

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayDetailDialogActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null// 自动注入实现

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as PayDetailDialogActivity
        // String fields check extras for null first because getString is called on the Bundle
        // itself; for example, with no extras at all, id keeps the value it was initialized to.
        target.id = if (target.intent.extras == null) target.id else target.intent.extras!!.getString("id", target.id)
        target.shelvesId = if (target.intent.extras == null) target.shelvesId else target.intent.extras!!.getString("shelvesId", target.shelvesId)
        target.subjectId = if (target.intent.extras == null) target.subjectId else target.intent.extras!!.getString("subjectId", target.subjectId)
        target.uniqueId = if (target.intent.extras == null) target.uniqueId else target.intent.extras!!.getString("uniqueId", target.uniqueId)
        target.fromVideoId = if (target.intent.extras == null) target.fromVideoId else target.intent.extras!!.getString("fromVideoId", target.fromVideoId)
        // isMemberPrice, isZeroGoods, justPay, createOrderOnFinish and payZero are read as
        // strings, so a caller that put them as booleans or ints leaves the default in place.
        target.isMemberPrice = if (target.intent.extras == null) target.isMemberPrice else target.intent.extras!!.getString("isMemberPrice", target.isMemberPrice)
        // Boolean and int fields use Intent's typed getters, which return the given default when
        // the key is missing, so no extras null check is needed.
        target.isNewProductExpired = target.intent.getBooleanExtra("isNewProductExpired", target.isNewProductExpired)
        target.isZeroGoods = if (target.intent.extras == null) target.isZeroGoods else target.intent.extras!!.getString("isZeroGoods", target.isZeroGoods)
        target.minimumSaleNum = target.intent.getIntExtra("minimumSaleNum", target.minimumSaleNum)
        target.from = if (target.intent.extras == null) target.from else target.intent.extras!!.getString("from", target.from)
        target.justPay = if (target.intent.extras == null) target.justPay else target.intent.extras!!.getString("justPay", target.justPay)
        target.createOrderOnFinish = if (target.intent.extras == null) target.createOrderOnFinish else target.intent.extras!!.getString("createOrderOnFinish", target.createOrderOnFinish)
        target.payZero = if (target.intent.extras == null) target.payZero else target.intent.extras!!.getString("payZero", target.payZero)
        target.fromLiveId = if (target.intent.extras == null) target.fromLiveId else target.intent.extras!!.getString("fromLiveId", target.fromLiveId)
        target.fromSubjectId = if (target.intent.extras == null) target.fromSubjectId else target.intent.extras!!.getString("fromSubjectId", target.fromSubjectId)
    }
}
