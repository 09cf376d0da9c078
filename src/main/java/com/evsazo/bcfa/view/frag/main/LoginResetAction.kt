/*
 * Logs a login event under the PackTask tag, then restarts the fragment's task.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.utils.LogUtil

internal class LoginResetAction(private val fragment: VideoAndGoodsFragment) {
    operator fun invoke() {
        LogUtil.d("PackTask", "LoginEvent")
        fragment.restartTask()
    }
}
