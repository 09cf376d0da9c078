/*
 * ARouter calls inject with the target activity, which then takes two string extras from its
 * launch intent and writes them onto that activity's fields.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 将路由参数 groupId、orderId 注入 [TeamDetailActivity]。
 * 类名按 ARouter 的约定查找，不可更改。
 */
class `TeamDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute = target as TeamDetailActivity
        // With no extras bundle, or with the key absent, the field keeps its current value, so
        // defaults on the activity survive.
        substitute.groupId = if (null == substitute.intent.extras) substitute.groupId else substitute.intent.extras!!.getString("groupId", substitute.groupId)
        substitute.orderId = if (null == substitute.intent.extras) substitute.orderId else substitute.intent.extras!!.getString("orderId", substitute.orderId)
    }
}
