/*
 * Phone-number registration screen that ties a phone number to the WeChat login data already
 * cached on the device. initData fetches an image captcha and keeps its key. sendCode sends that
 * key, the typed image code and the phone number to request an SMS code, then starts a countdown.
 * The text watchers and the agreement toggle recompute loginButton.isSelected, which gates
 * registerNewUser. A successful registration saves the user, broadcasts a login action, returns
 * result 2 and closes. The fields key, countdownSeconds and countdownTimer are shared between
 * these steps.
 */
package com.soltalia.loginmodule.login

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.SpanClickable
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.clear
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.LoginResources
import com.soltalia.loginmodule.LoginResources.LoginColorIds
import com.soltalia.loginmodule.LoginResources.LoginIds
import com.soltalia.loginmodule.LoginResources.LoginStringIds
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.invite.DialogUtils
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.network.WeChatApiHolder
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Timer
import java.util.TimerTask

/**
 * 手机号登录(图片验证码+手机验证码)
 */
@Route(path = "/memberCenter/loginData/Activity")
class LoginDataActivity : BaseActivity() {

    /**
     * Captcha key from the most recent successful initData response; sendCode refuses to run while
     * it is empty, and each captcha refresh replaces it.
     */
    var key: String = ""
    private var phoneEdit: EditText? = null
    private var phoneClear: AppCompatImageView? = null
    private var captchaEdit: EditText? = null
    private var captchaClear: AppCompatImageView? = null
    private var sendCodeView: TextView? = null
    private var captchaLayout: View? = null
    private var loginButton: TextView? = null
    private var backView: TextView? = null
    // 倒计时
    private var countdownTimer: Timer? = null
    /**
     * Seconds left before another SMS request is allowed; only the posted timer ticks change it,
     * and it resets to 60 when it reaches zero.
     */
    private var countdownSeconds = 60


    override fun getLayoutView(): Int {
        return LoginResources.LayoutIds.activityLoginData
    }

    /**
     * addListener dereferences these fields with !!, so it relies on initView having run first.
     */
    override fun initView() {
        phoneEdit = findViewById(LoginIds.loginPhoneEdit)
        phoneClear = findViewById(LoginIds.loginPhoneClear)
        captchaEdit = findViewById(LoginIds.loginCaptchaEdit)
        captchaClear = findViewById(LoginIds.loginCaptchaClear)
        sendCodeView = findViewById(LoginIds.loginSendCode)
        captchaLayout = findViewById(LoginIds.captchaLayout)
        loginButton = findViewById(LoginIds.loginButton)
        backView = findViewById(LoginIds.backView)

        // 设置协议文本
        findViewById<TextView>(LoginIds.agreementText).text = createAgreementText()
        // Without LinkMovementMethod the click spans set in createAgreementText would not receive
        // touches.
        findViewById<TextView>(LoginIds.agreementText)?.movementMethod = LinkMovementMethod.getInstance()

        showBack()
        hideKeyboard(contentView.windowToken)

    }

