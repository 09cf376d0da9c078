/*
 * Drag callback for an AppBarLayout behavior that permits dragging in every case.
 */
package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

class NonDraggableAppBarCallback internal constructor() :
    AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true // 始终允许拖动
    }
}
