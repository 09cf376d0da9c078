/*
 * Runs a full-screen login screen with three routes: operator one-key login through CtAuth,
 * SMS-code login guarded by an image captcha, and WeChat login. initView registers the WeChat
 * receiver, prepares the 60-step countdown and calls startOneKeyLogin. startOneKeyLogin either
 * opens the auth page at once or asks for a pre-login first, and falls back to the phone layout
 * when that fails. initData loads the captcha image and stores its key. The phone route then runs
 * onLoginClick, sendVerifyCode, the code input's onComplete and loginWithVerifyCode. The success
 * handlers report registration, post a LoginEvent, set result 2 and finish, and the overridden
 * finish always sends an unnotiAppAction broadcast with type 3.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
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
import com.evsazo.lwblibrary.utils.clear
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
import com.soltalia.loginmodule.LoginResources
import kotlin.jvm.JvmField
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import qmyx.onekey.AuthConfigFactory
import qmyx.imageloader.BroadcastActions
import app.invite.BaseDialog
import app.invite.DialogUtils
import app.invite.InviteDialogs
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.config3.OpenInstall
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.dialog2.CaptchaDialogHelper
import qmyx.dialog2.PrivacyDialog
import app.result.ApiResult
import app.device.PushManager
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil
import app.log.core.AddCartHelper
import app.log.core.AppLog
import app.network.WeChatApiHolder
import app.network.ShareUtil

/**
 * 全屏登录页
 * 支持：一键登录、验证码登录、微信登录
 */
@Route(path = "/memberCenter/loginPhone/Activity")
class LoginPhoneFullScreenActivity : BaseActivity(), TimerUtil.TaskListener {

    /**
     * These views are null until initView assigns them, and most handlers dereference them with
     * !!, so none of those handlers may run before initView.
     */
    private var phoneInput: EditText? = null
    private var codeOrPasswordInput: EditText? = null
    private var clearCodeOrPasswordButton: AppCompatImageView? = null
    private var passwordOptionView: View? = null
    private var loginModeSwitch: TextView? = null
    /**
     * Created in initView with a start value of 60 and this activity as listener, so TimerUtil
     * drives loadingTime and endTime.
     */
    private var countdownTimer: TimerUtil? = null
    private var confirmDialog: PrivacyDialog? = null
    private var newUserPrivacyFlag = 0

    /**
     * Filled from the intent extra by the generated ARouter injector and otherwise "0". Only the
     * value "1" sets the second argument of every LoginEvent posted here to true.
     */
    @JvmField
    @Autowired(name = "isFromMainOnCreate")
    var isFromMainOnCreate: String = "0"

