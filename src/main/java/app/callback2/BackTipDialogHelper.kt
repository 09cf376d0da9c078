/*
 * Builds and shows a full-screen tip dialog whose message and two button labels come from the
 * arguments. The close icon and the confirm button only dismiss the dialog, while cancel also
 * finishes the host activity. The window is resized after showing, and any error while showing is
 * printed rather than thrown.
 */
package app.callback2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog

/**
 * 返回提示弹窗工具
 */
object BackTipDialogHelper {

    fun showBackTipDialog(
        activity: Activity,
        content: String,
        cancelText: String,
        confirmText: String
    ) {
        val dialog = AdvanceDialog(activity, R.style.MyDialogStyle)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_camera_back_tip, null)
        val ivClose = dialogView.findViewById<View>(cn.jiguang.imui.R.id.iv_close)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)
        val tvCancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = dialogView.findViewById<TextView>(R.id.tv_confirm)

        tvContent.text = content
        tvCancel.text = cancelText
        tvConfirm.text = confirmText

        ivClose.setOnClickListener { dialog.dismiss() }
        // Cancel is the only exit path: it dismisses first, then finishes the passed activity, so
        // the user leaves the screen.
        tvCancel.setOnClickListener {
            dialog.dismiss()
            activity.finish()
        }
        tvConfirm.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(dialogView)
        try {
            dialog.show()
            // Attributes are changed after show() so the window exists; if it is null, the !!
            // throws and the catch below prints it.
            dialog.window!!.run {
                val params = attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = params
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
