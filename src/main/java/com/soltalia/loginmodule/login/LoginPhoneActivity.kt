/*
 * Runs the login screen, which offers carrier one-key login, phone number plus SMS code login, and
 * WeChat login. initView registers the WeChat result receiver, sets up a 60-second resend
 * countdown and binds the views, then calls prepareOneKeyLogin. That call either opens the carrier
 * authorization page straight away or does a pre-login first, and falls back to the phone panel
 * when one-key login is not available. The phone path runs in order: the captcha image from
 * loadCaptcha supplies key, sendSmsCode needs the captcha value, and a complete entry in the
 * verification code view calls submitCodeLogin. Every successful path tracks registration, loads
 * invite status, sets result 2, posts a LoginEvent and ends in the overridden finish, which sends
 * a broadcast.
 */
package com.soltalia.loginmodule.login

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import cn.com.chinatelecom.account.sdk.CtAuth

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.LoginEvent
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.SpanClickable
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.date.TimerUtil
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.system.PrivateUtils
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.verifyinput.VerificationCodeInputView
import com.baidu.mobads.action.BaiduAction
import com.soltalia.loginmodule.R

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import app.device.PushManager
import app.invite.DialogUtils
import app.invite.BaseDialog
import app.invite.InviteDialogs
import app.network.WeChatApiHolder
import app.network.ShareUtil
import qmyx.dialog2.CaptchaDialogHelper
import qmyx.dialog2.PrivacyDialog
import qmyx.onekey.AuthConfigFactory
import app.log.core.AppLog
import app.log.core.AddCartHelper
import app.config3.OpenInstall
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import qmyx.imageloader.BroadcastActions

/**
 * 综合登录/注册页
 */
@Route(path = "/memberCenter/loginDialogPhone/Activity")
class LoginPhoneActivity : BaseActivity(), TimerUtil.TaskListener {

    /**
     * These five views are looked up in initView, and the listeners in addListener use them with
     * !!, so they must be bound before those listeners run.
     */
    private var phoneInput: EditText? = null
    private var codeInput: EditText? = null
    private var clearCodeButton: AppCompatImageView? = null
    private var codeGroupView: View? = null
    private var switchModeView: TextView? = null
    /**
     * Holds the code typed into the verification code view, set in its onComplete; submitCodeLogin
     * refuses to send while it is empty.
     */
    private var authCode = ""
    /**
     * Holds the captcha key from the last successful loadCaptcha, sent as captchaKey; it stays
     * empty until a captcha loads, and the login button refuses to continue while it is empty.
     */
    var key = ""
    /**
     * Snapshot of the "bcfa_is_new_user_pri" preference taken in initView; the login methods read
     * and update the preference directly instead of this field.
     */
    private var newUserFlag2 = 0
    /**
     * Holds the most recent privacy dialog created by this activity, so its own callbacks can
     * dismiss it through this field.
     */
    private var progressDialog: PrivacyDialog? = null
    /**
     * Set to 60 in initView with this activity as listener; its ticks reach loadingTime and its
     * end reaches endTime.
     */
    private var countdownTimer: TimerUtil? = null
    //页面的来源页
    @Autowired(name = "isFromMainOnCreate")
    @JvmField
    var isFromMainOnCreate = "0"

