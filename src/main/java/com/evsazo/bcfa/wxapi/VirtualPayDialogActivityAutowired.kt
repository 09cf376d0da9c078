/*
 * Copies route extras into VirtualPayDialogActivity's @Autowired fields when ARouter injects it. A
 * string field keeps its current value when the intent has no extras or lacks the key, so the
 * defaults declared in the activity survive. userIcons is read as a Serializable list and becomes
 * null if absent. isNewer keeps its default true when missing.
 */
package com.evsazo.bcfa.wxapi

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.alibaba.android.arouter.launcher.ARouter

class `VirtualPayDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as VirtualPayDialogActivity
    // Extras are checked for null before the forced getString call. For a missing key the field's
    // own value is passed in as the fallback.
    substitute.orderId = if (substitute.intent.extras == null) substitute.orderId else substitute.intent.extras!!.getString("orderId", substitute.orderId)
    substitute.productImg = if (substitute.intent.extras == null) substitute.productImg else substitute.intent.extras!!.getString("productImg", substitute.productImg)
    substitute.productImgFilePath = if (substitute.intent.extras == null) substitute.productImgFilePath else substitute.intent.extras!!.getString("productImgFilePath", substitute.productImgFilePath)
    substitute.price = if (substitute.intent.extras == null) substitute.price else substitute.intent.extras!!.getString("price", substitute.price)
    // Serializable
    substitute.userIcons = substitute.intent.getSerializableExtra("userIcons") as java.util.ArrayList<UserIconBean>?
    substitute.isNewer = substitute.intent.getBooleanExtra("isNewer", substitute.isNewer)
    substitute.isZeroGoods = if (substitute.intent.extras == null) substitute.isZeroGoods else substitute.intent.extras!!.getString("isZeroGoods", substitute.isZeroGoods)
  }
}
