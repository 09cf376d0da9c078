/*
 * Copies the routed ShareVideoCommonBean from the launching intent into ShareVideoActivity.bean
 * when ARouter injection runs on that activity.
 */
package com.evsazo.bcfa.member.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.evsazo.bcfa.bean.wallet.ShareVideoCommonBean
import com.alibaba.android.arouter.launcher.ARouter

class `ShareVideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast requires the target to be a ShareVideoActivity, or it throws
        // ClassCastException. The extra key must match the @Autowired name.
        val substitute: ShareVideoActivity = target as ShareVideoActivity
        substitute.bean = substitute.getIntent().getParcelableExtra<ShareVideoCommonBean>("shareVideoCommonBean")
    }
}
