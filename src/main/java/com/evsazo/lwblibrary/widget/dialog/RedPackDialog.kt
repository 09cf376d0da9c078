/*
 * Builds and shows three red-pack dialogs from a singleton, and keeps each one in its own nullable
 * field so that a second call while that dialog is showing returns early. Each show method
 * inflates a layout, loads remote images into CustomImageView, wires the open and close taps, then
 * shows the dialog and resizes its window. Dismiss listeners or click handlers set the fields back
 * to null. The video variant runs inside a MainScope coroutine, checks BuTieDialog.loadTaskStatus
 * first and dismisses any butie dialog before it shows itself. showButieDialog only forwards to
 * BuTieDialog.showAmountDialog.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evsazo.lwblibrary.R
import app.invite.BuTieDialog
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object RedPackDialog {

    /**
     * Each field holds the dialog its method last showed, or null, and is the only guard against
     * stacking copies; butie and video are cleared by dismiss listeners, welfare by its click
     * handlers.
     */
    var butieDialog: Dialog? = null
    var videoDialog: Dialog? = null
    var welfareDialog: Dialog? = null


    fun showOpenDialog(context: BaseActivity, openListener: () -> Unit) {
        // A dialog that was dismissed but not yet nulled reports isShowing false, so a fresh one
        // is built in that case.
        if (butieDialog != null && butieDialog?.isShowing == true) {
            return
        }
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_butie_open, null)
        val openDialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val ivAnim = rootView.findViewById<CustomImageView>(R.id.iv_anim_fireworks)
        val ivBg = rootView.findViewById<CustomImageView>(R.id.iv_bg)
        val tvTime = rootView.findViewById<TextView>(R.id.tv_time)
        // Calendar.MONTH is zero-based, which updateDateText offsets by one; for example, March 5
        // gives month 2 and day 5, shown as "3月5日".
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // The date text and close button are set 150 ms later through the view's message queue
        // rather than at once.
        tvTime?.postDelayed({
            updateDateText(tvTime, month, day, rootView)
        }, 150)
        ivAnim.setImageMaxWidth("https://img.mall.example/app/static/android/ic_anim_fireworks.gif", ScreenUtil.getScreenWidth(context))
        ivBg?.setUseDefaultPlaceholder(false)
        ivBg.setImage("https://img.mall.example/app/static/android/bg_butie_dialog_open.webp")
        // The dialog is dismissed and openListener called only when BtnClickUtil.isFastClick
        // returns true for this view; otherwise the tap does nothing.
        rootView.findViewById<View>(R.id.v_btn).setOnClickListener {
            if (BtnClickUtil.isFastClick(context, it)) {
                openDialog.dismiss()
                openListener()
            }
        }
        rootView.findViewById<CustomImageView>(R.id.iv_close).setOnClickListener {
            openDialog.dismiss()
        }
        // Back press cancels but an outside touch does not; either way of dismissing clears
        // butieDialog, so the next call can show again.
        openDialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            setContentView(rootView)
            setOnDismissListener {
                butieDialog = null
            }
        }
        // butieDialog is assigned only after show() returns, so if show throws, the field stays
        // null and the error is only printed.
        try {
            openDialog.show()
            butieDialog = openDialog
            val dialogWindow = openDialog.window
            val lp = dialogWindow!!.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showOpenVideoDialog(context: BaseActivity) {
        // Dispatchers.Main dispatches the launch, so the checks and building run after this method
        // has returned.
        MainScope().launch {
            // When BuTieDialog.loadTaskStatus returns true, no dialog is built or shown.
            if (BuTieDialog.loadTaskStatus(context)) return@launch
            if (videoDialog != null && videoDialog?.isShowing == true) {
                return@launch
            }
            val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_redpack_open, null)
            val openDialog = AdvanceDialog(context, R.style.MyDialogStyle)
            val ivAnim = rootView.findViewById<CustomImageView>(R.id.iv_anim_fireworks)
            val ivBg = rootView.findViewById<CustomImageView>(R.id.iv_bg)
            val tvTime = rootView.findViewById<TextView>(R.id.tv_time)
            val month = Calendar.getInstance().get(Calendar.MONTH)
            val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            tvTime?.postDelayed({
                tvTime.text = "${month + 1}月${day}日"
                rootView.findViewById<CustomImageView>(R.id.iv_close)?.run {
                    visible(this)
                }
            }, 150)
            ivAnim.setImageMaxWidth("https://img.mall.example/app/static/android/ic_anim_fireworks.gif", ScreenUtil.getScreenWidth(context))
            rootView.findViewById<View>(R.id.v_btn).setOnClickListener {
                if (BtnClickUtil.isFastClick(context, it)) {
                    // The open button does not dismiss here; it hands the dialog and its root view
                    // to BuTieDialog.openBuTieDialog.
                    BuTieDialog.openBuTieDialog(context, openDialog, rootView, false, null)
                }
            }
            rootView.findViewById<CustomImageView>(R.id.iv_close).setOnClickListener {
                openDialog.dismiss()
            }

            // Unlike showOpenDialog, cancel settings are not touched, so the dialog keeps what
            // AdvanceDialog and the style give it.
            openDialog.apply {
                setContentView(rootView)
                setOnDismissListener {
                    videoDialog = null
                }
            }
            try {
                // A showing butie dialog is dismissed first, which also nulls butieDialog through
                // its listener, so the two never stack.
                butieDialog?.dismiss()
                openDialog.show()
                videoDialog = openDialog
                val dialogWindow = openDialog.window
                val lp = dialogWindow!!.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                dialogWindow.attributes = lp
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * @param type 5：福利红包，6：浏览红包
     */
    @Synchronized
    fun showWelfareDialog(context: Context, type: Int, openListener: () -> Unit) {
        // The method is @Synchronized on the RedPackDialog object, so this check and the later
        // assignment of welfareDialog run one caller at a time.
        if (welfareDialog != null && welfareDialog?.isShowing == true) {
            return
        }
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.dialog_welfare_open_redpack, null)

        val ivOpen = rootView.findViewById<CustomImageView>(R.id.iv_open)
        ivOpen?.setUseDefaultPlaceholder(false)
        // Any type other than 5 or 6 leaves iv_open with no image, since the default placeholder
        // was turned off above.
        when (type) {
            5 -> {
                ivOpen.setImage("https://img.mall.example/app/static/android/bg_welfare_redpack_unopen.webp")
            }
            6 -> {
                ivOpen.setImage("https://img.mall.example/app/static/android/bg_welfare_brower_redpack_unopen.webp")
            }
        }

        // Assigned before show and given no dismiss listener; a back-press dismissal leaves the
        // field set but not showing, which the guard above lets through.
        welfareDialog = AdvanceDialog(context, R.style.MyDialogStyle)

        rootView.findViewById<View>(R.id.v_open).setOnClickListener {
            welfareDialog?.dismiss()
            welfareDialog = null
            openListener()
        }

        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            welfareDialog?.dismiss()
            welfareDialog = null
        }

        welfareDialog?.setContentView(rootView)

        // Wrap-content size, so this dialog takes its layout's size rather than the full screen
        // used by the other two.
        try {
            welfareDialog?.show()
            val dialogWindow = welfareDialog?.window
            val lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow?.attributes = lp
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Used by showOpenDialog's delayed post; showOpenVideoDialog repeats the same two steps
     * inline.
     */
    private fun updateDateText(tvTime: TextView, month: Int, day: Int, rootView: View) {
        tvTime.text = "${month + 1}月${day}日"
        rootView.findViewById<CustomImageView>(R.id.iv_close)?.run {
            visible(this)
        }
    }

    /**
     * Passes false for both flags and null for the last argument, with function forwarded
     * unchanged.
     */
    fun showButieDialog(context: Context, amount: String, function: (() -> Unit)? = null) {
        BuTieDialog.showAmountDialog(context, amount, false, false, function, null)
    }

}
