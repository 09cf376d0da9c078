/*
 * Drag callback that always allows the AppBarLayout to be dragged by touches on the bar itself.
 */
package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

class AppBarDragCallback :
    AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
