/*
 * Shows a centred dialog with a price and a live countdown to the next local midnight, measured
 * against DateUtils.getServiceSystemTime(). setPrice fills the price, draws the countdown once and
 * posts the first message. From then on, each handled message redraws the countdown and posts the
 * next one 100 ms later. dismiss ends the loop by removing every pending message. The use button
 * calls the callback's confrim and then dismisses.
 */
package qmyx.dialog

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import java.util.Calendar
import kotlinx.android.synthetic.main.dialog_envelope3.*
import app.invite.BaseDialog

class CountdownEnvelopeDialog(
    context: Context?, var callback: BaseDialog.ConfirmCallback
) : BaseDialog(context) {
    /**
     * Every message, whatever its what value, goes to onTick. The no-argument Handler binds to the
     * looper of the thread that builds the dialog, so updates run there.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onTick(msg.what)
        }
    }

    override fun isCanceledOnTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_envelope3
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initViews() {}
    override fun initData() {}
    override fun bindListeners() {
        use_btn?.setOnClickListener{v -> onUseClick(v)}
    }

    private fun onUseClick(view: View) {
        callback.confrim()
        dismiss()
    }

    /**
     * Posting message 1 again keeps the 100 ms refresh loop going; num is not used.
     */
    private fun onTick(num: Int) {
        updateCountdown()
        handler.sendEmptyMessageDelayed(1, 100)
    }

    private fun updateCountdown() {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_YEAR, 0)
        // A lenient Calendar rolls hour 24 over to 00:00 of the next day. For example, at 22:30:00
        // local time the target is 1 h 30 min ahead, which gives 5,400,000 ms.
        c[Calendar.HOUR_OF_DAY] = 24
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        // day is a gap in milliseconds and is passed to getHMSmTime unchanged.
        val day = c.timeInMillis - DateUtils.getServiceSystemTime()
        timeView?.setText(DateUtils.getHMSmTime(day))
    }

    fun setPrice(price: String?) {
        // A null price throws at !!, and a non-numeric string throws in toFloat.
        priceView?.setText(MoneyUtil.doubleTomoney(price!!.toFloat(),"#.##").toString())
        updateCountdown()
        handler.sendEmptyMessageDelayed(1, 100)
    }

    override fun dismiss() {
        // Clearing all messages stops the loop, so no countdown update runs after the dialog is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
