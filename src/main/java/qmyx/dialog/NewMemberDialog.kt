/*
 * Shows a centered, wrap-content new-member dialog whose background image is set when its views
 * are initialised. It overrides BaseDialog's hooks for layout, gravity, size, window animation and
 * outside-touch setting. Through the optional callback it reports which tap target closed it.
 */
package qmyx.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import app.invite.BaseDialog
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView

class NewMemberDialog
constructor(
    mActivity: Activity,
    val callback: ((click: Boolean) -> Unit)? = null
) : BaseDialog(mActivity) {


    var activity = mActivity
    override fun bindListeners() {
        // Background taps report false only when BtnClickUtil.isFastClick passes, yet they always
        // dismiss; the close button always reports true before dismissing.
        findViewById<CustomImageView>(R.id.iv_bg)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(context, it)) {
                callback?.invoke(false)
            }
            dismiss()
        }
        findViewById<CustomImageView>(R.id.iv_close)?.setOnClickListener {
            callback?.invoke(true)
            dismiss()
        }
    }

    override fun initViews() {
        LogUtil.d("==NewMemberDialog initView")
        val ivBg = findViewById<CustomImageView>(R.id.iv_bg)
        if (ivBg != null) {
            ivBg.setImage(R.drawable.bg_dialog_newer_member1)
        }
    }

    fun placeholder() {
    }

    override fun initData() {
    }

    override fun show() {
        super.show()
    }

    override fun getWindowAnimations(): Int {
        return R.style.scale_center_anim
    }

    // Returning false means taps outside the dialog do not close it.
    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_newer_member
    }

    override fun getDialogHeight(): Int {
        // WRAP_CONTENT converted to float and back stays -2, so both dimensions wrap the layout.
        return (LinearLayout.LayoutParams.WRAP_CONTENT.toFloat()).toInt()
    }

    override fun getDialogWidth(): Int {
        return (LinearLayout.LayoutParams.WRAP_CONTENT.toFloat()).toInt()
    }
}
