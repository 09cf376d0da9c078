/*
 * Handles the home tab list request for MainFragment. On success it caches the list, replaces the
 * fragment's tabs and rebuilds the pager. On finish it clears the refresh flag and runs any queued
 * callback once.
 */
package com.evsazo.bcfa.view.frag.main

import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.bean.home.EvaluationListBean
import com.evsazo.lwblibrary.utils.cache.ApiCache
import kotlinx.coroutines.launch

class EvaluationCallback (private val fragment: MainFragment) : app.callback.home.EvaluationCallback {

    override fun onSuccess(evaluationListBean: EvaluationListBean) {
        // The cache write runs in the fragment's lifecycle scope, so the pager is rebuilt without
        // waiting for the write to finish.
        fragment.lifecycleScope.launch {
            ApiCache.getInstance(fragment.requireActivity()).saveData(ApiCache.CacheType.HOME_TEST_TAG,evaluationListBean,"1");
        }
        // Throws if tabs is null; a null data field leaves the list empty.
        fragment.tabs!!.clear()
        if(evaluationListBean.data!=null)
            fragment.tabs!!.addAll(evaluationListBean.data)
        fragment.setupPager()
    }

    override fun finish() {
        fragment.refreshPending = false
        if (fragment.pendingCallback != null) {
            fragment.pendingCallback!!.run()
        }
        fragment.pendingCallback = null
    }
}
