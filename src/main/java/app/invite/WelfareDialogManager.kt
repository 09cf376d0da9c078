/*
 * Builds and shows the welfare popups: a red-pack dialog, an "open" dialog and an award dialog,
 * each inflated from its own layout and shown in an AdvanceDialog with the welfareDialog style.
 * Each kind of dialog has its own nullable field that stops a second copy from opening while one
 * is showing, and the field is cleared when that dialog is dismissed. showOpenDialog hands its
 * confirm tap to a caller listener. The award dialog, started through showDialogAsync, first
 * dismisses any open dialog and passes its confirm tap to RedPackDialogManager.openRedPack. Amount
 * display is handed to RedPackDialogManager entirely.
 */
package app.invite

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 福利弹窗
 */
object WelfareDialogManager {

    /**
     * Holds the dialog from showOpenDialog. onDialogDismissed clears it, and showDialog dismisses
     * it before showing the award dialog.
     */
    var mainDialog: Dialog? = null
    /**
     * Holds the award dialog from showDialog. It is set only after show() returns and is cleared
     * by that dialog's dismiss listener.
     */
    var awardDialog: Dialog? = null
    /**
     * Holds the red-pack dialog. It is cleared by its dismiss listener and again by both button
     * handlers.
     */
    var redPackDialog: Dialog? = null

