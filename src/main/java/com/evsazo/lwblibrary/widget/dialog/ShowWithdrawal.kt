/*
 * Builds and shows the full-screen invite withdrawal-done dialog and ties its buttons to the
 * invite flow state kept in InviteDialog. It dismisses any current invite dialog, finds a host
 * activity, reports an activation event, then inflates the layout and sets the click and dismiss
 * handlers before showing. While it is shown from an activity whose class name contains
 * "MainActivity", InviteDialog.invitePending and currentDialog point at it. The dismiss listener
 * clears that state and cancels InviteDialog.judgeTimer, which drives a 100 ms refresh of tvTime
 * while the dialog is up.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.app.AppConstants
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.Api
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** 显示 邀请 体现点击完成的弹窗 */
private suspend fun showWithdrawal(
    context: Context,
    emptyOrder: Boolean? = null,
    showTime: Boolean,
    showAnim: Boolean,
    listener: ((Boolean) -> Unit)? = null,
    dismissListener: DialogInterface.OnDismissListener? = null
) {
    // Closes whatever dialog InviteDialog holds so it does not stay under this one.
    InviteDialog.dismissDialog()
    // Falls back to the top activity when the context is not an activity; with neither, nothing is
    // shown.
    val activity = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity()
    if (activity == null) return
    if (emptyOrder != true && UserInfoCache.isLogin(activity)) {
        val response =
            Api.getInstance(activity).request(ApiEndpoints.USERS_ISPAYORDER, JSONObject::class.java)
        response?.getBoolean("data")
    }
    StatisticsUtil.reportActivation(4, 52)
    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_withdrawal, null)
    val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
    val ivAnimFireworks: RotateSelfView = dialogView.findViewById(R.id.iv_anim_fireworks)
    val ivBg: CustomImageView = dialogView.findViewById(R.id.iv_bg)
    val ivBtn: CustomImageView = dialogView.findViewById(R.id.iv_btn)
    val tvTime: TextView? = dialogView.findViewById(R.id.tv_time)

    // tv_time may be absent from the layout, so its visibility changes go through safe calls.
    if (showTime) {
        tvTime?.visible()
    } else {
        tvTime?.gone()
    }

    ivBg.setImage(AppConstants.ServerUrls.StaticUrls.buildStaticUrl("ic_invite_join_done.webp"))
    ivBtn.gone()
    ivAnimFireworks.loadBitmap()
    // With a token, a tap passes false to the listener, opens password binding and closes the
    // dialog; without one it only opens login and the dialog stays open.
    dialogView.findViewById<View>(R.id.v_btn).setOnClickListener {
        StatisticsUtil.reportActivation(4, 53)
        if (UserInfoCache.getToken(context)?.isNotEmpty() == true) {
            listener?.invoke(false)
            InviteDialog.bindingPassword(context = context)
            dialog.dismiss()
        } else {
            BaseJumpUtil.login(context)
        }
    }
    // Closing always dismisses and always passes true to the listener; password binding opens
    // first only when a token exists.
    dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
        if (UserInfoCache.getToken(context)?.isNotEmpty() == true) {
            dialog.dismiss()
            InviteDialog.bindingPassword(context = context)
        } else {
            dialog.dismiss()
        }
        listener?.invoke(true)
    }
    dialog.apply {
        setContentView(dialogView)
        // Outside touches and back presses cannot close the dialog, so it closes through the
        // buttons or an outside dismiss call.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Undoes the state set after show: it clears invitePending for MainActivity hosts, drops
        // currentDialog, stops the button animation and cancels judgeTimer before the caller's
        // dismissListener runs.
        setOnDismissListener {
            if (activity != null) {
                val className = activity.javaClass.name;
                if (className.contains("MainActivity")) {
                    InviteDialog.invitePending = false
                }
            }
            InviteDialog.currentDialog = null
            ivBtn.clearAnimation()
            InviteDialog.judgeTimer?.cancel()
            dismissListener?.onDismiss(this)
        }
    }

    try {
        // If show throws, the catch below logs it, and the pending state and timer are never set.
        dialog.show()
        val activity = SysUtil.getActivity(context)
        if (activity != null) {
            val className = activity.javaClass.name;
            if (className.contains("MainActivity")) {
                InviteDialog.invitePending = true
                InviteDialog.currentDialog = dialog
            }
        }
        // Starts with no delay and repeats every 100 ms; each tick moves to a main-scope coroutine
        // because tvTime must be changed on the main thread. A cancelled java.util.Timer throws
        // IllegalStateException here, and the catch block absorbs it.
        InviteDialog.judgeTimer?.schedule(
            object : TimerTask() {
                override fun run() {
                    run {
                        MainScope().launch {
                            tvTime?.let { updateRemainingTime(it) }
                        }
                    }
                }
            },
            0, 100
        )
        // The window exists once show() has succeeded; MATCH_PARENT in both directions makes the
        // layout cover the whole screen.
        val window: Window = dialog.window!!
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        //设置弹窗动画
        if (showAnim)
            dialogView.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.anim_butie_dialog_scale_in
                )
            )
        if (ivBtn.visibility == View.VISIBLE) {
            var buttonAnimationOut: Animation? = null
            var buttonAnimationIn: Animation? = null
            buttonAnimationOut =
                AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_out)
            buttonAnimationIn =
                AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_in)
            buttonAnimationOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    ivBtn.startAnimation(buttonAnimationIn)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            buttonAnimationIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    ivBtn.startAnimation(buttonAnimationOut)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            ivBtn.startAnimation(buttonAnimationOut)
        }
    } catch (e: Throwable) {
        // Any failure during showing is only logged, and the function returns normally.
        e.printStackTrace()
    }
}
