/*
 * Boolean callback that logs the flag it receives and calls the fragment's stopRedPackTask only
 * when that flag is false.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.LogUtil

internal class RedPackTaskDialogCallback(private val fragment: HomeShoppingFragment) : (Boolean) -> Unit {
    fun onDialogClosed(closed: Boolean) {
        LogUtil.d("startRedPackTask", "isOpenedDialog=$closed")
        if (!closed) {
            fragment.stopRedPackTask()
        }
    }

    override fun invoke(closed: Boolean) {
        onDialogClosed(closed)
    }
}
