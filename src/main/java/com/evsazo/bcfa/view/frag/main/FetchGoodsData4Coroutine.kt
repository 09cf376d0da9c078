package com.evsazo.bcfa.view.frag.main

import qmyx.o0Oo.o000O0Oo

internal suspend fun HomeGoodsFragment.FetchGoodsData4Coroutine(scope: o000O0Oo) {
    com.evsazo.lwblibrary.utils.LogUtil.d(TAG, "getData4")
    // Clears the player first, then calls hasInitialized, the same order as getData3.
    invokeClearPlayer()
    hasInitialized()
}
