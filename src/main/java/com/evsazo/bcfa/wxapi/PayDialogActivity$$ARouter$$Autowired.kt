/*
 * Copies the orderId, productImg and price extras from a PayDialogActivity's launch intent into
 * its @Autowired fields whenever inject is called with that activity as the target.
 */
package com.evsazo.bcfa.wxapi

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by its class name
class `PayDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    // The target must be a PayDialogActivity; null or any other object makes this cast throw.
    val substitute = target as PayDialogActivity
    // getString with a default returns the field's current value when the key is absent, so a
    // missing extra keeps the initializer value; when there are no extras at all, no lookup is
    // done.
    substitute.orderId = if (substitute.getIntent().getExtras() == null) substitute.orderId else substitute.getIntent().getExtras()!!.getString("orderId", substitute.orderId)
    substitute.productImg = if (substitute.getIntent().getExtras() == null) substitute.productImg else substitute.getIntent().getExtras()!!.getString("productImg", substitute.productImg)
    substitute.price = if (substitute.getIntent().getExtras() == null) substitute.price else substitute.getIntent().getExtras()!!.getString("price", substitute.price)
  }
}
