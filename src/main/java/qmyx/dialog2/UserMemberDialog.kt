/*
 * Shows a membership dialog in a centered, non-cancelable window, whose background and caption
 * depend on how many points were given out. updateMemberPoints chooses between a gift background
 * with a visible points caption and a second background with the caption hidden. It logs the image
 * that was picked. The confirm button forwards to an optional ConfirmCallback. Views are looked up
 * on each update, and a missing view is skipped through the safe calls.
 */
package qmyx.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.BaseDialog
import app.invite.BaseDialog.ConfirmCallback
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R

class UserMemberDialog : BaseDialog {

    private var callback: ConfirmCallback? = null

    /**
     * Holds the last count passed to updateMemberPoints.
     */
    private var points = 0L

    constructor(context: Context?) : super(context)
    constructor(context: Context?, callback: ConfirmCallback?) : super(context) {
        this.callback = callback
    }

    override fun getLayoutRes(): Int = R.layout.dialog_user_member

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun bindListeners() {
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            onConfirmClick(it)
        }
    }

    fun updateMemberPoints(orgPointGiveOut: Long) {
        this.points = orgPointGiveOut

        // The default placeholder is turned off for both branches, before the image loads.
        findViewById<CustomImageView>(R.id.iv_bg)?.setUseDefaultPlaceholder(false)

        // Only a strictly positive count takes the gift branch. 200 shows a visible caption
        // containing 200. A count of 0 or any negative value takes the else branch, which sets the
        // caption to GONE so it takes no layout space.
        if (orgPointGiveOut > 0) {
            // The maximum width is the screen width minus member_dialog_margin. For example, a
            // 1080 px screen with a 48 px margin gives 1032 px.
            findViewById<CustomImageView>(R.id.iv_bg)?.setImageMaxWidth(
                "https://img.mall.example/app/static/android/bg_user_member.webp",
                ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelOffset(R.dimen.member_dialog_margin)
            )
            // Logs the image path, the image view (printed as null if not found) and the computed
            // width.
            LogUtil.d(
                "UserMemberDialog url:https://img.mall.example/app/static/android/bg_user_member.webp  " + findViewById<CustomImageView>(
                    R.id.iv_bg
                ) + " " + (ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelOffset(R.dimen.member_dialog_margin))
            )
            findViewById<TextView>(R.id.tv_content)?.text = "赠送您${orgPointGiveOut}积分"
            // Visibility is set back explicitly, because an earlier call with a count of zero or
            // less may have hidden the caption.
            findViewById<TextView>(R.id.tv_content)?.visibility = View.VISIBLE
        } else {
            LogUtil.d("UserMemberDialog url2:https://img.mall.example/app/static/android/bg_user_again_member.webp")
            findViewById<CustomImageView>(R.id.iv_bg)?.setImageMaxWidth(
                "https://img.mall.example/app/static/android/bg_user_again_member.webp",
                ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelOffset(R.dimen.member_dialog_margin)
            )
            findViewById<TextView>(R.id.tv_content)?.visibility = View.GONE
        }
    }


    private fun onConfirmClick(view: View) {
        // Each tap calls confrim when a callback is set, with no fast-click filter.
        callback?.confrim()
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
