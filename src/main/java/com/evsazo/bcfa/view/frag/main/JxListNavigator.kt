/*
 * Function object that navigates to the jxList route through ARouter, but only when the Boolean it
 * receives is false.
 */
package com.evsazo.bcfa.view.frag.main

import com.alibaba.android.arouter.launcher.ARouter

internal object JxListNavigator : (Boolean) -> Unit {
    fun onJxListDialogClosed(closed: Boolean) {
        if (!closed) {
            ARouter.getInstance().build("/qmyx/jxList/activity").navigation()
        }
    }

    override fun invoke(closed: Boolean) {
        onJxListDialogClosed(closed)
    }
}
