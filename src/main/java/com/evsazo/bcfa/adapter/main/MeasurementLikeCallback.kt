/*
 * Handles the answer to a like request for one measurement. On success it sets the bean's like
 * flag and count in place and posts a VideoUserStatusEvent with the new values on the default
 * EventBus. It then refreshes the whole adapter. A failed result changes nothing.
 */
package com.evsazo.bcfa.adapter.main

import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean

import app.callback.home.DualBooleanCallback
import org.greenrobot.eventbus.EventBus

class MeasurementLikeCallback(
    private val bean: MeasurementBean,
    private val adapter: ReleaseMeasurementAdapter
) : DualBooleanCallback {
    /**
     * On success, marks the bean liked and adds one praise, whatever type holds.
     */
    override fun onResult(result: Boolean, type: Boolean) {
        if (!result) return
        bean.isLike = 1
        bean.praiseNum = bean.praiseNum + 1
        // The three null arguments leave those fields of the event unset. Only the like flag and
        // the praise count carry new values.
        val userStatusEvent = VideoUserStatusEvent(
            bean.userId.toString(), bean.id,
            null, bean.isLike, null,
            bean.praiseNum, null
        )
        EventBus.getDefault().post(userStatusEvent)
        adapter.notifyDataSetChanged()
    }

    /**
     * Nothing is done when the request finishes.
     */
    override fun finish() {}
}
