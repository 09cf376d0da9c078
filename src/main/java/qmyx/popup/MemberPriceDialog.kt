/*
 * Shows a bottom-sheet membership offer with two price tabs, two selectable plans, an agreement
 * check box and a five-minute countdown. The layout is set up in initViews, then initData loads
 * both price configs from the server and fills the first tab through switchPlan. Tab taps change
 * selectedPlanKey and the shown prices, while plan-row taps change selectedPlan and its check
 * marks; the two are tracked separately, and both are passed to the listener on confirm. show
 * starts a Timer whose task redraws the countdown on the main thread, and dismiss cancels that
 * Timer.
 */
package qmyx.popup

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.member.MemberPriceBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.invite.BaseDialog
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Timer
import java.util.TimerTask

class MemberPriceDialog : BaseDialog {
    /**
     * Callback to the host; onPlanSelected receives the plan-row choice (1 or 2) together with the
     * tab key ("one" or "two").
     */
    interface OnPlanSelectedListener {
        fun onPlanSelected(plan: Int, planKey: String)
        fun close()
    }

    /**
     * Stays null with the single-argument constructor, so confirm then only closes the dialog.
     */
    private var listener: OnPlanSelectedListener? = null
    /**
     * Set by the plan rows only; initViews changes it to 2 before the dialog is shown.
     */
    private var selectedPlan = 1 // 1 或 2
    /**
     * Set by switchPlan to match the visible tab and sent with selectedPlan on confirm.
     */
    private  var  selectedPlanKey = "one"
    private var dialogType = 0
    /**
     * Filled from the "one" and "two" config entries; while they are null, switchPlan leaves the
     * price texts as they are.
     */
    private var priceOne: MemberPriceBean? = null
    private  var priceTwo: MemberPriceBean? = null
    /**
     * Kept as a field so its own callbacks can dismiss it.
     */
    var agreementDialog: PrivacyPopup? = null

    // 计数器
    private var countdownTimer: Timer? = null

    constructor(context: Context?) : super(context) {
    }
    constructor(context: Context?, type: Int,  listener: OnPlanSelectedListener?) : super(context) {
        this.listener = listener
        dialogType = type
    }

    /**
     * Sets the starting state: the original price is struck through, plan two and the agreement
     * box are checked, and selectedPlan is 2 to match.
     */
    override fun initViews() {
        findViewById<MediumBoldTextView>(R.id.original_price_text).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        findViewById<CustomImageView>(R.id.plan_one_check)?.let {
            it.isSelected = false
        }
        findViewById<CustomImageView>(R.id.plan_two_check)?.let {
            it.isSelected = true
        }
        selectedPlan = 2

        findViewById<CustomImageView>(R.id.agreement_check)?.let {
            it.isSelected = true
        }
    }

    override fun initData() {
        val params = RequestParams()
        // The server returns a JSON object whose "one" and "two" fields each hold a
        // MemberPriceBean as a string.
        params.put("key", "MEMBER_PRICE_CONFIG")
        // context must be an Activity here, or the cast throws.
        HttpApiClient.getInstance(context as Activity).get(ApiEndpoints.sysConfigValueApi, params, object :
            Callback {
            override fun onSuccess(o: JSONObject?) {
                LogUtil.d("==dataObj:${o}")
                // parseObject gets the nested value as a string, so each plan's config must be
                // valid JSON for MemberPriceBean.
                priceOne = JSON.parseObject(o!!.getString("one"), MemberPriceBean::class.java)
                priceTwo = JSON.parseObject(o.getString("two"), MemberPriceBean::class.java)

                // Shows the first tab once the prices arrive; before this, no tab is marked
                // selected by this class.
                switchPlan(1)
            }

            override fun onFail(message: String?) {
            }

            override fun onFinish() {
            }

        })
    }

    override fun show() {
        super.show()
        // Each show restarts the countdown at five minutes, because startCountdown cancels any
        // earlier Timer.
        startCountdown()
    }

