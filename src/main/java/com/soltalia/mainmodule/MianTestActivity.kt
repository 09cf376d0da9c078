/*
 * A test screen registered with ARouter at /maintest/activity. It shows activity_main_test, and
 * its only behaviour is a button that navigates to the /memberCenter/order/Activity route.
 */
package com.soltalia.mainmodule

import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity

@Route(path = "/maintest/activity")
class MianTestActivity : BaseActivity() {
    override fun getLayoutView(): Int {
       return R.layout.activity_main_test
    }

    override fun initView() {
        findViewById<Button>(R.id.button)?.setOnClickListener {
            ARouter.getInstance().build("/memberCenter/order/Activity").navigation()
        }
    }

    /**
     * The remaining BaseActivity hooks are left empty.
     */
    override fun initData() {
    }

    override fun addListener() {
    }

    override fun onClick(v: View?) {
    }
}
