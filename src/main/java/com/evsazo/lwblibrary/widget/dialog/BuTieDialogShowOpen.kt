/*
 * Adds to BuTieDialog a suspend function that shows the new-style subsidy popup full screen, with
 * a fireworks image, today's month and day, and an open button. It refuses to run while
 * fireworksDialog, animDialog or butieDialog is showing, or while suppressed is set. suppressed
 * stays true from the checks until the dialog is shown, so an overlapping call returns early. If
 * loadTaskStatus returns true, no dialog is built and dismissListener receives false. The shown
 * dialog and its root view stay in BuTieDialog until dismissal, and the button passes both to
 * openBuTieDialog.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.R
import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.util.Calendar

/**
 * 新版补贴-首页-自动弹出新人补贴
 * @param context Activity
 */
suspend fun BuTieDialog.showOpen(
    context: BaseActivity, dismissListener: ((Boolean) -> Unit)?,
    animShow:Boolean,isHome:Boolean,
    redPackGottenListener: ((dialog: Dialog?, view: View?, userDay: String?) -> Unit)?
) {

    LogUtil.d("showOpen","isRedPackRequesting="+suppressed+", isShowing = ${butieDialog?.isShowing == true}"+" "+System.currentTimeMillis())
    fireworksDialog?.let {
        if (it.isShowing) return
    }
    animDialog?.let {
        if (it.isShowing) {
            return
        }
    }

    if (suppressed) return

    butieDialog?.let {
        if (it.isShowing) {
            return
        }
    }
    // This is set before loadTaskStatus, so a second call arriving while this one is suspended
    // returns at the earlier suppressed check.
    suppressed = true

    // On true, the flag is released and the listener is told false before returning.
    if (BuTieDialog.loadTaskStatus(context)){
        suppressed = false
        dismissListener?.invoke(false)
        return
    }

    val dialogHomeOpen = LayoutInflater.from(context).inflate(R.layout.dialog_butie_open, null)
    val dialog = AdvanceDialog(
        context, R.style.MyDialogStyle
    )

    // 烟花动画
    val ivAnimFireworks = dialogHomeOpen.findViewById<CustomImageView>(R.id.iv_anim_fireworks)
    // 背景
    val ivBg = dialogHomeOpen.findViewById<CustomImageView>(R.id.iv_bg)
    val tvTime = dialogHomeOpen.findViewById<TextView>(R.id.tv_time)

    // Calendar months start at zero, hence the +1 in the label. For example, March gives 2 and
    // shows as 3月.
    var month = Calendar.getInstance().get(Calendar.MONTH)
    var day = Calendar.getInstance().get(Calendar.DATE)

    ivAnimFireworks.setImageMaxWidth("https://img.shop.example/app/static/android/ic_anim_fireworks.gif",ScreenUtil.getScreenWidth(context))

    ivBg?.setUseDefaultPlaceholder(false)
    ivBg.setImage(R.drawable.bg_qiandao_dialog_open)

    // After 150 ms, the date text appears and the close button, found again by id, is made
    // visible.
    tvTime?.postDelayed({
            tvTime.text = "${month + 1}月${day}日"
            val ivClose = dialogHomeOpen.findViewById<CustomImageView>(R.id.iv_close)
            ivClose?.visible()
    },150)

    // The view is published before show, and the dismiss listener clears it again.
    BuTieDialog.dialogView = dialogHomeOpen

    val vBtnClick = dialogHomeOpen.findViewById<View>(R.id.v_btn)
    vBtnClick.setOnClickListener {
        // Opening proceeds only when BtnClickUtil.isFastClick returns true for this click.
        if (BtnClickUtil.isFastClick(context,it)) {

            // enabled is set true just before the handoff. After a successful show it was left
            // false.
            BuTieDialog.enabled = true

            BuTieDialog.openBuTieDialog(
                context, dialog, dialogHomeOpen,
                isHome, dismissListener, redPackGottenListener
            )
        }
    }
    val ivClose = dialogHomeOpen.findViewById<CustomImageView>(R.id.iv_close)
    ivClose.setOnClickListener {
        dialog.dismiss()
        dismissListener?.invoke(false)
    }

    // With both turned off, the back key and outside taps cannot close the dialog. Only the close
    // button or other code can.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.setContentView(dialogHomeOpen);

    // 关闭时清除当前弹窗与视图引用
    dialog.setOnDismissListener {
        // Clearing butieDialog lets a later showOpen skip the butieDialog isShowing check.
        BuTieDialog.butieDialog = null
        BuTieDialog.dialogView = null
    }

    try {

        dialog.show()
        BuTieDialog.enabled = false
        // The dialog is stored only after show() returns, so a failed show leaves butieDialog
        // unset.
        BuTieDialog.butieDialog = dialog

        val window = dialog.window
        val lp = window!!.attributes

        // A transparent window background lets the layout fill the whole screen.
        window?.setBackgroundDrawable(ColorDrawable(0));
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        LogUtil.d("showOpen","isRedPackRequesting2="+System.currentTimeMillis())
        if (animShow) {
            // 缩放动画
            var scaleAnim =
                AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_in)
            dialogHomeOpen.startAnimation(scaleAnim)
        }

    } catch (e: Throwable) {
        e.printStackTrace()
    }

    // The catch swallows every Throwable from the show steps, so suppressed is released whether or
    // not the dialog appeared.
    suppressed = false

}
