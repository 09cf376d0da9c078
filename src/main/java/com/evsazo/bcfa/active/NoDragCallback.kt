package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

// Lets the app bar be dragged at all times
class NoDragCallback : AppBarLayout.Behavior.DragCallback() {
    /**
     * Returning true allows drags in every state.
     */
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
