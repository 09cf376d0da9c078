/*
 * Fills ARouter-autowired fields of ActiveMemberDetailActivity when ARouter calls inject with that
 * activity as the target.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 的参数注入类，ARouter 按类名查找，类名不可更改。
 */
class `ActiveMemberDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActiveMemberDetailActivity
        // Reads the parcelable extra stored under "mallBean" in the launch intent, so
        // mallGoodsBean is null when that extra is absent.
        substitute.mallGoodsBean = substitute.intent.getParcelableExtra<MallGoodsBean?>("mallBean")
    }
}
