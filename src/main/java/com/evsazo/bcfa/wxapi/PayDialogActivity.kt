/*
 * Shows a full-screen payment dialog for one order: the routed product image and price, the
 * delivery address and payable amount loaded from the server, a wallet deduction switch, and a
 * choice of WeChat or Alipay. initData fetches the order, bindAddressInfo stores totalMoney and
 * the address, and refreshWallet then decides whether the deduction row appears; submitOrder reads
 * these same fields. The selected channel's endpoint either reports a full deduction, which is
 * handled at once, or returns data for the payment SDK. WeChat results arrive as a broadcast to
 * wxCodeReceiver and Alipay results as a message to handler; each success reports analytics, opens
 * PlayCompleteActivity and finishes.
 */
package com.evsazo.bcfa.wxapi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.evsazo.bcfa.R
import com.evsazo.bcfa.order.PlayCompleteActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.PrivateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.baidu.mobads.action.BaiduAction
import com.soltalia.loginmodule.bean.AddressBean
import com.kwai.monitor.log.TurboAgent
import com.suke.widget.SwitchButton
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import qmyx.crypto.AuthResult
import qmyx.crypto.PayResult
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.invite.DialogUtils
import com.alibaba.fastjson.JSON
import app.log.core.AddCartHelper
import app.network.WeChatApiHolder
import app.network.ShareUtil as WeChatShare
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/order/payDialog/Activity")
class PayDialogActivity : BaseActivity() {


    /**
     * 订单ID，由路由参数注入
     */
    @JvmField
    @Autowired(name = "orderId")
    var orderId: String? = null

    /**
     * 用户信息
     */
    private var userName: String? = null
    /**
     * Set either from the server's default address in bindAddressInfo or from a picked address in
     * onActivityResult; submitOrder refuses to proceed while this or userName is null or empty.
     */
    private var userAddress: String? = null
    /**
     * The phone number is shown on screen but not sent with the order, which carries only
     * addressId.
     */
    private var userTel: String? = null
    /**
     * Payable amount taken from the order's realTotalMoney; every analytics call uses it, and
     * where an Int is needed toInt() truncates it, so 19.9 is reported as 19.
     */
    private var totalMoney = 0.0
    /**
     * Wallet balance from refreshWallet, 0.0 when the wallet response or its money field is
     * missing; it is used only to decide whether the deduction row shows and what amount it
     * quotes.
     */
    private var walletMoney = 0.0

    @JvmField
    @Autowired(name = "productImg")
    var productImg: String = ""

    /**
     * Raw price string from the route, formatted with MoneyUtil.moneyPrice in initView; it is
     * shown before the order detail loads and is not replaced by realTotalMoney.
     */
    @JvmField
    @Autowired(name = "price")
    var price: String = ""

    /**
     * 收货地址ID
     */
    private var addressId = ""


    /**
     * Put in Message.what by the Alipay worker thread and matched in handler to send the result to
     * the payment branch.
     */
    val SDK_PAY_FLAG = 1
    val SDK_AUTH_FLAG = 2
    /**
     * Guards against registering wxCodeReceiver twice, since onResume runs on every return to the
     * screen, and tells onDestroy whether there is anything to unregister.
     */
    private var receiverRegistered = false
    override fun getLayoutView(): Int = R.layout.activity_pay_dialog

