/*
 * Screen that closes on the close icon and, from its first panel, opens the routed measure list
 * for a result.
 */
package com.evsazo.bcfa.view.activity

import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/issue/new/Activity")
class NewIssueActivity: BaseActivity()
{

    override fun getLayoutView(): Int {
        return R.layout.activity_issue
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun addListener() {

        // The safe call skips the listener when the layout lacks this id; navigation with request
        // code 1 happens only when BtnClickUtil.isFastClick returns true for the tapped view.
        findViewById<RelativeLayout>(R.id.view1)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this,it))
                ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation(this,1)
        }

        findViewById<RelativeLayout>(R.id.view2)?.setOnClickListener {
        }

        findViewById<CustomImageView>(R.id.close)?.setOnClickListener {
            finish()
        }

    }


}
