/*
 * Copies the "orderId" extra from ZeroPayLotteryFailActivity's launch intent into its orderId
 * field when inject runs, keeping the field's current value when the bundle or key is absent.
 */
package com.evsazo.bcfa.shoppingcart

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ZeroPayLotteryFailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
     val activity = target as ZeroPayLotteryFailActivity
     activity.intent.extras?.let {
        // getString returns the given default for a missing key, and the elvis also covers a null
        // stored under "orderId".
        activity.orderId = it.getString("orderId", activity.orderId) ?: activity.orderId
     }
  }
}
