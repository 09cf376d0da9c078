package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

class NoDragCallback internal constructor() : AppBarLayout.Behavior.DragCallback() {
    /**
     * Always allows the app bar to be dragged by touch.
     */
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = true
}
