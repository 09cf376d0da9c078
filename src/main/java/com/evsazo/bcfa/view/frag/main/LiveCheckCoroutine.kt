package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.bean.event.CheckLive
import qmyx.o0o000Oo.o000OO

suspend fun VideoAndGoodsFragment.LiveCheckCoroutine() {
    loadLiveVideoData();
    run {
        // The CheckLive event is sent only after loadLiveVideoData() has returned.
        o000OO.OooO0o().OooOOo0(CheckLive())
    }
}
