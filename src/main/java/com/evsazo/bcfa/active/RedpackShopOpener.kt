/*
 * Implements a no-argument callback that opens the red-pack shopping web page through ARouter, so
 * dialogs can take it as their action.
 */
package com.evsazo.bcfa.active

import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.app.UrlConfig

internal object RedpackShopOpener : () -> Unit {
    override fun invoke() {
        openRedpackShop()
    }

    private fun openRedpackShop() {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString(
                "url",
                "${UrlConfig.getH5PagesUrl()}integralCenter/redpackShopping.html"
            )
            .navigation()
    }
}
