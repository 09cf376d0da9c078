/*
 * Hosts a NewMall2Fragment that receives the position and channelId strings as arguments; the
 * fields start as "0" and "" and are filled from intent extras by the matching injector. The
 * bgImage view doubles as a back control, and showToolBar shows or hides it.
 */
package com.evsazo.bcfa.view.activity

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityNewMall2Binding
import com.evsazo.bcfa.view.frag.mall.NewMall2Fragment
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import kotlin.jvm.JvmField

class NewMall2Activity: BaseDataBindingActivity<ActivityNewMall2Binding>()
{
    @JvmField
    @Autowired(name = "position")
    var position:String = "0"

    @JvmField
    @Autowired(name = "channelId")
    var channelId:String = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_new_mall2
    }

    override fun initView() {

        StatusBarUtil.setTextDark(this, true)
    }

    override fun initData() {
        // 开启事务
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = NewMall2Fragment()
        val bundle = Bundle()
        bundle.putString("position", position)
        bundle.putString("channelId", channelId)

        fragment.arguments = bundle
        transaction.add(
            R.id.fragment_container,
            fragment,
            NewMall2Fragment::class.java.simpleName
        )

        // Unlike commit(), this does not throw if the activity state has already been saved; the
        // add can then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    open fun showToolBar(show: Boolean) {
        if (show) {
            binding.bgImage.visible()
        } else {
            binding.bgImage.gone()
        }
    }

    override fun addListener() {
        binding.bgImage.setOnClickListener {
            onBackPressed()
        }
    }

    override fun useDeclaredTitleBar(): Boolean {
        return false
    }
}
