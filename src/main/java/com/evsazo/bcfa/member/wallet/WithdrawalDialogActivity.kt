/*
 * Shows the routed withdrawal amount in a full-screen dialog and submits a withdrawal record for
 * it. A button tap plays a sound and rejects non-positive amounts. It then submits at once if an
 * app openid is cached, or starts WeChat authorisation and waits for the login broadcast. That
 * broadcast is caught by a receiver that lives from onCreate to onDestroy. The submitting flag
 * stops overlapping submissions and is cleared when the request finishes.
 */
package com.evsazo.bcfa.member.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.RefreshWeb
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.OriginalImageView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import app.api.ApiEndpoints
import app.http.Callback
import qmyx.http.CoroutineHttpClient
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject
import qmyx.player.SoundPlayer
import app.network.WeChatApiHolder
import app.network.ShareUtil

/**
 * 提现对话框：已有 openid 时直接提交，否则先拉起微信授权，
 * 收到授权广播后再提交。
 */
@Route(path = "/qmyx/withdrawal/dialog")
class WithdrawalDialogActivity : BaseActivity() {

    override fun getLayoutView() = R.layout.activity_withdrawal_dialog

    override fun initView() {
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen.
        window.setLayout(-1, -1)
    }

    override fun addListener() {
        findViewById<OriginalImageView>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.iv_btn).setOnClickListener { sound() }
    }

    override fun initData() {
        // A logged-out user is sent to login and this dialog closes before the amount is shown.
        if (!UserInfoCache.isLogin(this)) {
            BaseJumpUtil.startLogin(this@WithdrawalDialogActivity)
            finish()
            return
        }

        // amount is injected by ARouter from the "amount" extra and stays "0" when the extra is
        // absent.
        findViewById<TextView>(R.id.tv_amount)?.text = MoneyUtil.moneyPrice(amount)
    }

    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (WeChatApiHolder.LOGIN_PACKAGE == action) {
                // 微信授权完成后提交提现
                submit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 动态注册广播，退出时解注册
        val intentFilter = IntentFilter(WeChatApiHolder.LOGIN_PACKAGE)
        // Registered in onCreate, not onResume, so a broadcast that arrives while the WeChat
        // screen covers this activity is still received. Not exported, so broadcasts from other
        // apps are not delivered.
        registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the registration in onCreate.
        unregisterReceiver(wxCodeReceiver)
    }

    private fun pullLogin() {
        val appId = UserInfoCache.getAppOpenId()
        // A null or empty openid triggers authorisation, and the actual submit is left to
        // wxCodeReceiver.
        if (appId.isNullOrEmpty()) {
            ShareUtil.sendLoginAuth(this,"diandi_wx_openid")
        } else {
            submit()
        }
    }

    private fun sound() {
        val player = SoundPlayer.create(this@WithdrawalDialogActivity, R.raw.withdrawal)
        player.startOrResume()
        val amountStr = amount.trim()
        // The elvis binds tighter than the comparison, so an unparsable amount such as "abc"
        // becomes 0.0 and is rejected, while "12.50" proceeds. The sound plays either way.
        if (amountStr.toDoubleOrNull() ?: 0.0 > 0.0){
            pullLogin()
        }else{
            TCToastUtils.showToast("提现金额不足")
        }
    }

    /**
     * 正式提交提现。
     */
    @Synchronized
    private fun submit() {
        // Repeated taps or broadcasts while a request is pending return here; @Synchronized makes
        // the check and set a single step.
        if (submitting) return
        submitting = true
        val amountStr = amount.trim()
        // An unparsable amount is sent as 0.0 rather than aborting.
        val money = try {
            amountStr.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
        val jsonObject = JSONObject()
        jsonObject.put("userId", UserInfoCache.getUserId(this))
        jsonObject.put("withdrawalType", 0)
        jsonObject.put("money", money)
        // The openid is read at submit time, so the value after authorisation is the one sent.
        jsonObject.put("openid", UserInfoCache.getAppOpenId())
        HttpClient.getInstance(this).post(ApiEndpoints.addWithdrawalRecordApi, jsonObject, object : Callback {
            override fun onSuccess(`object`: JSONObject?) {
                EventBus.getDefault().post(RefreshWeb("getMoney"))
                finish()
                // This runs after finish() in GlobalScope, so it is not cancelled with the
                // activity and its result is not handled. It sends the trimmed amount string, not
                // the parsed money.
                GlobalScope.launch {

                    val params = JSONObject().apply{
                        put("money", amount.trim())
                    }
                    CoroutineHttpClient.getInstance(this@WithdrawalDialogActivity)
                        .request(ApiEndpoints.MEMBER_USERS_WITHDRAW_DEPOSIT_PUSH, params)
                }
            }

            override fun onFail(errorMsg: String?) {
                TCToastUtils.showToast(errorMsg ?: "提现失败")
            }

            override fun onFinish() {
                // Clearing the flag here lets a later tap retry after a failure.
                submitting = false
            }
        })
    }

    private var submitting = false

    @JvmField
    @Autowired(name ="amount")
    var amount : String = "0"
}
