/*
 * Function object that waits half a second and then shows the invite dialog once the fragment is
 * resumed.
 */
package com.evsazo.bcfa.view.frag.main

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.invite.InviteDialogShower

internal class RefreshCallbackLambda(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is not read. Every call starts the same delayed dialog.
     */
    fun launchRefresh(value: Boolean) {
        fragment.lifecycleScope.launch {
            // Short pause off the main thread, then run once the fragment is resumed
            withContext(Dispatchers.IO) {
                delay(500L)
            }
            // launchWhenResumed holds the show until the fragment reaches RESUMED, so
            // requireActivity runs while the fragment is attached.
            fragment.lifecycleScope.launchWhenResumed {
                InviteDialogShower.show(fragment.requireActivity(), null)
            }
        }
    }

    override fun invoke(value: Boolean) = launchRefresh(value)
}
