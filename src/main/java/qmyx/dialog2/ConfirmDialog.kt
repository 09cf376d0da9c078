/*
 * Builds a confirmation dialog anchored to the bottom at full width, whose confirm button forwards
 * taps to an optional ConfirmCallback. The overrides supply BaseDialog with the layout, the window
 * animation, gravity, size and cancel settings.
 */
package qmyx.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.BaseDialog
import app.invite.BaseDialog.ConfirmCallback
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.soltalia.loginmodule.R

class ConfirmDialog : BaseDialog {

    /**
     * Null when the one-argument constructor is used; taps then reach no callback.
     */
    private var callback: ConfirmCallback? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, callback: ConfirmCallback?) : super(context) {
        this.callback = callback
    }

    override fun getLayoutRes(): Int = R.layout.dialog_confirm

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun bindListeners() {
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            onConfirmClick(it)
        }
    }


    private fun onConfirmClick(view: View) {
        // The callback fires only when BtnClickUtil.isFastClick returns true for this view;
        // otherwise the tap is ignored.
        if (BtnClickUtil.isFastClick(context, view)) {
            LogUtil.d("==confrim2:")
            callback?.confrim()
        }
    }

    override fun getWindowAnimations(): Int {
        return R.style.anim_scale_slide_up
    }

    /**
     * The back key cannot cancel this dialog, but touching outside it is allowed to.
     */
    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
