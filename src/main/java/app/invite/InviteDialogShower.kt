/*
 * Decides whether the invitation dialog may appear, shows it full-screen and drives its countdown
 * and animations. It skips the dialog when it was already shown this session, after five lifetime
 * shows, on a day it was already shown, or when a logged-in user's order check returns true. Once
 * shown, a background zoom runs three times while the rays alternate a vertical move and a fade
 * three times. Then the close button appears and two views slide out; the end of that slide
 * dismisses the dialog and calls onDismiss. A shared flag tells the dismiss listener whether the
 * slide already owns the onDismiss call.
 */
package app.invite

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView

import app.api.ApiEndpoints
import app.http.HttpClient
import app.analytics.StatisticsUtil

import com.alibaba.fastjson.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer

/**
 * Builds and presents the invitation dialog, runs its icon animation
 * sequence and countdown, and cleans up when the dialog is dismissed.
 */
internal object InviteDialogShower {

    suspend fun show(activity: Activity, onDismiss: (() -> Unit)?) {
        // Unlike the other skip paths, this one returns without calling onDismiss.
        if (InviteDialogs.inviteShown) {
            return
        }
        val dialogCount = SharedPreUtil.getInstance(activity)
            .getSharedPreference("key_invite_dialog_newer_count", 0) as Int
        // With 5 stored, the dialog is skipped; the count only grows after show succeeds, so the
        // sixth call and later never show it.
        if (dialogCount >= 5) {
            onDismiss?.invoke()
            return
        }
        // Formatted as yyyyMMdd in the default time zone, so a second call on the same calendar
        // day skips the dialog.
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        val lastShowDay = SharedPreUtil.getInstance(activity)
            .getSharedPreference("key_invite_dialog_newer_day", "") as String
        if (today == lastShowDay) {
            onDismiss?.invoke()
            return
        }
        // Guests skip the network check. For logged-in users, a null response or a data field that
        // is not true still shows the dialog.
        if (UserInfoCache.isLogin(activity)) {
            val isCreated = HttpClient.getInstance(activity)
                .fetchObject(
                    ApiEndpoints.USERS_ISPAYORDER,
                    JSONObject::class.java
                )
            if (isCreated?.getBoolean("data") == true) {
                onDismiss?.invoke()
                return
            }
        }
        //显示邀请有礼弹窗
        val dialogView = LayoutInflater.from(activity)
            .inflate(ResourceIds.LayoutIds.dialog_invite_newer, null)
        val dialog = AdvanceDialog(activity, ResourceIds.StyleIds.invite_dialog_style)
        val ivBackground = dialogView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_background)
        val ivView = dialogView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_view)
        val ivPresent = dialogView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_present)
        val ivRays = dialogView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_rays)
        val txtCountdown = dialogView.findViewById<TextView>(ResourceIds.ViewIds.txt_countdown)
        val ivClose = dialogView.findViewById<View>(ResourceIds.ViewIds.iv_close)
        ivBackground?.setUseDefaultPlaceholder(false)
        ivBackground?.setImage("https://img.shop.example/app/static/android/ic_invite_newer_dialog_bg.png")

        //弹窗关闭按钮被点击
        ivClose.setOnClickListener {
            dismissDialog(dialog, it)
        }
        dialog.setContentView(dialogView)
        // Created before the listener is set so the listener can cancel it. The Timer starts its
        // thread here, even if show later fails.
        var timer: Timer? = null
        timer = Timer()
        // Set once the slide-out has started; from then on its end runs onDismiss.
        var slideStarted = false
        // Whether the close button or the end of the slide-out animation dismisses the dialog, the
        // countdown stops and all four image animations are cleared. A dialog closed before the
        // slide-out started (the back key) runs onDismiss here.
        dialog.setOnDismissListener {
            onInviteDialogDismissed(
                timer,
                ivBackground,
                ivRays,
                ivView,
                ivPresent,
                it
            )
            if (!slideStarted) {
                onDismiss?.invoke()
            }
        }

        try {
            //显示弹窗
            dialog.show()
            StatisticsUtil.reportActivation(4, 76)
            // The session flag is set only for hosts whose class name contains this text. Other
            // hosts can show the dialog again in the same session, still limited by the count and
            // day checks.
            if (activity.javaClass.name.contains("MainActivity")) {
                InviteDialogs.inviteShown = true
                InviteDialogs.currentDialog = dialog
            }
            // These writes come after show(), so a failure in show() leaves the count and day
            // unchanged. A failure further down happens after both are saved.
            SharedPreUtil.getInstance(activity)
                .put("key_invite_dialog_newer_count", dialogCount + 1)
            SharedPreUtil.getInstance(activity)
                .put("key_invite_dialog_newer_day", today)
            // 每秒更新一次倒计时
            timer.schedule(CountdownTask(txtCountdown), 0, 1000)

            // Making the window MATCH_PARENT in both directions lets the dialog layout fill the
            // screen.
            val window = dialog.window!!
            val windowLayoutParams = window.attributes
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = windowLayoutParams

            // apply an animation.
            var zoom = AnimationUtils.loadAnimation(
                activity,
                ResourceIds.AnimIds.zoom
            )
            val translateHorizontally = AnimationUtils.loadAnimation(
                activity,
                ResourceIds.AnimIds.translate_horizontally
            )
            val translateHorizontally2 = AnimationUtils.loadAnimation(
                activity,
                ResourceIds.AnimIds.translate_horizontally2
            )
            val translateVertically = AnimationUtils.loadAnimation(
                activity,
                ResourceIds.AnimIds.translate_vertically
            )
            val alpha = AnimationUtils.loadAnimation(
                activity,
                ResourceIds.AnimIds.alpha
            )
            // These override the resource durations, so one rays cycle of move plus fade takes 500
            // ms and three cycles take about 1.5 s.
            translateVertically.duration = 250
            alpha.duration = 250
            var repeatCount = 0
            zoom.setAnimationListener(object : AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    // The increment happens after the compare. Ends with 0 and 1 restart the zoom
                    // and the end with 2 clears it, so the zoom runs three times.
                    if (repeatCount++ < 2) {
                        ivBackground.startAnimation(zoom)
                    } else {
                        ivBackground.clearAnimation()
                    }
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationStart(p0: Animation?) {

                }
            })
            translateHorizontally.setAnimationListener(object : AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    // The dialog is dismissed only while the activity is alive and the dialog is
                    // still up. onDismiss runs either way, and the dismiss listener skips it
                    // because slideStarted is already true.
                    if (!activity.isFinishing && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    onDismiss?.invoke()
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationStart(p0: Animation?) {
                    // Set when the slide starts, so a back-key close during the slide does not
                    // also call onDismiss from the listener.
                    slideStarted = true
                }
            })
            var alphaRepeatCount = 0
            translateVertically.setAnimationListener(object : AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    // Each vertical move is followed by a fade of the same view, making one cycle.
                    ivRays.startAnimation(alpha)
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })
            alpha.setAnimationListener(object : AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    // Counted the same way as the zoom: three cycles, then the rays stop and the
                    // close button and view are revealed for the slide-out.
                    if (alphaRepeatCount++ < 2) {
                        ivRays.startAnimation(translateVertically)
                    } else {
                        ivRays.clearAnimation()
                        ivClose.visibility = View.VISIBLE
                        ivView.visibility = View.VISIBLE
                        ivView.startAnimation(translateHorizontally)
                        ivPresent.startAnimation(translateHorizontally2)
                    }
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })
            // Both sequences start together and run independently; only the rays chain leads to
            // the slide-out.
            ivRays.startAnimation(translateVertically)
            ivBackground.startAnimation(zoom)
        } catch (e: Throwable) {
            e.printStackTrace()
            // If the dialog never appeared, the dismiss listener will not run, so the timer thread
            // is stopped and onDismiss is called here. If it did appear, later dismissal handles
            // cleanup.
            if (!dialog.isShowing) {
                timer.cancel()
                onDismiss?.invoke()
            }
        }
    }

    private fun dismissDialog(dialog: AdvanceDialog, view: View) {
        // Triggers the OnDismissListener, which does the cleanup.
        dialog.dismiss()
    }

    private fun onInviteDialogDismissed(
        timer: Timer?,
        ivBackground: com.evsazo.lwblibrary.widget.image.CustomImageView,
        ivRays: com.evsazo.lwblibrary.widget.image.CustomImageView,
        ivView: com.evsazo.lwblibrary.widget.image.CustomImageView,
        ivPresent: com.evsazo.lwblibrary.widget.image.CustomImageView,
        dialogInterface: DialogInterface?
    ) {
        // Runs on every dismissal. Cancelling a timer that is already cancelled has no effect.
        timer?.cancel()
        ivBackground.clearAnimation()
        ivRays.clearAnimation()
        ivView.clearAnimation()
        ivPresent.clearAnimation()
    }
}
