/*
 * Shows a full-screen success dialog on the current top activity and returns at once if there is
 * none. The dialog has a background image scaled to the screen width and a rotating fireworks
 * view, and tapping the background closes it and runs an optional callback. The view and
 * AdvanceDialog are built by hand rather than through BaseDialog.
 */
package qmyx.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView

object ReductionDialogUtil {

    fun showReductionSuccess(function: (() -> Unit)? = null) {
        val activity: Activity = ActivityUtil.getTopActivity() ?: return
        val inflater = LayoutInflater.from(activity)
        var dlp: WindowManager.LayoutParams? = null

        //定义Dialog布局和参数
        val view = inflater.inflate(R.layout.dialog_reduction_success, null)
        //定义Dialog布局和参数
        val dialog = AdvanceDialog(activity, R.style.MyDialogStyle)
        // The id comes from cn.jiguang.imui.R, not this module's R, so dialog_reduction_success
        // must contain a view with that id for iv_bg to be found.
        val iv_bg = view.findViewById<CustomImageView>(cn.jiguang.imui.R.id.iv_bg)
        val iv_anim_fireworks = view.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
        val screenWidth = ScreenUtil.getScreenWidth(activity)
        // 弹出的dialog背景
        iv_bg.setImageMaxWidth(R.drawable.bg_share_reduction_dialog, screenWidth)
        iv_anim_fireworks.loadBitmap(R.drawable.ic_light_around3)
        iv_bg.setOnClickListener {
            // Dismiss comes first, so the callback runs after the dialog has been told to close.
            dialog.dismiss()
            function?.invoke()
        }
        dialog.setContentView(view)
        // With both flags off, the back key and outside touches leave it open, and the background
        // tap is the way out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        try {
            dialog.show()
            // Attributes are read after show, once the window exists. Both sizes set to
            // MATCH_PARENT make it fill the screen, and any error from show is printed, not
            // rethrown.
            val dialogWindow = dialog.window
            dlp = dialogWindow?.attributes
            dlp?.width = (ViewGroup.LayoutParams.MATCH_PARENT) //宽高可设置具体大小
            dlp?.height = (ViewGroup.LayoutParams.MATCH_PARENT)
            dialogWindow?.attributes = dlp
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
