/*
 * Logs the received flag under startRedPackTask and calls the fragment's stopRedPackTask only when
 * it is false, exactly as RedPackTaskDialogCallback does.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.LogUtil

internal class RedPackTaskDialogCallbackCopy(private val fragment: HomeShoppingFragment) : (Boolean) -> Unit {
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
