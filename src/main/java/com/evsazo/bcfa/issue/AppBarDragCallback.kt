/*
 * Lets the user drag an AppBarLayout in every state, because canDrag always returns true.
 */
package com.evsazo.bcfa.issue

import com.google.android.material.appbar.AppBarLayout

/**
 * 始终允许拖动 AppBarLayout
 */
class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
