/*
 * Shows a plain WeChat login page whose button sends the auth request and which closes with result
 * 2 when the login broadcast arrives. The receiver is registered in onResume and unregistered in
 * onDestroy. System back is swallowed, so the page closes through the back text, the broadcast, or
 * a child activity returning result 2.
 */
package com.soltalia.loginmodule.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.soltalia.loginmodule.R

import app.network.WeChatApiHolder
import app.network.ShareUtil

@Route(path = "/memberCenter/loginWX/Activity")
class WXLoginActivity : BaseActivity() {

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun initData() {

    }

    override fun getLayoutView(): Int {
        return R.layout.activity_wx_login
    }

    override fun addListener() {
        findViewById<LinearLayout>(R.id.ll_wx_login)?.setOnClickListener {
            onWxLoginClick(it)
        }
        findViewById<TextView>(R.id.tv_back_login)?.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onWxLoginClick(v: View) {
        ShareUtil.sendLoginAuth(this@WXLoginActivity, "diandi_wx_login")
    }

    private fun onBackClick(v:View){
        finish()
    }

    /**
     * Result 2 matches what LoginWechatFullScreenActivity sets for the same broadcast, so a caller
     * sees the same code from either login page.
     */
    var wxCodeReceiver: BroadcastReceiver? = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                WeChatApiHolder.LOGIN_PACKAGE->{
                    setResult(2)
                    finish()
                }
            }
        }
    }

    /**
     * A child activity that returns result 2 also closes this page, though no result is set here
     * for this page's own caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==2){
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxCodeReceiver!=null){
            unregisterReceiver(wxCodeReceiver)
        }
    }

    /**
     * The body is empty and does not call super, so the system back action does nothing on this
     * page.
     */
    override fun onBackPressed() {

    }

    override fun onResume() {
        super.onResume()
        //注册微信登录广播
        val intentFilter = IntentFilter()
        intentFilter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        // This runs on every resume, and RECEIVER_NOT_EXPORTED keeps other apps from delivering
        // this action to the receiver.
        registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

}
