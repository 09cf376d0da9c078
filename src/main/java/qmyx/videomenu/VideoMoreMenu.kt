/*
 * Builds and shows a bottom dialog with share, follow, like, report and close actions for two
 * fragment types. showMoreMenu reads the fragment's current MeasurementBean to pick the like and
 * follow icons and labels, then wires each button to a private handler. It sets the dialog's
 * content view, makes its window as wide as the screen and anchors it to the bottom before showing
 * it. Every handler dismisses the dialog first. Share, follow and like then call a method on
 * whichever of the two fragment types was passed in, and any other CoreKotFragment gets only the
 * dismiss. Report opens a fixed ARouter route, whatever the fragment.
 */
package qmyx.videomenu

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.VideoEntertainmentFragment
import com.evsazo.bcfa.view.frag.main.EntertainmentFragment
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.alibaba.android.arouter.launcher.ARouter

/**
 * VideoEntertainmentFragment 与 EntertainmentFragment 共用的更多菜单弹窗，
 * 分别: 分享、关注、点赞、举报.
 */
object VideoMoreMenu {

    private fun onLoveClicked(dialog: AdvanceDialog, base: CoreKotFragment, tv_love: TextView, v: View?) {
        dialog.dismiss()
        // tv_love is passed to the fragment's own like method, not updated here.
        if (base is VideoEntertainmentFragment){
            base.toggleLike(tv_love)
        }else if (base is EntertainmentFragment){
            base.likeClick(tv_love)
        }
    }


    private fun onShareClicked(dialog: AdvanceDialog, base: CoreKotFragment, v: View?) {
        dialog.dismiss()
        if (base is VideoEntertainmentFragment){
            // For VideoEntertainmentFragment the share item calls reportMeasurementClick, while
            // EntertainmentFragment gets shareCurrentVideo.
            base.reportMeasurementClick()
        }else if (base is EntertainmentFragment){
            base.shareCurrentVideo()
        }
    }

    private fun onFollowClicked(dialog: AdvanceDialog, base: CoreKotFragment, v: View?) {
        dialog.dismiss()
        if (base is VideoEntertainmentFragment){
            base.followCurrentUser()
        }else if (base is EntertainmentFragment){
            base.followUser()
        }
    }

    private fun onReportClicked(
        dialog: AdvanceDialog,
        v: View?
    ) {
        dialog.dismiss()
        ARouter.getInstance().build("/qmyx/measurement/videoReport/Activity").navigation()
    }

    private fun onCloseClicked(
        dialog: AdvanceDialog,
        v: View?
    ) {
        dialog.dismiss()
    }

    /**
     * 弹出更多菜单
     */
    @SuppressLint("SetTextI18n")
    fun showMoreMenu(base: CoreKotFragment) {
        val dialog = AdvanceDialog(base.requireContext(), R.style.BottomDialogStyle)
        val v = base.layoutInflater.inflate(R.layout.dialog_video_more_menus, null)

        val tv_share = v.findViewById<TextView>(R.id.tv_share)
        val tv_care = v.findViewById<TextView>(R.id.tv_care)
        val tv_love = v.findViewById<TextView>(R.id.tv_love)
        val tv_report = v.findViewById<TextView>(R.id.tv_report)
        // The close icon's id comes from the cn.jiguang.imui R class, not the app's own R.
        val iv_close = v.findViewById<ImageView>(cn.jiguang.imui.R.id.iv_close)

        // For any other fragment type bean is null, so both buttons show their not-liked and
        // not-followed state.
        val bean: MeasurementBean? = when (base){
            is VideoEntertainmentFragment -> {
                base.getCurrentBean()
            }
            is EntertainmentFragment -> {
                base.currentBean()
            }
            else -> null
        }
        // isLike is compared as the number 1, while isAttention below is compared as the string
        // "1"; a value of 0 or a null bean counts as not liked.
        val isLike = bean?.isLike == 1

        if (isLike) {
            val drawable = base.resources.getDrawable(R.drawable.ic_video_more_dz_ed)
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon above the label would have no size.
            drawable.setBounds(
                0, 0,
                drawable.minimumWidth, drawable.minimumHeight
            )
            tv_love.setCompoundDrawables(null, drawable, null, null)
            tv_love.text = "已点赞"
        } else {
            val drawable = base.resources.getDrawable(R.drawable.ic_video_more_dz)
            drawable.setBounds(
                0, 0,
                drawable.minimumWidth, drawable.minimumHeight
            )
            tv_love.setCompoundDrawables(null, drawable, null, null)
            tv_love.text = "点赞"
        }

        // Only the exact string "1" counts as followed; null, "0" or any other text shows the
        // follow state.
        val isAttention = bean?.isAttention == "1"

        if (isAttention){
            val drawable = base.resources.getDrawable(R.drawable.ic_video_more_gz_ed)
            drawable.setBounds(
                0, 0,
                drawable.minimumWidth, drawable.minimumHeight
            )
            tv_care.setCompoundDrawables(null, drawable, null, null)
            tv_care.text = "已关注"
        }else{
            val drawable = base.resources.getDrawable(R.drawable.ic_video_more_gz)
            drawable.setBounds(
                0, 0,
                drawable.minimumWidth, drawable.minimumHeight
            )
            tv_care.setCompoundDrawables(null, drawable, null, null)
            tv_care.text = "关注"
        }
        // Each listener captures the same dialog, so every action can dismiss the menu that opened
        // it.
        tv_share.setOnClickListener { onShareClicked(dialog, base, it) }
        tv_care.setOnClickListener { onFollowClicked(dialog, base, it) }
        tv_love.setOnClickListener { onLoveClicked(dialog, base, tv_love, it) }
        tv_report.setOnClickListener { onReportClicked(dialog, it) }
        iv_close.setOnClickListener { onCloseClicked(dialog, it) }

        // The content view is set before the window attributes are read and changed.
        dialog.setContentView(v)
        val dialogWindow: Window? = dialog.window
        var lp: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            lp = dialogWindow.attributes
        }

        // lp stays null when the dialog has no window, so these safe calls and the check below
        // leave the window untouched in that case.
        lp?.width = ScreenUtil.getScreenWidth(base.requireContext())
        lp?.gravity = Gravity.BOTTOM
        if (dialogWindow != null) {
            dialogWindow.attributes = lp
        }

        // Shown only after the layout, the listeners and the full-width bottom placement are all
        // in place.
        dialog.show()
    }

}
