/*
 * Screen for binding a new phone number to the logged-in user, with an image captcha, an SMS code
 * request and a final submit. initData loads a captcha image and its key, and onSendCodeClick
 * sends that key with the typed image code and phone to request an SMS code. On success the
 * 60-second timer starts, and its tick and end callbacks rewrite the send-code label. The submit
 * button's selected state, kept by updateSubmitState, gates submitPhoneChange, which posts the
 * phone and SMS code, caches the returned user info and closes the screen.
 */
package com.soltalia.loginmodule.login

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.clear
import com.evsazo.lwblibrary.utils.date.TimerUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.LoginResources

import kotlinx.coroutines.launch

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import app.invite.DialogUtils

/**
 *
 *@desc 更改手机号
 */
@Route(path = "/memberCenter/changePhone/Activity")
class ChangePhoneActivity : BaseActivity(), TimerUtil.TaskListener {

    /**
     * Created in initView and stopped in onDestroy and in onClearPhoneClick; onSendCodeClick reads
     * its remaining time to block a second request while a countdown runs.
     */
    private var timer: TimerUtil? = null
    /**
     * Key of the captcha image currently shown, set by initData. It stays empty until a captcha
     * loads, and onSendCodeClick refuses to request a code while it is empty.
     */
    var key = ""

    override fun getLayoutView() = LoginResources.LayoutIds.changePhoneLayout


