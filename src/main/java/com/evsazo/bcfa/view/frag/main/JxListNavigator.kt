package com.evsazo.bcfa.view.frag.main

import qmyx.router.Router

/**
 * Stateless singleton: opens the jx list screen only when the flag is false.
 */
internal object JxListNavigator : (Boolean) -> Unit {
    fun onJxListDialogClosed(closed: Boolean) {
        if (!closed) {
            Router.getInstance().build("/qmyx/jxList/activity").navigation()
        }
    }

    override fun invoke(closed: Boolean) {
        onJxListDialogClosed(closed)
    }
}
