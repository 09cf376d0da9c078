/*
 * Handed to AppBarLayout.Behavior so the bar stays draggable in every scroll state.
 */
package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

/**
 * 始终允许拖动 AppBarLayout。
 */
class TeamDetailDragCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
