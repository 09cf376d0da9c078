package com.evsazo.bcfa.adapter.topic

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import app.callback.home.DualBooleanCallback
import org.greenrobot.eventbus.EventBus
import app.result.ApiResult

/**
 * Flips the like state of a measurement once the like request returns,
 * updates the icon and count, and broadcasts the change.
 */
class PraiseCallback(
    private val measurement: MeasurementBean,
    private val praiseIcon: AppCompatImageView,
    private val praise: TextView
) : DualBooleanCallback {

    /**
     * The state flips only on a successful status; binary is ignored. isLike other than 1 is
     * treated as unliked and becomes 1.
     */
    override fun onResult(status: Boolean, binary: Boolean) {
        if (!status) return
        val bus = FocusBean()
        if (measurement.isLike == 1) {
            measurement.isLike = 0
            measurement.praiseNum -= 1
            bus.status = 0
            praiseIcon.setImageResource(R.drawable.icon_99_praise)
        } else {
            measurement.praiseNum += 1
            praiseIcon.setImageResource(R.drawable.icon_red_praise)
            measurement.isLike = 1
            bus.status = 1
        }
        praise.text = " " + measurement.praiseNum
        // The code 2 result carries the new status in a FocusBean whose userId holds the
        // measurement id.
        val busApi = ApiResult<FocusBean>()
        busApi.code = 2
        bus.userId = measurement.id.toString()
        busApi.data = bus
        EventBus.getDefault().post(busApi)
        // Posted after the bean is updated, so listeners get the new like state and count.
        EventBus.getDefault().post(VideoUserStatusEvent(
            measurement.userId.toString(),
            measurement.id,
            null,
            measurement.isLike,
            null,
            measurement.praiseNum,
            null
        ))
    }

    override fun finish() {
    }


}
