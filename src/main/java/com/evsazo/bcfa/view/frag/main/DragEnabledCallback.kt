/*
 * Drag callback whose check always returns true, so the app bar accepts drags in every state.
 */
package com.evsazo.bcfa.view.frag.main

import com.google.android.material.appbar.AppBarLayout

class DragEnabledCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }
