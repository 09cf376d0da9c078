/*
 * Runs a WeChat login screen where the user must tick an agreement checkbox before login proceeds.
 * That checkbox is shown by two views that are flipped together. A login tap with both views
 * selected sends a WeChat authorization request through ShareUtil; otherwise a PrivacyDialog
 * appears and sends the same request when its onShow callback runs. The outcome arrives as a
 * broadcast with action WeChatApiHolder.LOGIN_PACKAGE, whose receiver is registered in onCreate
 * and unregistered in onDestroy. The receiver reports registration, posts events on EventBus and
 * closes the screen, while two spannable texts link to agreement pages opened through one ARouter
 * web view route.
 */
package com.soltalia.loginmodule.login

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.LoginEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.SpanClickable
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.system.PrivateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.baidu.mobads.action.BaiduAction
import com.soltalia.loginmodule.R

import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import app.result.ApiResult
import app.analytics.StatisticsUtil
import app.device.PushManager
import app.invite.InviteDialogs
import app.invite.BaseDialog
import app.network.WeChatApiHolder
import app.network.ShareUtil
import qmyx.dialog2.PrivacyDialog
import app.log.core.AppLog
import app.log.core.AddCartHelper
import app.config3.OpenInstall

/**
 * Other code can open this screen through ARouter by this path string instead of by class
 * reference.
 */
@Route(path = "/memberCenter/loginWechat/Activity")
class LoginWechatActivity : BaseActivity() {

    override fun getLayoutView(): Int {
        return R.layout.activity_login_wechat
    }

    /**
     * The safe calls let a layout that lacks these ids pass without a crash, unlike addListener,
     * which dereferences every view it looks up.
     */
    override fun initView() {
        findViewById<LinearLayout>(R.id.rl_more_login)?.gone()
        findViewById<LinearLayout>(R.id.ll_title_content)?.visible()
    }

    /**
     * Every listed view uses the activity itself as its click listener, so each id has to be
     * handled in onClick or its tap does nothing.
     */
    override fun addListener() {
        findViewById<CustomImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<CustomImageView>(R.id.img_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wx_login_double).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_check).setOnClickListener(this)
        findViewById<CustomImageView>(R.id.img_check).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_other_login).setOnClickListener(this)

    }


    /**
     * Both checkbox views start unselected on every creation, so agreement has to be given again
     * each time the screen opens; the movement method is what lets the clickable spans receive
     * taps.
     */
    override fun initData() {
        findViewById<OriginalImageView>(R.id.img_check_origin).isSelected = false
        findViewById<CustomImageView>(R.id.img_check).isSelected = false
        //服务协议 设置不同文字颜色
        findViewById<TextView>(R.id.tv_service_text).setText(buildServiceAgreementText())
        findViewById<TextView>(R.id.tv_service_text).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<CustomImageView>(R.id.img_anim)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.img_anim)?.setImage("https://img.shop.example/app/static/android/ic_wechat_login_anim.gif")
        findViewById<TextView>(R.id.tv_private_text)?.setText(buildPrivacyAgreementText())
        findViewById<TextView>(R.id.tv_private_text)?.setMovementMethod(LinkMovementMethod.getInstance())
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back, R.id.img_close -> finish()
            R.id.ll_wx_login, R.id.ll_wx_login_double -> onWechatLoginClick(v)
            // Each view is flipped on its own, so the two stay in step only because they start
            // equal and are always flipped together; onWechatLoginClick requires both to be
            // selected.
            R.id.rl_check, R.id.img_check -> {
                findViewById<OriginalImageView>(R.id.img_check_origin).isSelected =
                    !findViewById<OriginalImageView>(R.id.img_check_origin).isSelected
                findViewById<CustomImageView>(R.id.img_check).isSelected =
                    !findViewById<CustomImageView>(R.id.img_check).isSelected

            }
            // Finishing after the jump keeps this screen off the back stack once the other login
            // screen is open.
            R.id.tv_other_login -> {
                BaseJumpUtil.login(this,true)
                finish()
            }
        }
    }

    /**
     * Runs on the main thread and acts only on the login action; any other action is ignored.
     */
    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (WeChatApiHolder.LOGIN_PACKAGE == action) {
                // Registration reporting and the invite status load start before finish, and
                // finish does not stop this method, so the log line and the ApiResult post below
                // still run.
                reportRegister()
                InviteDialogs.loadInviteStatus(this@LoginWechatActivity)
                setResult(2)
                EventBus.getDefault().post(LoginEvent(true))

                finish()
                LogUtil.d("==care wxCodeReceiver2:" + UserInfoCache.getToken(this@LoginWechatActivity))
                // EventBus subscribers elsewhere receive an ApiResult whose code is set to 6.
                val apiResult = ApiResult<Any>()
                apiResult.setCode(6)
                EventBus.getDefault().post(apiResult)
            }
        }
    }


    /**
     * The window is stretched to fill the screen; the receiver is registered as not exported, so
     * only broadcasts from inside the app reach it, and it stays registered until onDestroy even
     * while the screen is in the background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        val intentFilter = IntentFilter()
        intentFilter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * The body runs only when BtnClickUtil.isFastClick returns true for this view.
     */
    private fun onWechatLoginClick(v: View) {
        if (BtnClickUtil.isFastClick(this,v)) {
            if (findViewById<OriginalImageView>(R.id.img_check_origin).isSelected && findViewById<CustomImageView>(
                    R.id.img_check
                ).isSelected
            ) {
                // The stored flag makes PushManager.startPush run at most once per preferences
                // store: a first read of 0 writes 1, so later clicks skip it.
                val isNewUserPri = MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0)
                if (isNewUserPri == 0) {
                    MySharedPrences.putInt(this, "bcfa_is_new_user_pri", 1)
                    PushManager.startPush()
                }

                ShareUtil.sendLoginAuth(this ,"diandi_wx_login")
            } else {
                // The variable is declared before assignment so the listener object can refer to
                // the dialog that is being built.
                var dialog: PrivacyDialog? = null
                dialog = PrivacyDialog(this,object:BaseDialog.DialogLifecycleListener{
                    override fun onDismiss(dialogBuild: Dialog) {
                        dialog?.dismiss()
                    }

                    // Flips both checkbox views and then sends the same authorization request as
                    // the selected path.
                    override fun onShow(dialogBuild: Dialog) {
                        dialog?.dismiss()
                        findViewById<OriginalImageView>(R.id.img_check_origin).isSelected =
                            !findViewById<OriginalImageView>(R.id.img_check_origin).isSelected
                        findViewById<CustomImageView>(R.id.img_check).isSelected =
                            !findViewById<CustomImageView>(R.id.img_check).isSelected
                        ShareUtil.sendLoginAuth(this@LoginWechatActivity ,"diandi_wx_login")
                    }
                })
                dialog.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxCodeReceiver != null) {
            unregisterReceiver(wxCodeReceiver)
        }
    }

    /**
     * With SPAN_EXCLUSIVE_EXCLUSIVE, the range 6 to 16 covers indices 6 through 15 (ten
     * characters) and opens the app service terms, while 17 to 23 covers six characters and opens
     * the privacy policy; index 16 stays plain. The offsets are fixed, so if the serviceAlertWx
     * string becomes shorter than 23 characters, setSpan throws IndexOutOfBoundsException.
     */
    private fun buildServiceAgreementText(): CharSequence? {
        val serviceClickable =
            View.OnClickListener { v -> openAppServiceAgreement(v) }
        val privacyClickable =
            View.OnClickListener { v -> openPrivacyPolicy(v) }
        val builder =
            SpannableString(resources.getString(R.string.serviceAlertWx))
        builder.setSpan(
            SpanClickable(serviceClickable),
            6,
            16,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            SpanClickable(privacyClickable),
            17,
            23,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.c0ab6ff
                )
            ), 6, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.c0ab6ff
                )
            ), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * Same pattern with gray color: indices 2 through 7 open the service terms and indices 9
     * through 18 open the app privacy policy, so the string needs at least 19 characters.
     */
    private fun buildPrivacyAgreementText(): CharSequence? {
        val serviceClickable =
            View.OnClickListener { v -> openServiceAgreement(v) }
        val privacyClickable =
            View.OnClickListener { v -> openAppPrivacyPolicy(v) }
        val builder =
            SpannableString(resources.getString(R.string.privacyAlert))
        builder.setSpan(SpanClickable(serviceClickable), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            SpanClickable(privacyClickable),
            9,
            19,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.c646464
                )
            ), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.c646464
                )
            ), 9, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * All four link handlers open the same web view route with a title and a URL built from
     * UrlConfig.getH5HashPagesUrl() plus a path; the app and plain variants of each agreement
     * differ only in title.
     */
    private fun openAppPrivacyPolicy(v: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title", "优品汇隐私政策")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/privacy")
            .navigation()

    }

    private fun openAppServiceAgreement(v: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title", "优品汇服务条款")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "agreement/agreement")
            .navigation()
    }


    private fun openServiceAgreement(v: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title","服务条款")
            .withString("url",UrlConfig.getH5HashPagesUrl()+"agreement/agreement")
            .navigation()
    }

    private fun openPrivacyPolicy(v: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title","隐私政策")
            .withString("url",UrlConfig.getH5HashPagesUrl()+"agreement/privacy")
            .navigation()
    }

    //上报注册转化
    private fun reportRegister() {
        // Runs only when cached user info exists and its status equals "3"; the AddCartHelper,
        // AppLog and OpenInstall calls also need the privacy agreement flag from PrivateUtils,
        // while the StatisticsUtil conversion and the BaiduAction REGISTER event run without that
        // check.
        val userInfo = UserInfoCache.getUserInfo(this)
        if (userInfo != null && userInfo.status == "3") {
            //用户同意隐私政策后才上报用户数据
            if (PrivateUtils.isAgreePri(this)) {
                AddCartHelper.onRegister(TCSystemUtil.getChannel(this),true)
                AppLog.setUserId(userInfo.id.toString()+"")
                OpenInstall.reportRegister()
            }
            StatisticsUtil.addConversion(this, "active_register", 0.0f, 0.0)
            BaiduAction.logAction("REGISTER")
        }
    }
}
