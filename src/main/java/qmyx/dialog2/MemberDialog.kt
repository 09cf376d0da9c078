/*
 * Shows a centered, full-width dialog built from LoginLayoutIds.memberDialogLayout. The dialog
 * loads one remote image sized to the screen and forwards a tap on its confirm button to an
 * optional ConfirmCallback. The overrides give BaseDialog its layout, size, gravity and cancel
 * flags, and both cancel flags return false.
 */
package qmyx.dialog2

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import app.invite.BaseDialog
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.LoginResources.LoginDimens
import com.soltalia.loginmodule.LoginResources.LoginIds
import com.soltalia.loginmodule.LoginResources.LoginLayoutIds

class MemberDialog constructor(context: Context?) : BaseDialog(context) {

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and a confirm tap then does nothing because of the safe call in bindListeners.
     */
    private var listener : BaseDialog.ConfirmCallback? = null

    constructor(context: Context?, callback: BaseDialog.ConfirmCallback?): this(context) {
        this.listener = callback
    }

    override fun initViews() {
        val memberImageView = findViewById<CustomImageView>(LoginIds.memberImage)
        memberImageView?.setUseDefaultPlaceholder(false)
        // The image width is capped at the screen width minus the memberImageMargin dimension in
        // pixels. For example, a 1080 px screen with a 48 px margin gives 1080 - 48 = 1032 px.
        findViewById<CustomImageView>(LoginIds.memberImage)?.setImageMaxWidth("https://img.quanminyanxuan.com/app/static/android/bg_user_again_member.webp"
            , ScreenUtil.getScreenWidth(context)-context.resources.getDimensionPixelOffset(LoginDimens.memberImageMargin))
    }

    override fun initData() {

    }

    override fun bindListeners() {
        findViewById<TextView>(LoginIds.confirmButton)!!.setOnClickListener {
            listener?.confrim()
        }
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

    override fun getLayoutRes(): Int {
        return LoginLayoutIds.memberDialogLayout
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }
}
