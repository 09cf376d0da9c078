/*
 * Copies the "status" intent extra into UpgradeTalentActivity.status when the router calls inject
 * with that activity.
 */
package com.evsazo.bcfa.main.lssue

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

// Injects the @Autowired fields; the router finds this class by its name
class `UpgradeTalentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as UpgradeTalentActivity
        // With no extras or no "status" key, the field keeps its current value, so a bare launch
        // leaves status empty.
        substitute.status = substitute.intent.extras?.getString("status", substitute.status) ?: substitute.status
    }
}