    /**
     * Each also block only performs one more registration in sequence: text watchers on the phone
     * and SMS-code fields, then click handlers for the clear icons, submit, back, send-code and
     * captcha image.
     */
    override fun addListener() {
        findViewById<EditText>(LoginResources.LoginIds.phoneInputId)?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The clear icon is visible only while the field has text, and every edit re-evaluates
            // whether submit is enabled.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    findViewById<CustomImageView>(LoginResources.LoginIds.clearPhoneId).visibility = View.VISIBLE
                } else {
                    findViewById<CustomImageView>(LoginResources.LoginIds.clearPhoneId).visibility = View.GONE
                }
                updateSubmitState()
            }
        })
            .also {
                findViewById<CustomImageView>(LoginResources.LoginIds.clearPhoneId)?.setOnClickListener { onClearPhoneClick(this, it) }
            }
            .also {
                findViewById<EditText>(LoginResources.LoginIds.captchaInputId)?.addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        if (s.isNotEmpty()) {
                            findViewById<CustomImageView>(LoginResources.LoginIds.clearCaptchaId)?.visibility = View.VISIBLE
                        } else {
                            findViewById<CustomImageView>(LoginResources.LoginIds.clearCaptchaId)?.visibility = View.GONE
                        }
                        updateSubmitState()
                    }
                })
            }
            .also {
                findViewById<CustomImageView>(LoginResources.LoginIds.clearCaptchaId)?.setOnClickListener { onClearCaptchaClick(this, it) }
            }
            .also {
                findViewById<Button>(LoginResources.LoginIds.submitId).setOnClickListener { onSubmitClick(this, it) }
            }
            .also {
                // leftImageView is the title bar's left icon that showLeftImage sets up in
                // initView, and it closes the screen like the back button.
                leftImageView.setOnClickListener { onBackClick(this, it) }
            }
            .also {
                findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.setOnClickListener { onSendCodeClick(this, it) }
            }
            .also {
                findViewById<CustomImageView>(LoginResources.LoginIds.captchaImageId)?.setOnClickListener { onRefreshCaptchaClick(this, it) }
            }
    }


    /**
     * Also called when the captcha image is tapped and after a failed SMS request. It first
     * empties the image-code field so an old answer is not paired with the new key. The request
     * runs in lifecycleScope, so it is cancelled with the activity. If the response is null, the
     * old image and key stay in place.
     */
    override fun initData() {
        findViewById<EditText>(LoginResources.LoginIds.photoCodeInputId).clear()
        lifecycleScope.launch {
            val photoResponse: JSONObject? = HttpClient.Instance.getInstance(this@ChangePhoneActivity)
                .get<JSONObject>(ApiEndpoints.captchaVerifyApi, JSONObject::class.java)

            LogUtil.getInstance().d("==photoResponse:$photoResponse")

            photoResponse?.run {
                // Expects the response shape data.image, a base64 image handed to setImage, and
                // data.key, kept for the SMS request.
                val base64 = photoResponse.getJSONObject("data").getString("image")
                key = photoResponse.getJSONObject("data")!!.getString("key")
                findViewById<CustomImageView>(LoginResources.LoginIds.captchaImageId)?.setImage(base64)
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTextDark(this, true)
        // The send-code label starts selected, the same state resetSendButton and
        // onClearPhoneClick restore; updateCountdown clears it while counting down.
        findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.isSelected = true
        titleBar.setBackgroundColor(Color.WHITE)
        showLeftImage(LoginResources.LoginDrawables.backIcon)
        showTitle("手机号设置")
        showBack()
        // Countdown length is 60 seconds, and this activity receives loadingTime and endTime.
        timer = TimerUtil().apply { setTime(60);setTaskListener(this@ChangePhoneActivity) }
        setStatusBarColor(Color.WHITE)
        var userPhone = UserInfoCache.getUserPhone(this)
        // Keeps the first three characters and everything from index 7, e.g. 13812345678 becomes
        // 138****5678. A number shorter than 7 characters makes substring throw, and the unmasked
        // number is shown instead.
        try {
            userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7)
        }catch (e:Exception){
            e.printStackTrace()
        }
        findViewById<TextView>(LoginResources.LoginIds.phoneMaskId).text = userPhone
    }

    override fun onClick(v: View) {
        if (v.id == LoginResources.LoginIds.backId)
            finish()
    }

    override fun onResume() {
        super.onResume()
        // Reports a page-view event each time the screen comes to the foreground.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "更改手机页", "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        timer?.stopTimer()
        super.onDestroy()
    }


    /**
     * Tick callback from TimerUtil; posting to the view runs the label update on the main thread.
     */
    override fun loadingTime() {
        findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.post { updateCountdown(this) }
    }

    override fun endTime() {
        findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.post { resetSendButton(this) }
    }

    /**
     * An invalid phone only shows a toast and sends nothing. Otherwise it posts authCode and
     * telephone while the loading dialog is up. onFinish dismisses the dialog whether the call
     * succeeds or fails.
     */
    private fun submitPhoneChange() {
        val phone = findViewById<EditText>(LoginResources.LoginIds.phoneInputId)?.text.toString()
        if (phone != "" && SysUtil.isPhone(phone)) {
            val authCode = findViewById<EditText>(LoginResources.LoginIds.captchaInputId)?.text.toString()
            val jsonObject = JSONObject().apply {
                put("authCode", authCode)
            }
            val loginUrl = ApiEndpoints.bindNewPhoneApi
            jsonObject.put("telephone", phone)
            DialogUtils.showSafely(loadingDialog)
            HttpApiClient.getInstance(this).postObject(loginUrl, jsonObject, object : Callback {
                override fun onSuccess(response: JSONObject) {
                    LogUtil.getInstance().d("==" + response.toJSONString())

                    response.run {
                        // If the response carries a user field, that field is parsed as UserInfo;
                        // otherwise the whole response is parsed. Either way the cache is
                        // overwritten before the screen closes.
                        if (getString("user") != null) {
                            val userInfo = JSON.parseObject<UserInfo>(getString("user"), UserInfo::class.java)
                            UserInfoCache.saveUserInfo(this@ChangePhoneActivity, userInfo)
                        } else {
                            val mUserInfo = JSON.parseObject<UserInfo>(response.toJSONString(), UserInfo::class.java)
                            UserInfoCache.saveUserInfo(this@ChangePhoneActivity, mUserInfo)
                        }
                        TCToastUtils.showToast(this@ChangePhoneActivity, "更改成功")
                        finish()
                    }
                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@ChangePhoneActivity, error)
                }

                override fun onFinish() {
                    DialogUtils.dismissSafely(loadingDialog)
                }
            })
        } else {
            TCToastUtils.showToast(this, "请输入正确的手机号!")
        }
    }

    private fun onClearPhoneClick(activity: ChangePhoneActivity, view: View) {
        activity.findViewById<EditText>(LoginResources.LoginIds.phoneInputId).setText("")
        // Unless the countdown has already ended and left the retry label, clearing the phone also
        // cancels any running countdown and restores the initial send-code label and selected
        // state, so a new number can request a code at once.
        if (activity.findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.text.toString() != "重新获取") {
            activity.findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.text = "获取验证码"
            activity.timer?.stopTimer()
            activity.findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.isSelected = true
        }
        activity.findViewById<CustomImageView>(LoginResources.LoginIds.clearPhoneId)?.visibility = View.GONE
    }

    private fun onSubmitClick(activity: ChangePhoneActivity, view: View) {
        // Selected acts as the enabled flag here. updateSubmitState sets it only when both the
        // phone and SMS-code fields are non-empty, and phone format is checked later in
        // submitPhoneChange.
        if (activity.findViewById<Button>(LoginResources.LoginIds.submitId).isSelected)
            submitPhoneChange()
    }

    private fun onClearCaptchaClick(activity: ChangePhoneActivity, view: View) {
        activity.findViewById<EditText>(LoginResources.LoginIds.captchaInputId)?.setText("")
        activity.findViewById<CustomImageView>(LoginResources.LoginIds.clearCaptchaId)?.visibility = View.GONE
    }

    private fun onBackClick(activity: ChangePhoneActivity, view: View) {
        activity.finish()
    }

    private fun onRefreshCaptchaClick(activity: ChangePhoneActivity, view: View) {
        activity.initData()
    }

    /**
     * Checks run in this order: phone format, running countdown, loaded captcha key, then a typed
     * image code. Each failed check returns with at most a toast.
     */
    private fun onSendCodeClick(activity: ChangePhoneActivity, view: View) {
        val phone = activity.findViewById<EditText>(LoginResources.LoginIds.phoneInputId)?.text.toString()
        val captcha = activity.findViewById<EditText>(LoginResources.LoginIds.photoCodeInputId)?.text.toString()
        if (phone != "" && SysUtil.isPhone(phone)) {
            // a countdown is still running
            if (activity.timer != null && activity.timer!!.time in 1..59) return
            if (activity.key.isEmpty()) {
                TCToastUtils.showToast(activity, "图形验证码获取失败~~")
                return
            }
            if (captcha.isEmpty()) {
                TCToastUtils.showToast(activity, "请输入图形验证码")
                return
            }
            val url = ApiEndpoints.authCodeApi
            // The phone, the fixed type bindPhone and the captcha answer and key go as request
            // headers, not body fields.
            val params = SimpleRequest().apply {
                putHeader("phone", phone)
                putHeader("type", "bindPhone")
                putHeader("captchaValue", captcha)
                putHeader("captchaKey", activity.key)
            }
            HttpApiClient.getInstance(activity).get(url, params, object : Callback {
                override fun onSuccess(response: JSONObject) {
                    findViewById<TextView>(LoginResources.LoginIds.sendCodeId)!!.isSelected = true
                    timer?.startTimer()
                    TCToastUtils.showToast(activity, "验证码已发送!")
                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(activity, error)
                    // A failed request loads a fresh captcha, which also clears the typed image
                    // code and replaces key.
                    initData()
                }

                override fun onFinish() {}
            })
        } else {
            TCToastUtils.showToast(activity, "请输入正确的手机号!")
        }
    }

    /**
     * Only non-emptiness is checked, so a malformed phone still enables submit and is rejected
     * inside submitPhoneChange.
     */
    private fun updateSubmitState() {
        val phone = findViewById<EditText>(LoginResources.LoginIds.phoneInputId)?.text.toString()
        val captcha = findViewById<EditText>(LoginResources.LoginIds.captchaInputId).text.toString()
        val submit = findViewById<Button>(LoginResources.LoginIds.submitId)
        submit?.isSelected = phone.isNotEmpty() && captcha.isNotEmpty()
    }

    /**
     * Called through endTime when the countdown finishes; the label switches to the retry text,
     * which onClearPhoneClick checks before resetting the timer.
     */
    private fun resetSendButton(activity: ChangePhoneActivity) {
        findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.text = "重新获取"
        findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.isSelected = true
    }

    /**
     * Shows the timer's remaining seconds, e.g. time 42 gives 重发(42s). It relies on timer having
     * been created in initView before any tick arrives.
     */
    private fun updateCountdown(activity: ChangePhoneActivity) {
        findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.text = "重发(${activity.timer!!.time}s)"
        findViewById<TextView>(LoginResources.LoginIds.sendCodeId)?.isSelected = false
    }

}
