/*
 * Handles the invite dialog's result: false opens the ExclusiveNewcomers page under the H5 base
 * URL, and true does nothing.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import com.evsazo.lwblibrary.app.AppConfig
import com.evsazo.lwblibrary.utils.BaseJumpUtil

internal class OpenNewcomerCallback(private val context: Activity) : ((Boolean) -> Unit) {
    override fun invoke(boolean: Boolean) {
        if (boolean) return
        BaseJumpUtil.openUrl(context, AppConfig.getH5BaseUrl() + "ExclusiveNewcomers/index.html")
    }
}
