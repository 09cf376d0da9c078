/*
 * Suspends while BuTieDialog loads the task status, then shows a full-screen, non-cancellable
 * dialog with a fireworks image, today's date and an open button. It returns early while the
 * fireworks, animation or main dialog on BuTieDialog is showing, or while the suppressed flag
 * marks a request in progress. The flag is set before the load and cleared after a true status
 * result or after the show attempt. Tapping open hands the dialog and view to
 * BuTieDialog.openBuTieDialog. The shared butieDialog and dialogView fields point at this dialog
 * while it is up and are nulled on dismissal.
 */
package app.invite

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.util.Calendar

object RedPackOpenDialog {

    suspend fun show(activity: BaseActivity, triggerInviteNewerAlert: ((Boolean) -> Unit)?, isStartAnim: Boolean, isClickOpen: Boolean, renderDialogCallback: ((Dialog, View, String) -> Unit)?) {
        LogUtil.d("showOpen", "isRedPackRequesting=${BuTieDialog.suppressed}, isShowing = ${BuTieDialog.butieDialog?.isShowing == true} ${System.currentTimeMillis()}")
        if (BuTieDialog.fireworksDialog?.isShowing == true) {
            return
        }
        if (BuTieDialog.animDialog?.isShowing == true) {
            return
        }
        // Checked after the two visibility guards, so a visible dialog returns before the flag is
        // read.
        if (BuTieDialog.suppressed) {
            // 在请求，不可以重复请求接口
            return
        }
        BuTieDialog.butieDialog?.let {
            if (it.isShowing) {
                // 正在展示，不再展示
                return
            }
        }
        BuTieDialog.suppressed = true
        // A true result ends the method: the flag is cleared, the callback gets false and no
        // dialog is built.
        val data = BuTieDialog.loadTaskStatus(activity)
        if (data) {
            BuTieDialog.suppressed = false
            triggerInviteNewerAlert?.invoke(false)
            return
        }
        val itemView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_red_pack_open, null)
        val dialog = AdvanceDialog(activity, ResourceIds.StyleIds.dialog_style)
        val ivFireworks = itemView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_fireworks)
        val ivBg = itemView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        val tvDate = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_time)
        // Calendar months are zero-based, hence month + 1 when rendering; MONTH 0 with day 9
        // renders 1月9日.
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        // Runs once, 150 ms after posting; it writes the date and then makes the close button
        // visible, skipping it if the view is absent.
        fun renderDate() {
            tvDate.text = "${month + 1}月${day}日"
            val ivClose = itemView.findViewById<CustomImageView?>(ResourceIds.ViewIds.iv_close)
            ivClose?.visible()
        }

        ivFireworks.setImageMaxWidth("https://img.mall.example/app/static/android/ic_anim_fireworks.gif", ScreenUtil.getScreenWidth(activity))
        ivBg?.setUseDefaultPlaceholder(false)
        ivBg.setImage(ResourceIds.DrawableIds.ic_red_pack_open_bg)
        tvDate?.postDelayed({
            renderDate()
        }, 150)

        // Published before show() so other BuTieDialog code can reach the view; the dismiss
        // listener resets it to null.
        BuTieDialog.dialogView = itemView

        val open = itemView.findViewById<View>(ResourceIds.ViewIds.btn_open)
        open.setOnClickListener { it ->
            if (BtnClickUtil.isFastClick(activity, it)) {
                BuTieDialog.enabled = true
                BuTieDialog.openBuTieDialog(activity, dialog, itemView, isClickOpen, triggerInviteNewerAlert, renderDialogCallback)
            }
        }

        val ivClose = itemView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_close)
        ivClose.setOnClickListener {
            // Closing reports false, the same value as the path where the status load returns
            // true.
            dialog.dismiss()
            triggerInviteNewerAlert?.invoke(false)
        }

        // Neither back nor an outside tap closes it, so it closes only through dismiss() calls
        // such as the close button's.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(itemView)
        dialog.setOnDismissListener {
            // 弹窗关闭时清空弹窗和视图的引用
            BuTieDialog.butieDialog = null
            BuTieDialog.dialogView = null
        }

        try {
            dialog.show()

            BuTieDialog.enabled = false
            // Assigned only after show() succeeds, so the isShowing guard above blocks later calls
            // while this dialog is up.
            BuTieDialog.butieDialog = dialog
            val window = dialog.window!!
            val lp = window.attributes
            // A transparent window background leaves only the inflated layout drawn over the
            // full-screen window.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp

            LogUtil.d("showOpen", "isRedPackRequesting2=${System.currentTimeMillis()}")

            // The scale animation runs on the whole root view, and only when the caller asks for
            // it.
            if (isStartAnim) {
                val aScale = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.open_scale)
                itemView.startAnimation(aScale)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Reached after a successful show and after a caught failure alike, so a failed show does
        // not leave later calls blocked by the flag.
        BuTieDialog.suppressed = false
    }
}
