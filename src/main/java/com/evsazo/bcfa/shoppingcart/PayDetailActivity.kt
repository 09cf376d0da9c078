/*
 * Runs an order-confirmation screen: it loads one order by id, shows its address, goods, fees and
 * discounts, lets the user pick a payment channel, and submits the order to one of three
 * endpoints. initView reads the order id and closes the screen when there is none, addListener
 * wires the clicks, and initData fetches the order and passes the JSON to bindOrderInfo.
 * bindOrderInfo fills shared fields such as totalMoney, productType, points and addressId, which
 * the payment and price-display methods read later. A coupon change in the goods adapter calls
 * onItemClick, which posts the checked discounts and binds the returned order again. Alipay
 * results come back to the main thread through payHandler and WeChat results through
 * wxCodeReceiver; each success path reports analytics and opens the completion screen.
 */
package com.evsazo.bcfa.shoppingcart

import android.annotation.SuppressLint
import android.app.Activity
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
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.shoppingcart.OrderGoodsBean
import com.evsazo.bcfa.bean.shoppingcart.OrdersInfoListBean
import com.evsazo.bcfa.bean.shoppingcart.ProductDiscountListBean
import com.evsazo.bcfa.order.PlayCompleteActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.bean.event.RefreshWeb
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.PrivateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.listview.SDListView
import com.baidu.mobads.action.BaiduAction
import com.soltalia.loginmodule.address.AddAddressActivity
import com.soltalia.loginmodule.bean.AddressBean
import com.soltalia.loginmodule.bean.SubscribePeopleBean
import com.kwai.monitor.log.TurboAgent
import com.suke.widget.SwitchButton
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import app.api.ApiEndpoints
import app.cart.OrderGoodsAdapter
import app.analytics.StatisticsUtil
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import qmyx.http.RequestParams
import app.invite.DialogUtils
import app.log.core.AddCartHelper
import app.network.WeChatApiHolder
import app.network.ShareUtil
import qmyx.crypto.AuthResult
import qmyx.crypto.PayResult
import qmyx.dialog2.SubscribeDialog
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import qmyx.popup.ExitPopup
import java.util.ArrayList

/**
 * ARouter path for this screen. initView reads "orderId" and "shelvesId" straight from the intent
 * extras, so both routed launches and the companion launcher reach the same values.
 */
@Route(path = "/qmyx/order/pay/Activity")
class PayDetailActivity : BaseActivity(), OrderGoodsAdapter.ItemClickListener {

    private var addressLayout: RelativeLayout? = null
    private var receiverNameView: TextView? = null
    private var receiverTelView: TextView? = null
    private var emptyAddressView: TextView? = null
    private var goodsListView: SDListView? = null
    /**
     * Rebuilt by bindOrderInfo whenever the response carries the goods array. loadOrderDetail and
     * the template loop in bindOrderInfo dereference it with !!, so a successful first bind must
     * happen before either of them runs.
     */
    private var goodsList: MutableList<OrderGoodsBean>? = null
    private var confirmButton: TextView? = null
    private var goodsAdapter: OrderGoodsAdapter? = null
    /**
     * When true, a failed Alipay or WeChat payment keeps the user on this screen instead of
     * routing to the order list and closing it.
     */
    @JvmField
    @Autowired(name = "isCreateGroup")
    public var isCreateGroup = false
    private var isLoaded = false
    private var subscribePeople: SubscribePeopleBean? = null
    /**
     * Wallet balance from the response's redWalletMoney field; updatePriceDisplay subtracts it
     * from totalMoney when the wallet button is selected.
     */
    private var walletBalance = 0.0
    private var receiverName: String? = null
    private var receiverAddress: String? = null
    private var receiverTel: String? = null
    /**
     * Amount to pay, taken from realTotalMoney on each bind. Every analytics call and the
     * displayed total use it. Reports that take an Int truncate it, so 19.9 is sent as 19.
     */
    private var totalMoney = 0.0
    /**
     * Sum of activityMax over order lines with shelf template 2. It is reset to 0 at the start of
     * each template scan, and a positive value switches the total display to points plus cash.
     */
    private var points = 0
    private var walletDialog: ExitPopup? = null
    private var leaveMessageEdit: EditText? = null
    /**
     * Set to true by bindOrderInfo when any order line uses shelf template 6; it reveals the
     * pay-after option.
     */
    var isPayAfter = false
    private var subscribeDialog: SubscribeDialog? = null
    /**
     * Product type from the order response. A value of 2 requires a subscriber before
     * order_confirm_pay will submit.
     */
    private var productType = 1
    /**
     * Platform discount from discountType.platformPrice, or 0.0 when absent; only a positive value
     * shows the discount row.
     */
    private var platformDiscount: Double = 0.0
    /**
     * Captured from q_Order.yqjoinId while the server address is being bound.
     */
    private var yqJoinId: String? = null
    /**
     * Pairs registration with unregistration: onResume registers the receiver only while this is
     * false, and onDestroy unregisters only when it is true.
     */
    private var receiverRegistered = false

    /**
     * Replaced in initView by the "orderId" extra, or by "0" when the extra is missing. The
     * submission reports call toInt() on it.
     */
    @JvmField @Autowired(name = "orderId")
    public var orderId: String? = null
    @JvmField @Autowired(name = "isZeroProduct")
    public var isZeroProduct: Int? = 0
    /**
     * Overwritten in initView from the "shelvesId" extra, or with an empty string when that extra
     * is missing.
     */
    @JvmField @Autowired(name = "shelvesId")
    public var shelvesId: String? = ""

    /**
     * An empty value tells bindOrderInfo to take the receiver address from the server response. A
     * non-empty value keeps the address already chosen, so coupon rebinds do not replace it.
     */
    private var addressId: String = ""
    /**
     * Sent as the "city" query parameter by initData only when it is non-empty. It is set by an
     * address picked through resultCode 3.
     */
    private var city: String = ""
    /**
     * The response's walletMoney value; a positive amount pre-checks the deduction switch whose
     * state is sent as isUseMoneyDeduction.
     */
    private var walletMoney: Double? = 0.0

    /**
     * Stays -1 until an order line with template 2 or 4 is seen. It selects the label for the
     * discount row and whether the total shows as points plus cash.
     */
    private var shelfTemplateId = -1

    companion object {
        /**
         * Opens this screen with only an "orderId" extra, so initView reads shelvesId as an empty
         * string.
         */
        @JvmStatic
        fun startOrderDetailAcyivity(activity: Activity, id: String?) {
            val intent = Intent(activity, PayDetailActivity::class.java)
            intent.putExtra("orderId", id)
            activity.startActivity(intent)
        }
    }

    /**
     * Layout inflated by BaseActivity; every findViewById id used below must exist in it.
     */
    override fun getLayoutView(): Int {
        return R.layout.activity_pay_detail
    }

