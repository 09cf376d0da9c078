package com.evsazo.bcfa.active

import com.google.android.material.appbar.AppBarLayout

class AppBarDragCallback : AppBarLayout.Behavior.DragCallback(){

    /**
     * Returning true lets a drag that starts on the app bar always scroll it.
     */
    override fun canDrag(appBarLayout: AppBarLayout ) =true

}
