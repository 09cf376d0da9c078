/*
 * Shows a centred dialog, sized to its content, built from the dialog_envelope_des layout. Its
 * close button only dismisses it; the EnvelopeCallback passed in is kept in a field.
 */
package qmyx.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import kotlinx.android.synthetic.main.dialog_envelope_des.*
import app.invite.BaseDialog

class EnvelopeDialog(context: Context?, private val callback: EnvelopeCallback) :
    BaseDialog(context) {
    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_envelope_des
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        // Both dimensions wrap content, so the layout alone decides the dialog's size.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initViews() {}
    override fun initData() {}
    override fun bindListeners() {
        close?.setOnClickListener{
            v -> onCloseClick(v)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    interface EnvelopeCallback {
        fun onClosed()
    }
}
