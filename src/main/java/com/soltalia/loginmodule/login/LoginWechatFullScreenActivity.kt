/*
 * Shows a full-screen login page whose main tap area starts WeChat authorization, and closes
 * itself when a login broadcast or a LoginEvent arrives. onCreate registers the activity with
 * EventBus and registers wxCodeReceiver for WeChatApiHolder.LOGIN_PACKAGE, and onDestroy undoes
 * both, so the two must stay paired. A tap on vg_root_sky reads the agreement checkbox: when it is
 * checked the auth request is sent directly, otherwise a PrivacyDialog is shown and its onShow
 * callback sends the request. isFromMainOnCreate is filled by ARouter injection and decides
 * whether closing posts WxLoginCancel, and it is passed on in LoginEvent and in the phone-login
 * jump.
 */
package com.soltalia.loginmodule.login

import android.app.ActionBar
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.LoginEvent
import com.evsazo.lwblibrary.bean.event.WxLoginCancel
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.SpanClickable
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.system.PrivateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.baidu.mobads.action.BaiduAction
import com.soltalia.loginmodule.R

import org.greenrobot.eventbus.ThreadMode

import qmyx.dialog2.PrivacyDialog
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.result.ApiResult
import app.analytics.StatisticsUtil
import app.device.PushManager
import app.invite.BaseDialog
import app.invite.InviteDialogs
import app.network.WeChatApiHolder
import app.network.ShareUtil
import app.log.core.AddCartHelper
import app.log.core.AppLog
import app.config3.OpenInstall

@Route(path = "/memberCenter/loginWechat/fullScreen/Activity")
class LoginWechatFullScreenActivity : BaseActivity() {

    /**
     * Route extra compared against the string "1"; any other value, including the default "0",
     * counts as false in the receiver, onBackPressed and the phone-login jump.
     */
    @Autowired(name = "isFromMainOnCreate")
    @JvmField
    var isFromMainOnCreate:String = "0"

    /**
     * On the login broadcast it reports registration, loads invite status, sets result code 2 for
     * the caller, posts LoginEvent and finishes. finish() only requests teardown, so the log and
     * the ApiResult post after it still run in this call.
     */
    var wxCodeReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                WeChatApiHolder.LOGIN_PACKAGE->{
                    //微信登录成功
                    StatisticsUtil.reportUmengEvent(this@LoginWechatFullScreenActivity,"qmyx_event_WeChatLoginSuc")
                    reportRegistration()
                    InviteDialogs.loadInviteStatus(this@LoginWechatFullScreenActivity)
                    setResult(2)
                    // The second argument is true only when this page was launched with
                    // isFromMainOnCreate "1"; this activity also subscribes to LoginEvent, so the
                    // post reaches its own onEvent as well.
                    EventBus.getDefault().post(LoginEvent(true, "1"==isFromMainOnCreate))
                    finish()
                    LogUtil.d("==care wxCodeReceiver3")
                    EventBus.getDefault().post(ApiResult<Any>().apply { code=6 })
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        findViewById<CustomImageView>(R.id.custom_background)?.setImageMaxWidth(R.drawable.bcfa_backgrowd, ScreenUtil.getScreenWidth(this))
        // The animation start runs once, the first time the lifecycle reaches RESUMED, and the
        // coroutine is cancelled if the activity is destroyed before that.
        lifecycleScope.launchWhenResumed {
            playAnimationChain()
        }
        findViewById<CustomImageView>(R.id.fl_preset_header)?.visible()
        findViewById<LinearLayoutCompat>(R.id.fl_preset_header_parent)?.gone()
        findViewById<View>(R.id.vg_header_bar)?.gone()
        findViewById<CustomImageView>(R.id.custom_background)?.invisible()
        findViewById<OriginalImageView>(R.id.tv_close_login_fullscreen)?.imageTintList =
            ColorStateList.valueOf(Color.parseColor("#666666"))
        findViewById<TextView>(R.id.btn_login_full)?.setTextColor(Color.parseColor("#666666"))
    }

