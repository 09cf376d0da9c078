/*
 * Shows a full-width, centered dialog with an HTML-styled message and reports through callback how
 * it was left. The optional callback receives false when the background image is tapped and
 * isFastClick passes, and true when the close icon is tapped. Both paths then dismiss the dialog,
 * and touches outside it are ignored.
 */
package qmyx.dialog

import android.app.Activity
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.invite.BaseDialog

/**
 * @desc：领取成功
 **/
class OpenMemberSuccessDialog(
        mActivity: Activity,
        val callback: ((Boolean)->Unit)? = null
) :BaseDialog(mActivity) {
    var activity: Activity

    init {
        activity = mActivity
    }



    override fun getLayoutRes(): Int {
        return R.layout.dialog_open_member_success
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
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
        // Html.fromHtml turns the markup built by TCTextUtil into styled text; both highlighted
        // segments are passed the color #FF0000.
        findViewById<TextView>(R.id.content)?.text = Html.fromHtml("${TCTextUtil.getHtmlTextBoldString("免费赠送","#FF0000")}好物乐享APP会员体验${TCTextUtil.getHtmlTextBoldString("30天","#FF0000")}")
    }

    override fun bindListeners() {
        // If isFastClick returns false, callback is skipped but the dialog still dismisses, so the
        // caller gets no callback for that tap.
        findViewById<CustomImageView>(R.id.iv_bg)?.setOnClickListener{view->
            if (BtnClickUtil.isFastClick(context, view)) {
                callback?.invoke(false)
            }
            dismiss()
        }
        findViewById<CustomImageView>(R.id.iv_close)?.setOnClickListener{view->
            callback?.invoke(true)
            dismiss()
        }
    }

    override fun initData() {
    }

}
