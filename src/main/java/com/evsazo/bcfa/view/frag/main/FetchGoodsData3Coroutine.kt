package com.evsazo.bcfa.view.frag.main

import qmyx.o0Oo.o000O0Oo

internal suspend fun HomeGoodsFragment.FetchGoodsData3Coroutine(scope: o000O0Oo) {
    com.evsazo.lwblibrary.utils.LogUtil.d(TAG, "getData3")
    // Same steps as getData4: log, clear the player, then call hasInitialized.
    invokeClearPlayer()
    hasInitialized()
}