    /**
     * Locks on the object's monitor, so callers on different threads cannot both pass the
     * isShowing check before redPackDialog is assigned.
     */
    @Synchronized
    fun showRedPackDialog(context: Context, welfareType: Int, openListener: () -> Unit) {
        // A null field counts as not showing. If a red-pack dialog is already visible, the call
        // returns without building a second one.
        val dialogIsShowing = redPackDialog?.isShowing ?: false
        if (dialogIsShowing) {
            return
        }
        val redPackView = LayoutInflater.from(context).inflate(
            LayoutIds.dialogWelfareRedPack, null
        )
        val redPackIcon = redPackView.findViewById<CustomImageView>(ViewIds.ivRedPack)
        if (redPackIcon != null) {
            redPackIcon.setUseDefaultPlaceholder(false)
        }
        // Only 0x05 and 0x06 pick a background image. Any other welfareType leaves the icon with
        // no image set by this method.
        when (welfareType) {
            0X05 -> redPackIcon.setImage("https://img.shop.example/app/static/android/bg_welfare_redpack_unopen.webp")

            0X06 -> redPackIcon.setImage("https://img.shop.example/app/static/android/bg_welfare_brower_redpack_unopen.webp")
        }
        redPackDialog = AdvanceDialog(context, ResourceIds.StyleIds.welfareDialog)
        // The identity check means only this same dialog's dismissal clears the field. A later
        // call that replaced redPackDialog keeps its reference.
        redPackDialog?.setOnDismissListener { di ->
            if (redPackDialog === di) {
                redPackDialog = null
            }
        }
        redPackView.findViewById<View>(
            ViewIds.btnRedPackOpen
        ).setOnClickListener {
            onRedPackOpenClicked(openListener, it)
        }
        redPackView.findViewById<ImageView>(
            ViewIds.ivClose
        ).setOnClickListener(
            ::onRedPackCloseClicked,
        )

        redPackDialog?.setContentView(redPackView)

        // The dialog is shown before its window attributes are changed to wrap content. Any
        // Throwable from showing or resizing is printed and swallowed.
        try {
            redPackDialog?.show()
            val window = redPackDialog?.window
            val wlp = window?.attributes
            wlp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            wlp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = wlp
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * The dialog is dismissed and the field cleared before openListener runs, so the listener sees
     * no red-pack dialog.
     */
    private fun onRedPackOpenClicked(openListener: () -> Unit, view: View) {
        redPackDialog?.dismiss()
        redPackDialog = null
        openListener()
    }

    private fun onRedPackCloseClicked(view: View) {
        redPackDialog?.dismiss()
        redPackDialog = null
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added. For example, MONTH 0 and day 5 give "1月5日". The
     * close icon is made visible in the same step, so it appears together with the date.
     */
    private fun bindDateLabel(text: TextView, month: Int, day: Int, contentView: View) {
        text.text = "${month + 1}月${day}日"
        contentView.findViewById<CustomImageView>(ViewIds.ivClose)?.visible()
    }

    private fun onConfirmClicked(
        context: BaseActivity,
        dialog: AdvanceDialog,
        openListener: () -> Unit,
        btnView: View,
    ) {
        // The dialog is dismissed and the listener called only when BtnClickUtil.isFastClick
        // returns true for this button.
        if (BtnClickUtil.isFastClick(context, btnView)) {
            dialog.dismiss()
            openListener()
        }
    }

    private fun onCloseClicked(dialog: AdvanceDialog, closeView: View) {
        dialog.dismiss()
    }

    /**
     * Clears mainDialog without checking which dialog was dismissed.
     */
    private fun onDialogDismissed(di: DialogInterface) {
        mainDialog = null
    }

    /**
     * showDialog suspends, so it is launched in a new MainScope coroutine.
     */
    fun showDialogAsync(context: BaseActivity) {
        MainScope().launch {
            showDialog(context)
        }
    }

    private suspend fun showDialog(context: BaseActivity) {
        // If checkLazyInitWelfareModule returns true, nothing is shown here.
        val useCsjSdkWhenInitFinish =
            RedPackDialogManager.checkLazyInitWelfareModule(context)
        if (useCsjSdkWhenInitFinish) {
            return
        }

        val dialogIsShowing = awardDialog?.isShowing ?: false
        if (dialogIsShowing) {
            return
        }

        val contentView = LayoutInflater.from(
            context
        ).inflate(
            LayoutIds.dialogWelfareAward, null
        )
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.welfareDialog)

        val backImg = contentView.findViewById<CustomImageView>(
            ViewIds.ivBack
        )
        val openImg = contentView.findViewById<CustomImageView>(
            ViewIds.ivOpen
        )
        val dateText = contentView.findViewById<TextView>(
            ViewIds.tvDate
        )

        // 设置日期
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val date = Calendar.getInstance().get(Calendar.DATE)
        // The label is filled 150 ms after building. Month and day were read when the dialog was
        // built, not when the label is filled.
        dateText?.postDelayed({
            bindDateLabel(
                text = dateText,
                month = month,
                day = date,
                contentView = contentView,
            )
        }, 150)
        // 设置顶部动画背景
        backImg.setImageMaxWidth(
            "https://img.shop.example/app/static/android/ic_anim_fireworks.gif",
            ScreenUtil.getScreenWidth(context),
        )

        // 打开-领取-按钮
        contentView.findViewById<View>(
            ViewIds.btnOpen
        ).setOnClickListener { btnView: View ->
            if (BtnClickUtil.isFastClick(context, btnView)) {
                // Claiming is handed to RedPackDialogManager.openRedPack with this dialog and its
                // content view. The false and null arguments are passed as they stand.
                RedPackDialogManager.openRedPack(context, dialog, contentView, false, null)
            }
        }
        // 弹窗关闭-按钮
        contentView.findViewById<CustomImageView>(
            ViewIds.ivClose
        ).setOnClickListener { closeView ->
            onCloseClicked(dialog, closeView)
        }
        dialog.setContentView(contentView)
        // Clears only awardDialog. mainDialog is handled separately, by step 190.
        dialog.setOnDismissListener {
            awardDialog = null
        }
        try {
            // Dismissing the open dialog first makes the award dialog replace it. Its dismiss
            // listener, onDialogDismissed, clears mainDialog.
            mainDialog?.dismiss()
            dialog.show()
            // The field is assigned only after show() succeeds. If show() throws, awardDialog
            // keeps its previous value.
            awardDialog = dialog
            // Stretches the award dialog's window to fill the screen in both directions.
            val window = dialog.window!!
            val wlp = window.attributes
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wlp
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun showOpenDialog(
        context: BaseActivity,
        openListener: () -> Unit,
    ) {
        // If an open dialog is already visible, the call returns and the new listener is not
        // attached anywhere.
        val dialogIsShowing = mainDialog?.isShowing ?: false
        if (dialogIsShowing) {
            // 已经显示弹窗
            return
        }
        val contentView = LayoutInflater.from(
            context
        ).inflate(
            LayoutIds.dialogWelfareOpen, null
        )
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.welfareDialog)
        val backImg = contentView.findViewById<CustomImageView>(
            ViewIds.ivBack
        )
        val openImg = contentView.findViewById<CustomImageView>(
            ViewIds.ivOpen
        )
        val dateText = contentView.findViewById<TextView>(
            ViewIds.tvDate
        )
        // 设置日期
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val day = Calendar.getInstance().get(Calendar.DATE)
        dateText?.postDelayed({
            bindDateLabel(
                text = dateText,
                month = month,
                day = day,
                contentView = contentView,
            )
        }, 150)
        // 设置顶部动画背景
        backImg.setImageMaxWidth(
            "https://img.shop.example/app/static/android/ic_anim_fireworks.gif",
            ScreenUtil.getScreenWidth(context),
        )

        // Turns off the default placeholder before the button image loads.
        openImg?.setUseDefaultPlaceholder(false)
        openImg.setImage("https://img.shop.example/app/static/android/bg_butie_dialog_open.webp")

        // 打开-领取-按钮
        contentView.findViewById<View>(
            ViewIds.btnOpen
        ).setOnClickListener { btnView: View ->
            onConfirmClicked(context, dialog, openListener, btnView)
        }
        // 弹窗关闭-按钮
        contentView.findViewById<CustomImageView>(
            ViewIds.ivClose
        ).setOnClickListener { closeView ->
            onCloseClicked(dialog, closeView)
        }
        // The back key can dismiss this dialog, but a touch outside it cannot.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(contentView)
        dialog.setOnDismissListener(::onDialogDismissed)
        try {
            dialog.show()
            // Like the award dialog, mainDialog is assigned only after show() returns.
            mainDialog = dialog
            val window = dialog.window!!
            val wlp = window.attributes
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wlp
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun showAmountDialog(
        context: Context,
        amount: String,
        callback: (() -> Unit)? = null,
    ) {
        // Delegates to showClaimedRedPack with both FAQ flags false and no dismissal callback.
        // Only the optional claimed callback is passed through.
        RedPackDialogManager.showClaimedRedPack(
            context = context,
            amountText = amount,
            faqAuxIcon = false,
            faqAuxText = false,
            amountClaimedCallback = callback,
            amountDialogDismissed = null,
        )
    }
}
