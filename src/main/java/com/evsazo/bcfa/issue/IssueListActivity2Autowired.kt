/*
 * Copies the orderId launch extra into an IssueListActivity2 when ARouter injects its fields.
 */
package com.evsazo.bcfa.issue

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `IssueListActivity2$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is any other type.
        val t = target as IssueListActivity2
        val extras = t.intent.extras
        if (extras == null) {
            t.orderId = t.orderId
        } else {
            // If the extras have no orderId key, the activity keeps its current orderId.
            t.orderId = extras.getString("orderId", t.orderId)
        }
    }
}
