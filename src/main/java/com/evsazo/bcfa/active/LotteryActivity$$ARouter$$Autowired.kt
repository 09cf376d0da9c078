package com.evsazo.bcfa.active

import com.evsazo.lwblibrary.bean.product.UserIconBean

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Fills the @Autowired fields of LotteryActivity from its extras, as ARouter's generated injectors do. */
class `LotteryActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LotteryActivity
        @Suppress("UNCHECKED_CAST")
        substitute.userIcons = substitute.intent.getSerializableExtra("userIcons") as java.util.ArrayList<UserIconBean>?
        substitute.lotteryStatus = substitute.intent.extras?.getString("lotteryStatus", substitute.lotteryStatus) ?: substitute.lotteryStatus
        substitute.isNewUser = substitute.intent.extras?.getString("isNewUser", substitute.isNewUser) ?: substitute.isNewUser
        substitute.productImg = substitute.intent.extras?.getString("productImg", substitute.productImg) ?: substitute.productImg
        substitute.productImgFilePath = substitute.intent.extras?.getString("productImgFilePath", substitute.productImgFilePath) ?: substitute.productImgFilePath
        substitute.orderId = substitute.intent.extras?.getString("orderId", substitute.orderId) ?: substitute.orderId
    }
}
