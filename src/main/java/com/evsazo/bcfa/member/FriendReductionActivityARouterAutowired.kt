/*
 * Copies the id and fromLiveId intent extras into the FriendReductionActivity passed to inject,
 * and keeps each field's current value when there are no extras or the key is absent.
 */
package com.evsazo.bcfa.member

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FriendReductionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws a ClassCastException.
        val substitute = target as FriendReductionActivity

        substitute.id = substitute.intent.extras?.getString("id", substitute.id) ?: substitute.id

        substitute.fromLiveId = substitute.intent.extras?.getString("fromLiveId", substitute.fromLiveId) ?: substitute.fromLiveId
    }
}