    /**
     * Loops the tap area indefinitely: the end of fadeIn starts fadeOut and the end of fadeOut
     * starts fadeIn on vg_root_sky, so the cycle stops only when the animation is cleared, as
     * onDestroy does.
     */
    private fun playAnimationChain() {
        // 1. 加载动画资源
        val fadeIn    = AnimationUtils.loadAnimation(this, com.evsazo.lwblibrary.R.anim.fade_in)
        val fadeOut   = AnimationUtils.loadAnimation(this, com.evsazo.lwblibrary.R.anim.fade_out)


        // 2. 动画链式监听
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                (findViewById<LinearLayout>(R.id.vg_root_sky)).startAnimation(fadeOut)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                (findViewById<LinearLayout>(R.id.vg_root_sky)).startAnimation(fadeIn)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        // 3. 启动初始动画
        (findViewById<LinearLayout>(R.id.vg_root_sky)).startAnimation(fadeIn)
    }

    override fun initData() {
        // The checkbox starts unchecked on every creation, so each visit must either tick it or go
        // through the PrivacyDialog before the auth request is sent.
        findViewById<CustomImageView>(R.id.btn_iv_select).setSelected(false)
        findViewById<TextView>(R.id.tv_agreement)?.text = buildShortAgreementText()
        // Without LinkMovementMethod the clickable spans would be drawn but would not react to
        // taps.
        findViewById<TextView>(R.id.tv_agreement)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Offsets 2..8 and 9..19 are character positions in login_agreement_short, with the end
     * exclusive, so the first link covers 6 characters and the second 10. Editing the string
     * resource without updating these offsets moves the links, and an end past the string length
     * makes setSpan throw.
     */
    private fun buildShortAgreementText(): CharSequence {
        val agreement: (View) -> Unit = { openServiceAgreement(it) }
        val privacyPolicy: (View) -> Unit = { openFullPrivacyPolicy(it) }
        val span = SpannableString(resources.getString(R.string.login_agreement_short))
        // Each link gets a click span and a colour span over the same range, so the tappable text
        // and the coloured text match.
        span.setSpan(SpanClickable(agreement), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(SpanClickable(privacyPolicy), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.agreement_link_short)), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.agreement_link_short)), 9, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * Same pattern against login_agreement_full: the links cover 6..16 (10 characters) and 17..23
     * (6 characters), and the offsets must track that resource in the same way.
     */
    private fun buildFullAgreementText(): CharSequence {
        val fullAgreement: (View) -> Unit = { openFullServiceAgreement(it) }
        val privacyPolicy: (View) -> Unit = { openPrivacyPolicy(it) }
        val span = SpannableString(resources.getString(R.string.login_agreement_full))
        span.setSpan(SpanClickable(fullAgreement), 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(SpanClickable(privacyPolicy), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.agreement_link_full)), 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.agreement_link_full)), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * The activity itself is the listener for all five views, so each id registered here needs a
     * branch in onClick.
     */
    override fun addListener() {
        findViewById<TextView>(R.id.btn_login_full).setOnClickListener(this)
        findViewById<OriginalImageView>(R.id.tv_close_login_fullscreen).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.vg_root_sky).setOnClickListener(this)
        findViewById<CustomImageView>(R.id.btn_iv_select).setOnClickListener(this)
        findViewById<TextView>(R.id.phone_login).setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretches the window to match the parent in both dimensions after super.onCreate has set
        // up the window.
        window!!.setLayout(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        //注册页面埋点
        StatisticsUtil.reportUmengEvent(this,"qmyx_event_RegisterPage")
        //注册EventBus事件监听器
        EventBus.getDefault().register(this)
        //注册微信登录广播
        val intentFilter = IntentFilter()
        intentFilter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        // RECEIVER_NOT_EXPORTED keeps the receiver from getting this action from other apps, so
        // the login broadcast has to come from within this app.
        registerReceiver(wxCodeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_login_wechat_full_screen
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The bottom text button and the close icon both act as back, so they share the
            // WxLoginCancel handling in onBackPressed.
            R.id.btn_login_full, R.id.tv_close_login_fullscreen -> onBackPressed()
            R.id.vg_root_sky -> {
                //微信登录点击
                StatisticsUtil.reportUmengEvent(this,"qmyx_event_WechatLogin")
                onWechatLoginClick(v)
            }
            // Toggles the agreement checkbox; its selected state is the only consent record that
            // onWechatLoginClick reads.
            R.id.vg_agreement_select, R.id.btn_iv_select -> findViewById<CustomImageView>(R.id.btn_iv_select)!!.setSelected(!findViewById<CustomImageView>(R.id.btn_iv_select).isSelected)
            R.id.phone_login -> {
                // Hands over to the phone login flow, passing whether this page came from main's
                // onCreate, then closes so back does not return here.
                BaseJumpUtil.login(this,true, "1"==isFromMainOnCreate)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Only a launch flagged "1" posts WxLoginCancel before closing; any other launch closes
        // without posting.
        if ("1"==isFromMainOnCreate){
            EventBus.getDefault().post(WxLoginCancel())
        }
        super.onBackPressed()
    }

    /**
     * Proceeds only when BtnClickUtil.isFastClick returns true for this view; taps it rejects are
     * dropped without feedback.
     */
    private fun onWechatLoginClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            if (findViewById<CustomImageView>(R.id.btn_iv_select).isSelected) {
                // The stored flag makes PushManager.startPush run only while the value is still 0:
                // the first accepted login writes 1, and later logins skip the call.
                if (MySharedPrences.getInt(this@LoginWechatFullScreenActivity,"bcfa_is_new_user_pri",0) == 0) {
                    MySharedPrences.putInt(this@LoginWechatFullScreenActivity,"bcfa_is_new_user_pri",1)
                    PushManager.startPush()
                }
                ShareUtil.sendLoginAuth(this, "diandi_wx_login")
            } else {
                // Declared nullable and assigned afterwards so the listener object can refer to
                // the dialog it is attached to.
                var privacyDialog: PrivacyDialog? = null
                privacyDialog = PrivacyDialog(
                    this,
                    object : BaseDialog.DialogLifecycleListener {
                        // Consent is taken as soon as the dialog shows: it dismisses itself, flips
                        // the checkbox and sends the auth request. The checkbox was unchecked in
                        // this branch, so the flip leaves it checked.
                        override fun onShow(dialog: Dialog) {
                            privacyDialog?.dismiss()
                            findViewById<CustomImageView>(R.id.btn_iv_select).setSelected(!findViewById<CustomImageView>(R.id.btn_iv_select).isSelected)
                            ShareUtil.sendLoginAuth(
                                this@LoginWechatFullScreenActivity,
                                "diandi_wx_login"
                            )
                        }

                        override fun onDismiss(dialog: Dialog) {
                            privacyDialog?.dismiss()
                        }

                    })
                privacyDialog.show()
            }
        }
    }

    /**
     * Clearing the animation first stops the fadeIn/fadeOut loop; unregistering the receiver and
     * EventBus afterwards pairs with onCreate, so neither keeps delivering to the destroyed
     * activity.
     */
    override fun onDestroy() {
        findViewById<LinearLayout>(R.id.vg_root_sky)?.clearAnimation()
        super.onDestroy()
        if (wxCodeReceiver!=null){
            unregisterReceiver(wxCodeReceiver)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any LoginEvent closes this page, whether it comes from this activity's own receiver or from
     * another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginEvent) {
        this.finish()
    }


    /**
     * All four openers use the same webview route and differ only in the title and in the
     * agreement path appended to UrlConfig.getMajorCityUrl(); the View parameter exists to fit the
     * span click callback.
     */
    private fun openPrivacyPolicy(view: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title", "隐私政策")
            .withString("url", UrlConfig.getMajorCityUrl() + "agreement/privacy")
            .navigation()
    }

    private fun openServiceAgreement(view: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title", "服务条款")
            .withString("url", UrlConfig.getMajorCityUrl() + "agreement/agreement")
            .navigation()
    }

    private fun openFullPrivacyPolicy(view: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title", "优品汇隐私政策")
            .withString("url", UrlConfig.getMajorCityUrl() + "agreement/privacy")
            .navigation()
    }

    private fun openFullServiceAgreement(view: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("title", "优品汇服务条款")
            .withString("url", UrlConfig.getMajorCityUrl() + "agreement/agreement")
            .navigation()
    }

    /**
     * Registration is reported only for a cached user whose status is "3". The first three calls
     * also require PrivateUtils.isAgreePri, while the conversion and the action log run whenever
     * the status matches. When there is no cached user, nothing is reported.
     */
    private fun reportRegistration() {
        UserInfoCache.getUserInfo(this)?.let {
            if (it.status == "3") {
                if(PrivateUtils.isAgreePri(this)) {
                    AddCartHelper.onRegister(TCSystemUtil.getChannel(this), true)
                    AppLog.setSessionSeed("" + it.id)
                    OpenInstall.reportRegister()
                }
                StatisticsUtil.addConversion(
                    this,
                    "active_register",
                    0F,
                    0.0
                )
                BaiduAction.logAction("REGISTER")
            }
        }
    }

}
