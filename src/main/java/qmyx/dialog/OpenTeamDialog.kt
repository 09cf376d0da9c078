/*
 * Shows a centered dialog that reports through an optional Boolean callback which image ended it:
 * false from the background image, true from the close icon.
 */
package qmyx.dialog

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import app.invite.BaseDialog
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView

class OpenTeamDialog(var mActivity: Activity, val callback: ((Boolean) -> Unit)? = null) :
    BaseDialog(mActivity) {

    override fun bindListeners() {
        findViewById<CustomImageView>(R.id.iv_bg)?.setOnClickListener {
            // false is passed only when BtnClickUtil.isFastClick returns true for this view, yet
            // the dialog is dismissed in both cases.
            if (BtnClickUtil.isFastClick(context, it)) {
                callback?.invoke(false)
            }
            dismiss()
        }

        findViewById<CustomImageView>(R.id.iv_close)?.setOnClickListener {
            // Unlike the background tap, this path calls back unconditionally, and it does so
            // before dismissing.
            callback?.invoke(true)
            dismiss()
        }
    }

    fun release() {
    }

    override fun initData() {
    }

    override fun initViews() {
        LogUtil.d("==NewMemberDialog initView")
    }

    override fun show() {
        super.show()
    }

    override fun getWindowAnimations(): Int = R.style.scale_center_anim

    /**
     * Outside touches do not cancel the dialog, so these two image views are the ones that close
     * it.
     */
    override fun isCanceledOnTouchOutsideEnabled(): Boolean  = false

    override fun getGravity(): Int = Gravity.CENTER

    override fun getLayoutRes(): Int = R.layout.dialog_open_team

    override fun getDialogHeight(): Int  = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

}
