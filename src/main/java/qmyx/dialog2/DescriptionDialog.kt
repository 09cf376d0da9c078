/*
 * Shows caller-supplied HTML text in a centered, full-width dialog and reports the confirm tap to
 * an optional ConfirmCallback. Neither the back key nor touches outside close it.
 */
package qmyx.dialog2

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.BaseDialog
import app.invite.BaseDialog.ConfirmCallback
import com.soltalia.loginmodule.R

class DescriptionDialog : BaseDialog {

    private var callback: ConfirmCallback? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, callback: ConfirmCallback?) : super(context) {
        this.callback = callback
    }

    override fun getLayoutRes(): Int = R.layout.dialog_description

    override fun initViews() {

    }

    override fun initData() {

    }

    /**
     * The text view is looked up on each call. If tv_content is not found, nothing is set.
     * Html.fromHtml renders markup in des, such as font tags, as styled text.
     */
    fun setDescription(des : String){
        findViewById<TextView>(R.id.tv_content)?.text = Html.fromHtml(des)
    }

    override fun bindListeners() {
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            onConfirmClick(it)
        }
    }


    private fun onConfirmClick(view: View) {
        // No fast-click check is made here; each tap calls confrim whenever a callback is present.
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
