/*
 * Shows a centered, wrap-content lottery result dialog that reports a winner's avatar, name and
 * prize. It overrides BaseDialog's hooks to supply the layout, gravity, size, window animation and
 * outside-touch setting, and it binds the two tap targets. Callers fill the winner fields through
 * bindWinnerInfo once the views exist.
 */
package qmyx.dialog

import android.app.Activity
import android.text.Html
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.invite.BaseDialog
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.widget.image.CustomImageView
import de.hdodenhof.circleimageview.CircleImageView

class LotteryResultDialog
constructor(
    mActivity: Activity,
    val callback: ((click: Boolean) -> Unit)? = null
) : BaseDialog(mActivity) {


    var activity = mActivity

    override fun bindListeners() {
        // A tap on the background always dismisses, but it reports false to the callback only when
        // BtnClickUtil.isFastClick passes; the close button always reports true and then
        // dismisses.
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
            ivBg.setImage(R.drawable.bg_dialog_lottery)
        }
    }

    /**
     * 中奖人头像及中奖提示
     */
    fun bindWinnerInfo(
        pic: String, userName: String, productrName: String
    ) {
        // Views not found by id are skipped, so the method updates only the fields whose ids exist
        // in the layout.
        val bt = findViewById<CircleImageView>(R.id.user_pic)
        if (bt != null) {
            bt.setImage(pic)
        }
        val txt = findViewById<TextView>(R.id.user_name)
        if (txt != null) {
            // The name line shows the winner's name and the prize won.
            txt?.setText(Html.fromHtml(Html.escapeHtml(userName) + "成功中奖,获得" + Html.escapeHtml(productrName) + "~~"))
        }
    }

    override fun initData() {
    }

    override fun getWindowAnimations(): Int {
        return R.style.scale_center_anim
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_new_lottery
    }

    override fun getDialogHeight(): Int {
        // WRAP_CONTENT is -2, and the float round-trip returns the same -2, so the window sizes to
        // its content.
        return (LinearLayout.LayoutParams.WRAP_CONTENT.toFloat()).toInt()
    }

    override fun getDialogWidth(): Int {
        return (LinearLayout.LayoutParams.WRAP_CONTENT.toFloat()).toInt()
    }
}
