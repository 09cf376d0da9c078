/*
 * Shows a sign-in points result over a remote background image, in a centered dialog that is not
 * cancelable. Confirm taps go to an optional ConfirmCallback. Callers pass a type and a points
 * count to showSignResult. It picks one of two background images and one of two captions. In both
 * cases the image is limited to the screen width minus the sign_dialog_margin dimension.
 */
package qmyx.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.BaseDialog
import app.invite.BaseDialog.ConfirmCallback
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R

class SignInDialog : BaseDialog {

    private var callback: ConfirmCallback? = null

    //积分
    private var signPoints = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, callback: ConfirmCallback?) : super(context) {
        this.callback = callback
    }

    override fun getLayoutRes(): Int = R.layout.dialog_sign_in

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
        // Each tap calls confrim when a callback is set, with no fast-click filter.
        callback?.confrim()
    }

    /**
     * @param type  1为签到成功，否则只显示积分
     */
    @SuppressLint("SetTextI18n")
    fun showSignResult(type: Int, points: Int) {
        this.signPoints = points
        // The default placeholder is turned off before either image loads.
        findViewById<CustomImageView>(R.id.iv_bg)?.setUseDefaultPlaceholder(false)
        // Only type 1 is treated as success. showSignResult(1, 5) uses the first background with
        // the success caption ending "+5". showSignResult(0, 5) or (2, 5) uses the second
        // background with the plain points caption ending "+5".
        if (type == 1) {
            // The maximum width is the screen width minus the margin dimension. For example, a
            // 1080 px screen with a 60 px margin gives 1020 px.
            findViewById<CustomImageView>(R.id.iv_bg)?.setImageMaxWidth(
                "https://img.mall.example/app/static/android/bg_user_sign.webp",
                ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelOffset(R.dimen.sign_dialog_margin)
            )
            findViewById<TextView>(R.id.tv_content)?.text = "签到成功 +$points"
        } else {
            findViewById<CustomImageView>(R.id.iv_bg)?.setImageMaxWidth(
                "https://img.mall.example/app/static/android/bg_user_sign2.webp",
                ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelOffset(R.dimen.sign_dialog_margin)
            )
            findViewById<TextView>(R.id.tv_content)?.text = "积分 +$points"
        }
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
