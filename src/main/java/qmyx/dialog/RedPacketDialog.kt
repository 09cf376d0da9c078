/*
 * Shows a centred red-packet dialog, sized to its content. initViews writes a line saying the
 * user's speed beat a random percentage of people. showPriceAndCountdown fills the price and a
 * one-off countdown to the next local midnight, measured against server time; the countdown does
 * not refresh itself. The use button opens a web page through ARouter and then finishes the host
 * Activity.
 */
package qmyx.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar
import kotlinx.android.synthetic.main.dialog_envelope2.*
import app.invite.BaseDialog
import com.alibaba.android.arouter.launcher.ARouter

class RedPacketDialog(context: Context?) :
    BaseDialog(context) {
    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_envelope2
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initViews() {
        // Math.random() is in [0,1), so randoms is 0–48 and random is 950–998.
        val randoms = (Math.random() * 49).toInt()
        val random = 950 + randoms
        var rates = 0.0
        rates = if (random == 0) {
            95.0
        } else {
            // The rate is random×0.1, formatted as #.##, giving 95.0 to 99.8; for example, 975
            // gives 97.5.
            MoneyUtil.double1Tomoney(random * 0.1,"#.##")
        }
        // The percentage is coloured #FFE6A0 through TCTextUtil, then the string is parsed as
        // HTML.
        confirm?.setText(Html.fromHtml(
            "您的手速打败" + TCTextUtil.getHtmlTextString(
                "$rates%",
                Color.parseColor("#FFE6A0")
            ) + "的人"
        ))
    }

    fun showPriceAndCountdown(price: String?) {
        // A null price shows as the text "null", since toString on a null receiver returns that.
        priceView?.setText(price.toString())
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_YEAR, 0)
        c[Calendar.HOUR_OF_DAY] = 24
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        val day = c.timeInMillis - com.evsazo.lwblibrary.utils.date.DateUtils.getServiceSystemTime()
        // The millisecond gap is divided into seconds first; for example, 5,400,000 ms becomes
        // 5400 s. The label then appends 后失效.
        val timeStr = DateUtils.getHMSTime(day / 1000)
        timeView?.setText("$timeStr 后失效")
    }

    override fun initData() {}
    override fun bindListeners() {
        use_btn?.setOnClickListener{v -> onRedPackClick(v)}
    }

    // 跳往使用专享红包
    private fun onRedPackClick(v: View) {
        // Opens the red-packet shopping page, then finishes the host when context is an Activity.
        if (BtnClickUtil.isFastClick(context,v)) {
            ARouter.getInstance().build("/qmyx/webview/activity").withString(
                "url",UrlConfig.getH5PagesUrl() + "integralCenter/redpackShopping.html").navigation()
            // The dialog is not dismissed here; the finish applies only when the context is an
            // Activity.
            if (context is Activity) {
                (context as Activity).finish()
            }
        }
    }
}
