/*
 * Copies the launching intent's extras into the activity's @JvmField fields when ARouter injects
 * it: a MeasurementBean parcelable, the "id", "from", "userId" and "categoryId" strings, and the
 * "curTime" long. The inject target must be a NewMeasurementVideoDetailActivity, because it is
 * cast without a check.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.bean.video.MeasurementBean

class `NewMeasurementVideoDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = o as NewMeasurementVideoDetailActivity

        activity.measurement = activity.intent.getParcelableExtra<MeasurementBean?>("measurementBean")

        // With no extras at all, each string field keeps its current value. Bundle.getString
        // returns that same value as the default when a key is missing, and getLongExtra does the
        // same for curTime.
        activity.contentId = if (null == activity.intent.extras)
            activity.contentId else activity.intent.extras!!.getString("id", activity.contentId)

        activity.source = if (null == activity.intent.extras) activity.source else activity.intent.extras!!.getString("from", activity.source)

        activity.userId = if (null == activity.intent.extras) activity.userId else activity.intent.extras!!.getString("userId", activity.userId)

        activity.categoryId = if (null == activity.intent.extras) activity.categoryId else activity.intent.extras!!.getString("categoryId", activity.categoryId)


        activity.curTime = activity.intent.getLongExtra("curTime",activity.curTime)
    }
}
