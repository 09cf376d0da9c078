/*
 * Shows a centered, wrap-content dialog with an action image and a close image, plus an optional
 * no-argument callback. The overrides at the bottom return its layout, scale animation, gravity,
 * size and no-cancel-on-outside-touch setting, and bindListeners wires the two image views found
 * in that layout.
 */
package qmyx.dialog

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import app.invite.BaseDialog
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView

class NewerIntegralDialog(var mActivity: Activity, val callback: (() -> Unit)? = null) :
    BaseDialog(mActivity) {

    override fun bindListeners() {
        findViewById<CustomImageView>(R.id.iv_btn)?.setOnClickListener {
            // The callback runs only when BtnClickUtil.isFastClick returns true for the clicked
            // view, but dismiss runs either way; a missing view is simply left unwired by the safe
            // call.
            if (BtnClickUtil.isFastClick(context, it)) {
                callback?.invoke()
            }
            dismiss()
        }

        findViewById<CustomImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    fun release() {
    }

    override fun initData() {
    }

    override fun initViews() {
    }

    override fun show() {
        super.show()
    }

    override fun getWindowAnimations(): Int = R.style.scale_center_anim

    override fun isCanceledOnTouchOutsideEnabled(): Boolean = false

    override fun getGravity(): Int = Gravity.CENTER
    override fun getLayoutRes(): Int = R.layout.dialog_newer_integral

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
