/*
 * Claims the red-pack task for a logged-in user and reacts to the amount granted. A shared overlay
 * flag blocks a second entry while the request is suspended. A positive amount plays a scale-out
 * animation, and its listener shows the amount dialog. Otherwise the already-done path dismisses
 * the dialog and, outside home, opens the red-pack mall page. `open` is a caller-owned ref set
 * when the animation path is taken.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Dialog
import android.view.View
import android.view.animation.AnimationUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.app.AppConfig
import app.api.ApiEndpoints
import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.Api
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import kotlin.jvm.internal.Ref

 suspend fun openBuTie(
    context: BaseActivity,
    onAlreadyDoneListener: (() -> Unit)?,
    open: Ref.BooleanRef,
    view: View,
    isHome: Boolean,
    dialog: Dialog,
    dismissListener: ((Boolean) -> Unit)?,
    redPackGottenListener: (Dialog, View, String) -> Unit
) {
    // Returns at once while another call holds the flag, so repeated taps don't send a second task
    // request.
    if (BuTieDialog.sIsOverlayShown) {
        return
    }
    BuTieDialog.sIsOverlayShown = true
    // The flag is cleared before returning, so a tap after logging in can proceed.
    if (UserInfoCache.isLogin(context) == false) {
        BaseJumpUtil.startLogin(context)
        BuTieDialog.sIsOverlayShown = false
        return
    }
    StatisticsUtil.reportUmengEvent(context, "qmyx_plus_RedEnevelope_Receive")
    val params = JSONObject()
    params["taskType"] = 5
    context.showDialog()
    // Suspends between showDialog and cleanDialog. A null result is handled after the flag is
    // reset.
    val result = Api.getInstance(context).request(ApiEndpoints.BCFA_TASK_DO_TASK, params, JSONObject::class.java)
    context.cleanDialog()
    result?.let {
        // 处理返回结果
        LogUtil.d("doTask $result")
        // A missing data object or field defaults to "0" and takes the already-done branch; for
        // example "1.5" gives 1.5 > 0 and animates.
        val amount = result.getJSONObject("data")?.getString("changeConsumAmount") ?: "0"
        LogUtil.d("BuTieDialog", "changeConsumAmount=$amount")

        if(amount.toFloat() > 0 ){ //需要动画
            open.element = true
            LogUtil.d("BuTieDialog", "open=${open.element}")
            // 第一步：缩放动画
            val animationOut = AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_out)

            // 监听第一步动画的结束事件
            animationOut.setAnimationListener(OpenAnimationListener(
                context = context,
                text = amount,
                isHome = isHome,
                redPackGottenListener = redPackGottenListener,
                dialog = dialog,
                dismissListener = dismissListener
            ))

            // 启动第一步动画
            view.startAnimation(animationOut)
            LogUtil.d("BuTieDialog", "startAnimation")
        } else { // 已经领过了
            onAlreadyDoneListener?.invoke()
            if(!isHome) {
                ARouter.getInstance().build("/qmyx/webview/activity").withString("url", AppConfig.getBaseUrl()+ "integralCenter/redpackShopping.html").navigation()
            }
            dialog.dismiss()
            dismissListener?.invoke(false)

        }
    }
    // The flag is cleared right after the animation starts, not when it ends. On a null result
    // onAlreadyDoneListener still fires, so the caller can recover.
    BuTieDialog.sIsOverlayShown = false
    if (result == null) {
        onAlreadyDoneListener?.invoke()
    }
}
