/*
 * Logs the red-envelope-mall event for the RedPackActivity, then opens the web view route on the
 * red pack shopping page under the H5 base URL. It is a no-argument function object, so it can be
 * passed wherever a () -> Unit is expected.
 */
package com.evsazo.bcfa.active

import com.evsazo.lwblibrary.app.UrlConfig
import app.analytics.StatisticsUtil
import com.alibaba.android.arouter.launcher.ARouter

class OpenRedPackShopAction(private val activity: RedPackActivity) : () -> Unit {

    private fun openRedPackShopping() {
        // The event is reported before navigation starts.
        StatisticsUtil.reportUmengEvent(
            activity,
            "qmyx_event_RedEnevelope_ReceiveSuc_RedMall"
        )
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("url", UrlConfig.getH5PagesUrl() + "integralCenter/redpackShopping.html")
            .navigation()
    }


    override fun invoke() {
        openRedPackShopping()
    }
}
