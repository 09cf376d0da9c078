/*
 * Injects the zeroBean parcelable from the launching intent's extras into a ZeroAddressActivity
 * when ARouter calls inject.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.bcfa.bean.active.ZeroBean
import com.alibaba.android.arouter.launcher.ARouter

class `ZeroAddressActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ZeroAddressActivity
    // The cast to ZeroBean? leaves zeroBean null when the intent has no extra under that key.
    substitute.zeroBean = (substitute.getIntent().getParcelableExtra<ZeroBean>("zeroBean")) as ZeroBean?
  }
}
