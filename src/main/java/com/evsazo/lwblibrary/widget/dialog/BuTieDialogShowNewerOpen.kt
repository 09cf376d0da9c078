/*
 * Adds to BuTieDialog a full-screen newcomer subsidy popup with a countdown to midnight, a pulsing
 * open button and background animations. Two guards run before anything is built: the switchOn
 * flag on BuTieDialog, and a day stamp kept in shared preferences, so the popup shows at most once
 * per local calendar day. The button pulse drives the sequence. After its first full pass, the
 * close button appears and the top and bottom background animations start. When the top animation
 * ends, this dialog closes and BuTieDialog.showCompat takes over with the same listeners. The
 * dismiss listener stops the Timer and clears every animation, which is what ends the endless
 * button loop.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.R
import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * 首页-自动弹出新人补贴
 * @param context Activity
 */
fun BuTieDialog.showNewerOpen(
    context: BaseActivity,
    dismissListener: ((Boolean) -> Unit)?,
    redPackGottenListener: ((dialog: Dialog?, view: View?, userDay: String?) -> Unit)?
) {
    if (switchOn) return           // 新人 本次APP生命周期 只弹一次
    val enterDialog = pendingDialog
    // If pendingDialog is already showing, this returns before switchOn is set, so a later call
    // can still try.
    if (null != enterDialog && enterDialog.isShowing) return

    // This is set before the day check, so a call that returns because today is already recorded
    // still blocks every later call.
    switchOn = true      // 新人补贴入场只展示一次

    val newerInviteDialogDay = SharedPreUtil.getInstance(context).getSharedPreference(
        "key_newer_invite_dialog_day", ""
    ) as String
    // The stamp is the eight-digit local date compared as a plain string, so the popup can show
    // again on any later calendar day.
    val format = SimpleDateFormat("yyyyMMdd")
    val today = format.format(Date())
    if (newerInviteDialogDay == today) {
        return
    } else {
        // Today is recorded before the dialog is built or shown, so a failed show still uses up
        // the day.
        SharedPreUtil.getInstance(context).put("key_newer_invite_dialog_day", today)
    }

    val newerObj = JSONObject()
    newerObj["taskType"] = 5
    val dialogHomeNewerOpen =
        LayoutInflater.from(context).inflate(R.layout.dialog_home_newer_open, null)
    val dialog = AdvanceDialog(
        context, R.style.MyDialogStyle
    )
    val ivBg = dialogHomeNewerOpen.findViewById<CustomImageView>(R.id.iv_bg)
    val ivBgTop = dialogHomeNewerOpen.findViewById<CustomImageView>(R.id.iv_bg_top)
    val ivBgBottom = dialogHomeNewerOpen.findViewById<CustomImageView>(R.id.iv_bg_bottom)
    val ivButton = dialogHomeNewerOpen.findViewById<CustomImageView>(R.id.iv_open)
    val tvTime = dialogHomeNewerOpen.findViewById<TextView>(R.id.tv_time)
    val ivClose = dialogHomeNewerOpen.findViewById<View>(R.id.iv_close)

    ivBg?.setUseDefaultPlaceholder(false)
    ivBg?.setImage("https://img.shop.example/app/static/android/ic_invite_newer_dialog_bg.png")

    ivClose.setOnClickListener {
        dialog.dismiss()
    }
    dialog.setContentView(dialogHomeNewerOpen);

    // The Timer has its own thread. It is cancelled in the dismiss listener, which stops the
    // countdown, or in the catch below when the dialog did not show.
    var mTime: Timer? = Timer()
    // 重置背景动画、按钮动画、倒计时任务
    dialog.setOnDismissListener {
        // Cancelling ends the countdown's own thread, and clearing the animations stops the button
        // loop, which would otherwise restart itself forever.
        mTime?.cancel()
        ivBg.clearAnimation()
        ivButton.clearAnimation()
        ivBgTop.clearAnimation()
        ivBgBottom.clearAnimation()
    }

    try {

        dialog.show()
        // The report runs only after show() returns without throwing.
        StatisticsUtil.reportActivation(4, 76)

        mTime?.schedule(object : TimerTask() {
            override fun run() {
                // 当天剩余时间倒计时
                val now = Calendar.getInstance()
                // This is the number of seconds until the next local midnight. For example, at
                // 13:45:30 it gives 86400 - 46800 - 2700 - 30 = 36870, which shows as 10:14:30. At
                // exactly 00:00:00 it shows 24:00:00.
                val left = 24 * 3600 - now.get(Calendar.HOUR_OF_DAY) * 3600 -
                        now.get(Calendar.MINUTE) * 60 - now.get(Calendar.SECOND)
                // run() executes on the Timer thread, so the text update is posted to the view's
                // thread. The first tick is immediate, and later ticks come every 1000 ms.
                tvTime?.post {
                    tvTime.text = String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60)
                }
            }
        }, 0, 1000);

        val window = dialog.window
        // A null window throws here, and the catch at the end handles it with the dialog already
        // showing.
        val lp = window!!.attributes

        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        // 背景缩放动画(新人用)
        var bgScaleZoomInAnim =
            AnimationUtils.loadAnimation(context, R.anim.anim_invite_bg)
        var bgScaleZoomInTopAnim =
            AnimationUtils.loadAnimation(context, R.anim.anim_invite_bg_top)
        var bgScaleZoomInBottomAnim =
            AnimationUtils.loadAnimation(context, R.anim.anim_invite_bg_bottom)

        // 按钮缩放动画
        var btnScaleOutAnim =
            AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_out)
        var btnScaleInAnim =
            AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_in)
        btnScaleOutAnim.duration = 250
        btnScaleInAnim.duration = 250
        // The background plays twice in all. The first end raises the count to 1 and restarts it,
        // and the second end sees 1 and stops.
        var bgRepeatCount = 0
        bgScaleZoomInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (bgRepeatCount < 1) {
                    bgRepeatCount++
                    ivBg.startAnimation(bgScaleZoomInAnim)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        bgScaleZoomInTopAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The guard avoids a second dismiss if the user already closed the dialog.
                // Dismissing also runs the cleanup listener.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

                // This is reached only after the first scale-in pass has started the top
                // animation, so the next dialog opens about one button pulse plus the top
                // animation's length after showing.
                BuTieDialog.showCompat(
                    BuTieDialog, context, dismissListener, redPackGottenListener
                )
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        // This counts completed scale-in passes, and only the first pass takes branch 0.
        var mIsPlayScale = 0
        // 按钮缩放动画
        btnScaleOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Out and in call each other, so the pulse repeats at 500 ms per cycle until
                // clearAnimation runs in the dismiss listener.
                ivButton.startAnimation(btnScaleInAnim)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        btnScaleInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                when (mIsPlayScale) {
                    0 ->  {
                        mIsPlayScale++
                        ivClose.visibility = View.VISIBLE

                        // Any Exception or Error from starting these animations is swallowed, so
                        // the button pulse at the next step still continues.
                        try {
                            ivBgTop.startAnimation(bgScaleZoomInTopAnim)
                            ivBgBottom.startAnimation(bgScaleZoomInBottomAnim)

                        } catch (ex: Exception) {
                        } catch (ex: Error) {
                        }

                        ivButton.startAnimation(btnScaleOutAnim)
                    }

                    else -> {
                        ivButton.startAnimation(btnScaleOutAnim)
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        // The button pulse and the first background pass start together.
        ivButton.startAnimation(btnScaleOutAnim)
        ivBg.startAnimation(bgScaleZoomInAnim)

    } catch (e: Throwable) {
        // If show() failed, no dismiss will ever fire to stop the Timer, so it is cancelled here.
        // If the dialog did show, its dismiss listener cancels it later.
        if (!dialog.isShowing) mTime?.cancel()
        e.printStackTrace()
    }
}
