/*
 * Copies the addressStr, provinceStr, cityStr and areaStr string extras from a
 * PickerDialogActivity's launch intent into its fields of the same names. A field keeps its
 * current value when the intent has no extras or does not hold that key.
 */
package com.evsazo.lwblibrary.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PickerDialogActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target must be a PickerDialogActivity; null or any other type makes this cast throw.
        val substitute = target as PickerDialogActivity
        // Bundle.getString with a default returns that default when the key is missing or maps to
        // null.
        substitute.addressStr = if (substitute.intent.extras == null) substitute.addressStr else substitute.intent.extras!!.getString("addressStr", substitute.addressStr)
        substitute.provinceStr = if (substitute.intent.extras == null) substitute.provinceStr else substitute.intent.extras!!.getString("provinceStr", substitute.provinceStr)
        substitute.cityStr = if (substitute.intent.extras == null) substitute.cityStr else substitute.intent.extras!!.getString("cityStr", substitute.cityStr)
        substitute.areaStr = if (substitute.intent.extras == null) substitute.areaStr else substitute.intent.extras!!.getString("areaStr", substitute.areaStr)
    }
}
