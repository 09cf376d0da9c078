/*
 * Screen opened through the ARouter path /qmyx/newer/page/activity. Its "id" extra is copied into
 * id by the matching Autowired injector. initView hides iv_new_create and sets a transparent
 * status bar with dark text. addListener reports an analytics event.
 */
package com.evsazo.bcfa.active

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil
import kotlin.jvm.JvmField
import app.analytics.StatisticsUtil
import kotlinx.android.synthetic.main.activity_newer_page.*

@Route(path = "/qmyx/newer/page/activity")
class NewerActivity: BaseActivity() {
    // Stays empty when the route carries no "id" extra.
    @JvmField
    @Autowired(name = "id")
    var id = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_newer_page;
    }

    override fun initView() {
        iv_new_create.visibility = View.GONE;
        // 透明状态栏
        StatusBarUtil.setTransparentForWindow(this)
        // 状态栏字体颜色变为黑色
        StatusBarUtil.setTextDark(this, true)
    }

    override fun initData() {
    }

    override fun addListener() {
        // Only reports the event; no view listeners are attached.
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_0Trial")
    }

}
