/*
 * Runs a cash withdrawal screen. It loads the wallet balance, shows it, and preselects the first
 * amount tier and the WeChat method. Tapping the get-amount button checks the chosen amount
 * against availableAmount and the upgrade flags, then loads the withdrawal accounts and either
 * routes to the bank screen or goes down the WeChat path. When the app open id is missing, the
 * WeChat path sends an auth request instead, and wxCodeReceiver calls submitWithdraw when the
 * LOGIN_PACKAGE broadcast arrives. helpAmount, withdrawType, availableAmount and isSubmitting are
 * shared across these steps. onCreate registers EventBus and the receiver, onDestroy unregisters
 * them, and a one-second Timer refreshes the midnight countdown.
 */
package com.evsazo.bcfa.member.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.bcfa.databinding.ActivityWithdrawalCashBinding
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.bean.event.WithdrawalEvent
import com.evsazo.lwblibrary.bean.event.WithdrawalUpdateEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import app.invite.InviteDialogs
import app.invite.NewcomerDialogs
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import qmyx.http.RequestService
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil
import app.network.ShareUtil
import app.network.WeChatApiHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * 提现
 */
@Route(path = "/qmyx/bargain/activity")
class WithdrawCashActivity : BaseDataBindingActivity<ActivityWithdrawalCashBinding>(), View.OnClickListener {

    private var pendingWithdrawCount = 0

    // 微信提现功能是否升级中 1:升级中
    private var wxUpgradeState = 0

    // 银行卡提现功能是否升级中 1:升级中
    private var bankUpgradeState = 0

    private var remainingQuota = 0
    private var usedQuota = 0
    private var bankQuota = 0



    // 可提现金额
    private var availableAmount = 0F
    // 倒计时定时器
    private var countdownTimer: Timer? = null

    /**
     * Filled by loadRuleExplain; while empty, tapping the rule entry opens no dialog.
     */
    var ruleExplainText = ""

    var isFirst = true
    /**
     * Set just before the withdrawal POST and cleared in its onFinish; while true, submitWithdraw
     * returns at once, so repeated broadcasts or taps cannot send a second request.
     */
    private var isSubmitting = false

    // 提现类型 0-微信 1-银行
    private var withdrawType = -1

    // 选择的提现金额，-1 表示未选择
    private var helpAmount = -1f

    /**
     * Overwritten from the wallet info response on every load (initData and loadUserInfo).
     */
    private var newcomerCashFlag = -1

    /**
     * Today's open count for this screen, read from and written back to SharedPreUtil in onCreate.
     */
    private var enterCountToday = 1

    override fun getLayoutView(): Int {
        return R.layout.activity_withdrawal_cash
    }

    override fun useDeclaredTitleBar(): Boolean {
        return false
    }

    /**
     * Applies the status bar colour from the title bar, sets the two header images, and starts
     * with WeChat as the selected withdrawal method, so withdrawType is 0 before any tap.
     */
    override fun initView() {
        titleBar?.apply {
            setStatusBarColorFromView(this)
        }
        findViewById<CustomImageView>(R.id.v_top_bg)?.setImage(R.drawable.bg_wallet_top_back)

        findViewById<CustomImageView>(R.id.iv_wallet_top_item_back)?.setImage(R.drawable.bg_wallet_top_item_newback)

        // 设置默认提现类型为微信
        selectWxWithdraw()
    }

    /**
     * Requests wallet info and, without waiting for it, starts the activity queries and the
     * countdown. The balance, the default tier and the rule text are only set once the wallet
     * request succeeds; on failure nothing is shown.
     */
    override fun initData() {
        HttpApiClient.getInstance(this@WithdrawCashActivity).get(ApiEndpoints.USER_WALLET_INFO, object : Callback {

            override fun onSuccess(userOb: JSONObject) {
                newcomerCashFlag = userOb.getIntValue("newcomerCashFlag")
                // getFloat returns a boxed value; it is unboxed here, and a missing "withdrawal"
                // field cannot become a number.
                availableAmount = userOb.getFloat("withdrawal").toFloat()
                var money = userOb.getString("money")
                showMoney(money)
                selectDefaultAmount()

                // Runs after the balance is shown; loadRuleExplain itself skips the request once
                // the label already holds text.
                loadRuleExplain()
            }

            override fun onFail(error: String) {
            }

            override fun onFinish() {
            }

        })

        loadWalletData()

        // 启动新用户倒计时
        startCountdown()
    }

