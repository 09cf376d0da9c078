/*
 * Screen with no behaviour of its own: it is reachable through the router path below and only
 * inflates the activity_demo_test layout.
 */
package com.evsazo.bcfa.view

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity

@Route(path = "/qmyx/demoTest/activity")
class DemoTestActivity: BaseActivity()
{
    override fun getLayoutView(): Int {
        return R.layout.activity_demo_test
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun addListener() {
    }
}
