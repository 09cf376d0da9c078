/*
 * Starts goods-page loading, banner loading and a data refresh as sibling coroutines in the scope.
 * Only the refresh job is returned, so cancelling it leaves the others running.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.startLoading(fragment: HomeGoodsFragment): Job {
    launch { fragment.loadGoodsPage() }
    launch { fragment.requestBannerData() }
    launch {  }
    return launch {     fragment.isPageVisible = false
        LogUtil.d(fragment.TAG, "getData0")
        fragment.refreshData() }
}
