package com.evsazo.bcfa.view.frag.main

import kotlinx.coroutines.CoroutineScope

internal suspend fun HomeGoodsFragment.FetchGoodsData4Coroutine(scope: CoroutineScope) {
    com.evsazo.lwblibrary.utils.LogUtil.d(TAG, "getData4")
    // Clears the player first, then calls refreshData, the same order as getData3.
    clearPlayer()
    refreshData()
}
