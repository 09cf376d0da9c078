package qmyx.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import app.invite.BaseDialog

/**
 * 开卡弹窗：callback gets true when the card is opened from the dialog, false when it is closed
 * without opening.
 */
class CardOpenDialog(
    mActivity: Activity,
    private val callback: ((Boolean) -> Unit)?
) : BaseDialog(mActivity) {

    override fun getLayoutRes(): Int = R.layout.dialog_card_open

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun isCanceledOnTouchOutsideEnabled(): Boolean = false

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun bindListeners() {
        findViewById<View>(R.id.iv_btn)?.setOnClickListener {
            callback?.invoke(true)
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            callback?.invoke(false)
            dismiss()
        }
    }
}
