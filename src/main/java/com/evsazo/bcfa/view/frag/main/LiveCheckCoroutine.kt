/*
 * Loads the fragment's live video data, then posts a CheckLive event on the default EventBus.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.bean.event.CheckLive
import org.greenrobot.eventbus.EventBus

suspend fun VideoAndGoodsFragment.LiveCheckCoroutine() {
    loadLiveVideoData();
    run {
        EventBus.getDefault().post(CheckLive())
    }
}
