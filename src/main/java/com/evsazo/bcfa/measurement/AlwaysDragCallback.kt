/*
 * Lets an AppBarLayout always be dragged, because canDrag returns true for every layout.
 */
package com.evsazo.bcfa.measurement

import com.google.android.material.appbar.AppBarLayout

class AlwaysDragCallback internal constructor() : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
