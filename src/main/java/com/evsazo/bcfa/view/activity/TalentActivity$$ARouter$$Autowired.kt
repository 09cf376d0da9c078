/*
 * Fills a TalentActivity's categoryId and label from the intent's extras bundle. Each field is
 * overwritten only when extras exist. When the bundle lacks that key, getString returns the
 * field's current value, so the field stays unchanged.
 */
package com.evsazo.bcfa.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the route extras into TalentActivity's @Autowired fields
class `TalentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target throws at the next line's !!, and a target of any other class throws
        // ClassCastException here.
        val substitute = target as TalentActivity?
        substitute!!.categoryId =
            if (substitute.getIntent().getExtras() == null) substitute.categoryId else substitute.getIntent().getExtras()!!
                .getString(com.evsazo.bcfa.view.activity.TalentActivity.categoryIdKey, substitute.categoryId)
        // Example: extras that hold "categoryId" but no "label" update categoryId and leave label
        // as it was.
        substitute.label =
            if (substitute.getIntent().getExtras() == null) substitute.label else substitute.getIntent().getExtras()!!
                .getString(com.evsazo.bcfa.view.activity.TalentActivity.labelKey, substitute.label)
    }
}