    override fun initView() {
        // The "0" fallback lets the check below close the screen when no order id was passed,
        // before any views are looked up.
        orderId = intent?.extras?.getString("orderId") ?: "0"
        shelvesId = intent?.extras?.getString("shelvesId") ?: ""
        if (orderId == "0") {
            finish()
            return
        } else {
            addressLayout = findViewById(R.id.order_detail_address_view)
            receiverNameView = findViewById(R.id.order_receiver_name)
            receiverTelView = findViewById(R.id.order_receiver_tel)
            emptyAddressView = findViewById(R.id.order_add_address)
            goodsListView = findViewById(R.id.order_goods_List)
            leaveMessageEdit = findViewById(R.id.order_detail_leave)
            confirmButton = findViewById(R.id.bottom_confirm)
            // The dialog callback stores the chosen subscriber and fills the name and card rows.
            // resultCode 5 and bindOrderInfo do the same update.
            subscribeDialog = SubscribeDialog(this, object : SubscribeDialog.SubscribeListener {
                override fun onSubscribed(bean: SubscribePeopleBean?) {
                    subscribePeople = bean
                    findViewById<TextView>(R.id.order_subscribe_name)?.text = subscribePeople!!.name
                    findViewById<TextView>(R.id.order_subscribe_number)?.text = subscribePeople!!.card
                    // isShown is true only when the row and all its ancestors are visible, so a
                    // false result here reveals both the row and its enclosing subscribe_view
                    // section.
                    if (!findViewById<RelativeLayout>(R.id.order_subscribe_view).isShown) {
                        findViewById<RelativeLayout>(R.id.order_subscribe_view)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.subscribe_view)?.visibility = View.VISIBLE
                    }
                    subscribeDialog?.dismiss()
                }

                override fun onCancel() {

                }

            })

            // Popup shown by loadHolidayStatus when the server reports a holiday; its confirm
            // action only dismisses it.
            walletDialog = ExitPopup(this, object : ExitPopup.ExitCallback {
                override fun confirm() {
                    walletDialog?.dismiss()
                }

            })
            // Title-bar setup from BaseActivity: back button, the fixed title text, then binding
            // to titleBar.
            showBack()
            showTitle("确认订单")
            initTitleBar(titleBar)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by resultCode, not requestCode, so any screen started from here
        // that returns one of these codes triggers it.
        when (resultCode) {
            2 -> {
                initData()
            }
            3 -> {
                // The address must arrive as the "addressBean" extra. Its id and city are stored
                // before initData so the next bind sees a non-empty addressId and keeps this
                // address.
                val homeListBean = data!!.getParcelableExtra<AddressBean>("addressBean")
                addressId = homeListBean!!.id.toString()
                city = homeListBean.city
                receiverName = homeListBean.name
                receiverAddress = homeListBean.address
                receiverTel = homeListBean.tel
                receiverNameView!!.text = homeListBean.name
                receiverTelView!!.text = homeListBean.tel
                // Builds the same province + city + area + space + street format that
                // bindOrderInfo uses for a server address.
                findViewById<TextView>(R.id.order_user_address)!!.text =
                    homeListBean.province + homeListBean.city + homeListBean.area + " " + homeListBean.address
                // Reloads the order with the new city parameter, so fees and totals are recomputed
                // for the picked address.
                initData()
            }
            4 -> {
                // resultCode 4 closes this screen without reloading.
                finish()
            }
            5 -> {
                // Subscriber returned by a child screen as the "subscribeBean" parcelable. The
                // rows update the same way as in the dialog callback, without reloading the order.
                val bean = data!!.getParcelableExtra<Parcelable>("subscribeBean")!! as SubscribePeopleBean
                subscribePeople = bean
                findViewById<TextView>(R.id.order_subscribe_name)?.text = subscribePeople!!.name
                findViewById<TextView>(R.id.order_subscribe_number)?.text = subscribePeople!!.card
                if (!findViewById<RelativeLayout>(R.id.order_subscribe_view).isShown) {
                    findViewById<RelativeLayout>(R.id.order_subscribe_view)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.subscribe_view)?.visibility = View.VISIBLE
                }
            }
            10 -> {
                // resultCode 10 is only logged; the screen stays as it is.
                LogUtil.getInstance().d("==取消支付")
            }
        }
    }

    /**
     * what-values for payHandler messages. payRunnable in submitAlipayOrder sends SDK_PAY_FLAG
     * with the Map returned by payV2.
     */
    val SDK_PAY_FLAG = 1

    val SDK_AUTH_FLAG = 2

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. This property is
     * initialised during activity construction on the main thread, so the pay thread's results are
     * handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            // Dispatches on msg.what; any value other than the two flags is ignored.
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the result Map from PayTask.payV2; PayResult reads resultStatus
                    // and result from it.
                    @Suppress("UNCHECKED_CAST") val payResult =
                        PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success reporting sequence, repeated in the WeChat receiver and the
                        // wallet-only paths. Only the AddCartHelper calls depend on
                        // PrivateUtils.isAgreePri; the other analytics calls always run.
                        TurboAgent.onOrderPayed(totalMoney)
                        if(PrivateUtils.isAgreePri(this@PayDetailActivity)){
                            AddCartHelper.recordPayChannel("zhifubao", true)
                            AddCartHelper.reportPurchase("", "", orderId, 1, "zhifubao", "¥", true, totalMoney.toInt())
                        }
                        StatisticsUtil.addConversion(this@PayDetailActivity,
                            "in_app_pay", 0f, totalMoney)
                        val action_data = JSONObject()
                        // Sent as totalMoney times 100, so 12.5 becomes 1250.0.
                        action_data.put("purchase_money", totalMoney * 100)
                        BaiduAction.logAction("PURCHASE", action_data)
                        PlayCompleteActivity.open(
                            this@PayDetailActivity,
                            orderId,
                            false
                        )
                        // The completion screen is opened before this one finishes, so back
                        // navigation does not return to the confirmation screen.
                        finish()
                        TCToastUtils.showToast(this@PayDetailActivity, "支付成功")
                    } else {
                        // On any status other than "9000", the user is routed to the order list
                        // with select_index 1 and this screen closes, unless isCreateGroup is set.
                        // The failure toast shows in both cases.
                        if (!isCreateGroup) {
                            ARouter
                                .getInstance()
                                .build("/memberCenter/order/Activity")
                                .withInt("select_index", 1)
                                .navigation()
                            finish()
                        }
                        TCToastUtils.showToast(this@PayDetailActivity, "支付失败")
                    }
                }
                SDK_AUTH_FLAG -> {
                    // The second AuthResult argument is passed as true; the branch below checks
                    // resultStatus and resultCode together.
                    @Suppress("UNCHECKED_CAST") val authResult =
                        AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus: String = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(authResult.resultCode, "200")
                    ) {
                        TCToastUtils.showToast(this@PayDetailActivity, "授权成功")
                    } else {
                        // 其他状态值则为授权失败
                        TCToastUtils.showToast(this@PayDetailActivity, "授权失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Receives the WeChat pay result broadcast with action WeChatApiHolder.PLAY_PACKAGE. Only
     * status -1 counts as failure; every other value, including the -2 default for a missing
     * extra, runs the success path.
     */
    var wxCodeReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val status = intent.getIntExtra("status", -2)
            when (action) {
                WeChatApiHolder.PLAY_PACKAGE -> {
                    when (status) {
                        -1 -> {
                            // Same failure routing as the Alipay path, but without a toast.
                            if (!isCreateGroup) {
                                ARouter
                                    .getInstance()
                                    .build("/memberCenter/order/Activity")
                                    .withInt("select_index", 1)
                                    .navigation()
                                finish()
                            }
                        }
                        else -> { //成功支付
                            // Same success sequence as the Alipay handler, reported with the
                            // channel name "weixin".
                            if(PrivateUtils.isAgreePri(this@PayDetailActivity)){
                                AddCartHelper.recordPayChannel("weixin", true)
                                AddCartHelper.reportPurchase("", "", orderId, 1, "weixin", "¥", true, totalMoney.toInt())
                            }
                            StatisticsUtil.addConversion(this@PayDetailActivity,
                                "in_app_pay", 0f, totalMoney)
                            TurboAgent.onOrderPayed(totalMoney)
                            val action_data = JSONObject()
                            action_data.put("purchase_money", totalMoney * 100)
                            BaiduAction.logAction("PURCHASE", action_data)
                            PlayCompleteActivity.open(
                                this@PayDetailActivity,
                                orderId,
                                false
                            )
                            // Closes this screen after opening the completion screen with the
                            // pay-after flag false.
                            finish()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 更换收货地址
     */
    private fun tvChooseAddress(view: View?) {
        // Opens the address picker with request code 1 and the current addressId. Both fields are
        // then cleared, so a plain reload (resultCode 2) falls back to the server's address, while
        // a pick (resultCode 3) sets them again.
        ARouter.getInstance().build("/memberCenter/meAddressDialog/Activity")
            .withString("addressId", addressId)
            .navigation(this, 1)
        addressId = ""
        city = ""
    }

    /**
     * 添加收货地址
     */
    private fun tvAddAddress(view: View?) {
        // Same clearing as tvChooseAddress, but opens the add-address screen with request code 1.
        AddAddressActivity.launch(this, "", 1)
        addressId = ""
        city = ""
    }

    private fun tvWalletCheck(view: View) {
        // Toggles the wallet button's selection; updatePriceDisplay reads this state when deciding
        // whether to subtract walletBalance.
        findViewById<CustomImageView>(R.id.order_qb_btn).run {
            isSelected = !this.isSelected
        }
    }

    /**
     * The three channel handlers keep exactly one of the wx, zfb and xs buttons selected.
     * order_confirm_pay checks them in that order to pick the submit endpoint.
     */
    private fun tvAliPayCheck(view: View?) {
        findViewById<TextView>(R.id.label)?.text = "合计:"
        findViewById<LinearLayout>(R.id.zero_view)?.visibility = View.GONE
        findViewById<TextView>(R.id.order_total_price2)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_total_price)?.visibility = View.VISIBLE
        findViewById<CustomImageView>(R.id.order_wx_btn)?.isSelected = false
        // The Alipay and WeChat handlers show both total views and hide zero_view; tvPayAfterCheck
        // does the reverse.
        findViewById<CustomImageView>(R.id.order_zfb_btn)!!.isSelected = true
        findViewById<CustomImageView>(R.id.order_xs_btn).isSelected = false

    }

    private fun tvWeChatCheck(view: View?) {
        findViewById<TextView>(R.id.label)?.text = "合计:"
        findViewById<LinearLayout>(R.id.zero_view)?.visibility = View.GONE
        findViewById<TextView>(R.id.order_total_price2)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_total_price)?.visibility = View.VISIBLE
        findViewById<CustomImageView>(R.id.order_wx_btn)?.isSelected = true
        findViewById<CustomImageView>(R.id.order_zfb_btn)!!.isSelected = false
        findViewById<CustomImageView>(R.id.order_xs_btn).isSelected = false
    }

    private fun tvPayAfterCheck(view: View?) {
        findViewById<TextView>(R.id.label)?.text = "合计:"
        // Pay-after hides the price total views and shows zero_view instead, since the order is
        // submitted through submitFreeOrder without a payment.
        findViewById<LinearLayout>(R.id.zero_view)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_total_price2)?.visibility = View.GONE
        findViewById<TextView>(R.id.order_total_price)?.visibility = View.GONE
        findViewById<CustomImageView>(R.id.order_xs_btn).isSelected = true
        findViewById<CustomImageView>(R.id.order_wx_btn).isSelected = false
        findViewById<CustomImageView>(R.id.order_zfb_btn).isSelected = false
    }

    private fun order_subscribe(view: View?) {
        // Opens the subscriber list only when a subscriber is set, passing its id as a string; no
        // request code is given.
        subscribePeople?.let {
            ARouter.getInstance().build("/memberCenter/subscribeList/Activity")
                .withString("id", it.id.toString())
                .navigation()
        }
    }

    private fun loadHolidayStatus() {
        // Sends the order id under the "productId" key; when isHoliday is true the holiday popup
        // is shown. Failure and finish are ignored.
        val params = RequestParams()
        params.put("productId", orderId)
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.holidayMsgApi, params, object : Callback {
                override fun onSuccess(data: com.alibaba.fastjson.JSONObject?) {
                    // data!! means a null success body throws here instead of skipping the popup.
                    val isHoliday = data!!.getBoolean("isHoliday")
                    if (isHoliday) {
                        walletDialog!!.show()
                    }
                }

                override fun onFail(msg: String?) {}
                override fun onFinish() {}
            })
    }

    /**
     * 微信支付
     */
    private fun submitWalletOrder(param: com.alibaba.fastjson.JSONObject) {
        // Posts to the WeChat unified-order endpoint. A "status" of "error" shows the server
        // message. A signType of FullDeduction or FREE_SCORE_ORDER is treated as already paid: it
        // runs the success reporting without calling WeChat. Any other response goes to the WeChat
        // pay request.
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.wxUnifiedOrderApi,
            param,
            object : Callback {
                override fun onSuccess(`object`: com.alibaba.fastjson.JSONObject) {
                    if (`object`.getString("status") != null && `object`.getString("status") == "error") {
                        TCToastUtils.showToast(this@PayDetailActivity, `object`.getString("msg"))
                    } else {
                        // The same two marker values are also checked by the Alipay path, where
                        // they arrive in the "data" field instead of "signType".
                        if (`object`.getString("signType") != null && (`object`.getString("signType") == "FullDeduction" || `object`.getString(
                                "signType"
                            ) == "FREE_SCORE_ORDER")
                        ) {
                            TurboAgent.onOrderPayed(totalMoney)
                            if(PrivateUtils.isAgreePri(this@PayDetailActivity)){
                                AddCartHelper.recordPayChannel("qianbao", true)
                                // Reported with the "qianbao" channel, because no external payment
                                // took place on this branch.
                                AddCartHelper.reportPurchase("", "", orderId, 1, "qianbao", "¥", true, totalMoney.toInt())
                            }
                            StatisticsUtil.addConversion(this@PayDetailActivity,
                                "in_app_pay", 0f, totalMoney)
                            val action_data = JSONObject()
                            action_data.put("purchase_money", totalMoney * 100)
                            BaiduAction.logAction("PURCHASE", action_data)
                            PlayCompleteActivity.open(
                                this@PayDetailActivity,
                                orderId,
                                false
                            )
                            finish()
                        } else {
                            // The whole response is converted to PayReponse for
                            // ShareUtil.sendPayRequest. This screen handles the outcome only in
                            // wxCodeReceiver.
                            val memberJson = `object`.toJSONString()
                            val reponse =
                                JSON.parseObject(memberJson, PayReponse::class.java)
                            ShareUtil.sendPayRequest(this@PayDetailActivity, reponse)
                        }
                    }
                }

                // Server or network failures only show the message; the screen stays open so the
                // user can retry.
                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(this@PayDetailActivity, msg)
                }

                // Dismisses the progress dialog shown by order_confirm_pay, for success and
                // failure alike.
                override fun onFinish() {
                    cleanDialog()
                }
            })
    }


    /**
     * 先试后付下单
     */
    private fun submitFreeOrder(param: com.alibaba.fastjson.JSONObject) {
        // Posts the pay-after order. Success runs the reporting with channel "0yuan" and opens the
        // completion screen with its flag true. Unlike the other paths, it does not finish this
        // screen.
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.cashOnDeliveryApi,
            param,
            object : Callback {
                override fun onSuccess(`object`: com.alibaba.fastjson.JSONObject) {
                    TurboAgent.onOrderPayed(totalMoney)
                    if(PrivateUtils.isAgreePri(this@PayDetailActivity)){
                        AddCartHelper.recordPayChannel("0yuan", true)
                        AddCartHelper.reportPurchase("", "", orderId, 1, "0元", "¥", true, totalMoney.toInt())
                    }
                    StatisticsUtil.addConversion(this@PayDetailActivity,
                        "in_app_pay", 0f, totalMoney)
                    val action_data = JSONObject()
                    action_data.put("purchase_money", totalMoney * 100)
                    BaiduAction.logAction("PURCHASE", action_data)
                    PlayCompleteActivity.open(
                        this@PayDetailActivity,
                        orderId,
                        true
                    )
                }

                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(this@PayDetailActivity, msg)
                }

                override fun onFinish() {
                    cleanDialog()
                }
            })
    }

    /**
     * 支付宝支付
     */
    private fun submitAlipayOrder(param: com.alibaba.fastjson.JSONObject) {
        // Posts to the Alipay order endpoint. The response's "data" string is either a signed
        // order for the Alipay SDK or one of the two full-deduction markers, which skip the SDK.
        HttpApiClient.getInstance(this@PayDetailActivity).postObject(
            ApiEndpoints.appPayOrderApi,
            param,
            object : Callback {
                override fun onSuccess(`object`: com.alibaba.fastjson.JSONObject) {
                    val orderInfo = `object`.getString("data")
                    // An empty order string shows the call-failed toast and starts no payment.
                    if (!orderInfo.equals("")) {
                        if (!orderInfo.equals("FullDeduction") && orderInfo != "FREE_SCORE_ORDER") {
                            // PayTask.payV2 blocks until the user leaves the Alipay flow, so it
                            // runs on a separate thread and posts its result Map to payHandler.
                            val payRunnable = Runnable {
                                val alipay = PayTask(this@PayDetailActivity)
                                val result = alipay.payV2(orderInfo, true)
                                Log.i("msp", result.toString())
                                val msg = Message()
                                msg.what = SDK_PAY_FLAG
                                msg.obj = result
                                // Posting through payHandler moves result handling back to the
                                // main thread, where views and finish() can be used.
                                payHandler.sendMessage(msg)
                            }

                            // 必须异步调用
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        } else {
                            // Full-deduction branch: the same success reporting and completion
                            // screen as a paid order, reported with channel "qianbao".
                            TurboAgent.onOrderPayed(totalMoney)
                            if(PrivateUtils.isAgreePri(this@PayDetailActivity)){
                                AddCartHelper.recordPayChannel("qianbao", true)
                                AddCartHelper.reportPurchase("", "", orderId, 1, "qianbao", "¥", true, totalMoney.toInt())
                            }
                            StatisticsUtil.addConversion(this@PayDetailActivity,
                                "in_app_pay", 0f, totalMoney)
                            val action_data = JSONObject()
                            action_data.put("purchase_money", totalMoney * 100)
                            BaiduAction.logAction("PURCHASE", action_data)
                            PlayCompleteActivity.open(
                                this@PayDetailActivity,
                                orderId,
                                false
                            )
                            finish()
                        }
                    } else {
                        // Shown when "data" is an empty string.
                        TCToastUtils.showToast(this@PayDetailActivity, "支付调用失败！")
                    }
                }

                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(this@PayDetailActivity, msg)
                }

                override fun onFinish() {
                    cleanDialog()
                }
            })
    }

    /**
     * 提交订单
     */
    private fun order_confirm_pay(view: View?) {
        // Checks run in order. A visible empty-address prompt opens the add page. Type-2 products
        // without a subscriber open the subscriber dialog. An empty name or address shows a toast.
        // Only after these checks are the parameters built and a channel submitted.
        try {
            if (emptyAddressView!!.isShown) { //没有默认地址跳转地址新增页面
                AddAddressActivity.launch(this, "", 1)
            } else if (productType == 2 && subscribePeople == null) {
                // The dialog's onSubscribed callback fills subscribePeople; the user must tap
                // confirm again to submit.
                subscribeDialog?.show()
            } else if (receiverName == "" || receiverAddress == "") { //未创建地址
                TCToastUtils.showToast(this, "请选择收货地址")
            } else { //微信支付或支付宝支付或0元订单
                // Paired with cleanDialog in each submit's onFinish and in the catch block below.
                showDialog()
                TurboAgent.onOrderSubmit(totalMoney)
                var payName: String? = ""
                // Red packet, coupon and anonymity are sent as fixed values. Only orderId,
                // realNameId, addressId, desc and isUseMoneyDeduction vary with the screen state.
                val param = com.alibaba.fastjson.JSONObject()
                param.put("orderId", orderId)
                // realNameId is added only when a subscriber is set, which type-2 products need in
                // order to get past the checks above.
                subscribePeople?.let {
                    param.put("realNameId", it.id)
                }
                param.put("addressId", addressId)
                param.put("isUseRedPacket", 0)
                param.put("isUseCoupon", false)
                param.put("redPacketId", 0)
                param.put("desc", findViewById<EditText>(R.id.order_detail_leave).text.toString())
                param.put("isAnonymity", 0)
                // isUseMoneyDeduction follows the switch, which bindOrderInfo pre-checks when the
                // response's walletMoney is positive.
                findViewById<SwitchButton>(R.id.check_btn)!!.let {
                    param.put("isUseMoneyDeduction", it.isChecked)
                }
                // WeChat is checked first. bindOrderInfo selects it on every bind, so it is the
                // default channel.
                if (findViewById<CustomImageView>(R.id.order_wx_btn).isSelected) { //微信支付
                    param.put("scorePay", 1)
                    param.put("type", "APP")
                    payName = "微信"
                    submitWalletOrder(param)
                    // Runs right after the request starts, before the server answers. A
                    // non-numeric orderId makes toInt() throw, and the catch block then clears the
                    // dialog and shows the timeout toast.
                    AddCartHelper.reportOrderPay("", "", "", orderId!!.toInt(), true, "1", "weixin", true, totalMoney.toInt())
                    StatisticsUtil.addConversion(this, "in_app_order", 0f, totalMoney)
                } else if (findViewById<CustomImageView>(R.id.order_zfb_btn).isSelected) { //支付宝支付
                    param.put("scorePay", 1)
                    param.put("type", "APP")
                    payName = "支付宝"
                    submitAlipayOrder(param)
                    AddCartHelper.reportOrderPay("", "", "", orderId!!.toInt(), true, "1", "zfb", true, totalMoney.toInt())
                    StatisticsUtil.addConversion(this, "in_app_order", 0f, totalMoney)
                } else if (findViewById<CustomImageView>(R.id.order_xs_btn).isSelected) { //0元订单
                    // If no channel button is selected, none of the submits runs and payName stays
                    // empty.
                    payName = "先试后付"
                    submitFreeOrder(param)
                    AddCartHelper.reportOrderPay("", "", "", orderId!!.toInt(), true, "1", "0yuan", true, totalMoney.toInt())
                    StatisticsUtil.addConversion(this, "in_app_order", 0f, totalMoney)
                }

                //统计
                val data = com.alibaba.fastjson.JSONObject()
                // Example: with WeChat selected the event name is "提交订单-微信"; with nothing selected
                // it ends in just "-".
                data.put("eventName", "提交订单-$payName")
                StatisticsUtil.sendPageEvent(
                    this@PayDetailActivity,
                    StatisticsUtil.TYPE_CLICK,
                    "model_pay",
                    "general_order_detail",
                    data
                )
            }
        }catch (e:Exception){
            // Any exception thrown while building or submitting clears the dialog and shows a
            // generic retry toast.
            e.printStackTrace()
            cleanDialog()
            TCToastUtils.showToast("请求超时，请稍后重试")
        }
    }

    override fun addListener() {
        // The !! calls require the views found in initView; the remaining rows use safe calls and
        // are skipped if missing.
        confirmButton!!.setOnClickListener { order_confirm_pay(it) }
        emptyAddressView!!.setOnClickListener { tvAddAddress(it) }
        addressLayout!!.setOnClickListener { tvChooseAddress(it) }
        findViewById<LinearLayout>(R.id.order_qb_view)?.setOnClickListener { tvWalletCheck(it) }
        findViewById<RelativeLayout>(R.id.order_wx_view)?.setOnClickListener { tvWeChatCheck(it) }
        findViewById<RelativeLayout>(R.id.order_zfb_view)?.setOnClickListener { tvAliPayCheck(it) }
        findViewById<RelativeLayout>(R.id.order_xs_view)?.setOnClickListener { tvPayAfterCheck(it) }
        findViewById<RelativeLayout>(R.id.order_subscribe_view)?.setOnClickListener { order_subscribe(it) }
    }

    override fun onClick(v: View) {

    }

    /**
     * Loads the order and binds it with isFirst true. Runs on start and again after address
     * results 2 and 3.
     */
    override fun initData() {
        // Posts RefreshWeb on the default EventBus each time the order is reloaded.
        EventBus.getDefault().post(RefreshWeb())
        loadHolidayStatus()
        val params = RequestParams()
        params.put("orderId", orderId)
        // The city is sent only after the user has picked an address through resultCode 3.
        if(city.isNotEmpty()){
            params.put("city",city)
        }
        // The loading dialog is dismissed in onFinish, whatever the outcome.
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.orderInfoByIdApi, params, object : Callback {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(`object`: com.alibaba.fastjson.JSONObject) {
                    bindOrderInfo(`object`, true)
                    // Runs after bindOrderInfo because loadWalletDeduction compares the wallet
                    // amount against the totalMoney that the bind has just set; lifecycleScope
                    // cancels it when the activity is destroyed.
                    lifecycleScope.launch {
                        loadWalletDeduction()
                    }
                }

                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(this@PayDetailActivity, msg)
                }

                override fun onFinish() {
                    DialogUtils.dismissSafely(loadingDialog)
                }
            })
    }

    /**
     * 查询今日是否已购买及钱包余额，更新钱包抵扣显示
     */
    private suspend fun loadWalletDeduction() {
        // Two sequential suspend requests: first whether the user bought today, then the wallet.
        // The local walletMoney shadows the field of the same name.
        val responseObj =
            HttpClient.getInstance(this).request(ApiEndpoints.GET_SECKILLORDER_ISBUYTODAY, com.alibaba.fastjson.JSONObject::class.java)
        val isBuyToday = responseObj?.getBoolean("data")
        // resultIsBuy is the negation of isBuyToday, or null when the request or field is missing.
        val resultIsBuy = isBuyToday?.let {
            !it
        }
        val responseWallObj =
            HttpClient.getInstance(this).request(ApiEndpoints.MEMBER_USERS_WALLET, com.alibaba.fastjson.JSONObject::class.java)
        val walletObject = responseWallObj?.getJSONObject("data")
        val walletMoney = walletObject?.getDoubleValue("money")
        // The row shows only when isBuyToday was true and the wallet holds a positive amount; any
        // null hides it.
        if (resultIsBuy != null && !(resultIsBuy) && walletMoney != null && walletMoney > 0) {
            // Shows the smaller of wallet and total. Example: wallet 30, total 25.5 shows 25.5;
            // when the two are equal, the wallet value is shown, which is the same number.
            if (walletMoney > totalMoney) {
                findViewById<TextView>(R.id.walletTxt)?.text = "钱包抵扣${MoneyUtil.moneyPrice(totalMoney.toString())}元"
            } else {
                findViewById<TextView>(R.id.walletTxt)?.text = "钱包抵扣${MoneyUtil.moneyPrice(walletMoney.toString())}元"
            }
            findViewById<LinearLayout>(R.id.walletCheckView)?.visible()
        } else {
            findViewById<LinearLayout>(R.id.walletCheckView)?.gone()
        }
    }

    /**
     * Called by initData with isFirst true and by loadOrderDetail with false. The flag only
     * controls the adapter's showActivityDiscount.
     */
    private fun bindOrderInfo(`object`: com.alibaba.fastjson.JSONObject, isFirst: Boolean) {
        val address = `object`.getJSONObject("address")
        // The server address is used only while no address has been chosen; coupon rebinds then
        // keep the user's pick.
        if (addressId.isNullOrEmpty()) { //初始化收货地址信息
            if (address != null) {
                // Each field is overwritten only when the server value is non-empty, so earlier
                // values survive blanks.
                if (address.getString("name") != null && address.getString("name") != "") {
                    receiverName = address.getString("name")
                    receiverNameView!!.text = receiverName
                }
                if (address.getString("address") != null && address.getString("address") != "") {
                    receiverAddress =
                        address.getString("province") + address.getString("city") + address.getString("area") + " " + address.getString(
                            "address"
                        )
                    findViewById<TextView>(R.id.order_user_address)!!.text =
                        receiverAddress
                }
                if (address.getString("tel") != null && address.getString("tel") != "") {
                    receiverTel = address.getString("tel")
                    receiverTelView!!.text = receiverTel
                }
                if (address.getString("id") != null && address.getString("id") != "") {
                    addressId = address.getString("id")
                }

                // q_Order is read only in this branch, that is, when an address is present and
                // none was chosen yet.
                if (`object`.getString("q_Order") != null) {
                    yqJoinId = `object`.getJSONObject("q_Order").getString("yqjoinId")
                }
                addressLayout!!.visibility = View.VISIBLE
                emptyAddressView!!.visibility = View.GONE
            } else {
                // A visible empty-address prompt makes order_confirm_pay open the add-address
                // screen.
                emptyAddressView!!.visibility = View.VISIBLE
                addressLayout!!.visibility = View.GONE
            }
        }
        // getInteger returns a boxed value; assigning it to the Int field unboxes it.
        val pType = `object`.getInteger("productType")
        productType = pType
        var hasRealName = false
        // Type 2 shows the subscriber section when the response carries usersRealName, plus the
        // goods_jk price rows.
        if (productType == 2) {
            if (`object`.getString("usersRealName") != null && `object`.getString("usersRealName") != "") {
                subscribePeople = JSON.parseObject(
                    `object`.getString("usersRealName"),
                    SubscribePeopleBean::class.java
                )
                findViewById<TextView>(R.id.order_subscribe_name)?.text = subscribePeople!!.name
                findViewById<TextView>(R.id.order_subscribe_number)?.text = subscribePeople!!.card
                if (!findViewById<RelativeLayout>(R.id.order_subscribe_view).isShown) {
                    findViewById<RelativeLayout>(R.id.order_subscribe_view)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.subscribe_view)?.visibility = View.VISIBLE
                }
                hasRealName = true
            } else {
                findViewById<RelativeLayout>(R.id.order_subscribe_view)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.subscribe_view)?.visibility = View.GONE
                hasRealName = false
            }
            findViewById<TextView>(R.id.goods_jk_price_value)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_jk_price)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.order_subscribe_view)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.subscribe_view)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_jk_price)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_jk_price_value)?.visibility = View.GONE
            hasRealName = false
        }

        //支付方式显示
        val payTypes = `object`.getJSONArray("payTypeList")
        // "wx" and "alibaba" entries reveal the matching channel rows. This loop only shows rows
        // and never hides a row shown earlier.
        if (payTypes.size > 0) {
            for (i in 0 until payTypes.size) {
                val type = payTypes[i]
                if (type == "wx") {
                    findViewById<RelativeLayout>(R.id.order_wx_view).visibility = View.VISIBLE
                } else if (type == "alibaba") {
                    findViewById<RelativeLayout>(R.id.order_zfb_view).visibility = View.VISIBLE
                }
            }
            // The channel label section shows when the list has any entry, even if none of the
            // entries matches.
            findViewById<LinearLayout>(R.id.zf_label_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.zf_label_view).visibility = View.GONE
        }

        //快递邮费
        val freights = `object`.getDoubleValue("freights")
        // A positive freight is shown as the raw Double, so 8.0 shows as "¥8.0". Zero or a
        // negative value shows the platform-covered text.
        if (freights > 0) {
            findViewById<TextView>(R.id.freight_way_price)?.text =
                "¥$freights"
        } else {
            findViewById<TextView>(R.id.freight_way_price)?.text = "平台承担"
        }
        totalMoney = 0.0
        // The zero assignment above is overwritten here at once; getDoubleValue returns 0.0 for a
        // missing field.
        totalMoney = `object`.getDoubleValue("realTotalMoney") //实际支付的金额
        walletMoney = `object`.getDoubleValue("walletMoney")  //使用的钱包的金额
        // Only a positive amount checks the switch; the switch is never unchecked here.
        walletMoney?.let {
            if(it>0){
                findViewById<SwitchButton>(R.id.check_btn)?.isChecked = true
            }
        }
        // A new adapter is built on every bind that carries the array, so the adapter state comes
        // from the server each time.
        val goodsJsonArr = `object`.getJSONArray("shelfProductDiscountResponseListNew")
        if (goodsJsonArr != null) {
            goodsList = ArrayList()
            for (i in 0 until goodsJsonArr.size) {
                val product = JSON.toJavaObject(
                    goodsJsonArr.getJSONObject(i),
                    OrderGoodsBean::class.java
                )
                goodsList!!.add(product)
            }
            val adapter = OrderGoodsAdapter(
                this,
                goodsList
            )
            goodsAdapter = adapter
            adapter.showActivityDiscount = isFirst
            // The filter amount excludes freight. Example: total 58 with freight 8 gives 50.
            adapter.setDiscountFilter(totalMoney - freights)
            goodsAdapter?.setItemClickListener(this)
            goodsListView!!.adapter = goodsAdapter
        }

        //商品总价
        val price = MoneyUtil.moneyPrice(`object`.getDouble("totalMoney").toString())
        findViewById<TextView>(R.id.goods_total_price_value)?.text = "${price}元"

        //平台优惠
        val discountType = `object`.getJSONObject("discountType")
        // A null platformPrice gives 0.0, which hides the discount row below.
        if (discountType.getDouble("platformPrice") != null) {
            val platformNum = discountType.getDouble("platformPrice")
            platformDiscount = platformNum.toDouble()
        }else{
            platformDiscount = 0.0
        }

        //实付金额
        findViewById<TextView>(R.id.realTotalMoney_price)?.text = MoneyUtil.moneyPrice(totalMoney.toString()) + "元"
        // Scans every order line. Template 2 adds activityMax to points and sets shelfTemplateId.
        // Template 6 marks pay-after. Template 4 is recorded. Templates 19 and 17 raise the video
        // flags only for a single goods entry with a single line. Later lines overwrite the label.
        var isOpenVideo19 = false
        var isOpenVideo17 = false//是否有分享返现商品
        // Reset before the scan, so a rebind recounts. Example: two template-2 lines with
        // activityMax 100 and 50 give 150.
        points = 0
        goodsList!!.run {
            for (i in 0 until this.size) {
                val ordersInfoList = this[i].ordersInfoList
                ordersInfoList.run {
                    for (j in 0 until size) {
                        val orderInfo: OrdersInfoListBean = ordersInfoList[j]
                        // A null template falls into the non-2 branch, and the null checks inside
                        // keep it out of the 6, 4, 19 and 17 cases.
                        if (orderInfo.shelfTemplateId == null ||
                            orderInfo.shelfTemplateId != 2
                        ) {
                            if (orderInfo.shelfTemplateId != null && orderInfo.shelfTemplateId == 6) {
                                isPayAfter = true
                                findViewById<TextView>(R.id.goods_ptlj_price)?.text = "先试后付"
                                findViewById<TextView>(R.id.goods_ptlj_price_value)?.text = "0元"
                                findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.VISIBLE
                                findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.goods_total_price)?.text = "商品总额"
                            } else {
                                if (orderInfo.shelfTemplateId != null && orderInfo.shelfTemplateId == 4) {
                                    shelfTemplateId = orderInfo.shelfTemplateId.toInt()
                                }
                                // Example: one goods entry holding one template-19 line sets the
                                // flag; a second line or a second goods entry leaves it false.
                                if (orderInfo.shelfTemplateId != null && orderInfo.shelfTemplateId == 19 && goodsList!!.size == 1 && goodsList!![0].ordersInfoList.size==1) {
                                    isOpenVideo19 = true
                                }
                                if (orderInfo.shelfTemplateId != null && orderInfo.shelfTemplateId == 17 && goodsList!!.size == 1 && goodsList!![0].ordersInfoList.size==1) {
                                    isOpenVideo17 = true
                                }
                                findViewById<TextView>(R.id.goods_total_price)?.text = "商品总额"
                            }
                        } else {
                            shelfTemplateId = orderInfo.shelfTemplateId.toInt()
                            // Points add up across all template-2 lines in all goods entries.
                            points += orderInfo.activityMax
                            findViewById<TextView>(R.id.goods_total_price)?.text =
                                "商品售价"
                        }
                    }
                }
            }
        }

        // Pay-after orders show the xs channel row; the wallet row and margin rows are hidden in
        // both branches.
        if (isPayAfter) { //先试后付
            findViewById<RelativeLayout>(R.id.order_xs_view)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.order_qb_view)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_margin_label)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_margin_price)?.visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.order_xs_view)?.visibility = View.GONE
            if (hasRealName) {
                findViewById<LinearLayout>(R.id.order_qb_view)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.order_qb_view)?.visibility = View.GONE
            }
            findViewById<TextView>(R.id.goods_margin_label)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_margin_price)?.visibility = View.GONE
            findViewById<TextView>(R.id.label)?.text = "合计:"
        }
        // If both flags are set, the template-17 text wins.
        if (isOpenVideo19 || isOpenVideo17) {
            findViewById<LinearLayout>(R.id.hint_view)?.visible()
            if (isOpenVideo17){
                findViewById<TextView>(R.id.tv_hint)?.text = "分享买家亲测后，全额返还，商品无需退回"
            }else{
                findViewById<TextView>(R.id.tv_hint)?.text = "需要您分享亲测视频后，全额返还给您"
            }
        } else {
            findViewById<LinearLayout>(R.id.hint_view)?.gone()
        }

        val walletMoneyStr = `object`.getString("scoreMoney")
        // Hidden when scoreMoney is null, empty, "0.00" or contains "-". Example: "5.00" shows as
        // "-" + moneyPrice("5.00") + "元".
        if (walletMoneyStr != null && walletMoneyStr != "" && walletMoneyStr != "0.00" && !walletMoneyStr.contains(
                "-"
            )
        ) {
            val walletPrice = MoneyUtil.moneyPrice(walletMoneyStr)
            findViewById<TextView>(R.id.goods_mj_price_value)?.text =
                "-${walletPrice}元"
            findViewById<TextView>(R.id.goods_mj_price)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_mj_price_value)?.visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id.goods_mj_price)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_mj_price_value)?.visibility = View.GONE
        }

        //钱包支付
        walletBalance = `object`.getDoubleValue("redWalletMoney")
        // Shows the smaller of balance and total as the wallet amount. Example: balance 10 and
        // total 25 gives "¥10.0"; balance 30 and total 25 gives "¥25.0".
        if (walletBalance > 0) {
            findViewById<TextView>(R.id.user_balance)?.text =
                "钱包余额:¥$walletBalance"
            if (totalMoney >= walletBalance) {
                findViewById<TextView>(R.id.order_qb_num)?.text =
                    "¥$walletBalance"
            } else {
                findViewById<TextView>(R.id.order_qb_num)?.text = "¥$totalMoney"
            }
            findViewById<LinearLayout>(R.id.order_qb_view)?.visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.order_qb_view)?.visibility =
                View.GONE
        }

        //积分抵扣价格
        if (shelfTemplateId == 2) {
            // Template 2 shows points plus cash. Example: 150 points and total 9.9 show "150积分"
            // and "+" + moneyPrice("9.9") + "元".
            findViewById<TextView>(R.id.goods_lj_price)?.text =
                "积分抵扣"
            findViewById<TextView>(R.id.order_total_price2)?.text = points.toString() + "积分"
            findViewById<TextView>(R.id.order_total_price)?.text = "+" + MoneyUtil.moneyPrice(totalMoney.toString()) + "元"
        } else {
            // The subsidy label applies only to a template-4 order with a single goods entry;
            // otherwise the discount-saved label is used.
            if(shelfTemplateId == 4 && goodsList!!.size == 1){
                findViewById<TextView>(R.id.goods_lj_price)?.text =
                    "官方补贴"
            }else{
                findViewById<TextView>(R.id.goods_lj_price)?.text =
                    "折扣已省"
            }
            // The cash total goes in the first view, and the second view holds only the currency
            // unit.
            findViewById<TextView>(R.id.order_total_price2)?.text = MoneyUtil.moneyPrice(totalMoney.toString()).toString()
            findViewById<TextView>(R.id.order_total_price)?.text = "元"
        }
        // Uses the label text chosen above and shows the platform discount with a leading minus.
        if (platformDiscount > 0) {
            findViewById<TextView>(R.id.goods_lj_price_value)?.text =
                "-" + MoneyUtil.moneyPrice(platformDiscount.toString()) + "元"
            findViewById<TextView>(R.id.goods_lj_price)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_lj_price_value)?.visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id.goods_lj_price)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_lj_price_value)?.visibility = View.GONE
        }

        val walletPrice = `object`.getDouble("consumptionAmount")
        // consumptionAmount may be absent; only a positive value shows the deduction row.
        if (walletPrice != null && walletPrice.toDouble() > 0) {
            findViewById<TextView>(R.id.freight_deduction_price)?.text =
                "-" + MoneyUtil.moneyPrice(walletPrice.toString())
            findViewById<TextView>(R.id.goods_deduction_label)?.visible()
            findViewById<TextView>(R.id.freight_deduction_price)?.visible()
        } else {
            findViewById<TextView>(R.id.goods_deduction_label)?.gone()
            findViewById<TextView>(R.id.freight_deduction_price)?.gone()
        }

        //活动优惠
        val activityName = `object`.getString("activityName")
        // A non-empty activityName takes precedence and is shown as text. Otherwise discountMoney
        // is shown as a minus amount when it is positive.
        if(activityName != null && !activityName.isEmpty()){
            findViewById<TextView>(R.id.goods_ptlj_price)?.text = "活动优惠"
            findViewById<TextView>(R.id.goods_ptlj_price_value)?.text = activityName
            findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility =
                View.VISIBLE
        } else {
            val discountMoney = `object`.getDouble("discountMoney")
            if (discountMoney.toDouble() > 0) {
                findViewById<TextView>(R.id.goods_ptlj_price)?.text = "活动优惠"
                findViewById<TextView>(R.id.goods_ptlj_price_value)?.text =
                    "-" + MoneyUtil.moneyPrice(discountMoney.toString()) + "元"
                findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.GONE
                findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility =
                    View.GONE
            }
        }


        //钱包抵扣
        val walletDeductionPrice = `object`.getDouble("walletMoney")
        // Reads walletMoney again as a nullable Double for its own display row.
        if (walletDeductionPrice != null && walletDeductionPrice.toDouble() > 0) {
            findViewById<TextView>(R.id.freight_wallet_price)?.text =
                "-" + MoneyUtil.moneyPrice(walletDeductionPrice.toString()) + "元"
            findViewById<TextView>(R.id.freight_wallet_price)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_wallet_way)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.freight_wallet_price)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_wallet_way)?.visibility = View.GONE
        }

        //红包抵扣
        val allWalletDeductionPrice = `object`.getDouble("redPacketDeductionAmount")
        // A positive redPacketDeductionAmount shows the red-packet deduction row; a null or zero
        // value hides it.
        if (allWalletDeductionPrice != null && allWalletDeductionPrice.toDouble() > 0) {
            findViewById<TextView>(R.id.freight_all_wallet_price)?.text =
                "-" + MoneyUtil.moneyPrice(allWalletDeductionPrice.toString()) + "元"
            findViewById<TextView>(R.id.freight_all_wallet_price)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.goods_all_wallet_way)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.freight_all_wallet_price)?.visibility = View.GONE
            findViewById<TextView>(R.id.goods_all_wallet_way)?.visibility = View.GONE
        }

        //钱包默认设为选中
        if (findViewById<LinearLayout>(R.id.order_qb_view).isShown) {
            // Runs only when the wallet row is actually on screen, as isShown requires.
            findViewById<LinearLayout>(R.id.order_qb_view)?.isSelected = true
            updatePriceDisplay()
        }
        //支付选中，默认微信
        findViewById<CustomImageView>(R.id.order_wx_btn)?.isSelected = true
        // Every bind selects WeChat again, so a channel picked before a coupon change goes back to
        // WeChat.
        findViewById<CustomImageView>(R.id.order_zfb_btn)!!.isSelected = false
        findViewById<CustomImageView>(R.id.order_xs_btn).isSelected = false
    }

    /**
     * Adapter callback after a discount choice changes; it sends the new choices for server
     * pricing.
     */
    @SuppressLint("SetTextI18n")
    override fun onItemClick() {
        loadOrderDetail()
    }

    private fun loadOrderDetail() {
        //优惠券
        val params = com.alibaba.fastjson.JSONObject()
        // Builds one entry per goods bean with its shelvesId and the ids of its checked discounts.
        params.put("orderId", orderId)
        val arr = JSONArray()
        for (i in goodsList!!.indices) {
            val bean = goodsList!![i]
            val discountResponseList = bean.discountResponseList
            val subParams = com.alibaba.fastjson.JSONObject()
            // One entry per goods bean; discounts found further down are added to that bean's
            // entry.
            subParams.put("shelvesId", bean.shelfId)
            for (j in discountResponseList.indices) {
                val productDiscountList =
                    discountResponseList[j].productDiscountList
                LogUtil.getInstance().d("==productList:$productDiscountList")
                // Beans whose discount list is null add nothing but their shelvesId.
                if (productDiscountList != null) {
                    for (k in productDiscountList.indices) {
                        val discount = productDiscountList[k] as ProductDiscountListBean
                        // Only isCheck == 1 counts. Type 1 sets redPacketId, type 2 sets couponId,
                        // type 3 sets fullReductionId, and other types are skipped. A later
                        // checked discount of the same type overwrites an earlier one in the same
                        // bean.
                        if (discount.isCheck != null && discount.isCheck == 1) { //选中
                            if (discount.discountType == null
                                || discount.discountType != 1
                            ) { //非红包
                                if (discount.discountType == null || discount.discountType != 2) {
                                    if (discount.discountType != null && discount.discountType == 3) { //全场卷
                                        subParams.put("fullReductionId", discount.discountId)
                                    }
                                } else { //商品卷
                                    subParams.put("couponId", discount.discountId)
                                }
                            } else { //红包
                                subParams.put("redPacketId", discount.discountId)
                            }
                        }
                    }
                }
            }
            arr.add(subParams)
        }
        LogUtil.getInstance().d("==str:" + arr.toJSONString())
        // The array is empty only when goodsList is empty, since every bean adds an entry.
        if (!arr.isEmpty()) params.put("toolsRequestList", arr)
        HttpApiClient.getInstance(this)
            .postObject(
                ApiEndpoints.updateOrderDiscountApi,
                params,
                object : Callback {
                    override fun onSuccess(`object`: com.alibaba.fastjson.JSONObject?) {
                        // Binds the repriced order with isFirst false. Failures are ignored
                        // silently and leave the previous display.
                        bindOrderInfo(`object`!!, false)
                    }

                    override fun onFail(msg: String?) {}
                    override fun onFinish() {}
                })
    }

    override fun onResume() {
        super.onResume()
        // The filter matches only the action wxCodeReceiver handles.
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        wxCodeReceiver?.takeIf { !receiverRegistered }?.let {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. The flag means repeated
            // resumes register only once, and the receiver stays registered while the screen is
            // paused, so a WeChat result is still handled then.
            registerReceiver(it, filter, Context.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
        // A page-view event is sent on every resume, not just the first.
        StatisticsUtil.sendPageEventByName(
            this@PayDetailActivity,
            StatisticsUtil.TYPE_VIEW,
            "general_order_detail",
            ""
        )
    }

    /**
     * The receiver is unregistered only if onResume registered it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, rather than in onPause, pairs with the single registration made in
        // onResume.
        if (wxCodeReceiver != null && receiverRegistered) unregisterReceiver(wxCodeReceiver)
    }

    /**
     * 更新合计价格
     */
    private fun updatePriceDisplay() {
        // Four cases: points or none, each with the wallet selected or not. With the wallet
        // selected the shown cash is total minus balance, floored at zero.
        if (points > 0) {
            //（判断钱包是否选中，是否够支付）
            if (findViewById<CustomImageView>(R.id.order_qb_btn).isSelected) {
                // Example: total 25 and balance 10 give 15 before formatting; with points the text
                // becomes "+15元" after moneyPrice.
                if (totalMoney >= walletBalance) {
                    findViewById<TextView>(R.id.order_total_price2)?.text = points.toString() + "积分"
                    findViewById<TextView>(R.id.order_total_price)?.text = "+" + MoneyUtil.moneyPrice(
                        "" + MoneyUtil.doubleTomoney(totalMoney - walletBalance, "#.##")
                    ) + "元"
                } else {
                    findViewById<TextView>(R.id.order_total_price2)?.text = points.toString() + "积分"
                    // The balance covers the whole cash part, so only the points remain to pay.
                    findViewById<TextView>(R.id.order_total_price)?.text = "+0元"
                }
            } else { //未选中钱包支付
                findViewById<TextView>(R.id.order_total_price2)?.text =  points.toString() + "积分"
                findViewById<TextView>(R.id.order_total_price)?.text = "+" + MoneyUtil.moneyPrice(totalMoney.toString()) + "元"
            }
        } else {
            if (findViewById<CustomImageView>(R.id.order_qb_btn).isSelected) {
                // Example without points: total 25 and balance 10 shows 15; a balance of 30 shows
                // "0".
                if (totalMoney >= walletBalance) {
                    findViewById<TextView>(R.id.order_total_price2)?.text = MoneyUtil.moneyPrice(
                            "" + MoneyUtil.doubleTomoney(totalMoney - walletBalance, "#.##")
                        ).toString()
                } else {
                    // With no points, a balance above the total shows a plain zero followed by the
                    // unit.
                    findViewById<TextView>(R.id.order_total_price2)?.text = "0"
                }
                findViewById<TextView>(R.id.order_total_price)?.text = "元"
            } else {
                findViewById<TextView>(R.id.order_total_price2)?.text = MoneyUtil.moneyPrice(totalMoney.toString())
                    .toString()
                findViewById<TextView>(R.id.order_total_price)?.text = "元"
            }
        }
    }
}
