/*
 * Copies route parameters from the Intent extras of ZeroGoodsDetailActivity onto its fields when
 * ARouter injects into it. inject casts the target, reads six string extras by key and assigns
 * each one to the matching field.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name for ZeroGoodsDetailActivity's autowired fields.
class `ZeroGoodsDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // This cast throws ClassCastException if the target is not a ZeroGoodsDetailActivity.
        val instance = target as ZeroGoodsDetailActivity
        val bundle = instance.intent.extras
        // A null bundle and a missing key both give null, so the field keeps its current value.
        // For example, with no "id" extra, instance.id stays as it was.
        val idValue = if (bundle == null) null else bundle.getString("id")
        instance.id = idValue ?: instance.id

        val shelvesIdValue = if (bundle == null) null else bundle.getString("shelvesId")
        instance.shelvesId = shelvesIdValue ?: instance.shelvesId

        val subjectIdValue = if (bundle == null) null else bundle.getString("subjectId")
        instance.subjectId = subjectIdValue ?: instance.subjectId

        val plateIdValue = if (bundle == null) null else bundle.getString("plateId")
        instance.plateId = plateIdValue ?: instance.plateId

        val fromVideoIdValue = if (bundle == null) null else bundle.getString("fromVideoId")
        instance.fromVideoId = fromVideoIdValue ?: instance.fromVideoId

        val fromLiveIdValue = if (bundle == null) null else bundle.getString("fromLiveId")
        // Every field follows the same rule, so an absent extra never sets a field to null.
        instance.fromLiveId = fromLiveIdValue ?: instance.fromLiveId
    }
}
