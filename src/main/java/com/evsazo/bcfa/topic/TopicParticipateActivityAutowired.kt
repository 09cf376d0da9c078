/*
 * Copies the "topicId" and "title" intent extras into TopicParticipateActivity's fields. If the
 * intent has no extras or a key is missing, the field keeps its current value.
 */
package com.evsazo.bcfa.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TopicParticipateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The target must be a TopicParticipateActivity, because any other object makes this cast
        // throw.
        val substitute = target as TopicParticipateActivity
        substitute.topicId =
            if (null == substitute.intent.extras) substitute.topicId else substitute.intent.extras!!.getString(
                "topicId",
                substitute.topicId
            )
        substitute.titleStr =
            if (null == substitute.intent.extras) substitute.titleStr else substitute.intent.extras!!.getString(
                "title",
                substitute.titleStr
            )
    }
}
