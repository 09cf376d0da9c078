/*
 * Shows the user's withdrawable balance and lets them withdraw it to WeChat or to a bank card.
 * Each resume fetches the wallet balance, and a successful fetch then loads the rules text and
 * per-channel limits once; these limits decide which submit button is enabled as the typed amount
 * changes. Both buttons first fetch the auth list to store a real name. The WeChat path then posts
 * the request when an app openid is cached, or else starts a login authorization. A broadcast with
 * the login action, or an activity result code of 2, also leads into the same guarded submit, and
 * the bank path passes the amount to another routed screen.
 */
package com.evsazo.bcfa.member.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityWithdrawalBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.bean.event.WithdrawalEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.clear
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import qmyx.http.HttpCallback
import app.http.HttpApiClient
import app.analytics.StatisticsUtil
import app.network.WeChatApiHolder
import app.network.ShareUtil
import org.greenrobot.eventbus.EventBus

/**
 * 提现页面
 */
@Route(path = "/qmyx/bargainWithdrawal/activity")
class WithdrawalActivity : BaseDataBindingActivity<ActivityWithdrawalBinding>(), View.OnClickListener {
    /**
     * Registered in onCreate for the WeChatApiHolder.LOGIN_PACKAGE action and unregistered in
     * onDestroy. Any matching broadcast submits the currently typed amount as a WeChat withdrawal.
     */
    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (WeChatApiHolder.LOGIN_PACKAGE == action) {
                submitWithdrawal()
            }
        }
    }
    /**
     * The first onResume shows the full loading state. Later resumes refresh the balance without
     * hiding the content that is already shown.
     */
    var isFirst = true
    /**
     * Statuses and limits come from the rules response as integers. Until loadRules succeeds,
     * every limit is 0, so `amount <= max` fails for any positive amount and both buttons stay
     * disabled. A status of 0 is the only value that lets a channel's button enable.
     */
    private var weChatMinMoney = 0
    private var weChatApplyStatus = 0
    private var bankApplyStatus = 0
    private var bankMinMoney = 0
    private var weChatMaxMoney = 0
    private var bankMaxMoney = 0

    // 防重复点击
    private var submitting = false
    override fun getLayoutView(): Int {
        return R.layout.activity_withdrawal
    }

    override fun addListener() {
        binding!!.tvRecord.setOnClickListener(this)
        binding!!.tvAll.setOnClickListener(this)
        binding!!.tvToWechat.setOnClickListener(this)
        binding!!.tvToBank.setOnClickListener(this)
        binding!!.layoutEmpty.errorAction.setOnClickListener(this)
        binding!!.etCny.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Reads the field again instead of using s, so the same logic runs after the
            // programmatic setText below.
            override fun afterTextChanged(s: Editable) {
                // An empty field goes back to normal 14sp text with the clear icon hidden. Any
                // input switches to bold 35sp with the clear icon shown.
                if (binding!!.etCny.text.toString().isEmpty()) {
                    binding!!.ivClear.gone()
                    binding!!.etCny.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    binding!!.etCny.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_14))
                } else {
                    binding!!.ivClear.visible()
                    binding!!.etCny.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    binding!!.etCny.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_35))
                }
                val s1 = binding!!.etCny.text.toString().trim { it <= ' ' }
                val s2 = binding!!.tvBalance.text.toString().trim { it <= ' ' }
                // Clamps the input to the displayed balance. With balance "50.00" and input "80",
                // the text becomes "50.00" and the cursor moves to the end. That setText fires
                // this watcher again, but 50 > 50 is false, so the clamp stops there. An empty or
                // non-numeric value throws NumberFormatException and skips the clamp.
                try {
                    if (s1.toDouble() > s2.toDouble()) {
                        binding!!.etCny.setText(s2)
                        binding!!.etCny.setSelection(binding!!.etCny.text.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after any clamp, so the enabled state reflects the final amount.
                updateSubmitButtons()
            }
        })
        binding!!.ivClear.setOnClickListener { view: View? -> binding!!.etCny.clear() }
    }

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("提现")
        titleBar?.let { view -> setStatusBarColorFromView(view) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            //返回结果为2时提交提现
            submitWithdrawal()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The retry action on the error layout reloads with the loading state shown.
            cn.jiguang.imui.R.id.error_action -> {
                loadBalance(true)
            }
            R.id.tv_record -> startActivity(Intent(this, WithdrawalRecordActivity::class.java))
            // Copies a positive balance into the field as a Double string. For example, balance
            // "10.00" becomes "10.0". A zero or unparseable balance leaves the field unchanged.
            R.id.tv_all -> {
                val s = binding!!.tvBalance.text.toString().trim { it <= ' ' }
                var d = 0.0
                try {
                    d = s.toDouble()
                } catch (e: Exception) {
                }
                if (d > 0) {
                    binding!!.etCny.setText(d.toString())
                    binding!!.etCny.setSelection(binding!!.etCny.text.length)
                }
            }
            R.id.tv_to_wechat -> {
                // This checks only that the amount is above zero. The channel min/max limits are
                // enforced through the enabled state set by updateSubmitButtons.
                if (!isAmountValid()) {
                    return
                }
                applyWithdrawal(0)
            }
            R.id.tv_to_bank -> {
                if (!isAmountValid()) {
                    return
                }
                applyWithdrawal(1)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(wxCodeReceiver, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxCodeReceiver != null) {
            unregisterReceiver(wxCodeReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        loadBalance(isFirst)
        isFirst = false
    }

    /**
     * 申请提现
     * @param type 0:提现到微信 1：提现到银行卡
     */
    private fun applyWithdrawal(type: Int) {
        // Both channels fetch the auth list first so the real name is stored before continuing. On
        // failure, only the progress dialog is dismissed and nothing proceeds.
        showDialog()
        HttpApiClient.getInstance(this).get(ApiEndpoints.USER_AUTH_LIST, object : HttpCallback {
                override fun onFinish() {}
                override fun onFail(error: String) {
                    cleanDialog()
                }


            override fun onSuccess(result: JSONObject) {
                val buffer = result.getJSONArray("data")
                if (buffer.isNotEmpty()) {
                    saveAuthName(buffer)
                }
                cleanDialog()
                if (type == 0) {
                    withdrawNow()
                } else if (type == 1) {
                    // The bank screen receives the trimmed field text as a string extra, not the
                    // parsed number.
                    ARouter.getInstance().build("/qmyx/bargainWithdrawalBank/activity").
                            withString("amount", binding!!.etCny.text.toString().trim { it <= ' ' }).navigation()
                }

            }
        })
    }

    /**
     * Only the WeChat button changes its text color; setBankSubmitEnabled swaps the background
     * only.
     */
    private fun setSubmitEnabled(enable: Boolean) {
        binding!!.tvToWechat.isEnabled = enable
        if (enable) {
            binding!!.tvToWechat.setBackgroundResource(R.drawable.bg_179e3d_22corner)
            binding!!.tvToWechat.setTextColor(Color.WHITE)
        } else {
            binding!!.tvToWechat.setBackgroundResource(R.drawable.bg_f5f5f5_22corner_stroke_cecece)
            binding!!.tvToWechat.setTextColor(Color.parseColor("#CECECE"))
        }
    }

    private fun setBankSubmitEnabled(enable: Boolean) {
        binding!!.tvToBank.isEnabled = enable
        if (enable) {
            binding!!.tvToBank.setBackgroundResource(R.drawable.bg_dd1a21_22corners)
        } else {
            binding!!.tvToBank.setBackgroundResource(R.drawable.bg_cecece_22corner)
        }
    }

    /**
     * Blank or non-numeric text parses as 0.0, which shows the insufficient-amount toast and
     * returns false.
     */
    private fun isAmountValid(): Boolean {
        val s = binding!!.etCny.text.toString().trim { it <= ' ' }
        var d2 = 0.0
        try {
            d2 = s.toDouble()
        } catch (e: Exception) {
        }
        if (d2 > 0) {
            return true
        } else {
            TCToastUtils.showToast("提现金额不足")
            return false
        }
    }

    private fun showUnindulgeTipDialog() {
        // Cancel only dismisses the dialog. Confirm dismisses it and routes to the subscribe list.
        // Tapping outside also cancels.
        val dialog = AdvanceDialog(this, R.style.MyDialogStyle)
        val view = layoutInflater.inflate(R.layout.dialog_un_indudge_tip, null)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { v: View? ->
            dismissTipDialog(dialog, v)
        }
        view.findViewById<View>(R.id.tv_sure).setOnClickListener { v: View? ->
            dismissAndOpenSubscribeList(dialog, v)
        }
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun dismissTipDialog(dialog: AdvanceDialog, v: View?) {
        dialog.dismiss()
    }

    private fun dismissAndOpenSubscribeList(dialog: AdvanceDialog, v: View?) {
        dialog.dismiss()
        ARouter.getInstance().build("/memberCenter/subscribeList/Activity").navigation()
    }

    private fun loadRules() {
        // Non-empty rules text means rules and limits were already loaded in this activity
        // instance. In that case the request is skipped and the page just switches to content.
        val rule = findViewById<TextView>(R.id.tv_rules).text.toString()
        if (rule.isNotEmpty()) {
            showContentState()
            return
        }

        HttpApiClient.getInstance(this).get(ApiEndpoints.WITHDRAWAL_RULES, object : HttpCallback {
                override fun onFinish() {}
                override fun onFail(error: String) {
                    showErrorState()
                }


            override fun onSuccess(obj: JSONObject) {
                showContentState()
                val sb = StringBuilder()
                sb.append("提现说明：").append("\n")
                val ruleExplainDTO = obj.getJSONObject("ruleExplainDTO")
                // ruleExplainText may arrive as an array, appended line by line. If reading it as
                // an array throws, the value is appended as a single string instead.
                try {
                    val texts = ruleExplainDTO.getJSONArray("ruleExplainText")
                    for (i in 0 until texts.size) {
                        val text = texts[i]
                        sb.append(text).append("\n")
                    }
                } catch (e: Exception) {
                    sb.append(ruleExplainDTO.getString("ruleExplainText")).append("\n")
                }
                findViewById<TextView>(R.id.tv_rules).setText(sb.toString())
                val applyModeDTO = obj.getJSONObject("applyModeDTO")
                val usersmoney = obj.getJSONObject("usersApplyMoneyDTO")
                // These values feed updateSubmitButtons, which is called right away so the current
                // input is re-evaluated against the new limits.
                weChatApplyStatus = applyModeDTO.getIntValue("weChatApplyStatus")
                bankApplyStatus = applyModeDTO.getIntValue("bankApplyStatus")
                weChatMinMoney = usersmoney.getIntValue("weChatApplyMinMoney")
                weChatMaxMoney = usersmoney.getIntValue("weChatApplyMaxMoney")
                bankMinMoney = usersmoney.getIntValue("bankApplyMinMoney")
                bankMaxMoney = usersmoney.getIntValue("bankApplyMaxMoney")
                updateSubmitButtons()
            }
        })
    }

    /**
     * Called from onResume and from the retry action. On success it chains into loadRules, which
     * is where the content state is finally shown.
     */
    private fun loadBalance(isLoading: Boolean = true) {
        if (isLoading) {
            showLoadingState()
        }
        HttpApiClient.getInstance(this).get(ApiEndpoints.USER_WALLET, object : HttpCallback {
                override fun onFinish() {}
                override fun onFail(error: String) {
                    showErrorState()
                }


            override fun onSuccess(userOb: JSONObject) {
                // The displayed balance text is what the clamp in the text watcher and the tv_all
                // handler parse, so it must stay numeric.
                binding!!.tvBalance.text = userOb.getString("withdrawal").toString()
                loadRules()
            }
        })
    }

    /**
     * Picks the name of the first entry whose defaultSelect is 1, or else the first entry's name.
     * For example, [{A, 0}, {B, 1}] stores B, and [{A, 0}, {C, 0}] stores A. Nothing is stored
     * when the chosen name is null or empty, and any parsing exception is caught and printed.
     */
    private fun saveAuthName(array: JSONArray) {
        //保存真实姓名
        try {
            var authName: String? = null
            var firstName: String? = null
            for (i in 0 until array.size) {
                val `object` = array.getJSONObject(i)
                val select = `object`.getInteger("defaultSelect")
                if (firstName == null) {
                    firstName = `object`.getString("name")
                }
                if (select == 1) {
                    authName = `object`.getString("name")
                    break
                }
            }
            if (authName.isNullOrEmpty()) {
                authName = firstName
            }
            if (!authName.isNullOrEmpty()) {
                SharedPreUtil.instance.put("key_auth_name", authName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With WeChat limits 1..200 and status 0, an amount of 0.5 disables the button and 100 enables
     * it. A non-numeric field counts as 0.0, which disables both buttons.
     */
    private fun updateSubmitButtons() {
        var amount = 0.0
        try {
            amount = binding!!.etCny.text.toString().trim { it <= ' ' }.toDouble()
        } catch (e: Exception) {
        }
        setSubmitEnabled(weChatApplyStatus == 0 && amount > 0 && amount >= weChatMinMoney && amount <= weChatMaxMoney)
        setBankSubmitEnabled(bankApplyStatus == 0 && amount > 0 && amount >= bankMinMoney && amount <= bankMaxMoney)
    }

    private fun withdrawNow() {
        // Returns silently when no cached user info exists.
        val userInfo = UserInfoCache.getUserInfo(this) ?: return
        val openId = UserInfoCache.getAppOpenId()
        if (!openId.isNullOrEmpty()) {
            //有openid执行网络申请提现
            submitWithdrawal()
        } else {
            //未绑定openid调用微信登录授权
            ShareUtil.sendLoginAuth(this, "diandi_wx_openid")
        }
        // The click event is sent in both branches, whether the request is submitted or
        // authorization is started.
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "立即提现")
        StatisticsUtil.sendPageEvent(
            this,
            StatisticsUtil.TYPE_CLICK, "model_mine", "MINE_WALLET_DETAIL", jsonObject
        )
    }

    /**
     * Each of these three helpers leaves exactly one of the empty, loading or content layouts
     * visible.
     */
    private fun showErrorState() {
        binding!!.layoutEmpty.root.visible()
        binding!!.layoutLoading.root.gone()
        binding!!.clContent.gone()
    }

    private fun showContentState() {
        binding!!.layoutEmpty.root.gone()
        binding!!.layoutLoading.root.gone()
        binding!!.clContent.visible()
    }

    private fun showLoadingState() {
        binding!!.layoutEmpty.root.gone()
        binding!!.layoutLoading.root.visible()
        binding!!.clContent.gone()
    }

    /**
     * 提现后刷新余额（不显示loading）
     */
    private fun reloadBalance() {
        // Unlike loadBalance, this does not chain into loadRules. It shows content directly after
        // updating the balance.
        HttpApiClient.getInstance(this).get(ApiEndpoints.USER_WALLET, object : HttpCallback {
                override fun onFinish() {}
                override fun onFail(error: String) {
                    showErrorState()
                }


            override fun onSuccess(userOb: JSONObject) {
                binding!!.tvBalance.text = userOb.getString("withdrawal").toString()
                showContentState()
            }
        })
    }

    @Synchronized
    private fun submitWithdrawal() {
        // The flag is set here and cleared only in onFinish, so the click, broadcast and
        // activity-result paths cannot post a second request while one is in flight.
        if (submitting) {
            return
        }
        submitting = true
        // If parsing fails, the request is still sent with money 0.0.
        var moneyVal = 0.0
        try {
            moneyVal = binding!!.etCny.text.toString().trim { it <= ' ' }.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val param = JSONObject()
        param.put("userId", UserInfoCache.getUserId(this))
        // Always sends withdrawalType 0 along with the cached openid, because this method only
        // handles the WeChat path.
        param.put("withdrawalType", 0)
        param.put("money", moneyVal)
        param.put("openid", UserInfoCache.getAppOpenId())
        showDialog()
        HttpApiClient.getInstance(this).post(ApiEndpoints.APPLY_WITHDRAWAL
            , param
            , object : HttpCallback {
                // Clears the dialog and the guard in one place, whatever the request's outcome.
                override fun onFinish() {
                    cleanDialog()
                    submitting = false
                }

                override fun onFail(s: String?) {
                    TCToastUtils.showToast(s ?: "提现失败")
                }

                // Posts WithdrawalEvent so other EventBus subscribers can react to the completed
                // withdrawal, refreshes the balance, then closes this screen.
                override fun onSuccess(result: JSONObject?) {
                    TCToastUtils.showToast("提现申请已提交")
                    EventBus.getDefault().post(WithdrawalEvent())
                    reloadBalance()
                    finish()
                }
            })
    }

    override fun initData() {}
}
