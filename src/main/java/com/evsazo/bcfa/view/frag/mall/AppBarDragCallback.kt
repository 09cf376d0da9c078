/*
 * Lets the app bar always accept drag gestures by returning true from canDrag.
 */
package com.evsazo.bcfa.view.frag.mall

import com.google.android.material.appbar.AppBarLayout

class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
