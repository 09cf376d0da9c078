/*
 * ARouter uses this injector to fill ComplaintDialogActivity's `type` and `videoId` from the
 * launching intent's extras. `navigation` first looks up the serialization service, which the two
 * string fields do not use.
 */
package com.evsazo.bcfa.complaint

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ComplaintDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    target as ComplaintDialogActivity
    // With no extras bundle, or no such key, the field keeps its default ("1" for `type`, "0" for
    // `videoId`).
    target.type = if (target.intent.extras == null) target.type else target.intent.extras!!.getString("type", target.type)
    target.videoId = if (target.intent.extras == null) target.videoId else target.intent.extras!!.getString("videoId", target.videoId)
  }
}
