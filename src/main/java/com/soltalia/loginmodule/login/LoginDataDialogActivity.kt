/*
 * Runs a phone-verification step as a full-screen dialog, completing registration with WeChat
 * profile data already held in UserInfoCache. Typing exactly 11 characters enables the send
 * button, and requestLoginSms asks the server for an SMS code. onCodeSent then swaps the phone
 * field for a code input and starts a 60-second resend countdown. Entering the full code calls
 * loginByCode, which posts the registration. On success it stores the returned user, broadcasts a
 * login action and finishes with result code 2. The countdown Timer is shared state that onDestroy
 * cancels.
 */
package com.soltalia.loginmodule.login

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.textview.verifyinput.VerificationCodeInputView
import com.soltalia.loginmodule.LoginResources
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.json.JsonUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.DialogUtils
import app.network.WeChatApiHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/**
 * Registered under this ARouter path so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/memberCenter/loginData/dialog/Activity")
class LoginDataDialogActivity : BaseActivity() {
    //倒计时定时器
    private var timer: Timer? = null
    /**
     * Set before an SMS request goes out and cleared in its onFinish callback, so a second tap
     * while a request is in flight shows a toast instead of sending again.
     */
    private var isSending = false
    //倒计时秒数，单位：s
    private var countdown = 60

    override fun getLayoutView() = LoginResources.LayoutIds.loginDataDialog

    /**
     * The send button starts disabled because the phone field is empty, and the text watcher below
     * re-enables it. The keyboard request waits until the activity is resumed.
     */
    override fun initView() {
        findViewById<TextView>(LoginResources.LoginIds.tvSendCode).run {
            isEnabled = false
        }

        lifecycleScope.launchWhenResumed {
            SysUtil.showInputMethod(findViewById<EditText>(LoginResources.LoginIds.etTel))
        }
    }

    override fun initData() {

    }

    override fun addListener() {
        findViewById<OriginalImageView>(LoginResources.LoginIds.ivClose).setOnClickListener {
            onCloseClicked(it)
        }
        findViewById<TextView>(LoginResources.LoginIds.tvSendCode).setOnClickListener {
            onSendCodeClicked(it)
        }
        findViewById<TextView>(LoginResources.LoginIds.tvResend).setOnClickListener {
            onResendClicked(it)
        }
        findViewById<EditText>(LoginResources.LoginIds.etTel).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Enables the send button only when the trimmed text is exactly 11 characters. For
            // example, both 10 and 12 characters leave it disabled, and the text colour is
            // switched to match.
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(LoginResources.LoginIds.tvSendCode).run {
                    isEnabled = this@LoginDataDialogActivity.findViewById<EditText>(LoginResources.LoginIds.etTel)
                        .text.toString().trim().length == 11
                    if (isEnabled) {
                        setTextColor(Color.parseColor("#7E91EF"))
                    } else {
                        setTextColor(Color.parseColor("#CCCCCC"))
                    }
                }
            }
        })
        // onComplete receives the whole code and starts registration at once, with no separate
        // confirm button.
        findViewById<VerificationCodeInputView>(LoginResources.LoginIds.codeInput)?.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {
            }

            override fun onComplete(code: String) {
                loginByCode(code)
            }
        })
    }

    /**
     * Forces the window to match its parent in both directions after the base class has created
     * the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Goes through the same fast-click guard and request as the send button; only the view that
     * triggers it differs.
     */
    private fun onResendClicked(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            requestLoginSms()
        }
    }

    /**
     * Hides the keyboard before finishing, and passes 0, 0 to overridePendingTransition so the
     * close runs without an animation.
     */
    private fun onCloseClicked(view: View) {
        SysUtil.hideInputMethod(this)
        finish()
        overridePendingTransition(0, 0)
    }

    private fun onSendCodeClicked(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            requestLoginSms()
        }
    }

    /**
     * Builds the request body from the typed phone, the SMS code and the cached WeChat profile. It
     * adds channel, platform, app version and device brand plus model, then posts it to
     * NEW_USER_REGISTER. The loading dialog is shown before the call and dismissed in onFinish.
     */
    private fun loginByCode(code: String) {
        val phone = findViewById<EditText>(LoginResources.LoginIds.etTel).text.toString().trim()
        val wxLoginData = UserInfoCache.getWXLoginData(this)
        val registerInfo = JSONObject().apply {
            put("smsCode", code)
            put("phone", phone)
            put("unionid", wxLoginData.unionid)
            put("openid", wxLoginData.openid)
            put("nickname", wxLoginData.nickname)
            put("sex", wxLoginData.sex)
            put("headimgurl", wxLoginData.headimgurl)
            put("channel", TCSystemUtil.getChannel(this@LoginDataDialogActivity))
            put("platform", "android")
            put("version", BaseApplication.getInstance().versionName)
            put("phoneModel", Build.BRAND + " " + Build.MODEL)
        }
        val newUserRegister = ApiEndpoints.NEW_USER_REGISTER
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).postObject(newUserRegister, registerInfo, object : Callback {
            override fun onFail(error: String) {
                TCToastUtils.showToast(this@LoginDataDialogActivity, error)
            }

            override fun onSuccess(json: JSONObject) {
                // The user may arrive nested under a "user" key or as the whole response body.
                // Both branches map it to UserInfo and store it the same way.
                if (json.get("user") != null) {
                    val userInfo = JsonUtil.toJavaObject(json.get("user"), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginDataDialogActivity, userInfo)
                    UserInfoCache.saveAppOpenId(userInfo.openid, userInfo.appOpenid)
                } else {
                    val userInfo = JSON.parseObject(json.toJSONString(), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginDataDialogActivity, userInfo)
                    UserInfoCache.saveAppOpenId(userInfo.openid, userInfo.appOpenid)
                }
                // After saving, the broadcast with the LOGIN_PACKAGE action tells listeners that
                // login finished. Result code 2 lets the calling screen recognise this outcome.
                val loginIntent = Intent()
                loginIntent.action = WeChatApiHolder.LOGIN_PACKAGE
                sendBroadcast(loginIntent)
                setResult(2)
                finish()
            }

            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }

    //申请验证码
    private fun requestLoginSms() {
        val mobile = findViewById<EditText>(LoginResources.LoginIds.etTel).text.toString().trim()
        // Input shorter than 11 characters is rejected with a toast before any network call is
        // made.
        if (mobile.length < 11) {
            TCToastUtils.showToast(this, "请输入手机号!")
            return
        }
        if (isSending) {
            TCToastUtils.showToast(this, "正在发送，请稍后")
            return
        }
        isSending = true
        val params = SimpleRequest()
        params.put("phone", mobile)
        params.put("type", "loginPhone")

        HttpApiClient.getInstance(this).get(ApiEndpoints.authCodeApi, params, object : Callback {
            override fun onFail(message: String) {
                TCToastUtils.showToast(this@LoginDataDialogActivity, message)
            }

            // Shows a confirmation toast, then switches the screen into code-entry mode.
            override fun onSuccess(json: JSONObject) {
                TCToastUtils.showToast(this@LoginDataDialogActivity, "验证码已发送!")
                onCodeSent()
            }

            override fun onFinish() {
                isSending = false
            }
        })
    }

    /**
     * 展示验证码界面
     */
    private fun onCodeSent() {
        val phone = findViewById<EditText>(LoginResources.LoginIds.etTel).text.toString().trim()
        findViewById<TextView>(LoginResources.LoginIds.tvError)?.setText("请输入验证码")
        findViewById<TextView>(LoginResources.LoginIds.tvSentTo)?.run {
            // Masks the middle digits. For 13812345678, substring(0, 3) gives 138 and substring(7)
            // gives 5678, shown as 138****5678. This needs at least 7 characters, which the length
            // check in requestLoginSms guarantees.
            text = "已发送至" + phone.substring(0, 3) + "****" + phone.substring(7)
            visible()
        }
        // Hides the phone entry row and reveals the code input and the resend button in its place.
        findViewById<LinearLayout>(LoginResources.LoginIds.layoutPhone)?.gone()
        findViewById<VerificationCodeInputView>(LoginResources.LoginIds.codeInput)?.visible()
        findViewById<TextView>(LoginResources.LoginIds.tvResend)?.visible()

        startCountdown()

        // Asks the code input for the keyboard twice, 100 ms apart, once the input has just become
        // visible.
        lifecycleScope.launch {
            findViewById<VerificationCodeInputView>(LoginResources.LoginIds.codeInput).showSoftInput()
            delay(100)
            findViewById<VerificationCodeInputView>(LoginResources.LoginIds.codeInput).showSoftInput()
        }
    }

    //开始倒计时
    @Synchronized
    private fun startCountdown() {
        // Resend is disabled and greyed while counting. The Timer fires first after 500 ms, then
        // every 1000 ms. Each run happens on the timer's own thread, so it posts countdownTick to
        // the view's UI thread rather than touching views there.
        findViewById<TextView>(LoginResources.LoginIds.tvResend)?.run {
            text = "重新发送"
            isEnabled = false
            setTextColor(Color.parseColor("#999999"))
        }
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                findViewById<TextView>(LoginResources.LoginIds.tvResend)?.post {
                    countdownTick()
                }
            }
        }, 500, 1000)
    }

    //倒计时轮询
    private fun countdownTick() {
        // countdown starts at 60, so the first tick shows 59s. The 60th tick, about 59.5 s after
        // start, reaches 0. It cancels the timer, resets the count to 60 for the next round and
        // re-enables resend.
        countdown--
        if (countdown == 0) {
            countdown = 60
            timer?.cancel()
            findViewById<TextView>(LoginResources.LoginIds.tvResend)?.run {
                text = "重新发送"
                isEnabled = true
                setTextColor(Color.parseColor("#7E91EF"))
            }
        } else {
            findViewById<TextView>(LoginResources.LoginIds.tvResend)?.run {
                text = "重新发送(" + countdown + "s)"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so no more ticks are posted once the activity is destroyed.
        timer?.cancel()
    }

}
