/*
 * Shows and coordinates new-user red-packet dialogs: a teaser offering a small random amount, an
 * opened dialog that appears after the server accepts a claim, and a wallet promo dialog capped
 * per day. unOpen checks a once-per-day preference marker, then asks the server two questions in
 * parallel: whether the user has a paid order and whether a newcomer credit already exists. It
 * shows the teaser only when both answers are no. Tapping the teaser button saves the displayed
 * amount under key_newer_reg_amount and, when logged in, calls open, which posts that amount to
 * the claim endpoint and displays the returned money. The flags opened, unOpenShowing and
 * unOpenRunning and the held dialog keep these dialogs from stacking, and all work runs in
 * MainScope coroutines.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.app.AppConfig
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.event.WithdrawalUpdateEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 新用户领红包
 */
object NewerDialog {

    /**
     * Holds only the teaser shown by unOpen. It is set after a successful show and cleared by the
     * teaser's dismiss listener.
     */
    private var dialog: Dialog? = null
    /**
     * True from a successful show in open until that dialog is dismissed, and it blocks both open
     * and unOpen.
     */
    var opened = false
    var unOpenShowing = false
    /**
     * Set synchronously in unOpen before its coroutine starts, so repeated calls during the
     * network checks return at once. Every exit path of the coroutine resets it.
     */
    var unOpenRunning = false

