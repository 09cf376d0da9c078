/*
 * Red-mall action for the amount dialog. It always reports the analytics event, and outside home
 * it also opens the red-pack mall web page through the router.
 */
package com.evsazo.lwblibrary.widget.dialog

import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.app.AppConfig
import com.evsazo.lwblibrary.base.BaseActivity
import app.analytics.StatisticsUtil

class OpenRedMallAction(
    private val context: BaseActivity,
    private val isHome: Boolean
) : () -> Unit {
    override fun invoke() {
        // 根据isHome做不同的操作，例如跳转到红包商城
        StatisticsUtil.reportUmengEvent(context, "qmyx_event_RedEnevelope_ReceiveSuc_RedMall")
        if(!isHome) {
            ARouter.getInstance().build("/qmyx/webview/activity").withString("url", AppConfig.getBaseUrl() +  "integralCenter/redpackShopping.html").navigation()
        }
    }
}
