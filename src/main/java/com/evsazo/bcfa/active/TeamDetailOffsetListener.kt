/*
 * Receives AppBarLayout offset changes and does nothing for any offset.
 */
package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

class TeamDetailOffsetListener : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
    }
}