    /**
     * Only these five views plus btn get click listeners here; every other id handled in onClick
     * needs a listener set elsewhere to fire.
     */
    override fun addListener() {
        binding.imageView2.setOnClickListener(this@WithdrawCashActivity)
        binding.tvGetAmount.setOnClickListener(this@WithdrawCashActivity)
        binding.withdrawalStyleDes.setOnClickListener(this@WithdrawCashActivity)
        binding.flatNewer.setOnClickListener(this@WithdrawCashActivity)
        binding.flatClose.setOnClickListener(this@WithdrawCashActivity)
        findViewById<TextView>(R.id.btn).setOnClickListener {
            // isFastClick filters repeated taps on the same view before the H5 page is opened.
            if (BtnClickUtil.isFastClick(this, it)) {
                BaseJumpUtil.openUrl(this, UrlConfig.getH5PagesUrl() + "integralCenter/cardopen0123-11.html")
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.details_btn -> {
                ARouter.getInstance().build("/qmyx/withdrawalCash/activity").navigation()
            }
            // 提现记录
            R.id.withdrawal_money_history, R.id.withdrawal_money_history_icon -> {
                startActivity(Intent(this, WithdrawalRecordActivity::class.java))
            }
            // 选择第1档提现金额
            R.id.withdrawal_money_item1 -> {
                // The tier's own label text is the amount, so it must parse as a number; for
                // example, a label of "10" gives helpAmount 10.0, while non-numeric text throws
                // NumberFormatException.
                helpAmount = findViewById<MediumBoldTextView>(R.id.withdrawal_money_item1_tv).text.toString().toFloat()
                selectTab(0)
            }
            // 选择第2档提现金额
            R.id.withdrawal_money_item2 -> {
                helpAmount = findViewById<MediumBoldTextView>(R.id.withdrawal_money_item2_tv).text.toString().toFloat()
                selectTab(1)
            }
            // 选择第3档提现金额
            R.id.withdrawal_money_item3 -> {
                helpAmount = findViewById<MediumBoldTextView>(R.id.withdrawal_money_item3_tv).text.toString().toFloat()
                selectTab(2)
            }
            // 选择第4档提现金额
            R.id.withdrawal_money_item4 -> {
                helpAmount = findViewById<MediumBoldTextView>(R.id.withdrawal_money_item4_tv).text.toString().toFloat()
                selectTab(3)
            }
            // The fifth tier clears the choice: -1 is the "nothing selected" value, and
            // selectTab(-1) matches no index, so all five tiers are deselected before navigating
            // away.
            R.id.withdrawal_money_item5 -> {
                helpAmount = -1f
                selectTab(-1)
                ARouter.getInstance().build("/qmyx/bargainWithdrawal/activity").navigation()
            }
            // 提现方式选择 0-微信 1-银行卡
            R.id.withdrawal_wx_view -> {
                selectWxWithdraw()
            }
            R.id.withdrawal_bank_view -> {
                selectBankWithdraw()
            }
            // 提现
            R.id.tv_get_amount ->{
                // -1 is the value meaning no amount is chosen, as set by the fifth tier.
                if(helpAmount == -1F){
                    // 请选择提现数额
                    TCToastUtils.showToast("请选择提现数额")
                    return
                }

                // Blocks withdrawal when the server-reported withdrawable balance is zero or
                // negative, whatever tier is selected.
                if(availableAmount <= 0F){
                    TCToastUtils.showToast("没有可提现金额~~")
                    return
                }

                when(withdrawType){
                    // 微信提现
                    0 -> {
                        // An upgrade state of 1 disables this method; any other value lets the
                        // request through.
                        if(wxUpgradeState == 1){
                            TCToastUtils.showToast("提现功能升级中，请联系工作人员~~")
                            return
                        }

                        // Compares the chosen tier with the withdrawable balance; for example,
                        // tier 10.0 against availableAmount 5.5 shows the over-limit toast and
                        // stops.
                        if(helpAmount.toFloat() > availableAmount && helpAmount != -1F){
                            TCToastUtils.showToast("超出可提现金额~~")
                            return
                        }

                        // Option 0 makes loadOptionsThenNext continue with onWithdrawNowClick once
                        // the account list has loaded.
                        loadOptionsThenNext(0)
                    }
                    // 银行卡提现
                    1 -> {
                        if(bankUpgradeState == 1){
                            TCToastUtils.showToast("提现功能升级中，请联系工作人员~~")
                            return
                        }

                        if(helpAmount.toFloat() > availableAmount && helpAmount != -1F){
                            TCToastUtils.showToast("超出可提现金额~~")
                            return
                        }

                        // Option 1 makes loadOptionsThenNext open the bank withdrawal screen with
                        // the chosen amount.
                        loadOptionsThenNext(1)
                    }
                    else -> {
                        // Only reached when withdrawType is neither 0 nor 1; initView sets it to
                        // 0, so this needs withdrawType to change somewhere else.
                        TCToastUtils.showToast("请选择提现方式")
                    }
                }
            }

            R.id.flat_newer ->{
                BaseJumpUtil.openUrl(this, UrlConfig.getH5PagesUrl() + "ExclusiveNewcomers/index.html")
            }

            R.id.flat_close ->{
                binding.flatNewer.gone()
            }

            R.id.withdrawal_style_des,R.id.withdrawal_style_des_icon -> {
                // Stays silent until loadRuleExplain has stored non-empty text.
                if(ruleExplainText.isNotEmpty()){
                    InviteDialogs.showInfoDialog(this@WithdrawCashActivity, "提现规则", ruleExplainText)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribes the two onEvent handlers; onDestroy must unregister, or EventBus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this@WithdrawCashActivity)

        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        // From Android 13 a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxCodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(wxCodeReceiver, filter)
        }
        // The key includes the day as yyyyMMdd, so the count restarts each day. For example, the
        // third open on a given day reads 2 and stores 3.
        val nowDate = Date()
        val sdf = SimpleDateFormat("yyyyMMdd")
        val key = "key_wallet_enter_count_today_${sdf.format(nowDate)}"
        enterCountToday = SharedPreUtil.get(key, 0) + 1
        SharedPreUtil.set(key, enterCountToday)
    }

    override fun onDestroy() {
        // Undoes each registration from onCreate and stops the timer thread, so its one-second
        // task no longer fires.
        super.onDestroy()
        EventBus.getDefault().unregister(this@WithdrawCashActivity)
        unregisterReceiver(wxCodeReceiver)
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * Receives the WithdrawalEvent that submitWithdraw posts on success; this handler does nothing
     * with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(withdrawalEvent: WithdrawalEvent) {

    }

    // 收到微信授权广播后提交提现
    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs on the main thread; the action check repeats the filter so only the WeChat auth
        // result triggers a submit.
        override fun onReceive(context: Context, intent: Intent) {
            if (WeChatApiHolder.LOGIN_PACKAGE == intent.action) {
                submitWithdraw()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Cleared on every resume; nothing in this class reads it.
        isFirst = false

        // Refreshes the balance each time the screen comes back to the front; through
        // selectDefaultAmount this also resets the tier choice to the first tier.
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(withdrawalUpdateEvent: WithdrawalUpdateEvent) {
        // Other screens can post this event to make this one reload the balance.
        loadUserInfo()
    }

    /**
     * 并发获取提现页的活动信息
     * */
    private fun loadWalletData() {
        // Five requests run as children of coroutineScope, which resumes only after all of them
        // finish. Because they inherit lifecycleScope's main dispatcher, their writes to the
        // shared locals happen on one thread. The scope is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            var isStartActivity: Boolean? = null
            var isCompleteActivity: Boolean? = null
            var firstPayOrder: Boolean? = false
            var signDays = 0
            var successInviteNum: Int? = null
            var bannerImage1: String? = null
            var bannerImage2: String? = null
            var bannerImage3: String? = null
            coroutineScope {
                // 获取当前用户提现活动banner
                launch {
                    val bannerTypeList: MutableList<String> = ArrayList()
                    bannerTypeList.add("BANNER_ONE")
                    val bannerParams = JSONObject().apply {
                        put("channelType", "5")
                        put("advertLocation", "1")
                        put("advertTypes", bannerTypeList)
                    }
                    val data = RequestService.forActivity(this@WithdrawCashActivity).awaitPost(
                        ApiEndpoints.NEW_APP_LIST_BANNER,
                        bannerParams,
                        JSONObject::class.java
                    )
                    // Expected path:
                    // data.bannerListResponseList[0].advertHomePageRelationResponse[i].img; a
                    // missing level at any step leaves all three images null.
                    val bannerListResponseList = data?.getJSONObject("data")?.getJSONArray("bannerListResponseList")
                    if (bannerListResponseList != null && !bannerListResponseList.isEmpty()) {
                        val responseListJsonObject = bannerListResponseList.getJSONObject(0)
                        val advertHomePageRelationResponseList =
                            responseListJsonObject?.getJSONArray("advertHomePageRelationResponse")
                        if (advertHomePageRelationResponseList != null && !advertHomePageRelationResponseList.isEmpty()) {
                            // Only the first three entries are kept; later ones are read but then
                            // ignored.
                            for (i in 0 until advertHomePageRelationResponseList.size) {
                                val img = advertHomePageRelationResponseList.getJSONObject(i).getString("img")
                                if (i == 0) bannerImage1 = img
                                if (i == 1) bannerImage2 = img
                                if (i == 2) bannerImage3 = img
                            }
                        }
                    }
                }

                // 查询用户邀请新人领取现金活动是否开启
                launch {
                    // Skipped for logged-out users, which leaves both activity flags null.
                    if (!UserInfoCache.isLogin(this@WithdrawCashActivity)) {
                        return@launch
                    }
                    val params = RequestParams()
                    params.put("inviteActivityId", "1")
                    val data = RequestService.forActivity(this@WithdrawCashActivity).awaitPostParams(
                        ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS,
                        params,
                        JSONObject::class.java
                    )
                    if (data != null) {
                        val responseData = data.getJSONObject("data")
                        responseData?.getBoolean("isWithdraw")
                        isStartActivity = responseData?.getBoolean("startActivity")
                        // Comparing with true turns a missing or null "isComplete" into false.
                        isCompleteActivity = responseData?.getBoolean("isComplete") == true
                    }
                }

                // 查询用户是否有支付订单
                launch {
                    if (UserInfoCache.isLogin(this@WithdrawCashActivity)) {
                        val data = RequestService.forActivity(this@WithdrawCashActivity).awaitGet(
                            ApiEndpoints.USERS_ISPAYORDER,
                            JSONObject::class.java
                        )
                        // Stays false when logged out, and becomes null if the response or its
                        // "data" field is missing.
                        firstPayOrder = data?.getBoolean("data")
                    }
                }

                // 获取用户邀请人数
                launch {
                    val inviteParams = RequestParams()
                    inviteParams.put("inviteActivityId", "1")
                    val data = RequestService.forActivity(this@WithdrawCashActivity).awaitPostParams(
                        ApiEndpoints.GET_FRIEND_MY_INVITE,
                        inviteParams,
                        JSONObject::class.java
                    )
                    successInviteNum = data?.getJSONObject("data")?.getInteger("inviteNum")
                }

                // 获取当前用户签到天数
                launch {
                    val data = RequestService.forActivity(this@WithdrawCashActivity).awaitGet(
                        ApiEndpoints.GET_SINGIN_DAY,
                        JSONObject::class.java
                    )
                    LogUtil.d("==obj:" + data?.toJSONString())
                    // Defaults to 0 when the response or the field is missing.
                    signDays = data?.getJSONObject("data")?.getInteger("signDays") ?: 0
                }
            }
        }
    }


    private fun showActivityPopup() {
        // Shown inside lifecycleScope, so the dialog call may suspend and is cancelled with the
        // activity.
        lifecycleScope.launch {
            NewcomerDialogs.showNewcomerDialog(this@WithdrawCashActivity)
        }
    }

    /**
     * The five arrays are index-aligned per tier; the fifth tier has a single text view, so it
     * sits in both text arrays. Example: selectTab(2) selects the third tier, shows its flag, and
     * hides the other four flags; any index outside 0..4 deselects all of them.
     */
    private fun selectTab(type: Int) {
        val relativeLayouts = arrayOf(
            binding.withdrawalMoneyItem1,
            binding.withdrawalMoneyItem2,
            binding.withdrawalMoneyItem3,
            binding.withdrawalMoneyItem4,
            binding.withdrawalMoneyItem5
        )
        val flags = arrayOf(
            binding.withdrawalMoneyItem1Flag,
            binding.withdrawalMoneyItem2Flag,
            binding.withdrawalMoneyItem3Flag,
            binding.withdrawalMoneyItem4Flag,
            binding.withdrawalMoneyItem5Flag
        )
        val amountTexts = arrayOf(
            binding.withdrawalMoneyItem1Amount,
            binding.withdrawalMoneyItem2Amount,
            binding.withdrawalMoneyItem3Amount,
            binding.withdrawalMoneyItem4Amount,
            binding.withdrawalMoneyItem5Text
        )
        val titleTexts = arrayOf(
            binding.withdrawalMoneyItem1Tv,
            binding.withdrawalMoneyItem2Tv,
            binding.withdrawalMoneyItem3Tv,
            binding.withdrawalMoneyItem4Tv,
            binding.withdrawalMoneyItem5Text
        )
        for (i in relativeLayouts.indices) {
            val selected = i == type
            relativeLayouts[i].isSelected = selected
            flags[i].isSelected = selected
            amountTexts[i].isSelected = selected
            titleTexts[i].isSelected = selected
            if (selected) flags[i].visible() else flags[i].gone()
        }
    }


    /**
     * Without cached user info this returns before the auth check or the click event.
     */
    private fun onWithdrawNowClick() {
        val userInfo = UserInfoCache.getUserInfo(this)
        if(userInfo == null){
            return
        }

        // With no open id, WeChat authorization is requested instead of submitting. The submit
        // then happens in wxCodeReceiver when the LOGIN_PACKAGE broadcast arrives.
        val appOpenId = UserInfoCache.getAppOpenId()
        if(appOpenId.isNullOrEmpty()){
            // 微信未授权
            ShareUtil.sendLoginAuth(this, "diandi_wx_bind")
        }else{
            // 微信已授权
            submitWithdraw()
        }

        // Sent after either branch, so one click event is logged per attempt whether or not a
        // submit starts now.
        val param = JSONObject()
        param.put("eventName", "立即提现")
        StatisticsUtil.sendPageEvent(
            this,
            StatisticsUtil.TYPE_CLICK,
            "model_mine",
            "MINE_WALLET_DETAIL",
            param
        )
    }

    private fun openSubscribeList(dialog: Ref.ObjectRef<AdvanceDialog?>, v: View) {
        // The holder must already contain the dialog; a null element throws here.
        dialog.element!!.dismiss()
        ARouter.getInstance()
            .build("/memberCenter/subscribeList/Activity")
            .navigation()
    }

    private fun loadOptionsThenNext(nextOp: Int) {
        // The loading dialog shown here is hidden in onFinish.
        showDialog()
        HttpApiClient.getInstance(this@WithdrawCashActivity).get(
            ApiEndpoints.WITHDRAWAL_ACCOUNT_LIST,
            object : Callback {
                override fun onSuccess(obj: JSONObject) {

                    val payAccounts = obj.getJSONArray("data")
                    // When the account list is not empty, one account name is cached for later
                    // screens before continuing.
                    if (!payAccounts.isEmpty()) saveAuthName(payAccounts)

                    // Example for option 1: helpAmount 10.0 is passed as the string "10.0" under
                    // the key "amount".
                    if (nextOp == 0) {
                        onWithdrawNowClick()
                    } else if (nextOp == 1) {
                        // 银行卡提现
                        ARouter.getInstance().build("/qmyx/bargainWithdrawalBank/activity")
                            .withString("amount", helpAmount.toString())
                            .navigation()
                    }
                }

                override fun onFail(error: String) {
                    // Shows the server's error text and stops; neither withdrawal path runs.
                    TCToastUtils.showToast(error)
                }

                override fun onFinish() {
                    cleanDialog()
                }
            }
        )
    }

    private fun showUnbindTipDialog() {
        // The Ref holder lets both click lambdas reach the same dialog instance created on the
        // next line.
        val mCancelDialog: Ref.ObjectRef<AdvanceDialog?> = Ref.ObjectRef<AdvanceDialog?>()
        mCancelDialog.element = AdvanceDialog(this@WithdrawCashActivity, R.style.MyDialogStyle)
        val mView: View = layoutInflater.inflate(R.layout.dialog_un_indudge_tip, null)
        mView.findViewById<View>(R.id.tv_cancel).setOnClickListener { v: View ->
            dismissDialog(
                mCancelDialog,
                v
            )
        }
        mView.findViewById<View>(R.id.tv_sure).setOnClickListener { v: View ->
            openSubscribeList(
                mCancelDialog,
                v
            )
        }
        mCancelDialog.element!!.setContentView(mView)
        // Tapping outside closes the dialog with the same effect as cancel, without opening the
        // subscribe list.
        mCancelDialog.element!!.setCanceledOnTouchOutside(true)
        mCancelDialog.element!!.show()
    }


    /**
     * Closes the dialog only; the clicked view is not used.
     */
    private fun dismissDialog(mCancelDialog: Ref.ObjectRef<AdvanceDialog?>, v: View) {
        mCancelDialog.element!!.dismiss()
    }

    private fun loadRuleExplain() {
        // The label doubles as a marker: once it holds rule text, later calls return without a
        // request, so the rules are fetched at most once per screen instance.
        val curText = binding.amountLabel.text.toString()
        if(curText.isNotEmpty()){
            return
        }

        HttpApiClient.getInstance(this@WithdrawCashActivity).get(
            ApiEndpoints.WITHDRAWAL_RULE_EXPLAIN,
            object : Callback {
                override fun onSuccess(obj: JSONObject) {

                    val sb = StringBuilder()
                    // The rule text sits under ruleExplainDTO.ruleExplainText in the response.
                    val ruleExplainDTO = obj.getJSONObject("ruleExplainDTO")

                    // 规则文案可能是数组，也可能是单个字符串
                    try {
                        // When the value cannot be read as an array, the exception sends control
                        // to the single-string fallback below. Example: ["a","b"] becomes
                        // "a\nb\n".
                        val chunks = ruleExplainDTO.getJSONArray("ruleExplainText")
                        val count = chunks.size
                        for (i in 0 until count) {
                            sb.append(chunks.get(i)).append("\n")
                        }
                    } catch (e: Exception) {
                        sb.append(ruleExplainDTO.getString("ruleExplainText")).append("\n")
                    }

                    // Kept for the rule dialog and also shown in amountLabel, which stops later
                    // reloads.
                    this@WithdrawCashActivity.ruleExplainText = sb.toString()
                    binding.amountLabel.text = ruleExplainText
                }

                override fun onFail(error: String) {
                }

                override fun onFinish() {
                }
            }
        )
    }

    /**
     * Picks the name of the first account with defaultSelect 1, or else the first name read.
     * Example: [{name A, defaultSelect 0}, {name B, defaultSelect 1}] stores B; if no entry is 1,
     * A is stored. Nothing is stored if both are empty, and any parsing error is printed and
     * ignored.
     */
    private fun saveAuthName(payAccountArray: JSONArray) {
        try {
            var authName: String? = null
            var defaultAuthName: String? = null
            val count = payAccountArray.size
            for (i in 0 until count) {
                val account = payAccountArray.getJSONObject(i)
                val isDefault = account.getInteger("defaultSelect")
                // Set only while still null, so this holds the first non-null name in list order.
                if (null == defaultAuthName) defaultAuthName = account.getString("name")
                if (null != isDefault && isDefault == 1) {
                    authName = account.getString("name")
                    break
                }
            }
            if(authName.isNullOrEmpty()){
                authName = defaultAuthName
            }

            if(!authName.isNullOrEmpty()){
                SharedPreUtil.instance.put("key_auth_name", authName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showMoney(str: String) {
        // A bare "0" is turned into "0.00" before formatting; other strings pass through
        // unchanged.
        var waitMoney = if (str == "0") "0.00" else str

        val money = MoneyUtil.moneyPrice(waitMoney)
        binding.subtitle.text = money
        // Has a floor of 0.3: a parsed value of 0.2 or an unparseable string leaves 0.3, while
        // 12.5 replaces it. The value is only logged.
        var amountFloat = 0.3F
        try {
            val parsed = money.toFloat()
            if(parsed > 0.3F){
                amountFloat = parsed
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        LogUtil.d("showMoney", amountFloat)

    }

    /**
     * Repeats initData's wallet request without loading the rules. Each success overwrites
     * availableAmount and resets the selected tier to the first one.
     */
    private fun loadUserInfo() {
        HttpApiClient.getInstance(this@WithdrawCashActivity)
            .get(
                ApiEndpoints.USER_WALLET_INFO,
                object : Callback {

                    override fun onSuccess(userOb: JSONObject) {
                        newcomerCashFlag = userOb.getIntValue("newcomerCashFlag")

                        val onAccountPrice = userOb.getString("onAccountMoney")

                        var money = userOb.getString("money")
                        availableAmount = userOb.getFloat("withdrawal").toFloat()

                        showMoney(money)

                        selectDefaultAmount()
                    }

                    override fun onFail(error: String) {
                    }

                    override fun onFinish() {
                    }

                }
            )
    }

    /**
     * Keeps exactly one method marked by flipping both views' selection and flags together with
     * withdrawType.
     */
    private fun selectWxWithdraw() {
        withdrawType = 0
        binding.withdrawalWxView.isSelected = true
        binding.withdrawalBankView.isSelected = false
        binding.withdrawalWxFlag.visible()
        binding.withdrawalBankFlag.gone()
    }

    private fun selectBankWithdraw() {
        withdrawType = 1
        binding.withdrawalWxView.isSelected = false
        binding.withdrawalBankView.isSelected = true
        binding.withdrawalWxFlag.gone()
        binding.withdrawalBankFlag.visible()
    }

    private fun selectDefaultAmount(){
        // Reads the first tier's label as the amount, so that label must parse as a number here
        // too.
        helpAmount = findViewById<MediumBoldTextView>(R.id.withdrawal_money_item1_tv).text.toString().toFloat()
        selectTab(0)
    }

    /**
     * 提交提现
     */
    @Synchronized
    private fun submitWithdraw() {
        // 当前已经提交了 则后续不需要动了
        if (isSubmitting) return

        // 当前没有选择提现的价格 作废本次提现
        if (helpAmount == -1F) return

        // The amount is sent as a double, so helpAmount 10.0f becomes money 10.0. withdrawalType
        // is always 0 here, because the bank path leaves this screen instead of submitting.
        showDialog()
        var moneyDisplay = 0.0
        try {
            moneyDisplay = helpAmount.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val jsonObject = JSONObject()
        jsonObject.put("userId", UserInfoCache.getUserId(this@WithdrawCashActivity))
        jsonObject.put("withdrawalType", 0)
        jsonObject.put("money", moneyDisplay)
        jsonObject.put("openid", UserInfoCache.getAppOpenId())

        showDialog()
        // Set before the POST starts and only cleared in onFinish, so the guard above holds for
        // the whole request.
        isSubmitting = true
        HttpApiClient.getInstance(this@WithdrawCashActivity)
            .post(ApiEndpoints.WITHDRAWAL_APPLY, jsonObject,
                object : Callback {
                    override fun onFail(s: String?) {
                        TCToastUtils.showToast(s ?: "提现失败")
                    }


                    override fun onFinish() {
                        cleanDialog()
                        isSubmitting = false
                    }

                    // On success, notifies subscribers with a WithdrawalEvent and reloads the
                    // balance so the available amount reflects the request.
                    override fun onSuccess(o: JSONObject?) {
                        TCToastUtils.showToast("提现申请已提交")
                        EventBus.getDefault().post(WithdrawalEvent())
                        loadUserInfo()
                    }
                })
    }



    /**
     * Cancels any earlier timer before creating a new one, so only one one-second task runs. The
     * task starts immediately and repeats every 1000 ms on the Timer's own thread.
     */
    private fun startCountdown() {
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        countdownTimer = Timer()
        countdownTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // Each tick starts a coroutine in lifecycleScope from the Timer thread. It
                // computes the remaining time on IO and then updates the text view on Main.
                lifecycleScope.launch {
                    val time = withContext(Dispatchers.IO) {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_YEAR, 0)
                        // Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to 00:00 of
                        // the next day. For example, at 22:30 the target is 1.5 hours, 5,400,000
                        // ms, after a service time of 22:30.
                        calendar[Calendar.HOUR_OF_DAY] = 24
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        calendar[Calendar.MILLISECOND] = 0
                        DateUtils.getHMSmTime(calendar.timeInMillis - DateUtils.getServiceSystemTime())
                    }
                    withContext(Dispatchers.Main) {
                        val split =
                            time.split(":").toTypedArray()
                        val tvFlatTime = findViewById<TextView>(R.id.flat_time)
                        tvFlatTime?.text = split[0] + ":" + split[1] + ":" + split[2]
                    }
                }
            }
        }, 0, 1000)
    }
}