    /**
     * Registered in initView and unregistered in onDestroy. Its one action, LOGIN_PACKAGE, runs
     * the same success steps as onActivityResult with result 2.
     */
    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WeChatApiHolder.LOGIN_PACKAGE -> {
                    reportNewUserRegister()
                    InviteDialogs.loadInviteStatus(this@LoginPhoneFullScreenActivity)
                    // The LoginEvent is posted before finish, and the ApiResult with code 6 is
                    // posted after finish has already sent its broadcast.
                    EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
                    this@LoginPhoneFullScreenActivity.setResult(2)
                    this@LoginPhoneFullScreenActivity.finish()
                    val event = ApiResult<Any>()
                    event.setCode(6)
                    EventBus.getDefault().post(event)
                }
            }
        }
    }

    /**
     * Holds the code typed into the code input view; onComplete sets it and loginWithVerifyCode
     * sends it as authCode.
     */
    private var verifyCode = ""
    /**
     * Captcha key from the latest initData response. It stays empty until a fetch succeeds, and
     * onLoginClick refuses to send while it is empty.
     */
    var key: String = ""

    override fun getLayoutView(): Int = LoginResources.LayoutIds.activity_login_phone_full_screen

    /**
     * Called by TimerUtil when the countdown ends. It posts to the view so the update runs on the
     * UI thread, restores the labels that the duplicate-request guards accept, and clears the
     * selected look.
     */
    override fun endTime() {
        findViewById<TextView?>(LoginResources.LoginIds.login_get_code)?.post {
            findViewById<TextView?>(LoginResources.LoginIds.login_get_code)?.text = "重新获取"
            findViewById<TextView>(LoginResources.LoginIds.login_get_code)!!.isSelected = false
            findViewById<TextView?>(LoginResources.LoginIds.login_resend_code)?.text = "重新发送"
            findViewById<TextView>(LoginResources.LoginIds.login_resend_code)!!.isSelected = false
        }
    }

    /**
     * Called on each countdown step, for example showing "59s" and "重新发送(59)". Because these
     * labels differ from the idle texts, onGetCodeClick and onPhotoCaptchaClick reject repeat
     * requests during the countdown.
     */
    override fun loadingTime() {
        findViewById<TextView?>(LoginResources.LoginIds.login_get_code)?.post {
            findViewById<TextView>(LoginResources.LoginIds.login_get_code)!!.text = "${countdownTimer!!.time}s"
            findViewById<TextView>(LoginResources.LoginIds.login_resend_code)!!.text = "重新发送(${countdownTimer!!.time})"
        }
    }

    /**
     * Connects every input and button to its handler. It relies on the fields already set by
     * initView.
     */
    override fun addListener() {
        phoneInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The phone clear icon shows only while the field has text, and each edit
                // recomputes the login button's selected state.
                findViewById<CustomImageView>(LoginResources.LoginIds.login_phone_clear)!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                updateLoginButtonState()
            }
        })
        findViewById<CustomImageView>(LoginResources.LoginIds.login_phone_clear)?.setOnClickListener { onClearPhoneClick(it) }

        codeOrPasswordInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                clearCodeOrPasswordButton!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                updateLoginButtonState()
            }
        })
        clearCodeOrPasswordButton!!.setOnClickListener { onClearCodeOrPasswordClick(it) }
        loginModeSwitch!!.setOnClickListener { onSwitchLoginModeClick(it) }

        findViewById<Button>(LoginResources.LoginIds.login_button)!!.setOnClickListener { onLoginClick(it) }
        findViewById<TextView>(LoginResources.LoginIds.login_get_code)!!.setOnClickListener { onGetCodeClick(it) }

        val photoCaptcha = findViewById<TextView>(LoginResources.LoginIds.login_resend_code)!!
        // Assigning the flags replaces all existing paint flags with only the underline flag.
        photoCaptcha.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        photoCaptcha.setOnClickListener { onPhotoCaptchaClick(it) }

        findViewById<CustomImageView?>(LoginResources.LoginIds.login_wechat)?.setOnClickListener { onWechatLoginClick(it) }
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_agreement_check)?.setOnClickListener { onAgreementCheckClick(it) }
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_one_key)?.setOnClickListener { onOneKeyLoginClick(it) }
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_back)?.setOnClickListener { onBackClick(it) }
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_code_back)?.setOnClickListener { onShowPhoneLayoutClick(it) }

        // Finishing the code input starts the login at once; no extra button press is needed on
        // the code layout.
        findViewById<VerificationCodeInputView?>(LoginResources.LoginIds.login_code_input)?.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onComplete(code: String) {
                // The code is stored first because loginWithVerifyCode reads the field, not the
                // callback argument.
                verifyCode = code
                loginWithVerifyCode()
            }
            override fun onInputCleared() {}
        })
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_photo_image)?.setOnClickListener { onRefreshPhotoClick(it) }
    }

    /**
     * Every exit path goes through here: back, close, one-key cancel, one-key failure and each
     * success. So the broadcast is sent whatever the outcome.
     */
    override fun finish() {
        val intent = Intent()
        intent.action = BroadcastActions.unnotiAppAction
        intent.putExtra("type", 3)
        sendBroadcast(intent)
        super.finish()
    }

    /**
     * Clears any typed captcha and then fetches a new image and key in a lifecycle-bound
     * coroutine. It is also used for the refresh tap and after a failed SMS request. A null
     * response leaves the old image and key in place.
     */
    override fun initData() {
        val textView = findViewById<EditText>(LoginResources.LoginIds.login_photo_code)
        textView.clear()
        lifecycleScope.launch {
            val photoResponse = HttpClient.getInstance(this@LoginPhoneFullScreenActivity)
                .fetch<JSONObject>(ApiEndpoints.NEW_USER_CAPTCH, JSONObject::class.java)
            LogUtil.getInstance().d("==photoResponse:$photoResponse")
            if (photoResponse != null) {
                // The response must carry data.image and data.key; key is overwritten only here.
                val photoUrl = photoResponse.getJSONObject("data").getString("image")
                key = photoResponse.getJSONObject("data")!!.getString("key")
                findViewById<CustomImageView?>(LoginResources.LoginIds.login_photo_image)?.setImage(photoUrl)
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_header_image)?.visible()
        // The header image is shown and the extra layout is hidden before the one-key flow decides
        // which layout comes next.
        findViewById<LinearLayoutCompat?>(LoginResources.LoginIds.login_extra_layout)?.gone()

        val intentFilter = IntentFilter()
        intentFilter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps cannot reach this receiver.
        registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)

        // The stored value is read once here; the login paths later read and update the same
        // preference directly.
        newUserPrivacyFlag = MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0)
        countdownTimer = TimerUtil()
        // The countdown starts from 60, and loadingTime displays each remaining value with an "s"
        // suffix.
        countdownTimer!!.setTime(60)
        countdownTimer!!.setTaskListener(this)

        phoneInput = findViewById<EditText>(LoginResources.LoginIds.login_phone)
        codeOrPasswordInput = findViewById<EditText>(LoginResources.LoginIds.login_code_password)
        clearCodeOrPasswordButton = findViewById<AppCompatImageView>(LoginResources.LoginIds.login_code_password_clear)
        passwordOptionView = findViewById<View>(LoginResources.LoginIds.login_password_option)
        loginModeSwitch = findViewById<TextView>(LoginResources.LoginIds.login_mode_switch)
        // The agreement text carries clickable spans, and the LinkMovementMethod on the next line
        // is needed for those spans to receive taps.
        findViewById<TextView?>(LoginResources.LoginIds.login_agreement_text)?.text = buildAgreementText()
        findViewById<TextView?>(LoginResources.LoginIds.login_agreement_text)?.movementMethod = LinkMovementMethod.getInstance()

        StatusBarUtil.setTransparent(this)
        // One-key login is tried on every start. The phone layout appears only if that route is
        // cancelled, switched away from or fails at pre-login.
        startOneKeyLogin()
    }

    /**
     * A result code of 2 from a launched activity counts as a completed login and runs the same
     * success steps as wxCodeReceiver.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            reportNewUserRegister()
            InviteDialogs.loadInviteStatus(this)
            setResult(2)
            EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
            finish()
        }
    }

    /**
     * Only the login_close id is handled. The screen finishes first and the close event is logged
     * afterwards.
     */
    override fun onClick(v: View) {
        if (v.id == LoginResources.LoginIds.login_close) {
            finish()
            val data = JSONObject()
            data.put("eventName", "关闭")
            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 is MATCH_PARENT, so the window fills the screen both ways.
        window.setLayout(-1, -1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The CtAuth auth page is closed as well, so it does not outlive this screen.
        CtAuth.getInstance().finishAuthActivity()
        unregisterReceiver(wxCodeReceiver)
        countdownTimer?.stopTimer()
    }

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard on pause keeps it from staying open over the next screen.
        SysUtil.hideInputMethod(this)
    }

    // region click handlers

    /** 微信登录 */
    private fun onWechatLoginClick(v: View) {
        // Passing false checks agreement on this screen's own image toggle instead of searching
        // for a CheckBox.
        loginWithWechat(false)
    }

    /** 清空密码/验证码输入框 */
    private fun onClearCodeOrPasswordClick(v: View) {
        codeOrPasswordInput!!.setText("")
        clearCodeOrPasswordButton!!.visibility = View.GONE
    }

    /** 清空手机号输入框 */
    private fun onClearPhoneClick(v: View) {
        phoneInput!!.setText("")
        findViewById<CustomImageView>(LoginResources.LoginIds.login_phone_clear)!!.visibility = View.GONE
    }

    /** 切换回手机号输入布局（隐藏验证码布局） */
    private fun onShowPhoneLayoutClick(v: View) {
        findViewById<RelativeLayout?>(LoginResources.LoginIds.login_phone_layout)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(LoginResources.LoginIds.login_code_layout)?.visibility = View.GONE
    }

    /** 刷新图形验证码 */
    private fun onRefreshPhotoClick(v: View) {
        // Refreshing re-runs initData, which also clears whatever captcha the user had typed.
        initData()
    }

    /** 登录按钮点击：校验后发送短信验证码 */
    private fun onLoginClick(v: View) {
        // The click is logged before any validation, so rejected attempts are counted too.
        val data = JSONObject()
        data.put("eventName", "登录")
        StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_MobileLogin")
        StatisticsUtil.reportUmengEvent(this, "qmyxEventMobileLogin")

        val phone = phoneInput!!.text.toString()
        if (!SysUtil.isPhone(phone)) {
            TCToastUtils.showToast(this, "请填写正确的手机号码")
            return
        }
        // The field key is checked here, while onPhotoCaptchaClick checks the key its dialog
        // supplies.
        if (key.isEmpty()) {
            TCToastUtils.showToast(this, "图形验证码获取失败~~")
            return
        }
        if (findViewById<EditText?>(LoginResources.LoginIds.login_photo_code)?.text.toString().isEmpty()) {
            TCToastUtils.showToast(this, "请输入图形验证码")
            return
        }
        // If the agreement toggle is off, a PrivacyDialog is shown. Its onShow callback turns the
        // toggle on and sends the code, so the request goes out from the dialog callback rather
        // than from here.
        if (!findViewById<CustomImageView>(LoginResources.LoginIds.login_agreement_check).isSelected) {
            confirmDialog = PrivacyDialog(this, object : BaseDialog.DialogLifecycleListener {
                override fun onShow(dialog: Dialog) {
                    findViewById<CustomImageView?>(LoginResources.LoginIds.login_agreement_check)?.isSelected = true
                    confirmDialog?.dismiss()
                    // true marks this as the login-button path, so a successful send switches to
                    // the code-input layout.
                    sendVerifyCode(phone, findViewById<EditText?>(LoginResources.LoginIds.login_photo_code)?.text.toString(), key, true)
                }

                override fun onDismiss(dialog: Dialog) {
                    confirmDialog?.dismiss()
                }
            })
            confirmDialog?.show()
        } else {
            sendVerifyCode(phone, findViewById<EditText?>(LoginResources.LoginIds.login_photo_code)?.text.toString(), key, true)
        }
    }

    /** 切换验证码/密码登录模式 */
    private fun onSwitchLoginModeClick(v: View) {
        // The current mode is read from the switch label, so these exact strings act as the mode
        // state and must match on both branches.
        if (loginModeSwitch!!.text.toString() == "使用密码登录") {
            // 切换到密码登录模式
            codeOrPasswordInput!!.setText("")
            codeOrPasswordInput!!.hint = "请输入密码"
            clearCodeOrPasswordButton!!.visibility = View.GONE
            loginModeSwitch!!.text = "使用验证码登录"
            findViewById<TextView>(LoginResources.LoginIds.login_get_code)!!.visibility = View.GONE
            passwordOptionView!!.visibility = View.GONE
        } else {
            // 切换到验证码登录模式
            codeOrPasswordInput!!.hint = "请输入验证码"
            passwordOptionView!!.visibility = View.GONE
            codeOrPasswordInput!!.setText("")
            clearCodeOrPasswordButton!!.visibility = View.GONE
            loginModeSwitch!!.text = "使用密码登录"
            findViewById<TextView>(LoginResources.LoginIds.login_get_code)!!.visibility = View.VISIBLE
            passwordOptionView!!.visibility = View.VISIBLE
        }
    }

    /** 获取短信验证码 */
    private fun onGetCodeClick(v: View) {
        // Unlike onLoginClick, this path checks only that the phone is non-empty. sendVerifyCode
        // then checks the key and captcha, and the phone format is not validated.
        val phone = phoneInput!!.text.toString()
        if (phone == "") {
            TCToastUtils.showToast(this, "请输入手机号!")
            return
        }
        // Only the idle labels "获取验证码" and "重新获取" allow a send. Any countdown label such as "42s"
        // is treated as a repeat request.
        if (findViewById<TextView>(LoginResources.LoginIds.login_get_code)!!.text.toString() != "重新获取"
            && findViewById<TextView>(LoginResources.LoginIds.login_get_code)!!.text.toString() != "获取验证码"
        ) {
            TCToastUtils.showToast(this, "请忽重复操作!")
            return
        }
        val data = JSONObject()
        data.put("eventName", "获取验证码")
        StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
        // false keeps the current layout after success; only the countdown and labels change.
        sendVerifyCode(phone, findViewById<EditText?>(LoginResources.LoginIds.login_photo_code)?.text.toString(), key, false)
    }

    /** 重新发送点击（弹出图形验证码弹窗） */
    private fun onPhotoCaptchaClick(v: View) {
        // The captcha dialog supplies its own photo code and key. The lambda's key hides the
        // field, so this path sends the dialog's key.
        CaptchaDialogHelper.show(this) { photoCode, key ->
            val phone = phoneInput!!.text.toString()
            if (phone == "") {
                TCToastUtils.showToast(this, "请输入手机号!")
                return@show
            }
            if (key.isEmpty()) {
                TCToastUtils.showToast(this, "图形验证码获取失败~~")
                return@show
            }
            if (photoCode.isEmpty()) {
                TCToastUtils.showToast(this, "请输入图形验证码")
                return@show
            }
            // The resend link uses its own label guard: "重新发送" or "获取验证码" are idle, and "重新发送(n)"
            // during the countdown is rejected.
            if (findViewById<TextView>(LoginResources.LoginIds.login_resend_code)!!.text.toString() != "重新发送"
                && findViewById<TextView>(LoginResources.LoginIds.login_resend_code)!!.text.toString() != "获取验证码"
            ) {
                TCToastUtils.showToast(this, "请忽重复操作!")
                return@show
            }
            val data = JSONObject()
            data.put("eventName", "获取验证码")
            StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
            sendVerifyCode(phone, photoCode, key, false)
        }
    }

    /** 更新登录按钮状态 */
    private fun updateLoginButtonState() {
        // The button's selected state serves as its enabled look. It needs a phone, exactly six
        // characters in the second field, and the agreement toggle; for example "12345" leaves it
        // unselected.
        val phone = phoneInput!!.text.toString()
        val codeOrPwd = codeOrPasswordInput!!.text.toString()
        val hasPhone = phone.isNotEmpty()
        val hasCodeOrPwd = codeOrPwd.isNotEmpty()

        // 验证码需为6位
        val codeValid = codeOrPwd.length == 6
        val agreementChecked = findViewById<CustomImageView>(LoginResources.LoginIds.login_agreement_check)
            .isSelected
        findViewById<Button>(LoginResources.LoginIds.login_button)!!.isSelected =
            hasPhone && hasCodeOrPwd && codeValid && agreementChecked
    }

    /** 一键登录按钮点击 */
    private fun onOneKeyLoginClick(v: View) {
        // Uses the operator type cached by the last pre-login result.
        val operatorType: String = BaseApplication.oneKeyPreLoginOperatorType
        openOneKeyAuthPage(operatorType)
    }

    /** 协议勾选框点击 */
    private fun onAgreementCheckClick(v: View) {
        val checkBox = findViewById<CustomImageView?>(LoginResources.LoginIds.login_agreement_check)
        // The toggle flips and the button state is recomputed, because agreement is one of its
        // conditions.
        checkBox?.isSelected = !checkBox!!.isSelected
        updateLoginButtonState()
    }

    /** 返回按钮点击 */
    private fun onBackClick(v: View) {
        finish()
    }

    // endregion

    /**
     * 发送短信验证码
     * @param phoneStr 手机号
     * @param photoCode 图形验证码
     * @param key 验证码key
     * @param isOneKeyLogin 是否由登录按钮触发（成功后切换到验证码输入布局）
     */
    private fun sendVerifyCode(
        phoneStr: String, photoCode: String?, key: String?, isOneKeyLogin: Boolean
    ) {
        // On the login-button path, the code input view is cleared 300 ms later without waiting
        // for the request, and the check is skipped if the activity is already finishing.
        if (isOneKeyLogin) {
            lifecycleScope.launch {
                delay(300L)
                if (!isFinishing) {
                    findViewById<VerificationCodeInputView?>(LoginResources.LoginIds.login_code_input)?.clearInput()
                }
            }
        }
        // 手机号脱敏显示
        var maskedPhone = ""
        // Indices 3 to 6 become "*", so for example 12345678901 shows as 123****8901; shorter
        // strings mask only the indices they have.
        for (i in phoneStr.indices) {
            maskedPhone += if (i < 3 || i > 6) {
                phoneStr[i]
            } else {
                "*"
            }
        }
        // The checks are repeated here because onGetCodeClick sends without checking the key or
        // the captcha.
        if (key == null || key.isEmpty()) {
            TCToastUtils.showToast(this, "图形验证码获取失败~~")
            return
        }
        if (photoCode == null || photoCode.isEmpty()) {
            TCToastUtils.showToast(this, "请输入图形验证码")
            return
        }
        // The masked number is shown only once both captcha checks have passed.
        findViewById<TextView?>(LoginResources.LoginIds.login_masked_phone)?.text = maskedPhone

        val apiUrl = ApiEndpoints.NEW_SEND_GENERATE_AUTH_CODE
        val params = SimpleRequest()
        params.put("phone", phoneStr)
        params.put("type", "loginPhone")
        params.put("captchaValue", photoCode)
        params.put("captchaKey", key)

        // Sends the code request as a GET with the phone, the fixed type loginPhone and the
        // captcha pair.
        HttpApiClient.getInstance(this).get(apiUrl, params, object : Callback {
            override fun onFail(error: String) {
                TCToastUtils.showToast(this@LoginPhoneFullScreenActivity, error)
                // On failure the error is shown and initData loads a new captcha and key, clearing
                // the typed captcha.
                initData()
            }

            override fun onSuccess(data: JSONObject) {
                // Success selects both labels and starts the countdown, and the countdown labels
                // then block repeat sends until endTime.
                findViewById<TextView?>(LoginResources.LoginIds.login_get_code)?.isSelected = true
                findViewById<TextView?>(LoginResources.LoginIds.login_resend_code)?.isSelected = true
                countdownTimer?.startTimer()
                TCToastUtils.showToast(this@LoginPhoneFullScreenActivity, "验证码已发送!")
                if (isOneKeyLogin) {
                    findViewById<RelativeLayout?>(LoginResources.LoginIds.login_phone_layout)?.visibility = View.GONE
                    findViewById<LinearLayout?>(LoginResources.LoginIds.login_code_layout)?.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {}
        })
    }

    /**
     * The link and colour spans sit at fixed character ranges 2–8 and 9–19 of the string resource.
     * If that text changes, the ranges must change with it, and setSpan throws if a range runs
     * past the text's end.
     */
    private fun buildAgreementText(): CharSequence {
        val userAgreementClick = View.OnClickListener { v -> openUserAgreement(v) }
        val privacyClick = View.OnClickListener { v -> openPrivacyPolicy(v) }
        val linkTextSpan = SpannableString(resources.getString(LoginResources.StringRes.login_agreement))
        linkTextSpan.setSpan(SpanClickable(userAgreementClick), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        linkTextSpan.setSpan(SpanClickable(privacyClick), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        linkTextSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, LoginResources.ColorRes.login_link_color)),
            2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        linkTextSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, LoginResources.ColorRes.login_link_color)),
            9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return linkTextSpan
    }

    /**
     * Opens the shared web view route with the agreement page under the H5 hash-pages base URL.
     */
    private fun openUserAgreement(view: View) {
        ARouter.getInstance()
            .build("/qmyx/webview/activity")
            .withString("title", "服务条款")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/agreement")
            .navigation()
    }

    /**
     * Same route as openUserAgreement, but with the privacy page path and title.
     */
    private fun openPrivacyPolicy(view: View) {
        ARouter.getInstance()
            .build("/qmyx/webview/activity")
            .withString("title", "乐购优品隐私政策")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/privacy")
            .navigation()
    }

    /**
     * Exchanges the one-key tokens for a session. On the first login it marks the preference and
     * starts push. The progress dialog opened by showDialog is closed in onFinish on both
     * outcomes.
     */
    private fun loginWithOneKeyToken(accessCode: String, authCode: String) {
        if (MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0) == 0) {
            MySharedPrences.putInt(this, "bcfa_is_new_user_pri", 1)
            PushManager.startPush()
        }
        val params = JSONObject()
        params.put("accessCode", accessCode)
        params.put("authCode", authCode)
        params.put("channel", TCSystemUtil.getChannel(this))
        params.put("version", BaseApplication.getInstance().getVersionName())
        // Besides the tokens, it sends channel, app version and a "brand model" string.
        params.put("phoneModel", Build.BRAND + " " + Build.MODEL)
        showDialog()
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.openTokenLoginApi, params, object : Callback {
            override fun onFail(result: String) {
                var errorMsg = result
                // An empty error falls back to a default message, and failure closes the whole
                // screen instead of falling back to the code layout.
                if (errorMsg.isEmpty()) {
                    errorMsg = "登录失败"
                }
                TCToastUtils.showToast(this@LoginPhoneFullScreenActivity, errorMsg)
                finish()
            }

            override fun onSuccess(data: JSONObject) {
                // The user is read from the nested "user" string when present; otherwise the whole
                // data object is parsed as the user.
                if (data.getString("user") != null) {
                    val userInfo = JSON.parseObject(data.getString("user"), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginPhoneFullScreenActivity, userInfo)
                } else {
                    val userInfo = JSON.parseObject(data.toJSONString(), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginPhoneFullScreenActivity, userInfo)
                }
                reportNewUserRegister()
                InviteDialogs.loadInviteStatus(this@LoginPhoneFullScreenActivity)
                setResult(2)
                val loginEvent = ApiResult<Any>()
                loginEvent.setCode(6)
                EventBus.getDefault().post(loginEvent)
                EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
                StatisticsUtil.reportUmengEvent(this@LoginPhoneFullScreenActivity, "qmyx_event_MobileLoginSuc")
                finish()
            }

            override fun onFinish() {
                cleanDialog()
            }
        })
    }

    /**
     * Checks agreement in one of two ways before starting WeChat authorisation. With true, it
     * looks for the first visible CheckBox in the top activity and proceeds if none is found. With
     * false, it reads this screen's toggle. In both cases an unagreed state shows a PrivacyDialog
     * whose onShow sets agreement and calls this method again, so the retry passes the check.
     */
    private fun loginWithWechat(isAGCheckDirect: Boolean) {
        if (isAGCheckDirect) {
            val agreeCB = findAgreementCheckBox()
            if (agreeCB != null && !agreeCB.isChecked) {
                ActivityUtil.getTopActivity()?.let { topActivity ->
                    PrivacyDialog(topActivity, LoginCheckDialogListener(agreeCB, this, isAGCheckDirect)).show()
                }
                return
            }
        } else if (!findViewById<CustomImageView?>(LoginResources.LoginIds.login_agreement_check)?.isSelected!!) {
            confirmDialog = PrivacyDialog(this, object : BaseDialog.DialogLifecycleListener {
                override fun onShow(dialog: Dialog) {
                    findViewById<CustomImageView?>(LoginResources.LoginIds.login_agreement_check)?.isSelected = true
                    confirmDialog?.dismiss()
                    loginWithWechat(isAGCheckDirect)
                }

                override fun onDismiss(dialog: Dialog) {
                    confirmDialog?.dismiss()
                }
            })
            confirmDialog?.show()
            return
        }
        // The first login of any route sets the preference to 1 and starts push. Later logins skip
        // this.
        if (MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0) == 0) {
            MySharedPrences.putInt(this, "bcfa_is_new_user_pri", 1)
            PushManager.startPush()
        }
        val data = JSONObject()
        data.put("eventName", "微信登录")
        StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_login", "CODE_LOGIN", data)
        // Nothing after this call finishes the screen; the shown success handling for this route
        // is in wxCodeReceiver.
        ShareUtil.sendLoginAuth(this, "diandi_wx_login")
    }

    /**
     * A nested class rather than an inner one, so it holds the activity as an explicit reference.
     * It ticks the found CheckBox and retries loginWithWechat with the same flag.
     */
    class LoginCheckDialogListener(
        private val agreeCB: CheckBox?,
        private val activity: LoginPhoneFullScreenActivity,
        private val isAGCheckDirect: Boolean
    ) : BaseDialog.DialogLifecycleListener {
        override fun onShow(dialog: Dialog) {
            agreeCB?.isChecked = true
            dialog.dismiss()
            activity.loginWithWechat(isAGCheckDirect)
        }

        override fun onDismiss(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    /**
     * Searches the top activity's decor view depth-first. Ref.ObjectRef is the mutable holder the
     * recursive helper writes into, and the result is null when no visible CheckBox exists.
     */
    private fun findAgreementCheckBox(): CheckBox? {
        val result = Ref.ObjectRef<CheckBox?>()
        val topActivity = ActivityUtil.getTopActivity()
        topActivity?.window?.decorView?.rootView?.let { rootView ->
            findCheckBoxIn(rootView as ViewGroup, result)
        }
        return result.element
    }

    private fun findCheckBoxIn(parent: ViewGroup, result: Ref.ObjectRef<CheckBox?>) {
        var i = 0
        while (i < parent.childCount) {
            val child = parent.getChildAt(i)
            // Only shown CheckBoxes count. A match inside a nested group does not stop the outer
            // loop, so a later visible CheckBox at a higher level replaces it.
            if (child.isShown && child is CheckBox) {
                result.element = child
                return
            } else if (child is ViewGroup) {
                findCheckBoxIn(child, result)
            }
            i++
        }
    }

    /**
     * Hides the phone layout and one-key button before opening the CtAuth page built from the
     * operator-specific configs. The result string comes back through handleOneKeyResult.
     */
    private fun openOneKeyAuthPage(operatorType: String) {
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "一键登录", "")
        findViewById<RelativeLayout?>(LoginResources.LoginIds.login_phone_layout)?.gone()
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_one_key)?.gone()

        val cfg = AuthConfigFactory.createFullScreenAuthPageConfig(this, operatorType)
        val authViewConfig = AuthConfigFactory.createAuthViewConfig(this, operatorType)

        CtAuth.getInstance().openAuthActivity(this, cfg, authViewConfig) { result ->
            handleOneKeyResult(this, result)
        }
    }

    /**
     * 处理一键登录结果回调
     * 0=登录成功  80200=关闭  80201=切换验证码登录
     */
    private fun handleOneKeyResult(activity: LoginPhoneFullScreenActivity, result: String) {
        LogUtil.d("oneKeyLogin", "login ---> result received")
        try {
            val resultJson = JSON.parseObject(result)
            // Any result code other than the three handled ones is ignored. A parse error or
            // missing field is printed and swallowed, so the screen stays as it is.
            when (resultJson.getIntValue("result")) {
                0 -> {
                    // 一键登录成功
                    StatisticsUtil.reportUmengEvent(activity, "qmyx_event_MobileLogin")
                    // Setting the expiry to 0 makes the next startOneKeyLogin request a fresh
                    // pre-login, because 0 minus the current time is never above 30000.
                    BaseApplication.oneKeyPreLoginExpiredTime = 0L
                    val data = JSONObject()
                    data.put("eventName", "登录")
                    StatisticsUtil.sendPageEvent(activity, StatisticsUtil.TYPE_CLICK, "model_login", "one_key_login", data)
                    val dataObj = resultJson.getJSONObject("data")
                    val accessCode = dataObj.getString("accessCode")
                    val authCode = dataObj.getString("authCode")
                    activity.loginWithOneKeyToken(accessCode, authCode)
                }
                80200 -> {
                    // 关闭授权页
                    val data = JSONObject()
                    data.put("eventName", "关闭")
                    StatisticsUtil.sendPageEvent(activity, StatisticsUtil.TYPE_CLICK, "model_login", "one_key_login", data)
                    CtAuth.getInstance().finishAuthActivity()
                    activity.finish()
                }
                80201 -> {
                    // 切换到验证码登录
                    activity.showCodeLoginMode()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 切换到验证码登录模式 */
    private fun showCodeLoginMode() {
        // Shows the phone layout and closes the auth page. The one-key button stays hidden, so the
        // user continues with the code route.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "验证码登录", "")
        findViewById<RelativeLayout?>(LoginResources.LoginIds.login_phone_layout)?.visible()
        findViewById<CustomImageView?>(LoginResources.LoginIds.login_one_key)?.gone()
        CtAuth.getInstance().finishAuthActivity()
    }

    private fun startOneKeyLogin() {
        // The cached pre-login is reused only if it expires more than 30 000 ms from now. For
        // example, an expiry of now+45 000 opens the page at once, while now+20 000 requests a new
        // pre-login behind a progress dialog.
        if (BaseApplication.oneKeyPreLoginExpiredTime - System.currentTimeMillis() > 30000) {
            openOneKeyAuthPage(BaseApplication.oneKeyPreLoginOperatorType)
        } else {
            showDialog()
            CtAuth.getInstance().requestPreLogin(null) { result ->
                handlePreLoginResult(this, result)
            }
        }
    }

    private fun handlePreLoginResult(activity: LoginPhoneFullScreenActivity, result: String) {
        // The dialog shown by startOneKeyLogin is closed first, whatever the result.
        activity.cleanDialog()
        LogUtil.d("requestPreLogin", "requestPreLogin ---> result received")
        // Unparseable input becomes null and then result -1, which takes the fallback branch.
        val json = try {
            JSON.parseObject(result)
        } catch (_: Exception) {
            null
        }
        val resultCode: Int
        if (json != null) {
            resultCode = json.getIntValue("result")
            val dataObj = json.getJSONObject("data")
            // Operator type and expiry are stored even when the result is not 0. A missing data
            // object stores "" and 0, which forces a fresh pre-login next time.
            BaseApplication.oneKeyPreLoginOperatorType = dataObj?.getString("operatorType") ?: ""
            BaseApplication.oneKeyPreLoginExpiredTime = dataObj?.getLong("expiredTime") ?: 0L
            val accessCode = dataObj?.getString("accessCode")
        } else {
            resultCode = -1
        }
        if (resultCode == 0) {
            activity.openOneKeyAuthPage(BaseApplication.oneKeyPreLoginOperatorType)
        } else {
            // Fallback to the phone layout, with the one-key button hidden; no auth page was
            // opened, so none is closed here.
            StatisticsUtil.sendPageEventByName(activity, StatisticsUtil.TYPE_VIEW, "验证码登录", "")
            activity.findViewById<RelativeLayout?>(LoginResources.LoginIds.login_phone_layout)?.visible()
            activity.findViewById<CustomImageView?>(LoginResources.LoginIds.login_one_key)?.gone()
        }
    }

    /**
     * Acts only when the cached user's status is "3". The register reports need privacy agreement,
     * but the conversion and BaiduAction log run either way.
     */
    private fun reportNewUserRegister() {
        val userInfo = UserInfoCache.getUserInfo(this)
        if (userInfo?.getStatus() == "3") {
            if (PrivateUtils.isAgreePri(this)) {
                AddCartHelper.onRegister(TCSystemUtil.getChannel(this), true)
                AppLog.setSessionSeed("" + userInfo.getId())
                OpenInstall.reportRegister()
            }
            StatisticsUtil.addConversion(this, "active_register", 0.0f, 0.0)
            BaiduAction.logAction("REGISTER")
        }
    }

    /**
     * Started by the code input's onComplete. It validates the phone, the stored code and
     * agreement, then posts telephone plus authCode.
     */
    private fun loginWithVerifyCode() {
        SysUtil.hideInputMethod(this)
        val phone = phoneInput!!.text.toString()
        val code = codeOrPasswordInput!!.text.toString()
        if (!SysUtil.isPhone(phone)) {
            TCToastUtils.showToast(this, "请填写正确的手机号")
            return
        }
        if (verifyCode.isEmpty()) {
            TCToastUtils.showToast(this, "请输入验证码")
            return
        }
        // Here missing agreement only shows a toast, unlike onLoginClick and loginWithWechat,
        // which show the PrivacyDialog.
        if (!findViewById<CustomImageView?>(LoginResources.LoginIds.login_agreement_check)?.isSelected!!) {
            TCToastUtils.showToast(this, "请阅读并同意《服务条款》和《乐购优品隐私政策》")
            return
        }
        if (MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0) == 0) {
            MySharedPrences.putInt(this, "bcfa_is_new_user_pri", 1)
            PushManager.startPush()
        }
        val postData = JSONObject()
        postData.put("authCode", verifyCode)
        val apiUrl = ApiEndpoints.NEW_LOGIN_PHONE_REGISTER
        postData.put("telephone", phone)
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).postObject(apiUrl, postData, object : Callback {
            override fun onFail(result: String) {
                // On failure the message is shown and the screen stays open so the user can retry;
                // the loading dialog is closed in onFinish.
                TCToastUtils.showToast(this@LoginPhoneFullScreenActivity, result)
            }

            override fun onSuccess(data: JSONObject) {
                val user: UserInfo
                if (data.getString("user") != null) {
                    user = JSON.parseObject(data.getString("user"), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginPhoneFullScreenActivity, user)
                } else {
                    user = JSON.parseObject(data.toJSONString(), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginPhoneFullScreenActivity, user)
                }
                reportNewUserRegister()
                InviteDialogs.loadInviteStatus(this@LoginPhoneFullScreenActivity)
                setResult(2)
                val loginEvent = ApiResult<Any>()
                loginEvent.setCode(6)
                EventBus.getDefault().post(loginEvent)
                EventBus.getDefault().post(LoginEvent(true, "1" == isFromMainOnCreate))
                StatisticsUtil.reportUmengEvent(this@LoginPhoneFullScreenActivity, "qmyx_event_MobileLoginSuc")
                finish()
            }

            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }
}