    override fun dismiss() {
        super.dismiss()
        // Closing by back, an outside tap or confirm stops the countdown with the dialog.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun getWindowAnimations(): Int = R.style.BottomDialogAnimation

    override fun isCanceledOnTouchOutsideEnabled(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.dialog_member_price

    override fun getDialogWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.BOTTOM
    override fun bindListeners() {
        findViewById<RelativeLayout>(R.id.confirm_layout)!!.setOnClickListener(::onConfirmClick)
        findViewById<LinearLayout>(R.id.plan_one_layout)?.setOnClickListener(::selectPlanOne)
        findViewById<LinearLayout>(R.id.plan_two_layout)?.setOnClickListener(::selectPlanTwo)
        findViewById<LinearLayout>(R.id.tab_one_layout)?.setOnClickListener(::switchToOne)
        findViewById<LinearLayout>(R.id.tab_two_layout)?.setOnClickListener(::switchToTwo)
        findViewById<CustomImageView>(R.id.agreement_check)?.setOnClickListener(::toggleAgreement)
        findViewById<TextView>(R.id.agreement_text)?.setOnClickListener(::openAgreement)
    }


    private fun selectPlanOne(view: View?) {
        selectedPlan = 1
        findViewById<CustomImageView>(R.id.plan_one_check)?.let {
            it.isSelected = true
        }
        findViewById<CustomImageView>(R.id.plan_two_check)?.let {
            it.isSelected = false
        }
    }

    private fun selectPlanTwo(view: View?) {
        selectedPlan = 2
        findViewById<CustomImageView>(R.id.plan_one_check)?.let {
            it.isSelected = false
        }
        findViewById<CustomImageView>(R.id.plan_two_check)?.let {
            it.isSelected = true
        }
    }


    private fun onConfirmClick(view: View?) {

        // While the agreement box is unchecked, the popup is shown instead of confirming. Both
        // popup choices only close it. The box stays unchecked, so the user must tick it and tap
        // confirm again.
        if (!findViewById<CustomImageView>(R.id.agreement_check).isSelected) {

            agreementDialog = PrivacyPopup(context, object : PrivacyPopup.PrivacyCallback {
                override fun onDisagree() {
                    agreementDialog?.dismiss()
                }

                override fun onAgree() {
                    agreementDialog?.dismiss()

                }
            })
            agreementDialog?.show()

            return
        }
        // Reports both choices. They can differ, for example tab two shown with plan row one
        // checked gives (1, "two").
        listener?.onPlanSelected(selectedPlan,selectedPlanKey)
        // dismiss already cancels and clears the timer, so the two lines after it repeat that on a
        // Timer that is already null.
        dismiss()
        countdownTimer?.cancel()
        countdownTimer = null


    }


    private fun switchToTwo(view: View?) {
        switchPlan(2)
    }

    private fun switchToOne(view: View?) {
        switchPlan(1)
    }

    /**
     * Flips the check box state. onConfirmClick reads this state as agreement.
     */
    private fun toggleAgreement(view: View?) {
        findViewById<CustomImageView>(R.id.agreement_check)?.let {
            it.isSelected = !findViewById<CustomImageView>(R.id.agreement_check).isSelected
        }
    }

    /**
     * Opens the membership agreement in the app's web-view route, passing the page title and
     * address as string extras.
     */
    private fun openAgreement(view: View?) {
        ARouter.getInstance()
            .build("/qmyx/webview/activity")
            .withString("title","会员协议")
            .withString("url","https://appinner.example/pages/agreement/agreementVip.html")
            .navigation()
    }

    /**
     * Both branches update the price texts, the price background, the tab text selection and
     * indicator, and which plan image is shown. Only the two keys are handled, and any other value
     * changes nothing.
     */
    private fun switchPlan(plan: Int) {
        when (plan) {
            1 -> {
                selectedPlanKey = "one"
                priceOne?.let {
                    findViewById<MediumBoldTextView>(R.id.price_text)?.text = MoneyUtil.moneyPrice(it.price.toString()).toString()
                    findViewById<MediumBoldTextView>(R.id.original_price_text)?.text = "¥" + MoneyUtil.moneyPrice(it.oprice.toString())

                }
                findViewById<RelativeLayout>(R.id.price_layout)
                    ?.setBackgroundResource(R.drawable.bg_price_one)

                findViewById<TextView>(R.id.tab_one_text)
                    ?.let { it.isSelected = true }
                findViewById<View>(R.id.tab_one_indicator)?.visible()

                findViewById<TextView>(R.id.tab_two_text)
                    ?.let { it.isSelected = false }
                findViewById<View>(R.id.tab_two_indicator)?.invisible()


                findViewById<CustomImageView>(R.id.plan_one_image)?.visible()
                // gone rather than invisible, so the hidden plan image takes no layout space,
                // while the tab indicators keep theirs.
                findViewById<CustomImageView>(R.id.plan_two_image)?.gone()
            }

            2 -> {
                selectedPlanKey = "two"
                priceTwo?.let {
                    findViewById<MediumBoldTextView>(R.id.price_text)?.text = MoneyUtil.moneyPrice(it.price.toString()).toString()
                    findViewById<MediumBoldTextView>(R.id.original_price_text)?.text = "¥" + MoneyUtil.moneyPrice(it.oprice.toString())
                }

                findViewById<RelativeLayout>(R.id.price_layout)
                    ?.setBackgroundResource(R.drawable.bg_price_two)

                findViewById<TextView>(R.id.tab_one_text)
                    ?.let { it.isSelected = false }
                findViewById<View>(R.id.tab_one_indicator)?.invisible()

                findViewById<TextView>(R.id.tab_two_text)
                    ?.let { it.isSelected = true }
                findViewById<View>(R.id.tab_two_indicator)?.visible()
                findViewById<CustomImageView>(R.id.plan_one_image)?.gone()
                findViewById<CustomImageView>(R.id.plan_two_image)?.visible()
            }
        }
    }


    private fun startCountdown() {
        // 5 * 60 * 1000 = 300000 ms, so the deadline is five minutes after show.
        val endTime = System.currentTimeMillis() + 5 * 60 * 1000
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Runs at once and then every 100 ms on the Timer's background thread.
        countdownTimer?.schedule(CountdownTask(endTime, this), 0, 100)
    }

    /**
     * Holds the dialog, so it can update the countdown views and dismiss the dialog when time is
     * up.
     */
    class CountdownTask constructor(private val endTime: Long, private val dialog: MemberPriceDialog) :
        TimerTask() {

        override fun run() {
            // Timer callbacks run off the main thread, so the view updates are posted to the main
            // dispatcher through MainScope.
            MainScope().launch {
                // Computed inside the posted block, so the value reflects the time the block
                // actually runs and not the time of the tick.
                val difTime = endTime - System.currentTimeMillis()

                if (difTime > 0) {
                    val hmSmTime = DateUtils.getHMSmTime(difTime)
                    // Fields 1, 2 and 3 of the colon-separated result fill the minute, second and
                    // sub-second views, and field 0 is not shown.
                    val splitArray = hmSmTime.split(":").toTypedArray()
                    var m100 = splitArray[3]

                    if (m100.length == 1) {
                        // Pads a single character to two, so "5" is shown as "05" and the width
                        // stays fixed.
                        m100 = "0$m100"
                    }

                    dialog.findViewById<TextView>(R.id.countdown_minute)
                        .text =
                        splitArray[1]

                    dialog.findViewById<TextView>(R.id.countdown_second)
                        .text = splitArray[2]
                    dialog.findViewById<TextView>(R.id.countdown_millis)
                        .text = m100

                } else {
                    // Clears the shared Timer before dismiss, so the timed-out dialog closes once
                    // and later ticks are stopped.
                    dialog.countdownTimer?.cancel()
                    dialog.countdownTimer = null
                    dialog.dismiss()
                }
            }

        }

    }
}
