/*
 * Copies the "key" and "flag" extras from the launching intent into a SearchKeyActivity, keeping
 * each field's current value when the extra is absent.
 */
package com.evsazo.bcfa.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter参数自动注入
 */
class `SearchKeyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val pick = target as SearchKeyActivity
        // A missing extras bundle also falls back to the existing keyStr.
        pick.keyStr = pick.intent.extras?.getString("key", pick.keyStr) ?: pick.keyStr        // 声明获取参数
        pick.flag = pick.intent.getIntExtra("flag", pick.flag)        // 声明获取参数

    }

}
