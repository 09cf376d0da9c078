/*
 * Decides whether to show the new-user invite tip dialog and, if it does, builds it, runs its
 * chained animations and records that it was shown. showNewerTip checks a shared pending flag, a
 * stored show count capped at 5, the last day shown and, for logged-in users, a server flag from
 * USERS_ISPAYORDER. Every check except the pending flag calls dismissListener before it returns. A
 * Timer drives a once-per-second task on tv_time, and animation listeners pass control between the
 * background, button and top/bottom image animations. onNewerTipDismiss is the dialog's dismiss
 * handler, and it cancels that Timer and clears the animations on all four images.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.Api
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import android.view.animation.Animation
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer

/** 新人邀请提示弹窗，每天最多一次，累计最多5次 */
suspend fun showNewerTip(context: Activity?, dismissListener: (() -> Unit)? = null) {
    // When an invite dialog is already pending, this returns at once without calling
    // dismissListener.
    if (InviteDialog.invitePending) {
        return
    }
    // Number of times the tip has been shown, which is 0 if it was never stored.
    val newerCount = SharedPreUtil.getInstance(context).getSharedPreference(
        "key_invite_dialog_newer_count", 0
    ) as Int
    if (newerCount >= 5) {
        dismissListener?.invoke()
        return
    }
    // The local day as a yyyyMMdd string, compared with the stored day so the tip appears at most
    // once per calendar day.
    val today = SimpleDateFormat("yyyyMMdd").format(Date())
    val lastDay = SharedPreUtil.getInstance(context).getSharedPreference(
        "key_invite_dialog_newer_day", ""
    ) as String
    if (today == lastDay) {
        dismissListener?.invoke()
        return
    }

    // Only logged-in users query the server. If the response's data field is true, the tip is
    // skipped. A null response or a value other than true falls through and the tip is shown.
    if (UserInfoCache.isLogin(context)) {
        val data = Api.getInstance(context).request(
            ApiEndpoints.USERS_ISPAYORDER,
            JSONObject::class.java
        )
        data?.apply {
            val isOpenInviteVip = this.getBoolean("data")
            if (isOpenInviteVip == true) {
                dismissListener?.invoke()
                return
            }
        }
    }
    // The view is inflated with no parent, so the window size is set explicitly after show().
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_newer_tip, null)
    val dialog =
        AdvanceDialog(context, R.style.MyDialogStyle)
    val ivBg = view.findViewById<CustomImageView>(R.id.iv_bg)
    val ivTop = view.findViewById<CustomImageView>(R.id.iv_bg_top)
    val ivBottom = view.findViewById<CustomImageView>(R.id.iv_bg_bottom)
    val ivOpen = view.findViewById<CustomImageView>(R.id.iv_open)
    val tvTime = view.findViewById<TextView>(R.id.tv_time)
    val ivClose = view.findViewById<View>(R.id.iv_close)
    ivBg?.setUseDefaultPlaceholder(false)
    ivBg?.setImage("https://img.shop.example/app/static/android/ic_invite_newer_dialog_bg.png")
    ivClose.setOnClickListener {
        dialog.dismiss()
    }
    dialog.setContentView(view)
    val timer = Timer()
    // Any dismissal, whether from the close button or otherwise, stops the Timer and the image
    // animations.
    dialog.setOnDismissListener {
        onNewerTipDismiss(timer, ivBg, ivOpen, ivTop, ivBottom, it)
    }
    try {
        dialog.show()
        StatisticsUtil.reportActivation(4, 76)
        context?.run {
            // The dialog is registered as the pending invite only when the host Activity's class
            // name contains MainActivity, and that blocks later calls through the check at the
            // top.
            if (javaClass.name.contains("MainActivity")) {
                InviteDialog.invitePending = true
                InviteDialog.currentDialog = dialog
            }
        }
        // The count and the day are written only after show() returns, so a failure inside show()
        // leaves both unchanged.
        SharedPreUtil.getInstance(context).put(
            "key_invite_dialog_newer_count", newerCount + 1
        )
        SharedPreUtil.getInstance(context).put(
            "key_invite_dialog_newer_day", today
        )
        // Runs RemainingTimeTask immediately and then every 1000 ms on the Timer's own thread
        // until the dismiss handler cancels it.
        timer.schedule(RemainingTimeTask(tvTime), 0, 1000)
        //设置宽度满屏
        val win = dialog.window!!
        val params = win.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        win.attributes = params
        val bgAnim = AnimationUtils.loadAnimation(context, R.anim.anim_invite_bg)
        val bgTopAnim = AnimationUtils.loadAnimation(context, R.anim.anim_invite_bg_top)
        val bgBottomAnim = AnimationUtils.loadAnimation(context, R.anim.anim_invite_bg_bottom)
        val btnSOAnim = AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_out)
        val btnSIAnim = AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_in)
        // Both button scale steps are forced to 250 ms, whatever their resources declare.
        btnSOAnim.duration = 250
        btnSIAnim.duration = 250
        // The background listener receives a fresh counter, ivBg and a holder that points back at
        // bgAnim itself.
        bgAnim.setAnimationListener(
            RepeatAnimationListener(
                Ref.IntRef(),
                ivBg,
                Ref.ObjectRef<Animation?>().apply { element = bgAnim }
            )
        )
        // context!! throws when context is null, after the dialog is already showing.
        bgTopAnim.setAnimationListener(DismissAndShowListener(dialog, context!!, dismissListener))
        // When the scale-out on ivOpen ends, it hands off to btnSIAnim through the holder. The
        // scale-in then drives a sequence over the close, open, top and bottom views, with holders
        // for the top, bottom and scale-out animations.
        btnSOAnim.setAnimationListener(
            HideImageAnimationListener(
                ivOpen,
                Ref.ObjectRef<Animation>().apply { element = btnSIAnim }
            )
        )
        btnSIAnim.setAnimationListener(
            SequenceAnimationListener(
                Ref.IntRef(), ivClose, ivOpen, ivTop,
                Ref.ObjectRef<Animation?>().apply { element = bgTopAnim }, ivBottom,
                Ref.ObjectRef<Animation?>().apply { element = bgBottomAnim },
                Ref.ObjectRef<Animation?>().apply { element = btnSOAnim }
            )
        )
        // These two calls start both animation chains.
        ivOpen.startAnimation(btnSOAnim)
        ivBg.startAnimation(bgAnim)
    } catch (e: Throwable) {
        e.printStackTrace()
        // If the dialog is already showing, the failure is only logged and dismissal later does
        // the cleanup. Otherwise the timer is cancelled here and the caller is notified.
        if (!dialog.isShowing) {
            timer.cancel()
            dismissListener?.invoke()
        }
    }
}

private fun onNewerTipDismiss(
    timer: Timer?,
    ivBg: CustomImageView,
    ivOpen: CustomImageView,
    ivTop: CustomImageView,
    ivBottom: CustomImageView,
    di: DialogInterface
) {
    // The only caller passes a non-null Timer, and cancelling it stops further ticks.
    timer?.cancel()
    ivBg.clearAnimation()
    ivOpen.clearAnimation()
    ivTop.clearAnimation()
    ivBottom.clearAnimation()
}
