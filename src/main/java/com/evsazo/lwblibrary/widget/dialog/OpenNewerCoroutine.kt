/*
 * Shows the new-user task dialog, which reports an activation event and calls the do-task endpoint
 * with taskType 5 behind a loading indicator. The returned amount goes into the amount text and
 * into every redPackGottenListener call made by the button or the close view. The dialog is then
 * shown full screen and cannot be cancelled, and the button is given two chained scale animations.
 * Because it suspends on the request, it must be called from a coroutine.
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
import app.api.ApiEndpoints
import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.http.Api
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref

//开启新人任务对话框
internal suspend fun BuTieDialog.openNewerCoroutine(
    context: BaseActivity,
    redPackGottenListener: ((dialog: Dialog, view: View, amount: String) -> Unit)?
) {
    // The function returns early only when neither the context nor the top activity gives an
    // activity; the dialog itself is still built on context.
    var activity1 = SysUtil.getActivity(context)
    if(activity1==null) activity1 = ActivityUtil.getTopActivity()
    if(activity1==null) return
    StatisticsUtil.reportActivation(4, 52)

    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_newer_withdrawal, null)
    val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
    val fireworksAnim = dialogView.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
    val ivBg = dialogView.findViewById<CustomImageView>(R.id.iv_bg)
    val btn = dialogView.findViewById<CustomImageView>(R.id.iv_btn)
    val closeView = dialogView.findViewById<CustomImageView>(R.id.iv_close)
    val tvAmount = dialogView.findViewById<TextView>(R.id.tv_amount)

    ivBg.setImage(R.drawable.ic_invite_newer_join_done)

    val param = JSONObject()
    param["taskType"] = 5
    // The request suspends between showDialog and cleanDialog, so the loading indicator stays up
    // for the whole call.
    context.showDialog()
    val objRt = Api.getInstance(context).request(ApiEndpoints.BCFA_TASK_DO_TASK, param, JSONObject::class.java)
    context.cleanDialog()
    // Stays "0" when the response or its data field is missing, so the close view still reports a
    // zero amount.
    var changeConsumAmount: String = "0"
    // The button's handler is attached only inside this branch; the close view's comes after it,
    // so a null response still leaves a way to close the dialog.
    if (objRt != null) {
            LogUtil.d("doTask $objRt")
            changeConsumAmount = objRt.getJSONObject("data")?.getString("changeConsumAmount") ?: "0"
            LogUtil.d("BuTieDialog", "changeConsumAmount=${changeConsumAmount}")
            tvAmount?.text = "${MoneyUtil.moneyPrice(changeConsumAmount)}元"
            //发放成功
            if (changeConsumAmount.toFloat() > 0) {
                btn.setOnClickListener{
                    redPackGottenListener?.invoke(dialog, dialogView, changeConsumAmount)
                }
            } else {
                btn.setOnClickListener{
                    redPackGottenListener?.invoke(dialog, dialogView, changeConsumAmount)
                    dialog.dismiss()
                }
            }
    }
    closeView.setOnClickListener{
        redPackGottenListener?.invoke(dialog, dialogView, changeConsumAmount)
        dialog.dismiss()
    }
    fireworksAnim.loadBitmap()
    dialog.setContentView(dialogView)
    // Outside touches and the back key cannot close the dialog, so closing is left to the click
    // handlers.
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(false)
    // Clearing on dismiss stops the button's running scale animation.
    dialog.setOnDismissListener {
        btn.clearAnimation()
    }
    try {
        dialog.show()
        // The window attributes are applied after show, so the dialog fills the screen.
        val wlp = dialog.window!!.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = wlp
        //开始动画
        if(btn.visibility == View.VISIBLE) {
            //通过xml文件定义动画
            val anim1 = Ref.ObjectRef<Animation>()
            anim1.element = AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_out)

            val anim2 = Ref.ObjectRef<Animation>()
            anim2.element = AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_in)

            anim1.element.setAnimationListener(ReplayAnimationListener(btn, anim2))
            anim2.element.setAnimationListener(ReplayAnimationEndListener(btn, anim1))

            btn.startAnimation(anim1.element)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
