package com.evsazo.bcfa.view.frag.main

import kotlinx.coroutines.CoroutineScope

internal suspend fun HomeGoodsFragment.FetchGoodsData3Coroutine(scope: CoroutineScope) {
    com.evsazo.lwblibrary.utils.LogUtil.d(TAG, "getData3")
    // Same steps as getData4: log, clear the player, then call refreshData.
    clearPlayer()
    refreshData()
}
