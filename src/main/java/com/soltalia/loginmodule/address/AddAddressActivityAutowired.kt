/*
 * Fills AddAddressActivity's routed fields from its intent when ARouter injects it: "id" comes
 * from the extras, and "addressBean" is read as a Parcelable extra.
 */
package com.soltalia.loginmodule.address

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.soltalia.loginmodule.bean.AddressBean

import com.alibaba.android.arouter.launcher.ARouter

class `AddAddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddAddressActivity

        var obj: Any? = null
        val sdata = substitute.intent.extras
        if (sdata != null) {
            obj = sdata!!.getString("id", substitute.id)
        }
        // When the extras are missing, id keeps its current value, an empty string by default.
        substitute.id = if (obj != null) obj as String else substitute.id
        substitute.addressBean = substitute.intent.getParcelableExtra<AddressBean>("addressBean")
    }
}