    /**
     * The listener receives true after the dialog shows, and false when there is no activity, the
     * claim returns no money, or showing throws. It is not called at all when opened is already
     * true.
     */
    fun open(context: Context, listener: ((Boolean) -> Unit)? = null) {
        MainScope().launch {
            if (opened) {
                return@launch
            }
            // Closes any teaser still held so the opened dialog does not stack on top of it.
            dialog?.dismiss()

            // Falls back to the top activity when the context does not resolve to an activity.
            val act = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity()
            if (act == null) {
                listener?.invoke(false)
                return@launch
            }

            // 请求开红包接口
            val param = JSONObject().apply {
                put("userId", UserInfoCache.getUserId(context))
                // Sends the amount the teaser displayed and saved on its button tap, or "0" when
                // nothing was saved.
                put("money", SharedPreUtil.getInstance(context).getSharedPreference("key_newer_reg_amount","0"))
            }
            // A missing response, data object or money field yields null here, and the check below
            // treats that as failure.
            val money = Api.instance(act).postJson(ApiEndpoints.MEMBER_USERS_NEWCOMERCASHCOUPON, param, JSONObject::class.java)
                ?.getJSONObject("data")
                ?.getString("money")
            if (money.isNullOrEmpty()) {
                listener?.invoke(false)
                return@launch
            }
            // Posted only after a successful claim, before any UI is built.
            EventBus.getDefault().post(WithdrawalUpdateEvent())
            // 弹框
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_newer_open, null)
            val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
            val ivRain = view.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
            val ivBg = view.findViewById<CustomImageView>(R.id.iv_bg)
            val ivBtn = view.findViewById<CustomImageView>(R.id.iv_btn)
            val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
            tvAmount.text = MoneyUtil.moneyPrice(money)

            ivRain.loadBitmap()
            ivBg?.setUseDefaultPlaceholder(false)
            ivBg.setImage("https://img.shop.example/app/static/android/ic_newer_dialog_home_open.webp")
            ivBtn.setImage(R.drawable.ic_newer_dialog_home_open_btn)

            ivBtn.setOnClickListener {
                dialog.dismiss()
                // Navigates to the bargain route only when WithdrawCashActivity is not already on
                // top.
                if (!ActivityUtil.isTopActivity("WithdrawCashActivity")) {
                    ARouter.getInstance().build("/qmyx/bargain/activity")
                        .navigation()
                }
            }
            view.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
            dialog.setContentView(view)
            dialog.setCanceledOnTouchOutside(false)
            // Cannot be cancelled by back or an outside touch, so only the close view or the
            // button dismisses it.
            dialog.setCancelable(false)
            dialog.setOnDismissListener {
                // Clears the flag so a later open can show again.
                opened = false
            }
            try {
                dialog.show()
                listener?.invoke(true)

                // The window is sized to full screen only after show() has succeeded.
                val window = dialog.window!!
                val attributes = window.attributes
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = attributes
                opened = true
            } catch (t: Throwable) {
                t.printStackTrace()
                listener?.invoke(false)
            }
        }
    }

    /**
     * Claims the newcomer coupon with a random amount and no UI, only for logged-in users, and
     * ignores the response.
     */
    fun openSilent(act: Activity) {
        MainScope().launch {
            if (UserInfoCache.isLogin(act)) {
                val param = JSONObject().apply {
                    put("userId", UserInfoCache.getUserId(act))
                    put("money", nextRandomAmount())
                }
                Api.instance(act).postJson(ApiEndpoints.MEMBER_USERS_NEWCOMERCASHCOUPON, param, JSONObject::class.java)
            }
        }
    }

    @Synchronized
    fun unOpen(context: Context, cancelListener: (() -> Unit)? = null) {
        if (unOpenRunning) {
            return
        }
        unOpenRunning = true
        MainScope().launch {
            // Skips the teaser when the opened dialog is up or a teaser is already showing.
            if (opened || unOpenShowing) { // 已经弹出过
                unOpenRunning = false
                return@launch
            }
            if (dialog?.isShowing == true) { // 当前正展示dialog
                unOpenRunning = false
                return@launch
            }

            val lastDay = SharedPreUtil.getInstance(context).getSharedPreference("key_newer_home_dialog_day","") as String
            // Compares yyyyMMdd strings formatted in the device's default time zone, so the teaser
            // appears at most once per calendar day.
            val today = SimpleDateFormat("yyyyMMdd").format(Date())
            if (today == lastDay) {
                cancelListener?.invoke()
                unOpenRunning = false
                return@launch
            }

            // r1 means no paid order and r2 means no newcomer credit. Logged-out users get true
            // for both, because each check returns false when not logged in.
            var r1 = false
            var r2 = false
            // 同时查询是否下过单、是否领过新人红包
            supervisorScope {
                launch { r1 = !hasOrder(context) }
                launch { r2 = !isNewerRedPackGotten(context) }
            }
            // 无订单且未领过新人红包
            if (r1 && r2) {
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_newer_unopen, null)
                val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
                val ivTitle = view.findViewById<CustomImageView>(R.id.iv_title)
                val ivBg = view.findViewById<CustomImageView>(R.id.iv_bg)
                val ivClose = view.findViewById<CustomImageView>(R.id.iv_close)
                val ivBtn = view.findViewById<CustomImageView>(R.id.iv_btn)
                val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
                ivTitle.setImage(R.drawable.ic_newer_dialog_home_unopen_title)
                ivBg?.setUseDefaultPlaceholder(false)
                ivBg.setImage("https://img.shop.example/app/static/android/ic_newer_dialog_home_unopen.webp")
                ivBtn?.setUseDefaultPlaceholder(false)
                ivBtn.setImage("https://img.shop.example/app/static/android/ic_newer_dialog_home_unopen_btn.gif")
                // The random amount, for example 0.25, is formatted for display, and this exact
                // text is what the button saves.
                tvAmount.text = MoneyUtil.moneyPrice(nextRandomAmount().toString())
                ivBtn.setOnClickListener {
                    // Saved before the login check, so the amount persists even when the tap
                    // routes to login instead of open.
                    SharedPreUtil.getInstance(context).put("key_newer_reg_amount",tvAmount.text.toString())
                    // 点击开后展示红包
                    if (UserInfoCache.isLogin(context)) {
                        dialog.dismiss()
                        // dismiss() runs first so its listener clears the held dialog, which lets
                        // open proceed without dismissing it again.
                        open(context)
                    } else {
                        BaseJumpUtil.login(context)
                    }
                }
                ivClose.setOnClickListener { dialog.dismiss() }
                dialog.setContentView(view)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                // Resets the teaser state so unOpen can run again, although the daily marker still
                // limits it.
                dialog.setOnDismissListener {
                    unOpenShowing = false
                    this@NewerDialog.dialog = null
                }
                try {
                    dialog.show()
                    LogUtil.d("unOpen", "show")
                    // Stored only after show() succeeds, so the isShowing check in later calls
                    // sees a real dialog.
                    this@NewerDialog.dialog = dialog
                    unOpenShowing = true
                    val window = dialog.window!!
                    val attributes = window.attributes
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                    window.attributes = attributes
                    //弹出记录
                    SharedPreUtil.getInstance(context).put("key_newer_home_dialog_day",today)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            } else { // 有订单或已领过红包
                // Fires here and when already shown today, but not when skipped for an open dialog
                // or when show() throws.
                cancelListener?.invoke()
            }
            unOpenRunning = false
        }
    }

    /**
     * Shows the wallet promo at most four times per day using a date-keyed counter. The count
     * rises before showing, so a failed show still counts. For example, a stored 3 becomes 4 and
     * the dialog shows, then the next call sees 4 and returns.
     */
    fun wallet(context: Context) {
        MainScope().launch {
            val act = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity()
            if (act == null) {
                return@launch
            }
            val key = "key_wallet_publish_count_today_" + SimpleDateFormat("yyyyMMdd").format(Date())
            var count = SharedPreUtil.get(key, 0)
            if (count >= 4) {
                return@launch
            }
            SharedPreUtil.set(key, ++count)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_newer_wallet, null)
            // 弹框
            val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
            val ivBg = view.findViewById<CustomImageView>(R.id.iv_bg)
            val ivClose = view.findViewById<CustomImageView>(R.id.iv_close)
            ivBg?.setUseDefaultPlaceholder(false)
            ivBg.setImage("https://img.shop.example/app/static/android/ic_newer_dialog_wallet_bg.webp")
            // Tapping the background dismisses the dialog and opens the H5 page built from
            // AppConfig's base URL.
            ivBg.setOnClickListener {
                dialog.dismiss()
                BaseJumpUtil.openUrl(context, AppConfig.getH5Url() + "newProduct/qingCe.html")
            }
            ivClose.setOnClickListener { dialog.dismiss() }
            dialog.setContentView(view)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            try {
                dialog.show()
                val window = dialog.window!!
                val attributes = window.attributes
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = attributes
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Returns true only when the response's data field is the boolean true. A logged-out user, no
     * activity, or a missing response gives false.
     */
    suspend fun hasOrder(context: Context): Boolean {
        if (!UserInfoCache.isLogin(context)) {
            return false
        }
        val act = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity()
        if (act == null) {
            return false
        }
        val params = LHttpParams()
        return Api.instance(act).getJson(ApiEndpoints.USERS_ISPAYORDER, params, JSONObject::class.java)?.getBoolean("data") == true
    }

    suspend fun hasOrderIn30Days(context: Context): Boolean {
        if (!UserInfoCache.isLogin(context)) {
            return false
        }
        val act = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity()
        if (act == null) {
            return false
        }
        // Uses the same endpoint and parsing as hasOrder, adding dayNum=30 to the query.
        val params = LHttpParams().apply { put("dayNum", 30) }
        return Api.instance(act).getJson(ApiEndpoints.USERS_ISPAYORDER, params, JSONObject::class.java)?.getBoolean("data") == true
    }

    /**
     * Reads the first account-flow record with source NEWCOMER_ACTIVITY and type ADD. For example,
     * data [{money:0.25}] gives true, while an empty or missing array gives 0 and false.
     */
    suspend fun isNewerRedPackGotten(context: Context): Boolean {
        if (!UserInfoCache.isLogin(context)) {
            return false
        }
        val act = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity()
        if (act == null) {
            return false
        }
        val param = JSONObject().apply {
            put("userId", UserInfoCache.getUserId(act))
            put("source", "NEWCOMER_ACTIVITY")
            put("type", "ADD")
        }
        val array = Api.instance(act).postJson(ApiEndpoints.MEMBER_USERS_QUERYACCOUNTFLOWBYPARAM2, param, JSONObject::class.java)?.getJSONArray("data")
        val result = if (array != null && array.size > 0) {
            array.getJSONObject(0).getFloat("money")
        } else {
            0f
        }
        LogUtil.d("isNewerRedPackGotten", result)
        return result > 0
    }

    private fun nextRandomAmount(): Double {
        // Math.random() lies in [0, 1), so the result lies in [0.1, 0.4). For example, 0.5 gives
        // 0.25.
        return Math.random() * 0.3 + 0.1
    }
}
