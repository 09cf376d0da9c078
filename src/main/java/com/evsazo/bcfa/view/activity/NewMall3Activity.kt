/*
 * Routed screen that hosts a NewMall3Fragment, passing it position and channelId plus
 * showBackButton set to true, and reports an analytics event each time it is created.
 */
package com.evsazo.bcfa.view.activity

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityNewMall3Binding
import com.evsazo.bcfa.view.frag.mall.NewMall3Fragment
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil
import kotlin.jvm.JvmField
import app.analytics.StatisticsUtil

@Route(path = "/qmyx/newMall2/activity")
class NewMall3Activity: BaseDataBindingActivity<ActivityNewMall3Binding>()
{
    @JvmField
    @Autowired(name = "position")
    var position:String = "0"

    @JvmField
    @Autowired(name = "channelId")
    var channelId:String = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_new_mall3
    }

    override fun initView() {

        StatusBarUtil.setTextDark(this, true)
    }

    override fun initData() {
        // 开启事务
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = NewMall3Fragment()
        val bundle = Bundle()
        bundle.putString("position", position)
        bundle.putString("channelId", channelId)

        // Only this host sets showBackButton; NewMall2Activity leaves it out of the bundle.
        bundle.putBoolean("showBackButton",true)
        fragment.arguments = bundle
        transaction.add(
            R.id.fragment_container,
            fragment,
            NewMall3Fragment::class.java.simpleName
        )

        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed after super.onCreate, so the event fires once per creation, including recreation
        // after a configuration change.
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_SaleMallClick")
    }

    override fun addListener() {

    }

    override fun useDeclaredTitleBar(): Boolean {
        return false
    }
}
