/*
 * Lets the app bar be dragged at all times.
 */
package com.evsazo.bcfa.view.frag.main

import com.google.android.material.appbar.AppBarLayout

class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
