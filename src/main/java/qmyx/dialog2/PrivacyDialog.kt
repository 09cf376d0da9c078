/*
 * Asks the user to accept the privacy policy and the terms of service before logging in, in a
 * centered dialog that is not cancelable. The choice is reported through a
 * DialogLifecycleListener. The agree button calls onShow and the close icon calls onDismiss, so
 * these two callbacks carry accept and decline. The back key and touches outside are both
 * disabled, so the two buttons are the only way out this dialog offers.
 */
package qmyx.dialog2

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.BaseDialog
import app.invite.BaseDialog.DialogLifecycleListener
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R

class PrivacyDialog : BaseDialog {

    /**
     * Must be set through the two-argument constructor, because both click handlers dereference it
     * with !!.
     */
    private var callback: DialogLifecycleListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, dialogLifecycleListener: DialogLifecycleListener?) : super(context) {
        this.callback = dialogLifecycleListener
    }

    override fun getLayoutRes(): Int = R.layout.dialog_privacy

    override fun initViews() {
        val privacyTV = findViewById<TextView>(R.id.tv_content)
        // Both document titles are wrapped by TCTextUtil.getHtmlTextString with the same colour
        // code. Html.fromHtml then renders the joined string, so the titles stand out from the
        // plain prompt.
        val agreePrivacy = "登录账号，请阅读并同意" + TCTextUtil.getHtmlTextString("《优品商城隐私政策》", "#DD1A21") + "与" + TCTextUtil.getHtmlTextString("《服务条款》", "#DD1A21")
        val agreePrivacyHtml = agreePrivacy
        privacyTV?.text = Html.fromHtml(agreePrivacyHtml)
    }

    override fun initData() {

    }

    override fun bindListeners() {
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            onAgreeClick(it)
        }
        findViewById<CustomImageView>(R.id.iv_close)!!.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * 同意协议
     * @param view [View]
     */
    private fun onAgreeClick(view : View){
        // Acceptance is reported as onShow with this dialog as its argument; this method does not
        // dismiss the dialog.
        callback!!.onShow(this)
    }

    /**
     * 取消登录
     * @param view [View]
     */
    private fun onCancelClick(view : View){
        // Declining is reported as onDismiss; this method does not dismiss the dialog either.
        callback!!.onDismiss(this)
    }

    override fun show() {
        super.show()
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
