/*
 * Function object that calls the fragment's refreshData with a force flag fixed at construction.
 */
package com.evsazo.bcfa.view.frag.main

internal class HomeFragmentRefreshAction(
    private val fragment: HomeFragment,
    private val forceLoad: Boolean
) : () -> Unit {
    fun refresh() {
        fragment.refreshData(forceLoad)
    }

    override fun invoke() {
        refresh()
    }
}
