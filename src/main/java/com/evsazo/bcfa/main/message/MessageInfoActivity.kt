/*
 * Shows a message screen whose list lives in a MessageFragment embedded in the layout, while this
 * activity only adds the back button, a title and a white status bar. Each time the activity
 * resumes, it asks that fragment to refresh with false and records a page-view statistics event.
 */
package com.evsazo.bcfa.main.message

import android.content.Intent
import android.graphics.Color
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.MessageFragment
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil

import app.analytics.StatisticsUtil

@Route(path = "/qmyx/message/info/activity")
class MessageInfoActivity : BaseActivity() {

    override fun initData() {

    }

    override fun initView() {
        showBack()
        showTitle("消息")
        StatusBarUtil.setColor(this, Color.WHITE)
    }

    override fun addListener() {
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_message_info
    }

    override fun onClick(v: View) {

    }

    override fun onResume() {
        super.onResume()
        // The fragment is found by id in activity_message_info, and the plain cast requires that
        // id to resolve to a MessageFragment by the time onResume runs.
        val messageFragment = supportFragmentManager.findFragmentById(R.id.shopping_cart) as MessageFragment
        messageFragment.refreshData(false)
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "消息页", "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
    }
}
