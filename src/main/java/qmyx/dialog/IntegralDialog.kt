/*
 * Shows a centered, wrap-content dialog using the dialog_undrintegration layout and the
 * scale_center_anim window style. Touches outside the dialog do not close it. All interaction is
 * wired in bindListeners: one image routes to another screen, and the other only closes the
 * dialog.
 */
package qmyx.dialog

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.invite.BaseDialog
import com.alibaba.android.arouter.launcher.ARouter

//积分弹窗
class IntegralDialog(
        mActivity: Activity,
        val callback: (()->Unit)? = null
) :BaseDialog(mActivity) {
    /**
     * Holds the Activity passed to the constructor; it is assigned once in init.
     */
    var activity: Activity

    init {
        activity = mActivity
    }



    override fun getLayoutRes(): Int {
        return R.layout.dialog_undrintegration
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimations(): Int {
        return R.style.scale_center_anim
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun initViews() {
    }

    override fun bindListeners() {
        // Routing happens only when BtnClickUtil.isFastClick returns true, but dismiss() runs on
        // every click, so the dialog closes either way.
        findViewById<CustomImageView>(R.id.go_integral)?.setOnClickListener{view->
            if (BtnClickUtil.isFastClick(context, view)) {
                ARouter.getInstance().build("/qmyx/jxList/activity").navigation()
            }
            dismiss()
        }
        findViewById<CustomImageView>(R.id.close_icon)?.setOnClickListener{view->
            dismiss()
        }
    }

    override fun initData() {
    }

    fun onDismissed() {
    }

    override fun show() {
        super.show()
    }

}