    override fun addListener() {
        phoneEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The clear icon is shown only while the field has text.
                phoneClear!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                updateLoginButton()
            }
        })

        phoneClear!!.setOnClickListener { clearPhone(it) }

        captchaEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                captchaClear!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                updateLoginButton()
            }
        })

        captchaClear!!.setOnClickListener { clearCaptcha(it) }

        loginButton!!.setOnClickListener { loginOnClick(it) }

        leftImageView.setOnClickListener { closeOnClick(it) }

        backView!!.setOnClickListener { closeOnClickSecond(it) }

        sendCodeView!!.setOnClickListener { sendCode(it) }

        //协议勾选
        findViewById<CustomImageView>(LoginIds.agreementCheckBox)?.setOnClickListener {
            toggleAgreement(it)
        }

        //图形验证码刷新
        findViewById<CustomImageView>(LoginIds.captchaImage)?.setOnClickListener {
            retryCaptcha(it)
        }
    }

    /**
     * Clears the typed image code and loads a new captcha in lifecycleScope, so the request is
     * cancelled with the activity. If the response is null, the old image and key stay. It also
     * runs from retryCaptcha and from sendCode's onFail.
     */
    override fun initData() {
        findViewById<EditText>(LoginIds.loginPhotoCode).clear()
        lifecycleScope.launch {
            val response = HttpClient.getInstance(this@LoginDataActivity).get(
                ApiEndpoints.NEW_USER_CAPTCH, JSONObject::class.java)
            LogUtil.getInstance().d("==photoResponse:$response")
            response?.let {
                // The response is read as data.image, passed to setImage, and data.key, which
                // later pairs the typed image code with this captcha.
                val image = it.getJSONObject("data").getString("image")
                key = it.getJSONObject("data")!!.getString("key")
                findViewById<CustomImageView>(LoginIds.captchaImage)?.setImage(image)
            }
        }
    }

    /**
     * Only the view with the closeButton id is handled here; every other id is ignored.
     */
    override fun onClick(view: View) {
        if (view.id == LoginIds.closeButton) { // 关闭页面
            finish()
        }
    }

    private fun clearPhone(view: View) {
        // setText("") also fires the phone TextWatcher, so the login button state is recomputed.
        phoneEdit!!.setText("")
        phoneClear!!.visibility = View.GONE
    }

    private fun clearCaptcha(view: View) {
        captchaEdit!!.setText("")
        captchaClear!!.visibility = View.GONE
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun loginOnClick(view: View) {
        // The button always receives clicks. isSelected, which updateLoginButton sets only when
        // both the phone and SMS code fields are non-empty and the agreement is ticked, serves as
        // its enabled state.
        if (loginButton!!.isSelected){
            registerNewUser()
        }
    }

    // 第二个关闭按钮
    private fun closeOnClickSecond(view: View) {
        finish()
    }

    // 发送验证码
    private fun sendCode(view: View) {
        // Checks run in order: phone, captcha key, typed image code. The first one that fails
        // shows a toast and returns before any request is sent.
        val phoneNum = phoneEdit!!.text.toString()
        val photoCode = findViewById<EditText>(LoginIds.loginPhotoCode)?.text.toString()

        if (phoneNum == "") {
            TCToastUtils.showToast(this, "请输入手机号!")
            return
        }
        //图形验证码
        if (key.isEmpty()){
            TCToastUtils.showToast(this, "图形验证码获取失败~~")
            return
        }
        //图形验证码
        if (photoCode.isEmpty()){
            TCToastUtils.showToast(this, "请输入图形验证码")
            return
        }

        val url = ApiEndpoints.authCodeApi
        val params = SimpleRequest()
        params.put("phone", phoneNum)
        params.put("type", "loginPhone")
        params.put("captchaValue", photoCode)
        params.put("captchaKey", key)

        // The dialog shown here is closed in onFinish, which runs whether the request succeeds or
        // fails.
        showDialog()
        HttpApiClient.getInstance(this).get(url, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject) {
                // The send button stays disabled until the countdown reaches zero and enables it
                // again.
                sendCodeView?.isEnabled = false
                startCountdown()
                TCToastUtils.showToast(this@LoginDataActivity, "验证码已发送!")
            }

            override fun onFail(errMsg: String) {
                TCToastUtils.showToast(this@LoginDataActivity, errMsg)
                //刷新图形验证码
                initData()
            }

            override fun onFinish() {
                cleanDialog()
            }
        })
    }

    /**
     * Click and colour spans are placed at fixed character offsets in the agreementText string
     * resource. setSpan throws IndexOutOfBoundsException if an end offset exceeds the text length,
     * so the resource must be at least 56 characters long.
     */
    private fun createAgreementText(): CharSequence {
        val spannableString = SpannableString(resources.getString(LoginStringIds.agreementText))

        // 隐私政策点击事件
        val privacyClickListener = View.OnClickListener {
            openPrivacyPolicy(it)
        }
        // 用户协议点击事件
        val agreementClickListener = View.OnClickListener {
            openUserAgreement(it)
        }

        spannableString.setSpan(SpanClickable(privacyClickListener), 31, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(SpanClickable(agreementClickListener), 45, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置文本颜色
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, LoginColorIds.primary)), 31, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, LoginColorIds.primary)), 44, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * 切换协议选中状态
     */
    private fun toggleAgreement(view: View) {
        // The checkbox's selected state is the only record of consent; updateLoginButton reads it
        // directly.
        findViewById<CustomImageView>(LoginIds.agreementCheckBox).isSelected = !findViewById<CustomImageView>(LoginIds.agreementCheckBox).isSelected
        updateLoginButton()
    }


    /**
     * 刷新图片验证码
     */
    private fun retryCaptcha(view: View) { initData()
    }

    /**
     * 更新登录按钮状态
     */
    private fun updateLoginButton() {
        val phoneNum = phoneEdit!!.text.toString()
        val captcha = captchaEdit!!.text.toString()
        //判断手机号和验证码不为空
        loginButton!!.isSelected = (phoneNum.isNotEmpty() && captcha.isNotEmpty() &&
                findViewById<CustomImageView>(LoginIds.agreementCheckBox).isSelected)
    }

    /**
     * 打开 agreement/privacy 页面
     */
    private fun openPrivacyPolicy(view: View) {
        // The web page URL is the H5 base URL with a path appended; the title and showTop flag are
        // passed as route extras.
        ARouter.getInstance()
            .build("/qmyx/webview/activity")
            .withString("url", "${UrlConfig.getH5HashPagesUrl()}agreement/privacy")
            .withString("title", "隐私政策")
            .withBoolean("showTop", true)
            .navigation()
    }

    /**
     * 打开 agreement/agreement 页面
     */
    private fun openUserAgreement(view: View) {
        ARouter.getInstance()
            .build("/qmyx/webview/activity")
            .withString("url", "${UrlConfig.getH5HashPagesUrl()}agreement/agreement")
            .withString("title", "服务条款")
            .withBoolean("showTop", true)
            .navigation()
    }


    /**
     * 启动倒计时
     */
    @Synchronized
    private fun startCountdown() {
        // The Timer runs on its own thread: its first tick is 500 ms after the call, then one tick
        // every 1000 ms. Starting at 60, the first tick shows "59s". The 60th tick brings the
        // count to 0, cancels the timer, restores the label and enables the button, about 59.5 s
        // after the call. @Synchronized guards only this assignment.
        countdownTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // If sendCodeView is null the tick does nothing, so the count does not change.
                    sendCodeView?.run {
                        // 这部分是运行在主线程的
                        post {
                            countdownSeconds--
                            if (countdownSeconds == 0) {
                                countdownSeconds = 60
                                countdownTimer?.cancel()
                                sendCodeView?.text = "获取验证码"
                                sendCodeView?.isEnabled = true
                            } else {
                                sendCodeView?.text = "${countdownSeconds}s"
                            }
                        }
                    }
                }
            }, 500, 1000)
        }
    }





    /**
     *  注册新用户
     */
    private fun registerNewUser() {
        // The registration body combines the phone and SMS code with the cached WeChat profile,
        // channel, app version and device brand and model.
        val phoneNum = phoneEdit!!.text.toString()
        val code = captchaEdit!!.text.toString()
        val weChatEntity = UserInfoCache.getWXLoginData(this@LoginDataActivity)

        val params = JSONObject()
        params.put("smsCode", code)
        val url = ApiEndpoints.NEW_USER_REGISTER
        params.put("phone", phoneNum)
        params.put("unionid", weChatEntity.unionid)
        params.put("openid", weChatEntity.openid)
        params.put("nickname", weChatEntity.nickname)
        params.put("sex", weChatEntity.sex)
        params.put("headimgurl", weChatEntity.headimgurl)
        params.put("channel", TCSystemUtil.getChannel(this@LoginDataActivity))
        params.put("platform", "android")
        params.put("version", BaseApplication.getInstance().versionName)

        val brand = Build.BRAND
        val model = Build.MODEL
        params.put("phoneModel", "$brand $model")
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).postObject(url, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject) {
                // fastjson's getString returns null for a missing key. In that case the whole
                // response is parsed as the user instead of its "user" field.
                if (jsonObject.getString("user") != null) {
                    val userInfo = JSON.parseObject<UserInfo>(jsonObject.getString("user"), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginDataActivity, userInfo)
                    UserInfoCache.saveAppOpenId(userInfo.openid, userInfo.appOpenid)
                } else {
                    val userInfo = JSON.parseObject<UserInfo>(jsonObject.toJSONString(), UserInfo::class.java)
                    UserInfoCache.saveUserInfo(this@LoginDataActivity, userInfo)
                    UserInfoCache.saveAppOpenId(userInfo.openid, userInfo.appOpenid)
                }

                // Other components listening for the LOGIN_PACKAGE action learn of the login
                // through this broadcast. Result code 2 tells the caller that registration
                // succeeded.
                val intent = Intent().apply {
                    action = WeChatApiHolder.LOGIN_PACKAGE
                }
                sendBroadcast(intent)
                setResult(2)
                finish()
            }

            override fun onFail(errMsg: String) {
                // A failed registration keeps the screen open with the typed fields unchanged.
                TCToastUtils.showToast(this@LoginDataActivity, errMsg)
            }

            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from posting updates after the screen is gone. Calling cancel on
        // a timer that has already finished its countdown has no effect.
        countdownTimer?.cancel()
    }
}
