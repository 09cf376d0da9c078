/*
 * A singleton no-argument function object. When invoked, it opens the web view route with the red
 * packet shopping page, built from the H5 base URL.
 */
package com.evsazo.bcfa.issue

import com.evsazo.lwblibrary.app.UrlConfig

import com.alibaba.android.arouter.launcher.ARouter

// 打开红包商城页面
object RedPackShoppingAction : () -> Unit {
    override fun invoke() {
        openRedPackShopping()
    }

    private fun openRedPackShopping() {
        ARouter.getInstance()
            .build("/qmyx/webview/activity")  // webviewer路由
            .withString("url", UrlConfig.getH5PagesUrl()+"integralCenter/redpackShopping.html")
            .navigation()
    }
}
