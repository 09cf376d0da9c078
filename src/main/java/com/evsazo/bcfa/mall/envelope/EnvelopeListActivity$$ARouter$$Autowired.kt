/*
 * Fills EnvelopeListActivity.subjectId from the "subjectId" string extra of the activity's launch
 * intent when ARouter calls inject; the field keeps its current value if the intent has no extras
 * or no such key.
 */
package com.evsazo.bcfa.mall.envelope

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name; it must stay "EnvelopeListActivity$$ARouter$$Autowired".
class `EnvelopeListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject receives any other object.
    val substitute = target as EnvelopeListActivity

    substitute.subjectId = substitute.intent.extras?.getString("subjectId", substitute.subjectId) ?: substitute.subjectId
  }
}
