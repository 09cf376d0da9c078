/*
 * Copies launch-intent extras into an Active99DetailActivity when ARouter calls inject with that
 * activity, filling mallGoodsBean, userIcons, userCount and isNewUser.
 */
package com.evsazo.bcfa.active

import android.os.Parcelable
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the "$$ARouter$$Autowired" suffix of its class name.
class `Active99DetailActivity$$ARouter$$Autowired` : ISyringe  {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is any other type.
        val substitute = target as Active99DetailActivity
        substitute.mallGoodsBean =
            substitute.intent.getParcelableExtra<Parcelable>("mallBean") as MallGoodsBean?

        substitute.userIcons = substitute.intent.getSerializableExtra("userIcons") as  java.util.ArrayList<*>?
        substitute.userCount = if (substitute.intent.extras == null) substitute.userCount else substitute.intent.extras!!.getString(
            "userCount", substitute.userCount)
        // getBooleanExtra falls back to the current isNewUser when the key is absent.
        substitute.isNewUser = substitute.intent.getBooleanExtra(
            "isNewUser", substitute.isNewUser!!)
    }
}
