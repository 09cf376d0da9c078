package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

class NoDragCallback : AppBarLayout.Behavior.DragCallback(){

    /**
     * Returning true leaves drag gestures on the AppBarLayout allowed.
     */
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }

}
