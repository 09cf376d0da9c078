/*
 * AppBarLayout drag callback whose canDrag always returns true, so dragging the app bar by touch
 * is always allowed.
 */
package com.evsazo.bcfa.measurement

import com.google.android.material.appbar.AppBarLayout

class MeasurementDetailDragCallback internal constructor() : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
