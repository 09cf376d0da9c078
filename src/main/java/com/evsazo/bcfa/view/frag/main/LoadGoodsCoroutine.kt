package com.evsazo.bcfa.view.frag.main

import kotlinx.coroutines.CoroutineScope

/**
 * The whole body is initRecyclerView, run as an extension on HomeGoodsFragment.
 */
internal suspend fun HomeGoodsFragment.LoadGoodsCoroutine(scope: CoroutineScope) {
    initRecyclerView()
}