    /**
     * Receives the WeChat payment outcome broadcast under WeChatApiHolder.PLAY_PACKAGE; it is
     * registered in onResume, unregistered in onDestroy, and finishes this screen in both status
     * branches.
     */
    var wxCodeReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // -2 is the fallback value when the broadcast carries no status extra.
            val status = intent.getIntExtra(
                "status",
                -2
            )
            if (WeChatApiHolder.PLAY_PACKAGE == action) {
                // Only -1 leads to the order list with select_index 1; every other status,
                // including the -2 fallback, takes the success path below.
                if (status == -1) {
                    ARouter.getInstance().build(
                        "/memberCenter/order/Activity"
                    ).withInt(
                        "select_index",
                        1
                    ).navigation()
                    finish()
                } else {
                    // Purchase reporting through AddCartHelper depends on the privacy agreement;
                    // the conversion, TurboAgent, BaiduAction and activation reports below run
                    // either way.
                    if (PrivateUtils.isAgreePri(this@PayDialogActivity)) {
                        AddCartHelper.recordPayChannel("weixin", true)
                        AddCartHelper.reportPurchase(
                            "",
                            "",
                            orderId,
                            1,
                            "weixin",
                            "¥",
                            true,
                            totalMoney.toInt()
                        )
                    }
                    StatisticsUtil.addConversion(
                        this@PayDialogActivity,
                        "in_app_pay",
                        0f,
                        totalMoney
                    )
                    TurboAgent.onOrderPayed(totalMoney)

                    val params = JSONObject()
                    // The amount is sent multiplied by 100, so a totalMoney of 12.5 is logged as
                    // 1250.0.
                    params.put("purchase_money", totalMoney * 100)
                    BaiduAction.logAction("PURCHASE", params)
                    StatisticsUtil.reportActivation(1, 15)
                    PlayCompleteActivity.open(this@PayDialogActivity, orderId, false)
                    finish()
                }
            }
        }
    }

    /**
     * -----------------------------------------------------------------------
     * ************************* 生命周期相关 逻辑
     * -----------------------------------------------------------------------
     */
    override fun initView() {
        if (!UserInfoCache.isLogin(this)) {
            finish()
        }
        // Makes the window fill the screen in both directions, whatever size the theme would
        // otherwise give it.
        getWindow().setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The image and price come from the routed extras, so they appear before initData's
        // request returns.
        var goodsImg = findViewById<CustomRoundImageView>(R.id.iv_goods)
        if (goodsImg != null) {
            goodsImg.setImage(productImg)
        }
        var tv_price = findViewById<TextView>(R.id.tv_price)
        if (tv_price != null) {
            tv_price.text = MoneyUtil.moneyPrice(price)
        }

    }

    /**
     * 获取订单详情 绑定收货地址和实付金额，然后刷新钱包抵扣信息
     */
    override fun initData() {
        // city is added only after onActivityResult has stored a picked address's city; an edit
        // click clears it again, so a reload triggered by resultCode 2 omits it.
        var requestParams = SimpleRequest().apply {
            put("orderId", orderId)
            if (this@PayDialogActivity.city.isNotEmpty()) {
                put("city", this@PayDialogActivity.city)
            }
        }

        // The loading dialog opened here is closed only by the callback's onFinish.
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).get(
            ApiEndpoints.orderInfoByIdApi,
            requestParams,
            object : Callback {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(obj: com.alibaba.fastjson.JSONObject) {
                    // bindAddressInfo must run first because it sets totalMoney, which
                    // refreshWallet compares against the wallet balance.
                    bindAddressInfo(obj, true)
                    // lifecycleScope ties the two wallet requests to this activity, so they are
                    // cancelled if it is destroyed before they finish.
                    lifecycleScope.launch {
                        refreshWallet()
                    }
                }

                override fun onFinish() {
                    DialogUtils.dismissSafely(loadingDialog)
                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@PayDialogActivity, error)
                }
            })
    }

    override fun addListener() {
        // Closing finishes the activity without any payment call.
        findViewById<CustomImageView>(R.id.close_btn)?.setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.prent_view)?.setOnClickListener {
            //consume the click without doing anything
        }
        // 提交订单
        findViewById<TextView>(R.id.submit_btn)?.setOnClickListener {
            // Proceeds only when BtnClickUtil.isFastClick returns true for this tap; otherwise the
            // tap is ignored and nothing is reported or submitted.
            if (!BtnClickUtil.isFastClick(this@PayDialogActivity, it)) {
                return@setOnClickListener
            }
            StatisticsUtil.reportActivation(1, 14)
            submitOrder()
        }

        // 编辑收货地址
        findViewById<RelativeLayout>(R.id.order_address_view).setOnClickListener {
            // Opens the address picker with request code 1; its reply comes back through
            // onActivityResult, which dispatches on resultCode rather than on this request code.
            StatisticsUtil.reportActivation(1, 13)
            // 进入地址选择弹窗
            ARouter.getInstance().build(
                "/memberCenter/meAddressDialog/Activity"
            ).withString("addressId", addressId).navigation(this, 1)
            // 前置改为默认的预览订单地址
            addressId = ""
            // Clearing addressId and city before the picker replies means that a resultCode 2
            // reply reruns initData with no city, and bindAddressInfo then accepts the server's
            // default address again.
            city = ""
        }
        // 微信支付
        findViewById<RelativeLayout>(R.id.order_wx_view)?.let {
            // The two channel rows act as a radio pair: tapping one selects its button and
            // deselects the other, and submitOrder reads these selected flags to choose the
            // endpoint.
            it.setOnClickListener {
                findViewById<CustomImageView>(R.id.order_wx_btn)?.let { wxBtn ->
                    wxBtn.setSelected(true)
                }
                findViewById<CustomImageView>(R.id.order_zfb_btn).let { zfbBtn ->
                    zfbBtn.setSelected(false)
                }
            }
        }
        // 支付宝支付
        findViewById<RelativeLayout>(R.id.order_zfb_view)?.let {
            it.setOnClickListener {
                findViewById<CustomImageView>(R.id.order_wx_btn)?.let { wxBtn ->
                    wxBtn.setSelected(false)
                }
                findViewById<CustomImageView>(R.id.order_zfb_btn).let { zfbBtn ->
                    zfbBtn.setSelected(true)
                }
            }
        }
    }

    /**
     * 绑定订单详情里的收货地址信息和实际支付金额 realTotalMoney
     */
    private fun bindAddressInfo(resultJsonObject: com.alibaba.fastjson.JSONObject, isDetail: Boolean) {
        // 地址ID为空时使用服务端返回的默认地址
        val addressBean = resultJsonObject.getJSONObject("address")
        // A non-empty addressId means an address is already chosen, so the server's address is
        // ignored and only the amount and channel defaults below are refreshed.
        if (addressId.isEmpty() && addressBean != null) {
            // 收件人信息
            if (addressBean.getString("name") != null && addressBean.getString("name") != "") {
                // Each address field is copied only when the server sends a non-null, non-empty
                // value; otherwise the previous value and its text view are left unchanged.
                userName = addressBean.getString("name")
                // 设置收件人姓名
                findViewById<TextView>(R.id.order_user_name).let {
                    it.text = userName
                }
            }
            // 绑定收件人地址
            if (addressBean.getString("address") != null && addressBean.getString("address") != "") {
                // For example, province A, city B, area C and address D give "ABC D"; a null part
                // is written as the text null by string concatenation.
                userAddress =
                    addressBean.getString("province") + addressBean.getString("city") + addressBean.getString(
                        "area"
                    ) + " " + addressBean.getString("address");
                // 设置收件人地址
                findViewById<TextView>(R.id.order_user_address).let {
                    it.text = userAddress
                }
            }
            if (addressBean.getString("tel") != null && addressBean.getString("tel") != "") {
                userTel = addressBean.getString("tel")
                // 设置收件人电话
                findViewById<TextView>(R.id.order_user_number).let {
                    it.text = userTel
                }
            }
            // The stored id becomes the addressId that submitOrder sends, and it keeps this block
            // from running again until an edit click clears it.
            if (addressBean.getString("id") != null && addressBean.getString("id") != "") {
                addressId = addressBean.getString("id")
            }
        }

        totalMoney = 0.0
        // The order's realTotalMoney replaces the previous amount on every reload, including the
        // reload after an address change.
        totalMoney = resultJsonObject.getDouble("realTotalMoney");

        // Every bind resets the channel to WeChat, so a reload after an address change discards an
        // earlier Alipay selection.
        findViewById<CustomImageView>(R.id.order_wx_btn)?.let {
            it.setSelected(true)
        }
        findViewById<CustomImageView>(R.id.order_zfb_btn).let {
            it.setSelected(false)
        }
    }

    private suspend fun refreshWallet() {
        val resultJsonObject = HttpClient.getInstance(this@PayDialogActivity)
            .requestObject(ApiEndpoints.GET_SECKILLORDER_ISBUYTODAY, com.alibaba.fastjson.JSONObject::class.java)
        // isBuyToday holds the negation of the endpoint's data flag and stays null when the
        // response or the flag is missing.
        val isBuyToday = resultJsonObject?.getBoolean("data")?.not()
        val walletData = HttpClient.getInstance(this@PayDialogActivity)
            .requestObject(ApiEndpoints.MEMBER_USERS_WALLET, com.alibaba.fastjson.JSONObject::class.java)
        walletMoney = walletData?.getJSONObject("data")?.getDouble("money") ?: 0.0

        // The row shows only when isBuyToday is exactly false, meaning data was true, and the
        // balance is positive; a failed request leaves isBuyToday null, which hides the row.
        if (isBuyToday != false || walletMoney <= 0.0) {//一天已经买过了或者金额为0
            findViewById<LinearLayout>(R.id.walletCheckView)?.gone()
        } else {
            // The quoted deduction is the smaller of balance and payable amount: with 30.0 in the
            // wallet and a totalMoney of 19.9 the text shows 19.9, and with 5.0 it shows 5.0, each
            // formatted by MoneyUtil.moneyPrice.
            if (walletMoney > totalMoney) {
                findViewById<TextView>(R.id.walletTxt)?.setText("钱包抵扣"+MoneyUtil.moneyPrice(totalMoney.toString())+"元")
            } else {
                findViewById<TextView>(R.id.walletTxt)?.setText("钱包抵扣"+MoneyUtil.moneyPrice(walletMoney.toString())+"元")
            }
            findViewById<LinearLayout>(R.id.walletCheckView)?.visibility = View.VISIBLE
        }

    }

    private var city = ""
    /**
     * 提交订单
     */
    private fun submitOrder() {
        var name = ""
        // Both name and address must be set, either from the server default or from a picked
        // address; the phone number is not checked.
        if (!userName.isNullOrEmpty() && !userAddress.isNullOrEmpty()) {
            TurboAgent.onOrderSubmit(totalMoney)
            val resultJsonObject = com.alibaba.fastjson.JSONObject()
            resultJsonObject.put("orderId", orderId)
            resultJsonObject.put("addressId", addressId)
            resultJsonObject.put("isUseRedPacket", 0)
            resultJsonObject.put("isUseCoupon", false)
            resultJsonObject.put("redPacketId", 0)
            resultJsonObject.put("desc", "")
            resultJsonObject.put("isAnonymity", 0)
            val checkButton = findViewById<SwitchButton>(R.id.check_btn)
            // The wallet switch only sets isUseMoneyDeduction; whether the deduction covers the
            // whole amount is decided by the server and signalled in its reply.
            resultJsonObject.put("isUseMoneyDeduction", checkButton.isChecked)
            // WeChat is checked before Alipay. When neither button is selected no order is posted,
            // but the click event below is still sent with an empty channel name.
            if (findViewById<CustomImageView>(R.id.order_wx_btn).isSelected) {
                resultJsonObject.put("scorePay", 1)
                resultJsonObject.put("type", "APP")
                submitWalletOrder(resultJsonObject)
                name = "微信"
                // This runs right after the request is posted, before its reply arrives. orderId
                // must be a numeric string here, because !! and toInt() throw on a null or
                // non-numeric id.
                AddCartHelper.reportOrderPay(
                    "",
                    "",
                    "",
                    orderId!!.toInt(),
                    true,
                    "1",
                    "weixin",
                    true,
                    totalMoney.toInt()
                )
                StatisticsUtil.addConversion(
                    this@PayDialogActivity,
                    "in_app_order",
                    0f,
                    totalMoney
                )
            } else if (findViewById<CustomImageView>(R.id.order_zfb_btn).isSelected) {
                resultJsonObject.put("scorePay", 1)
                resultJsonObject.put("type", "APP")
                submitAlipayOrder(resultJsonObject)
                name = "支付宝"
                AddCartHelper.reportOrderPay(
                    "",
                    "",
                    "",
                    orderId!!.toInt(),
                    true,
                    "1",
                    "zfb",
                    true,
                    totalMoney.toInt()
                )
                StatisticsUtil.addConversion(
                    this@PayDialogActivity,
                    "in_app_order",
                    0f,
                    totalMoney
                )
            }
            // The event name is "提交订单-" plus the channel label chosen above, for example
            // "提交订单-微信".
            val extra = com.alibaba.fastjson.JSONObject()
            extra.put("eventName", "提交订单-$name")
            StatisticsUtil.sendPageEvent(
                this@PayDialogActivity,
                StatisticsUtil.TYPE_CLICK,
                "model_pay",
                "general_order_detail",
                extra
            )
        } else {
            TCToastUtils.showToast(this@PayDialogActivity, "请选择收货地址")
        }

    }

    /**
     * 提交后端的零元支付
     */
    private fun submitZeroPayOrder(resultJsonObject: com.alibaba.fastjson.JSONObject) {

        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.cashOnDeliveryApi,
            resultJsonObject,
            object : Callback {
                override fun onFinish() {

                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@PayDialogActivity, error)
                }

                override fun onSuccess(data: com.alibaba.fastjson.JSONObject) {
                    TurboAgent.onOrderPayed(totalMoney)
                    if (PrivateUtils.isAgreePri(this@PayDialogActivity)) {
                        AddCartHelper.recordPayChannel("0yuan", true)
                        AddCartHelper.reportPurchase(
                            "",
                            "",
                            orderId,
                            1,
                            "0元",
                            "¥",
                            true,
                            totalMoney.toInt()
                        )
                    }

                    StatisticsUtil.addConversion(
                        this@PayDialogActivity,
                        "in_app_pay",
                        0f,
                        totalMoney
                    )

                    val params = JSONObject()
                    params.put("purchase_money", totalMoney * 100)
                    BaiduAction.logAction("PURCHASE", params)

                    StatisticsUtil.reportActivation(1, 15)
                    PlayCompleteActivity.open(
                        this@PayDialogActivity,
                        orderId, true
                    )
                }

            })
    }


    /**
     * 提交后端生成微信预支付订单，全额抵扣时直接完成支付
     */
    private fun submitWalletOrder(resultJsonObject: com.alibaba.fastjson.JSONObject) {

        // showDialog is paired with cleanDialog in the callback's onFinish.
        showDialog()
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.wxUnifiedOrderApi,
            resultJsonObject,
            object : Callback {
                override fun onSuccess(data: com.alibaba.fastjson.JSONObject) {
                    // A reply with status "error" only shows its msg, and the dialog stays open so
                    // the user can try again.
                    if (data?.getString("status") != null &&data?.getString("status") =="error"){
                        TCToastUtils.showToast(this@PayDialogActivity, data?.getString("msg"))

                    }else{
                        // A signType of FullDeduction or FREE_SCORE_ORDER is treated as an order
                        // the server settled without WeChat, so success is reported here and no
                        // SDK call is made.
                        if (data?.getString("signType") != null && (data?.getString("signType") == "FullDeduction")||(data?.getString("signType") == "FREE_SCORE_ORDER")){
                            TurboAgent.onOrderPayed(totalMoney)
                            if (PrivateUtils.isAgreePri(this@PayDialogActivity)) {
                                AddCartHelper.recordPayChannel("qianbao", true)
                                AddCartHelper.reportPurchase(
                                    "",
                                    "",
                                    orderId,
                                    1,
                                    "qianbao",
                                    "¥",
                                    true,
                                    totalMoney.toInt()
                                )
                            }
                            StatisticsUtil.addConversion(
                                this@PayDialogActivity,
                                "in_app_pay",
                                0f,
                                totalMoney
                            )

                            val params = JSONObject()
                            params.put("purchase_money", totalMoney * 100)
                            BaiduAction.logAction("PURCHASE", params)
                            StatisticsUtil.reportActivation(1, 15)
                            PlayCompleteActivity.open(
                                this@PayDialogActivity, orderId, false
                            )
                            finish()
                        }else{
                            // Otherwise the whole reply is remapped to PayReponse and passed to
                            // WeChatShare.sendPayRequest; the outcome returns later through
                            // wxCodeReceiver, not through this callback.
                            val reponse = JSON.parseObject(data.toJSONString(), PayReponse::class.java)
                            WeChatShare.sendPayRequest(this@PayDialogActivity, reponse)

                        }
                    }

                }


                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@PayDialogActivity, error)
                }

                override fun onFinish() {
                    cleanDialog()
                }

            })
    }


    /**
     * 提交订单后调用支付宝的支付
     */
    private fun submitAlipayOrder(resultJsonObject: com.alibaba.fastjson.JSONObject) {
        showDialog()
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.appPayOrderApi,
            resultJsonObject,
            object : Callback {
                override fun onSuccess(data: com.alibaba.fastjson.JSONObject) {
                    // The data field carries either the Alipay order string or one of the same
                    // full-deduction markers used on the WeChat path.
                    val rsa = data.getString("data")
                    // An empty string means no payable order was produced, and only a failure
                    // toast is shown.
                    if (rsa != ""){
                        if (rsa == "FullDeduction" || rsa == "FREE_SCORE_ORDER"){
                            TurboAgent.onOrderPayed(totalMoney)
                            if (PrivateUtils.isAgreePri(this@PayDialogActivity)) {
                                AddCartHelper.recordPayChannel("qianbao", true)
                                AddCartHelper.reportPurchase(
                                    "",
                                    "",
                                    orderId,
                                    1,
                                    "qianbao",
                                    "¥",
                                    true,
                                    totalMoney.toInt()
                                )
                            }
                            StatisticsUtil.addConversion(
                                this@PayDialogActivity,
                                "in_app_pay",
                                0f,
                                totalMoney
                            )

                            val params = JSONObject()
                            params.put("purchase_money", totalMoney * 100)
                            BaiduAction.logAction("PURCHASE", params)
                            StatisticsUtil.reportActivation(1, 15)
                            PlayCompleteActivity.open(
                                this@PayDialogActivity, orderId, false
                            )
                            finish()
                        }else{
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread,
                            // and its result map is posted to handler to be processed on the main
                            // thread.
                            val runnable =
                                Runnable { // 构造PayTask 对象
                                    val alipay = PayTask(this@PayDialogActivity)
                                    // 调用支付接口，获取支付结果
                                    val result = alipay.payV2(rsa, true)
                                    Log.i("msp", result.toString())
                                    val msg = Message()
                                    msg.what = SDK_PAY_FLAG
                                    msg.obj = result
                                    handler.sendMessage(msg)
                                }
                            // 在子线程中调用支付
                            val payThread = Thread(runnable)
                            payThread.start()
                        }
                    }else{
                        TCToastUtils.showToast(this@PayDialogActivity, "支付调用失败！")

                    }

                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@PayDialogActivity, error)
                }

                override fun onFinish() {
                    cleanDialog()
                }

            })
    }

    //用于支付宝
    @SuppressLint("HandlerLeak")
    private val handler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Built with the no-argument constructor while the activity is being constructed, so it
     * handles messages on the main thread's looper, where the UI and finish() calls below belong.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {

                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)

                    val resultInfo = payResult.getResult()// 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TurboAgent.onOrderPayed(totalMoney)
                        if (PrivateUtils.isAgreePri(this@PayDialogActivity)) {
                            AddCartHelper.recordPayChannel("zhifubao", true)
                            AddCartHelper.reportPurchase(
                                "",
                                "",
                                orderId,
                                1,
                                "zhifubao",
                                "¥",
                                true,
                                totalMoney.toInt()
                            )
                        }
                        StatisticsUtil.addConversion(
                            this@PayDialogActivity,
                            "in_app_pay",
                            0f,
                            totalMoney
                        )

                        val params = JSONObject()
                        params.put("purchase_money", totalMoney * 100)
                        BaiduAction.logAction("PURCHASE", params)
                        StatisticsUtil.reportActivation(1, 15)
                        PlayCompleteActivity.open(
                            this@PayDialogActivity,
                            orderId,false
                        )
                        finish()
                        TCToastUtils.showToast(this@PayDialogActivity, "支付成功")

                    } else {

                        // Any status other than the success code leads to the order list with
                        // select_index 1, the same target as a -1 WeChat result.
                        ARouter.getInstance().build(
                            "/memberCenter/order/Activity"
                        ).withInt(
                            "select_index",
                            1
                        ).navigation()
                        finish()
                        TCToastUtils.showToast(this@PayDialogActivity, "支付失败")

                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.getResultCode(),
                            "200"
                        )
                    ) {
                        TCToastUtils.showToast(this@PayDialogActivity, "授权成功")
                    } else {
                        // 其他状态值则为授权失败
                        TCToastUtils.showToast(this@PayDialogActivity, "授权失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * ************************* 生命周期相关 逻辑
     * 注册微信支付结果广播
     */
    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, so the flag limits registration to once per
        // activity instance.
        if (!receiverRegistered) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(WeChatApiHolder.PLAY_PACKAGE)
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from the receiver, so
            // the WeChat result has to be sent from within this app.
            registerReceiver(
                wxCodeReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
            receiverRegistered = true
        }
        StatisticsUtil.sendPageEventByName(
            this@PayDialogActivity,
            StatisticsUtil.TYPE_VIEW,
            "general_order_detail",
            ""
        )
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on resultCode, not requestCode, so any started activity returning these codes
        // gets the same handling: 2 reloads, 3 applies a picked address, 4 closes this screen, and
        // 10 only logs.
        when (resultCode) {
            2 -> {
                initData()
            }
            3 -> {
                // Code 3 requires a non-null intent holding an AddressBean under addressBean; the
                // !! calls and the cast throw otherwise.
                val addressBean = data!!.getParcelableExtra<Parcelable>("addressBean")!! as AddressBean
                addressId = addressBean.id.toString()
                city = addressBean.city
                userName = addressBean.name
                userAddress = addressBean.address
                userTel = addressBean.tel
                findViewById<TextView>(R.id.order_user_name).text = addressBean.name
                findViewById<TextView>(R.id.order_user_number).text = addressBean.tel
                findViewById<TextView>(R.id.order_user_address).text = addressBean.province + addressBean.city + addressBean.area + " " + addressBean.address
                // Because addressId is now non-empty, the reload keeps the picked address, sends
                // its city with the request, and only refreshes the amount and wallet row.
                initData()
            }
            4 -> {
                finish()
            }
            10 -> {
                LogUtil.getInstance().d("==取消支付")
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if onResume actually registered the receiver, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (wxCodeReceiver != null && receiverRegistered) unregisterReceiver(wxCodeReceiver)
    }
}
