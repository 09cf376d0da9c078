/*
 * Copies the "cover", "productName" and "productSku" string extras from the launching intent into
 * the matching AddressDialogActivity fields, after storing the router's SerializationService in a
 * field.
 */
package com.evsazo.bcfa.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddressDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as AddressDialogActivity
    // With no extras bundle, or no such key, each field keeps the value it already holds.
    substitute.cover = if (null == substitute.intent.extras) substitute.cover else substitute.intent.extras!!.getString("cover", substitute.cover)
    substitute.productName = if (null == substitute.intent.extras) substitute.productName else substitute.intent.extras!!.getString("productName", substitute.productName)
    substitute.productSku = if (null == substitute.intent.extras) substitute.productSku else substitute.intent.extras!!.getString("productSku", substitute.productSku)
  }
}
