/*
 * Routed screen that hosts a UserCenterFragment declared in its layout and passes it the userId
 * set by route injection. The status bar is made transparent and dark-mode on every resume.
 */
package com.evsazo.bcfa.measurement

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.main.UserCenterFragment
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil

import kotlin.jvm.JvmField

@Route(path = "/qmyx/main/user/userHome")
class UserCenterActivity : BaseActivity() {
    @Autowired(name = "userId")
    @JvmField
    var userId = ""

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)

    }

    /**
     * The fragment must already be in the layout under R.id.user_center, or the cast fails.
     */
    override fun initData() {
        (supportFragmentManager.findFragmentById(R.id.user_center) as UserCenterFragment)
            .setUserId(userId)
    }

    override fun addListener() {}
    override fun getLayoutView(): Int = R.layout.activity_user_center_frag

    override fun initView() {}
}