    /**
     * Wires every control on the page. The displayed label texts double as state: the
     * password/code toggle and the resend buttons decide what to do by comparing their current
     * text.
     */
    override fun addListener() {
        phoneInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // The clear button is looked up again on every change instead of being cached in a
                // field.
                val clearPhoneButton = findViewById<CustomImageView>(R.id.iv_phone_clear)
                if (editable.isNotEmpty()) {
                    clearPhoneButton.visibility = View.VISIBLE
                } else {
                    clearPhoneButton.visibility = View.GONE
                }
                // Any phone change can turn the login button's selected state on or off.
                this@LoginPhoneActivity.updateLoginButtonState()
            }
        })

        findViewById<CustomImageView>(R.id.iv_phone_clear)?.setOnClickListener {
            phoneInput!!.setText("")
            findViewById<CustomImageView>(R.id.iv_phone_clear).visibility = View.GONE
        }

        codeInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    clearCodeButton!!.visibility = View.VISIBLE
                } else {
                    clearCodeButton!!.visibility = View.GONE
                }
                this@LoginPhoneActivity.updateLoginButtonState()
            }
        })

        // Clearing the code also fires the watcher above, which re-evaluates the login button.
        clearCodeButton!!.setOnClickListener {
            codeInput!!.setText("")
            clearCodeButton!!.visibility = View.GONE
        }

        // The current label decides the direction. With "使用密码登录" shown, it switches to password
        // entry and hides the get-code button and code group; otherwise it switches back and shows
        // them. In both cases the entered text is cleared.
        switchModeView!!.setOnClickListener {
            if (switchModeView!!.text.toString() == "使用密码登录") {
                codeInput!!.setText("")
                codeInput!!.hint = "请输入密码"
                clearCodeButton!!.visibility = View.GONE
                switchModeView!!.setText("使用验证码登录")
                findViewById<TextView>(R.id.tv_get_code).visibility = View.GONE
                codeGroupView!!.visibility = View.GONE
            } else {
                codeInput!!.hint = "请输入验证码"
                codeGroupView!!.visibility = View.GONE
                codeInput!!.setText("")
                clearCodeButton!!.visibility = View.GONE
                switchModeView!!.setText("使用密码登录")
                findViewById<TextView>(R.id.tv_get_code).visibility = View.VISIBLE
                codeGroupView!!.visibility = View.VISIBLE
            }
        }

        // Validates the phone number and that a captcha key has loaded, then requests an SMS with
        // autoLogin true and swaps the phone panel for the code entry panel.
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            val data = JSONObject()
            data["eventName"] = "登录"
            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
            val phone = phoneInput!!.text.toString()
            if (!SysUtil.isPhone(phone)) {
                TCToastUtils.showToast(this, "请填写正确的手机号码")
                return@setOnClickListener
            }
            if (key.isEmpty()) {
                TCToastUtils.showToast(this, "图形验证码获取失败~~")
                return@setOnClickListener
            }
            // When the agreement is unticked, the send-and-swap steps run inside the privacy
            // dialog's onShow callback, which also ticks the agreement and dismisses the dialog
            // first.
            if (!findViewById<CustomImageView>(R.id.iv_agreement).isSelected) {
                progressDialog = PrivacyDialog(this, object : BaseDialog.DialogLifecycleListener {
                    override fun onShow(dialog: Dialog) {
                        findViewById<CustomImageView>(R.id.iv_agreement)?.isSelected = true
                        progressDialog?.dismiss()
                        sendSmsCode(phone, findViewById<EditText>(R.id.et_captcha)?.text.toString(), key, true)
                        findViewById<LinearLayout>(R.id.ll_phone_login)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_code_input)?.visibility = View.VISIBLE
                    }

                    override fun onDismiss(dialog: Dialog) {
                        progressDialog?.dismiss()
                    }
                })
                progressDialog!!.show()
            } else {
                sendSmsCode(phone, findViewById<EditText>(R.id.et_captcha)?.text.toString(), key, true)
                findViewById<LinearLayout>(R.id.ll_phone_login)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_code_input)?.visibility = View.VISIBLE
            }
        }

        // Sends a code only when the label reads "重新获取" or "获取验证码". While the countdown runs, the
        // label reads like "42s", so repeated taps only show a toast.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val phone = phoneInput!!.text.toString()
            if (phone == "") {
                TCToastUtils.showToast(this, "请输入手机号!")
                return@setOnClickListener
            }
            // Example: after a successful send, updateCountdown sets the label to "60s", which
            // matches neither accepted text, so this check rejects the tap.
            if (findViewById<TextView>(R.id.tv_get_code).text.toString() != "重新获取" && findViewById<TextView>(R.id.tv_get_code).text.toString() != "获取验证码") {
                TCToastUtils.showToast(this, "请忽重复操作!")
                return@setOnClickListener
            }
            val data = JSONObject()
            data["eventName"] = "获取验证码"
            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
            val photoCode = findViewById<EditText>(R.id.et_captcha)?.text.toString()
            sendSmsCode(phone, photoCode, key, false)
        }

        findViewById<TextView>(R.id.tv_resend_code).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Asks for a fresh captcha in a dialog first. The lambda's key parameter shadows the
        // field, so this path sends the dialog's key rather than the one from loadCaptcha.
        findViewById<TextView>(R.id.tv_resend_code).setOnClickListener {
            CaptchaDialogHelper.show(this) { photoCode, key ->
                val phone = phoneInput!!.text.toString()
                if (phone == "") {
                    TCToastUtils.showToast(this, "请输入手机号!")
                    return@show
                }
                // The same label gate as tv_get_code, but the resend label reads "重新发送(N)" while
                // counting, and "重新发送" once it has been reset.
                if (findViewById<TextView>(R.id.tv_resend_code).text.toString() != "重新发送" && findViewById<TextView>(R.id.tv_resend_code).text.toString() != "获取验证码") {
                    TCToastUtils.showToast(this, "请忽重复操作!")
                    return@show
                }
                val data = JSONObject()
                data["eventName"] = "获取验证码"
                StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
                sendSmsCode(phone, photoCode, key, false)
            }
        }

        findViewById<CustomImageView>(R.id.iv_wechat_login)?.let { weChatView ->
            weChatView.setOnClickListener {
                loginWithWeChat(false)
            }
        }


        // 协议勾选
        findViewById<CustomImageView>(R.id.iv_agreement)?.setOnClickListener {
            // Toggles the agreement tick and re-checks the login button, which stays unselected
            // without it.
            findViewById<CustomImageView>(R.id.iv_agreement).isSelected =
                !findViewById<CustomImageView>(R.id.iv_agreement).isSelected
            updateLoginButtonState()
        }

        // 一键登录按钮
        findViewById<CustomImageView>(R.id.iv_one_key_login)?.setOnClickListener {
            // Uses the operator type cached by the last pre-login.
            val operatorType = BaseApplication.oneKeyPreLoginOperatorType
            startOneKeyLogin(operatorType)
        }

        // 关闭按钮
        findViewById<CustomImageView>(R.id.iv_close)?.setOnClickListener {
            finish()
        }

        // 其他方式登录 → 显示手机号登录面板
        findViewById<CustomImageView>(R.id.iv_other_login)?.setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_phone_login)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_code_input)?.visibility = View.GONE
        }

        // 验证码完成后登录
        findViewById<VerificationCodeInputView>(R.id.verify_code_view)?.setOnInputListener(
            object : VerificationCodeInputView.OnInputListener {
                // Fires when the verification view reports a complete code; the code is stored
                // before submitCodeLogin reads it.
                override fun onComplete(code: String) {
                    authCode = code
                    submitCodeLogin()
                }

                override fun onInputCleared() {}
            }
        )

        // 刷新图形验证码
        findViewById<CustomImageView>(R.id.iv_captcha)?.setOnClickListener {
            loadCaptcha()
        }
    }

    /**
     * finish() only schedules closing, so the close event below is still sent.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
                val data = JSONObject()
                data["eventName"] = "关闭"
                StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
            }
        }
    }

    @RequiresApi(23)
    override fun initData() {
        // Loading the captcha here gives key a value before the user can request an SMS.
        loadCaptcha()
    }

    private fun loadCaptcha() {
        // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed. It
        // reads data.image for the picture and data.key for the key.
        lifecycleScope.launch {
            val client = HttpClient.getInstance(this@LoginPhoneActivity)
            val photoResponse = client.get(
                ApiEndpoints.captchaVerifyApi,
                JSONObject::class.java
            )
            LogUtil.getInstance().d("==photoResponse:$photoResponse")
            // On a null response, key keeps its previous value, which may still be empty.
            if (photoResponse != null) {
                val photoUrl = photoResponse.getJSONObject("data").getString("image")
                key = photoResponse.getJSONObject("data").getString("key")
                findViewById<CustomImageView>(R.id.iv_captcha)?.setImage(photoUrl)
            }
        }

    }

    override fun initView() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        // The receiver is unregistered in onDestroy, and the flag keeps it from receiving
        // broadcasts sent by other apps.
        registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        newUserFlag2 = MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0)
        countdownTimer = TimerUtil()
        // Countdown length in the timer's units; the labels show this value as it counts down.
        countdownTimer!!.time = 60
        countdownTimer?.setTaskListener(this@LoginPhoneActivity)
        phoneInput = findViewById(R.id.et_phone)
        codeInput = findViewById(R.id.et_code)
        clearCodeButton = findViewById(R.id.iv_code_clear)
        codeGroupView = findViewById(R.id.code_line)
        switchModeView = findViewById(R.id.tv_switch_login)
        val agreementTextView = findViewById<TextView>(R.id.tv_agreement)
        if (agreementTextView != null) {
            agreementTextView.text = buildAgreementText()
            agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        }
        StatusBarUtil.setTransparent(this)
        // Called last, because starting one-key login hides views that must already exist.
        prepareOneKeyLogin()
    }


    /**
     * 微信登录
     */
    internal fun loginWithWeChat(fromConfirmDialog: Boolean) {
        // The agreement check depends on where the call comes from. With fromConfirmDialog true,
        // it checks a visible CheckBox on the top activity, such as the authorization page.
        // Otherwise it checks this page's agreement tick. Either way, an unticked box shows the
        // privacy dialog and returns.
        if (fromConfirmDialog) {
            // 优先检查授权弹窗上的 checkbox
            val topCheckBox = findTopCheckBox()
            // When no CheckBox is found on the top activity, the check is skipped and login goes
            // ahead.
            if (topCheckBox != null && !topCheckBox.isChecked) {
                // 弹窗上的协议也没勾选，显示隐私协议弹窗
                val topActivity = ActivityUtil.getTopActivity()
                if (topActivity != null) {
                    PrivacyDialog(topActivity, object : BaseDialog.DialogLifecycleListener {
                        override fun onShow(dialog: Dialog) {
                            topCheckBox.isChecked = true
                            dialog.dismiss()
                            // Calls itself again after ticking the box, so the second pass gets
                            // past the check and reaches the WeChat request.
                            loginWithWeChat(fromConfirmDialog)
                        }

                        override fun onDismiss(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }).show()
                }
                return
            }
        } else if (!findViewById<CustomImageView>(R.id.iv_agreement).isSelected) {
            progressDialog = PrivacyDialog(this, object : BaseDialog.DialogLifecycleListener {
                override fun onShow(dialog: Dialog) {
                    findViewById<CustomImageView>(R.id.iv_agreement)?.isSelected = true
                    progressDialog?.dismiss()
                    // Re-entry after ticking iv_agreement, so the else-if branch is not taken on
                    // the second pass.
                    loginWithWeChat(fromConfirmDialog)
                }

                override fun onDismiss(dialog: Dialog) {
                    progressDialog?.dismiss()
                }
            })
            progressDialog!!.show()
            return
        }
        // 首次使用，开启推送
        if (MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0) == 0) {
            MySharedPrences.putInt(this, "bcfa_is_new_user_pri", 1)
            PushManager.startPush()
        }

        val data = JSONObject()
        data["eventName"] = "微信登录"
        StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
        // Only starts WeChat authorization. Completion arrives as the LOGIN_PACKAGE broadcast
        // handled by wxCodeReceiver.
        ShareUtil.sendLoginAuth(this, "diandi_wx_login")
    }

    private fun findTopCheckBox(): CheckBox? {
        // Searches the whole window of whichever activity is on top, which may be the
        // authorization page rather than this screen.
        val topDecorView = ActivityUtil.getTopActivity()?.window?.decorView?.rootView
        return topDecorView?.let { findCheckBoxIn(it as ViewGroup) }
    }

    // 深度优先查找可见的 CheckBox，后找到的结果覆盖先找到的
    private fun findCheckBoxIn(group: ViewGroup): CheckBox? {
        // Example: if the children are [group holding visible box X, visible box Y], the recursion
        // first sets X, then Y is matched at i=1 and the loop breaks, so Y is returned. A direct
        // match stops only the current level.
        var result: CheckBox? = null
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so hidden CheckBoxes are skipped.
            if (child.isShown && child is CheckBox) {
                result = child
                break
            }
            if (child is ViewGroup) findCheckBoxIn(child)?.let { result = it }
        }
        return result
    }

    /**
     * The clickable and colored ranges are fixed character offsets, 2 to 8 and 9 to 19, of
     * R.string.login_agreement, so editing that string means updating these numbers too.
     */
    private fun buildAgreementText(): CharSequence {
        val serviceClickAction = View.OnClickListener { openServiceAgreement(it) }
        val privacyClickAction = View.OnClickListener { openPrivacyPolicy(it) }
        val spannable = SpannableString(resources.getString(R.string.login_agreement))
        spannable.setSpan(SpanClickable(serviceClickAction), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(SpanClickable(privacyClickAction), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.agreement_link)), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.agreement_link)), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun openServiceAgreement(view: View) {
        // Opens the web page route with the terms URL built from the H5 base URL.
        ARouter.getInstance().build("/qmyx/webview/activity").withString("title", "服务条款")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/agreement").navigation()
    }

    private fun openPrivacyPolicy(view: View) {
        // Same route as the terms link, pointing at the privacy page.
        ARouter.getInstance().build("/qmyx/webview/activity").withString("title", "好物商城隐私政策")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/privacy").navigation()
    }

    private fun updateCountdown(activity: LoginPhoneActivity) {
        // Example: with time at 42, the labels read "42s" and "重新发送(42)", and both fail the resend
        // gates in addListener.
        activity.findViewById<TextView>(R.id.tv_get_code)
            .text = activity.countdownTimer!!.time.toString() + "s"
        activity.findViewById<TextView>(R.id.tv_resend_code).text =
            "重新发送(" + activity.countdownTimer!!.time + ")"
    }

    private fun resetSendCodeButton(activity: LoginPhoneActivity) {
        // Restores the labels to texts that the resend gates accept, and clears the selected state
        // set by sendSmsCode.
        activity.findViewById<TextView>(R.id.tv_get_code)?.text = "重新获取"
        activity.findViewById<TextView>(R.id.tv_get_code).isSelected = false
        activity.findViewById<TextView>(R.id.tv_resend_code)?.text = "重新发送"
        activity.findViewById<TextView>(R.id.tv_resend_code).isSelected = false
    }

    private fun updateLoginButtonState() {
        val phone = phoneInput!!.text.toString()
        val code = codeInput!!.text.toString()
        val loginButton = findViewById<Button>(R.id.btn_login)
        // The button is selected only when a phone is entered, the code is exactly 6 characters
        // and the agreement is ticked; a 5-character "12345" leaves it unselected. The click
        // handler runs no matter what this state is.
        loginButton.isSelected = (phone.isNotEmpty() && code.isNotEmpty() &&
                code.length == 6 && findViewById<CustomImageView>(R.id.iv_agreement).isSelected)
    }

    /**
     * 拉起一键登录授权页
     */
    private fun startOneKeyLogin(operatorType: String) {
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "一键登录", "")
        // Hides the phone panel and the one-key icon while the carrier page is up;
        // showCodeLoginFallback brings the panel back.
        findViewById<LinearLayout>(R.id.ll_phone_login)?.let { it.gone() }
        findViewById<CustomImageView>(R.id.iv_one_key_login)?.let { it.gone() }
        val authConfig = AuthConfigFactory.createPhoneAuthPageConfig(this, operatorType)
        val viewConfig = AuthConfigFactory.createAuthViewConfig(this, operatorType)
        // The SDK delivers its result as a JSON string; handleOneKeyResult parses it.
        CtAuth.getInstance().openAuthActivity(this, authConfig, viewConfig) { result ->
            handleOneKeyResult(this, result)
        }
    }

    /**
     * 解析授权回调结果，处理登录／取消／降级
     */
    private fun handleOneKeyResult(activity: LoginPhoneActivity, result: String?) {
        // Result 0 logs in with the returned codes, 80200 closes both pages, and 80201 falls back
        // to the code panel. Any other code does nothing, and parse failures are only printed.
        LogUtil.d("oneKeyLogin", "login ---> result received")
        try {
            val resultJson = JSON.parseObject(result)
            when (resultJson.getIntValue("result")) {
                0 -> {
                    // Resetting the expiry to 0 makes the next prepareOneKeyLogin run a fresh
                    // pre-login, because 0 minus now is never above 30000.
                    BaseApplication.oneKeyPreLoginExpiredTime = 0L
                    val data = JSONObject()
                    data["eventName"] = "登录"
                    StatisticsUtil.sendPageEvent(activity, StatisticsUtil.TYPE_CLICK, "model_login", "one_key_login", data)
                    val dataObj = resultJson.getJSONObject("data")
                    activity.loginWithAuthCode(dataObj.getString("accessCode"), dataObj.getString("authCode"))
                }
                80200 -> {
                    val data = JSONObject()
                    data["eventName"] = "关闭"
                    StatisticsUtil.sendPageEvent(activity, StatisticsUtil.TYPE_CLICK, "model_login", "one_key_login", data)
                    CtAuth.getInstance().finishAuthActivity()
                    // Closes the carrier page first, then this activity, which sends the finish
                    // broadcast.
                    activity.finish()
                }
                80201 -> activity.showCodeLoginFallback()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 切换到验证码登录（一键登录的降级方式）
     */
    private fun showCodeLoginFallback() {
        // Shows the phone panel, keeps the one-key icon hidden and closes the carrier page.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "验证码登录", "")
        findViewById<LinearLayout>(R.id.ll_phone_login)?.let { it.visible() }
        findViewById<CustomImageView>(R.id.iv_one_key_login)?.let { it.gone() }
        CtAuth.getInstance().finishAuthActivity()
    }

    /**
     * 判断是否能直接拉起授权页，否则先预登录
     */
    private fun prepareOneKeyLogin() {
        // Opens the authorization page only if the cached pre-login has more than 30 seconds left.
        // Example: an expiry 45000 ms ahead opens it directly, while one 20000 ms ahead, or the
        // initial 0, runs a new pre-login.
        if (BaseApplication.oneKeyPreLoginExpiredTime - System.currentTimeMillis() > 30000L) {
            val operatorType = BaseApplication.oneKeyPreLoginOperatorType
            startOneKeyLogin(operatorType)
        } else {
            // The loading dialog shown here is cleared at the start of handlePreLoginResult.
            showDialog()
            CtAuth.getInstance().requestPreLogin(null) { result ->
                handlePreLoginResult(this, result)
            }
        }
    }

    /**
     * 处理预登录结果，根据结果走一键登录或降级到验证码登录
     */
    private fun handlePreLoginResult(activity: LoginPhoneActivity, result: String?) {
        activity.cleanDialog()
        LogUtil.d("requestPreLogin", "requestPreLogin ---> result received")
        // Defaults to -1, so an unparsable or null result falls through to the code login panel.
        var resultCode = -1
        var resultJson: JSONObject? = null
        try {
            resultJson = JSON.parseObject(result)
        } catch (e: Exception) {
        }
        if (resultJson != null) {
            resultCode = resultJson.getIntValue("result")
            val dataJson = resultJson.getJSONObject("data")
            val operatorType = dataJson?.getString("operatorType") ?: ""
            // Operator type and expiry are cached even for failed results, with "" and 0 when data
            // is missing; a later prepareOneKeyLogin reads them.
            BaseApplication.oneKeyPreLoginOperatorType = operatorType
            BaseApplication.oneKeyPreLoginExpiredTime = dataJson?.getLongValue("expiredTime") ?: 0L
            dataJson?.getString("accessCode")
        }
        // Only code 0 opens the authorization page; every other value shows the phone panel and
        // hides the one-key icon.
        if (resultCode == 0) {
            val operatorType = BaseApplication.oneKeyPreLoginOperatorType
            activity.startOneKeyLogin(operatorType)
        } else {
            StatisticsUtil.sendPageEventByName(activity, StatisticsUtil.TYPE_VIEW, "验证码登录", "")
            activity.findViewById<LinearLayout>(R.id.ll_phone_login)?.let { it.visible() }
            activity.findViewById<CustomImageView>(R.id.iv_one_key_login)?.let { it.gone() }
        }
    }

    /**
     * Needs a captcha value and does nothing else without one. On success it selects both resend
     * labels and starts the countdown, which then locks the resend gates until endTime.
     */
    private fun sendSmsCode(phoneStr: String, codeStr: String? = null, keyStr: String? = null, autoLogin: Boolean) {
        if (codeStr.isNullOrEmpty()) {
            TCToastUtils.showToast(this, "请输入图形验证码")
            return
        }
        var maskedPhone = ""
        // Replaces characters 3 to 6 with stars. Example: an 11-character "abcdefghijk" becomes
        // "abc****hijk"; a phone shorter than 4 characters is left unmasked.
        for (i in 0 until phoneStr.length) {
            maskedPhone = if (i in 3..6) maskedPhone + "*" else maskedPhone + phoneStr[i]
        }
        findViewById<TextView>(R.id.tv_masked_phone)?.text = maskedPhone
        val params = SimpleRequest()
        params.addParam("phone", phoneStr)
        params.addParam("type", "loginPhone")
        params.addParam("captchaValue", codeStr)
        params.addParam("captchaKey", keyStr)
        // Sends the phone, the fixed type "loginPhone", and the captcha value and key as query
        // parameters.
        HttpApiClient.getInstance(this).get(ApiEndpoints.authCodeApi, params,
            object : Callback {
                override fun onFail(errMsg: String) {
                    TCToastUtils.showToast(this@LoginPhoneActivity, errMsg)
                }

                override fun onSuccess(response: JSONObject) {
                    findViewById<TextView>(R.id.tv_get_code)?.isSelected = true
                    findViewById<TextView>(R.id.tv_resend_code)?.isSelected = true
                    // The timer starts only after the server accepts the request, so a failed send
                    // leaves the labels clickable.
                    countdownTimer?.startTimer()
                    TCToastUtils.showToast(this@LoginPhoneActivity, "验证码已发送!")
                }

                override fun onFinish() {}
            })
    }

    /**
     * The same endpoint covers both login and registration, with the code taken from authCode
     * rather than the code text field. Checks run in order: phone format, code present, agreement
     * ticked.
     */
    private fun submitCodeLogin() {
        val phone = phoneInput!!.text.toString()
        val captcha = codeInput!!.text.toString()
        if (!SysUtil.isPhone(phone)) {
            TCToastUtils.showToast(this, "请填写正确的手机号码")
            return
        }
        if (authCode.isEmpty()) {
            TCToastUtils.showToast(this, "请输入验证码")
            return
        }
        if (!findViewById<CustomImageView>(R.id.iv_agreement).isSelected) {
            TCToastUtils.showToast(this, "请阅读并同意《服务条款》和《好物商城隐私政策》")
            return
        }
        // First successful attempt on the device starts push, same as the other login paths.
        if (MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0) == 0) {
            MySharedPrences.putInt(this, "bcfa_is_new_user_pri", 1)
            PushManager.startPush()
        }
        val body = JSONObject()
        body["authCode"] = authCode
        val loginApi = ApiEndpoints.phoneRegisterApi
        body["telephone"] = phone
        // The loading dialog is dismissed in onFinish, which runs after both failure and success.
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).postObject(loginApi, body, object : Callback {
            override fun onFail(errMsg: String) {
                TCToastUtils.showToast(this@LoginPhoneActivity, errMsg)
            }

            override fun onSuccess(response: JSONObject) {
                // Uses the nested "user" object when present; otherwise the whole response is
                // parsed as the user.
                val userInfo: UserInfo? = if (response.getString("user") != null) {
                    JSON.parseObject(response.getString("user"), UserInfo::class.java)
                } else {
                    JSON.parseObject(response.toJSONString(), UserInfo::class.java)
                }
                UserInfoCache.saveUserInfo(this@LoginPhoneActivity, userInfo)
                trackNewUserRegister()
                InviteDialogs.loadInviteStatus(this@LoginPhoneActivity)
                // Result 2 is also the code onActivityResult treats as a completed login from a
                // child screen.
                setResult(2)
                // The second flag is true only when the route extra isFromMainOnCreate equals "1".
                EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
                finish()
            }

            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }

    /**
     * 通过授权码完成一键登录
     */
    private fun loginWithAuthCode(accessCode: String, authCode: String) {
        // 首次使用，开启推送
        if (MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0) == 0) {
            MySharedPrences.putInt(this, "bcfa_is_new_user_pri", 1)
            PushManager.startPush()
        }
        // The body carries the carrier codes along with the channel, app version and device brand
        // and model.
        val data = JSONObject()
        data["accessCode"] = accessCode
        data["authCode"] = authCode
        data["channel"] = TCSystemUtil.getChannel(this)
        data["version"] = BaseApplication.getInstance().versionName
        data["phoneModel"] = Build.BRAND + " " + Build.MODEL
        // The dialog is cleared in onFinish.
        showDialog()
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.openTokenLoginApi,
            data,
            object : Callback {
                override fun onFail(errMsg: String) {
                    val showMsg = if (errMsg.isEmpty()) "登录失败" else errMsg
                    TCToastUtils.showToast(this@LoginPhoneActivity, showMsg)
                    // Unlike code login, a failure here closes the screen, and an empty message is
                    // replaced with "登录失败".
                    finish()
                }

                override fun onSuccess(response: JSONObject) {
                    val userInfo: UserInfo? = if (response.getString("user") != null) {
                        JSON.parseObject(response.getString("user"), UserInfo::class.java)
                    } else {
                        JSON.parseObject(response.toJSONString(), UserInfo::class.java)
                    }
                    UserInfoCache.saveUserInfo(this@LoginPhoneActivity, userInfo)
                    trackNewUserRegister()
                    InviteDialogs.loadInviteStatus(this@LoginPhoneActivity)
                    setResult(2)
                    EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
                    finish()
                }

                override fun onFinish() {
                    cleanDialog()
                }
            })
    }

    /**
     * 注册转化统计
     */
    private fun trackNewUserRegister() {
        // Runs only when the cached user exists and its status equals "3". The attribution SDK
        // reports also need privacy consent, but the conversion and Baidu actions are sent
        // regardless of consent.
        val userInfo = UserInfoCache.getUserInfo(this)
        if (userInfo != null && userInfo.getStatus() == "3") {
            if (PrivateUtils.isAgreePri(this)) {
                val channel = TCSystemUtil.getChannel(this)
                AddCartHelper.onRegister(channel, true)
                AppLog.setSessionSeed("" + userInfo.getId())
                OpenInstall.reportRegister()
            }
            StatisticsUtil.addConversion(this, "active_register", 0f, 0.0)
            BaiduAction.logAction("REGISTER")
        }
    }


    /**
     * Handles the WeChat completion broadcast. It does not save user info itself, so
     * trackNewUserRegister reads whatever UserInfoCache already holds.
     */
    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (WeChatApiHolder.LOGIN_PACKAGE == action) {
                trackNewUserRegister()
                InviteDialogs.loadInviteStatus(this@LoginPhoneActivity)
                EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
                setResult(2)
                finish()
            }
        }
    }

    /**
     * Every exit passes through here, including close, back and all login paths, so the broadcast
     * with type 3 is sent before the activity finishes.
     */
    override fun finish() {
        val intent = Intent()
        intent.action = BroadcastActions.unnotiAppAction
        intent.putExtra("type", 3)
        sendBroadcast(intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretches the window to full screen, after super.onCreate has set it up.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_login_phone
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child screen that returns 2 is treated as a finished login and goes through the same
        // success steps.
        if (resultCode == 2) {
            trackNewUserRegister()
            InviteDialogs.loadInviteStatus(this@LoginPhoneActivity)
            setResult(2)
            EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
            finish()
        }
    }

    /**
     * Closes any carrier authorization page that is still open, unregisters the receiver
     * registered in initView and stops the countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 登录页销毁时关闭一键登录授权页
        CtAuth.getInstance().finishAuthActivity()
        if (wxCodeReceiver != null) {
            unregisterReceiver(wxCodeReceiver)
        }
        if (countdownTimer != null && countdownTimer != null) {
            countdownTimer!!.stopTimer()
        }
    }

    override fun endTime() {
        // Posted through the view so the reset runs on the main thread's message queue.
        findViewById<TextView>(R.id.tv_get_code)?.post { resetSendCodeButton(this) }
    }

    override fun loadingTime() {
        // Posted the same way for each countdown tick.
        findViewById<TextView>(R.id.tv_get_code)?.post { updateCountdown(this) }
    }
}
