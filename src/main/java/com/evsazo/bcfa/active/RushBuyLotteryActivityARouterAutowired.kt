/*
 * Fills the four string fields of RushBuyLotteryActivity from its intent extras, using the same
 * keys as their Autowired names. Each call also fetches ARouter's SerializationService.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RushBuyLotteryActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as RushBuyLotteryActivity
    // If the extras bundle is null or the key is absent, the field keeps the default it already
    // holds.
    substitute.lotteryStatus = substitute.intent.extras?.getString("lotteryStatus", substitute.lotteryStatus) ?: substitute.lotteryStatus
    substitute.isNewUser = substitute.intent.extras?.getString("isNewUser", substitute.isNewUser) ?: substitute.isNewUser
    substitute.productImg = substitute.intent.extras?.getString("productImg", substitute.productImg) ?: substitute.productImg
    substitute.orderId = substitute.intent.extras?.getString("orderId", substitute.orderId) ?: substitute.orderId
  }
}
