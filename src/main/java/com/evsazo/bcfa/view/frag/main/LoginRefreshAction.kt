/*
 * Zero-argument function that logs a login event under the "PackTask" tag and stops the fragment's
 * red-pack task.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.LogUtil

class LoginRefreshAction(private val fragment: HomeShoppingFragment) : () -> Unit {
    override fun invoke() {
        LogUtil.d("PackTask", "LoginEvent")
        fragment.stopRedPackTask()
    }
}
