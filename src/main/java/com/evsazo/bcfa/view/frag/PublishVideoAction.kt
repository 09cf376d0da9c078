/*
 * Posts a new PublishVideo event on the default EventBus instance.
 */
package com.evsazo.bcfa.view.frag

import com.evsazo.lwblibrary.bean.event.PublishVideo
import org.greenrobot.eventbus.EventBus

internal fun publishVideo() {
    EventBus.getDefault().post(PublishVideo())
}
