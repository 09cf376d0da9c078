/*
 * Shows the details of one order. It reads the order identifiers from a deep link or the launch
 * extras, fetches the order from the server, and fills in the address, payment, price breakdown,
 * goods list and the action buttons for the order's status. The success callback stores the fields
 * the click handlers later read: goodsBeanList, serviceNo, orderNo, orderStatusText, product name,
 * image and id, payment amount, freight and creation time. Every action therefore works on the
 * last loaded order. Buttons open other screens through ARouter routes, hand the order to
 * OrderActions after a confirmation dialog, open a consultation chat with an order summary, or
 * submit a reorder. For unpaid orders a Timer ticks every second and refreshes the payment
 * countdown on the UI thread until onDestroy cancels it.
 */
package com.evsazo.bcfa.order

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.shoppingcart.OrderGoodsBean
import com.evsazo.bcfa.bean.shoppingcart.OrdersInfoListBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.video.Product
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.listview.SDListView
import com.qiyukf.unicorn.api.ProductDetail
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmField
import app.cart.OrderGoodsAdapter2
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import qmyx.consult.ConsultHelper
import app.invite.BaseDialog
import app.invite.DialogUtils
import app.invite.MenuDialog
import app.invite.MessageDialog
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.express.OrderManager.OrderActions
import qmyx.dialog.ReleaseDialog
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Reached through the ARouter path below. A launch with plain Intent extras is also handled, by
 * initView.
 */
@Route(path = "/qmyx/orderDetail/Activity")
class OrderDetailActivity : BaseActivity() {

    /**
     * Order id, filled by initView from the deep-link query or the launch extras. loadDelayInfo,
     * the payment route and the delivery-reminder chat link use it.
     */
    @Autowired(name = "orderId")
    @JvmField
    var orderId: String? = null

    /**
     * Order info id, which the orderInfoId deep-link parameter can also set. It keys the detail
     * request, after-sales creation, logistics, video recording, deletion and receipt
     * confirmation. It starts as an empty string, not null.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String? = ""

    private var mainLayout: RelativeLayout? = null
    /**
     * Goods groups parsed from the detail reply; null until a load succeeds. The first row of the
     * first group drives the status, the chat summary, reorder and video recording.
     */
    private var goodsBeanList: MutableList<OrderGoodsBean>? = null
    private var goodsAdapter: OrderGoodsAdapter2? = null
    private var yqJoinId: String? = null
    private var receiverName: String? = null
    private var receiverPhone: String? = null
    private var receiverAddress: String? = null
    /**
     * Payable amount from the reply. It is copied as text into every order info row and shown in
     * three price views.
     */
    private var realTotalMoney = 0.0
    /**
     * Discount read from discountType.platformPrice; zero when that key is missing.
     */
    private var platformPrice = 0.0
    var issueDialog: MenuDialog? = null
    private var receiverId = ""
    /**
     * Set only when the deep-link parameters were read without an exception. Back navigation then
     * opens the main screen first.
     */
    private var fromDeepLink = false

    // 支付倒计时任务
    private var refreshTimerTask: TimerTask? = null
    var mHintDialog: MessageDialog? = null

    /**
     * Set when any order info row has shelfTemplateId 6, and never reset within this activity.
     */
    var isPayAfter = false
    var isZero = false
    /**
     * After-sales service number. It holds the last row's value from the discount loop, falls back
     * to the top-level serviceNo, and openSaleDetail fills it when it is still empty.
     * onAfterSalesClick picks its route by whether it is empty.
     */
    private var serviceNo: String? = null
    var requestHelper: ReleaseDialog? = null
    /**
     * A value of 2 blocks reorder with a sold-out toast. getIntValue stores 0 when the key is
     * missing.
     */
    private var productStatus: Int? = null
    /**
     * Order number that is shown and copied, used to cancel an unpaid order, and sent to chat
     * under both the master and the sub order keys.
     */
    private var orderNo: String? = ""
    /**
     * Payment deadline in epoch milliseconds. It is read from payExpirationTime only for status 0
     * orders, and updateCountdown subtracts the current time from it.
     */
    private var payExpireTime: Long = 0
    var confirmDialog: MessageDialog? = null
    /**
     * Creation time in epoch milliseconds. It stays 0 when the reply has no createTime, so the
     * chat summary then formats the epoch start.
     */
    private var createTime: Long = 0

    /**
     * Raw freight string from the reply. Only the exact text "0" selects the platform-bears label.
     */
    private var freights = ""
    /**
     * sendOrderToChat compares this value with the pending-payment label, so the label set in
     * onSuccess and that comparison must stay identical.
     */
    private var orderStatusText: String = "" //订单状态文字
    private var selectedIndex = -1
    //获取订单的其余字符串
    private var productId = ""
    private var productName = ""
    private var payAmount = ""
    /**
     * Created only for a status 0 order whose payStatus is 0. startCountdown needs it non-null,
     * and onDestroy cancels it.
     */
    private var timer: Timer? = null
    private var productImage = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * With intent data present, every query parameter is walked and orderInfoId, orderId and
     * channel are copied; other keys are ignored. Without data, extras are required and only
     * orderId is read, so id keeps whatever value it already holds.
     */
    override fun initView() {
        if (intent.data != null) {
            try {
                val uri = intent.data!!
                for (key in uri.queryParameterNames) {
                    when (key) {
                        "orderInfoId" -> {
                            id = intent.data!!.getQueryParameter(key)
                        }
                        "orderId" -> {
                            orderId = intent.data!!.getQueryParameter(key)
                        }
                        "channel" -> {
                            val channel = intent.data!!.getQueryParameter(key)
                            // The channel goes into application-wide state, so it outlives this
                            // screen.
                            BaseApplication.getInstance().packChannel = channel
                            LogUtil.getInstance().d("==channel:$channel")
                        }
                    }
                }
                // Reached only when the loop finishes. An exception while parsing leaves
                // fromDeepLink false and is only printed.
                fromDeepLink = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val bundle = intent.extras
            // The !! throws when a launch carries neither data nor extras.
            orderId = bundle!!.getString("orderId")
        }
        mainLayout = findViewById(R.id.main_layout)
        showBack()
        showTitle("订单详情")
    }

    /**
     * Starts two requests that run independently: loadDelayInfo keyed by orderId, and the detail
     * query keyed by id. Both can write service_hint, so whichever answers last with a value
     * decides its text. This method reads id and orderId, so it must run after initView has set
     * them. The loading dialog is shown before the detail query and dismissed in its onFinish.
     */
    override fun initData() {
        loadDelayInfo()
        val request = SimpleRequest()
        request.put("orderInfoId", id)
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).get(ApiEndpoints.queryOrderInfoByIdApi, request, object : Callback {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(`object`: JSONObject) {
                // showContentView is called before any field is filled in.
                showContentView()
                // The address block, including the q_Order lookup, runs only when the reply has an
                // address object. Without it, mainLayout keeps its earlier visibility.
                val order = `object`.getJSONObject("address")
                if (order != null) {
                    if (order.getString("name") != null) {
                        receiverName = order.getString("name")
                        var tvName: TextView? = findViewById(R.id.order_user_name)
                        tvName?.setText(receiverName)
                    }
                    if (order.getString("address") != null) {
                        val province = order.getString("province")
                        val city = order.getString("city")
                        val area = order.getString("area")
                        val address = order.getString("address")
                        // Province, city, area and street are joined without separators. This
                        // branch is gated only on the street field.
                        receiverAddress = "$province$city$area$address"
                        findViewById<TextView>(R.id.order_user_address).text = receiverAddress
                    }
                    if (order.getString("tel") != null) {
                        receiverPhone = order.getString("tel")
                        var tvPhone: TextView? = findViewById(R.id.order_user_number)
                        tvPhone?.setText(receiverPhone)
                    }
                    if (order.getString("id") != null) {
                        receiverId = order.getString("id")
                    }
                    // q_Order is read only inside the address branch; otherwise yqJoinId stays
                    // null.
                    if (`object`.getString("q_Order") != null) {
                        val jqOrder = `object`.getJSONObject("q_Order")
                        yqJoinId = jqOrder.getString("yqjoinId")
                    }
                    mainLayout!!.visibility = View.VISIBLE
                }
                // 设置订单号
                orderNo = `object`.getString("orderNo")
                if (orderNo != null) {
                    findViewById<TextView>(R.id.order_number_value)?.text = orderNo
                }

                // 设置创建订单时间
                if (`object`.getString("createTime") != null) {
                    // Stored for the chat summary's order time, then read again for display.
                    createTime = `object`.getLong("createTime").toLong()
                    val date = Date()
                    date.time = `object`.getLong("createTime").toLong()
                    findViewById<TextView>(R.id.place_order_time)?.text = DateUtils.getTimeYMDHMS(date.time)
                }

                // 设置订单支付时间
                if (`object`.getString("payTime") != null) {
                    val date = Date()
                    date.time = `object`.getLong("payTime").toLong()
                    findViewById<TextView>(R.id.pay_time)?.text = DateUtils.getTimeYMDHMS(date.time)
                    findViewById<LinearLayout>(R.id.pay_view)?.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.pay_view)?.visibility = View.GONE
                }
                // These three choose the payment-method label. payStatus 0 shows the pending
                // label. Otherwise payType "source" takes precedence over paySource, and an
                // unrecognised paySource leaves the label unchanged.
                val payStatus: Int? = `object`.getInteger("payStatus")
                val payType: String? = `object`.getString("payType")
                val paySource: String? = `object`.getString("paySource")

                // 支付方式
                if (payStatus == 0) {
                    findViewById<TextView>(R.id.pay_way)?.text = "待付款"
                } else {
                    // A null payStatus also reaches this branch, because null is not equal to 0.
                    if (payType == "source") {
                        findViewById<TextView>(R.id.pay_way)?.text = "积分"
                    } else if (paySource != null) {
                        when (paySource) {
                            "alipay" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "支付宝"
                            }
                            "express" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "先用后付"
                            }
                            "consumption" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "消费金抵扣"
                            }
                            "wallet" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "钱包抵扣"
                            }
                            "redPacketDeduction" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "红包金抵扣"
                            }
                            "wx" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "微信"
                            }
                            "vip" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "vip钱包"
                            }
                            "scoreExchange" -> {
                                findViewById<TextView>(R.id.pay_way)?.text = "积分兑换"
                            }
                        }
                    }
                }

                // payType 为 pay_delivery 时隐藏 pay_view_2
                if (!TextUtils.isEmpty(payType)) {
                    // Cash-on-delivery orders hide pay_view_2; a missing or empty payType shows
                    // it.
                    if (payType == "pay_delivery") {
                        val payviewtwo = findViewById<LinearLayout>(R.id.pay_view_2)
                        payviewtwo?.visibility = View.GONE
                    } else {
                        val payviewtwo = findViewById<LinearLayout>(R.id.pay_view_2)
                        payviewtwo?.visibility = View.VISIBLE
                    }
                } else {
                    var payviewtwo: LinearLayout? = findViewById(R.id.pay_view_2)
                    payviewtwo?.setVisibility(View.VISIBLE)
                }
                // A non-empty orderDelay replaces the hint text. An empty value leaves whatever
                // loadDelayInfo or the layout put there.
                if (`object`.getString("orderDelay") != null) {
                    if (`object`.getString("orderDelay").isNotEmpty()) {
                        findViewById<TextView>(R.id.service_hint).text = `object`.getString("orderDelay")
                    }
                }


                // 消费金
                val consumptionAmount: Number? = `object`.getDouble("consumptionAmount")
                // getDouble returns null for a missing key, so both a missing and a non-positive
                // amount hide the deduction row.
                if (consumptionAmount == null || consumptionAmount.toDouble() <= 0) {
                    findViewById<TextView>(R.id.goods_deduction_label)?.gone()
                    findViewById<TextView>(R.id.freight_deduction_price)?.gone()
                } else {
                    findViewById<TextView>(R.id.freight_deduction_price)?.text = "-" + MoneyUtil.moneyPrice(consumptionAmount.toString())
                    findViewById<TextView>(R.id.goods_deduction_label)?.visible()
                    findViewById<TextView>(R.id.freight_deduction_price)?.visible()
                }
                var scoreMoney: String? = `object`.getString("scoreMoney")
                // The points row shows only for a non-empty value that is not exactly "0.00" and
                // contains no minus sign. For example, "12.50" is shown as a deduction, while "-3"
                // or "0.00" hides the row.
                if (scoreMoney != null && scoreMoney != "" && scoreMoney != "0.00" && !scoreMoney.contains("-")) {
                    findViewById<TextView>(R.id.goods_mj_price_value)?.text = "-" + MoneyUtil.moneyPrice(scoreMoney) + "元"
                    findViewById<TextView>(R.id.goods_mj_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_mj_price_value)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.goods_mj_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_mj_price_value)?.visibility = View.GONE
                }
                // The literal text "null" is treated like a missing value. The raw string is shown
                // without money formatting.
                if (`object`.getString("redPacketMoney") != null && `object`.getString("redPacketMoney") != "null") {
                    findViewById<TextView>(R.id.goods_red_packet_price_value).text = `object`.getString("redPacketMoney")
                    findViewById<TextView>(R.id.goods_red_packet_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_red_packet_price_value)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.goods_red_packet_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_red_packet_price_value)?.visibility = View.GONE
                }
                freights = `object`.getString("freights")
                // This is an exact string comparison: "8" is formatted as a price with the
                // currency sign, and only "0" shows the platform-bears label.
                if (freights != "0") {
                    findViewById<TextView>(R.id.freight_way_price)?.text = "¥" + MoneyUtil.moneyPrice(freights)
                    findViewById<TextView>(R.id.goods_freight_way1)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.goods_freight_way1)?.visibility = View.GONE
                    findViewById<TextView>(R.id.freight_way_price)?.text = "平台承担"
                }

                // Only productType 2 shows the goods_jk rows.
                val productType: Int? = `object`.getInteger("productType")
                if (productType != null && productType == 2) {
                    findViewById<TextView>(R.id.goods_jk_price_value)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_jk_price)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.goods_jk_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_jk_price_value)?.visibility = View.GONE
                }

                // getIntValue and getBooleanValue turn missing keys into 0 and false.
                productStatus = `object`.getIntValue("productStatus")
                val goodsArray = `object`.getJSONArray("shelfProductDiscountResponseList")
                val applyReturnFlag: Boolean = `object`.getBooleanValue("applyReturnFlag")
                realTotalMoney = `object`.getDouble("realTotalMoney")
                var shelfTemplateId: Int? = `object`.getInteger("shelfTemplateId")

                // Each array element becomes an OrderGoodsBean. Before it is added, every order
                // info row in it receives this order's realTotalMoney as text and payType, so the
                // adapter can read them per row. A missing array leaves goodsBeanList unchanged
                // and sets no adapter.
                if (goodsArray != null) {
                    goodsBeanList = ArrayList()
                    for (i in 0 until goodsArray.size) {
                        val goodsBean: OrderGoodsBean = JSON.toJavaObject(goodsArray.getJSONObject(i), OrderGoodsBean::class.java)!!
                        if (goodsBean.ordersInfoList != null) {
                            for (j in goodsBean.ordersInfoList.indices) {
                                goodsBean.ordersInfoList[j].realTotalMoney = realTotalMoney.toString()
                                goodsBean.ordersInfoList[j].payType = payType
                            }
                        }
                        goodsBeanList!!.add(goodsBean)
                    }
                    // The adapter gets the same list instance that the click handlers later read.
                    goodsAdapter = OrderGoodsAdapter2(this@OrderDetailActivity, goodsBeanList)
                    goodsAdapter?.setSelectMode(applyReturnFlag)
                    findViewById<SDListView>(R.id.order_detail_list)?.adapter = goodsAdapter
                }
                // The grand total comes from totalMoney, while the three price views below all
                // show realTotalMoney.
                findViewById<TextView>(R.id.goods_total_price_value)?.text = MoneyUtil.moneyPrice(`object`.getDouble("totalMoney").toString()) + "元"

                //设置订单状态
                val firstInfo = goodsBeanList?.firstOrNull()?.ordersInfoList?.firstOrNull()
                // Only the first row of the first group decides the status, even when the order
                // holds more rows. It is null when the list or its rows are empty; then none of
                // the status branches below matches and every button keeps its layout visibility.
                // Each matching branch sets the labels, the top icon and an explicit visibility
                // for the bottom buttons.
                var orderinfoStatus = firstInfo?.orderinfoStatus
                productId = firstInfo?.productId?.toString() ?: ""
                productName = firstInfo?.productName ?: ""
                productImage = firstInfo?.productImg ?: ""
                payAmount = realTotalMoney.toString()
                findViewById<TextView>(R.id.pay_price)?.text = "¥" + MoneyUtil.moneyPrice(realTotalMoney.toString() + "")
                findViewById<TextView>(R.id.Need_to_pay_price)?.text = "¥" + MoneyUtil.moneyPrice(realTotalMoney.toString() + "")
                findViewById<TextView>(R.id.goods_margin_price)?.text = "¥" + MoneyUtil.moneyPrice(realTotalMoney.toString() + "")
                // Read once here; platformPrice further down comes from it.
                var discountType = `object`.getJSONObject("discountType")

                //设置 优惠类型
                for (i in 0 until (goodsBeanList?.size ?: 0)) {
                    // Walks every row of every group, skipping groups whose row list is null.
                    // serviceNo ends up holding the last row's value, null included.
                    // shelfTemplateId becomes 2 when any row has template 2, and activityMaxSum
                    // adds up those rows' activityMax.
                    val ordersinfos = goodsBeanList!![i].ordersInfoList ?: continue
                    for (o in ordersinfos.indices) {
                        val ordersInfo: OrdersInfoListBean = ordersinfos[o]
                        if (ordersInfo.serviceNo == null) {
                            serviceNo = null
                        } else {
                            serviceNo = ordersInfo.serviceNo.toString()
                        }
                        if (ordersInfo.shelfTemplateId == 2) {
                            shelfTemplateId = ordersInfo.shelfTemplateId
                            discountType.getJSONObject("cashScore")
                            activityMaxSum += ordersInfo.activityMax
                        }


                        // shelfTemplateId 为 6 时：先试后付
                        if (ordersInfo.shelfTemplateId == 6) {
                            // The try-then-pay labels written here come before the activity
                            // discount block further down, which writes the same goods_ptlj views
                            // again.
                            isPayAfter = true
                            findViewById<TextView>(R.id.goods_ptlj_price)?.text = "先试后付"
                            findViewById<TextView>(R.id.goods_ptlj_price_value)?.text = "0元"
                            findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility = View.VISIBLE
                        }
                    }
                }
                // The top-level serviceNo is used only when the last row had none.
                if (serviceNo == null) {
                    serviceNo = `object`.getString("serviceNo")
                }
                //订单状态（0 待付款，1 待发货，2 待收货，3 交易完成，4 已取消，5 无效订单，6 售后中）
                if (orderinfoStatus == "0") {
                    orderStatusText = "待付款"
                    findViewById<TextView>(R.id.order_status)?.text = "待付款"
                    findViewById<CustomImageView>(R.id.top_order_icon)?.setImageResource(R.drawable.icon_order_status_2)
                    findViewById<TextView>(R.id.top_order_status)?.text = "待付款"
                    // The deadline is stored before the countdown starts because updateCountdown
                    // reads it. The countdown starts only when payStatus is exactly 0.
                    payExpireTime = `object`.getLongValue("payExpirationTime")
                    val diffTime = payExpireTime - System.currentTimeMillis()
                    if (payStatus != null) {
                        if (payStatus == 0) {
                            // updateCountdown fills the text at once, then startCountdown
                            // schedules the per-second refresh on this new Timer.
                            timer = Timer()
                            updateCountdown()
                            startCountdown()
                        }
                    }
                    // clean_order is made visible here, and no other branch touches it, so its
                    // layout default applies there.
                    findViewById<TextView>(R.id.clean_order)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.go_pay)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.remind_the_delivery)?.visibility = View.GONE
                    findViewById<TextView>(R.id.again_go_buy)?.visibility = View.GONE
                    findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
                    findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.GONE
                    findViewById<TextView>(R.id.after_sales)?.visibility = View.GONE
                    findViewById<TextView>(R.id.delete_order)?.visibility = View.GONE
                    findViewById<TextView>(R.id.release_mea)?.visibility = View.GONE
                } else if (orderinfoStatus == "1") {
                    orderStatusText = "待发货"
                    findViewById<TextView>(R.id.top_order_time)?.text = "平台将会尽快为您安排发货"
                    findViewById<TextView>(R.id.order_status)?.text = "待发货"
                    findViewById<TextView>(R.id.top_order_status)?.text = "待发货"
                    findViewById<CustomImageView>(R.id.top_order_icon)?.setImageResource(R.drawable.icon_order_status_0)
                    findViewById<TextView>(R.id.go_pay)?.visibility = View.GONE
                    findViewById<TextView>(R.id.remind_the_delivery)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.again_go_buy)?.visibility = View.GONE
                    findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
                    findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.GONE
                    findViewById<TextView>(R.id.after_sales)?.visibility = View.GONE
                    findViewById<TextView>(R.id.delete_order)?.visibility = View.GONE
                    findViewById<TextView>(R.id.release_mea)?.visibility = View.GONE
                } else if (orderinfoStatus == "2") {
                    orderStatusText = "待收货"
                    findViewById<TextView>(R.id.order_status)?.text = "待收货"
                    findViewById<TextView>(R.id.top_order_status)?.text = "待收货"
                    findViewById<CustomImageView>(R.id.top_order_icon)?.setImageResource(R.drawable.icon_order_status_4)
                    findViewById<TextView>(R.id.go_pay)?.visibility = View.GONE
                    findViewById<TextView>(R.id.remind_the_delivery)?.visibility = View.GONE
                    findViewById<TextView>(R.id.again_go_buy)?.visibility = View.GONE
                    // Cash-on-delivery orders awaiting receipt get neither the confirm button nor
                    // the logistics button.
                    if (!TextUtils.isEmpty(payType) && payType == "pay_delivery") {
                        findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
                        findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.confirm)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.after_sales)?.visibility = View.GONE
                    if (goodsBeanList != null && goodsBeanList!!.size > 0) {
                        val deliveryExpire = `object`.getLongValue("deliveryExpirationTime")
                        // Seconds left until automatic receipt, split into days, hours and
                        // minutes, each padded to two digits. For 200000 s: day = 2 (172800 s),
                        // hour = (200000-172800)/3600 = 7, min = (27200-25200)/60 = 33, shown as
                        // 02天07时33分. The value is computed once per load and is not refreshed. A
                        // non-positive value hides the line.
                        val diffTime = (deliveryExpire - System.currentTimeMillis()) / 1000
                        LogUtil.getInstance().d("==time:" + deliveryExpire + "/" + diffTime + " /" + System.currentTimeMillis())
                        if (diffTime > 0) {
                            val day = diffTime / (24 * 3600)
                            var dStr: String = if (day < 10) {
                                "0$day"
                            } else {
                                "" + day
                            }
                            val hour = (diffTime - day * 3600 * 24) / 3600
                            val hourStr: String = if (hour < 10) {
                                "0$hour"
                            } else {
                                "" + hour
                            }
                            val min = (diffTime - day * 3600 * 24 - hour * 3600) / 60
                            val minStr: String = if (min < 10) {
                                "0$min"
                            } else {
                                "" + min
                            }
                            findViewById<TextView>(R.id.top_order_time).text = "自动收货时间：" + dStr + "天" + hourStr + "时" + minStr + "分"
                            findViewById<TextView>(R.id.top_order_time).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.top_order_time).visibility = View.GONE
                        }
                    } else {
                        findViewById<TextView>(R.id.top_order_time).visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.delete_order)?.visibility = View.GONE
                    findViewById<TextView>(R.id.release_mea)?.visibility = View.GONE
                } else if (orderinfoStatus == "3") {
                    orderStatusText = "交易完成"
                    findViewById<TextView>(R.id.order_status)?.text = "交易完成"
                    findViewById<TextView>(R.id.top_order_status)?.text = "交易完成"
                    findViewById<TextView>(R.id.top_order_time)?.text = "感谢您在示例商城购物，欢迎再次光临"
                    findViewById<CustomImageView>(R.id.top_order_icon)?.setImageResource(R.drawable.icon_order_status_1)
                    findViewById<TextView>(R.id.go_pay)?.visibility = View.GONE
                    // Video recording is offered when the first row's dynamicStatus is empty or
                    // exactly "3"; any other value hides it.
                    if (TextUtils.isEmpty(goodsBeanList!![0].ordersInfoList[0].dynamicStatus)) {
                        findViewById<TextView>(R.id.release_mea)?.visibility = View.VISIBLE
                    } else {
                        if (goodsBeanList!![0].ordersInfoList[0].dynamicStatus == "3") {
                            findViewById<TextView>(R.id.release_mea)?.visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.release_mea)?.visibility = View.GONE
                        }
                    }

                    findViewById<TextView>(R.id.remind_the_delivery)?.visibility = View.GONE
                    findViewById<TextView>(R.id.again_go_buy)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.delete_order)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
                    findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.after_sales)?.visibility = View.GONE
                } else if (orderinfoStatus == "4") {
                    orderStatusText = "已取消"
                    // Cancelled orders overwrite the payment-method label set earlier.
                    findViewById<TextView>(R.id.pay_way)?.text = "已取消"
                    findViewById<TextView>(R.id.order_status)?.text = "交易关闭"
                    findViewById<TextView>(R.id.top_order_status)?.text = "交易关闭"
                    // closeRemarks, when present, becomes the top hint; otherwise the hint line is
                    // hidden.
                    if (`object`.getString("closeRemarks") != null) {
                        findViewById<TextView>(R.id.top_order_time)?.text = `object`.getString("closeRemarks").toString()
                        findViewById<TextView>(R.id.top_order_time)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.top_order_time)?.visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.go_pay)?.visibility = View.GONE
                    findViewById<CustomImageView>(R.id.top_order_icon)?.setImageResource(R.drawable.icon_order_status_3)
                    findViewById<TextView>(R.id.remind_the_delivery)?.visibility = View.GONE
                    findViewById<TextView>(R.id.again_go_buy)?.visibility = View.GONE
                    findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
                    findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.GONE
                    findViewById<TextView>(R.id.after_sales)?.visibility = View.GONE
                    findViewById<TextView>(R.id.delete_order)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.release_mea)?.visibility = View.GONE
                } else if (orderinfoStatus == "5") {
                    orderStatusText = "无效订单"
                    findViewById<TextView>(R.id.order_status)?.text = "无效订单"
                    findViewById<TextView>(R.id.top_order_status)?.text = "无效订单"
                    findViewById<TextView>(R.id.top_order_time)?.visibility = View.GONE
                    findViewById<TextView>(R.id.go_pay)?.visibility = View.GONE
                    findViewById<TextView>(R.id.remind_the_delivery)?.visibility = View.GONE
                    findViewById<TextView>(R.id.again_go_buy)?.visibility = View.GONE
                    findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
                    findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.GONE
                    findViewById<TextView>(R.id.after_sales)?.visibility = View.GONE
                    findViewById<TextView>(R.id.delete_order)?.visibility = View.GONE
                    findViewById<TextView>(R.id.release_mea)?.visibility = View.GONE
                } else if (orderinfoStatus == "6") {
                    orderStatusText = "售后中"
                    findViewById<TextView>(R.id.top_order_time)?.text = "平台正在加急处理您的售后"
                    findViewById<TextView>(R.id.order_status)?.text = "售后中"
                    findViewById<TextView>(R.id.top_order_status)?.text = "售后中"
                    findViewById<CustomImageView>(R.id.top_order_icon)?.setImageResource(R.drawable.icon_order_status_6)
                    findViewById<TextView>(R.id.top_order_time)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.go_pay)?.visibility = View.GONE
                    findViewById<TextView>(R.id.remind_the_delivery)?.visibility = View.GONE
                    findViewById<TextView>(R.id.again_go_buy)?.visibility = View.GONE
                    findViewById<TextView>(R.id.confirm)?.visibility = View.GONE
                    findViewById<TextView>(R.id.check_the_logistics)?.visibility = View.GONE
                    // The relabelled button still goes through onAfterSalesClick.
                    findViewById<TextView>(R.id.after_sales)?.text = "查看售后"
                    findViewById<TextView>(R.id.after_sales)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.delete_order)?.visibility = View.GONE
                    findViewById<TextView>(R.id.release_mea)?.visibility = View.GONE
                }
                if (isPayAfter) {
                    findViewById<TextView>(R.id.goods_margin_label)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_margin_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_total_price)?.text = "商品总额"
                } else {
                    findViewById<TextView>(R.id.goods_margin_label)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_margin_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_total_price)?.text = "商品总额"
                }
                // A missing platformPrice counts as zero. A positive value shows the deduction
                // row, labelled according to shelfTemplateId.
                if (discountType.getDouble("platformPrice") != null) {
                    platformPrice = discountType.getDouble("platformPrice")
                } else {
                    platformPrice = 0.0
                }
                if (platformPrice > 0) {
                    findViewById<TextView>(R.id.goods_lj_price_value)?.text = "-" + MoneyUtil.moneyPrice(platformPrice.toString()) + "元"
                    // Template 2, whether it came from the rows or from the reply, gives the
                    // points-deduction label. Template 4 gives the official-subsidy label. Any
                    // other value or null gives the discount-saved label.
                    if (shelfTemplateId == null || shelfTemplateId != 2) {
                        if(shelfTemplateId == null || shelfTemplateId != 4) {
                            findViewById<TextView>(R.id.goods_lj_price)?.text = "折扣已省"
                        }else{
                            findViewById<TextView>(R.id.goods_lj_price)?.text = "官方补贴"
                        }
                    } else {
                        findViewById<TextView>(R.id.goods_lj_price)?.text = "积分抵扣"
                    }
                    findViewById<TextView>(R.id.goods_lj_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_lj_price_value)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.goods_lj_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_lj_price_value)?.visibility = View.GONE
                }
                val activityName: String? = `object`.getString("activityName")
                // This block runs after the rows loop and sets the final text and visibility of
                // the goods_ptlj views. A non-empty activityName is shown verbatim. Otherwise a
                // positive discountMoney is shown as a formatted deduction, and a zero or missing
                // value hides the row.
                if (activityName.isNullOrEmpty()) {
                    val discountMoney: Number? = `object`.getDouble("discountMoney")

                    if (discountMoney != null && discountMoney.toDouble() > 0) {

                        findViewById<TextView>(R.id.goods_ptlj_price)?.text = "活动优惠"
                        findViewById<TextView>(R.id.goods_ptlj_price_value)?.text = "-" + MoneyUtil.moneyPrice(discountMoney.toString()) + "元"
                        findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.GONE
                        findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.goods_ptlj_price)?.text = "活动优惠"
                    findViewById<TextView>(R.id.goods_ptlj_price_value)?.text = activityName
                    findViewById<TextView>(R.id.goods_ptlj_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_ptlj_price_value)?.visibility = View.VISIBLE
                }

                //钱包支付金额
                val walletMoney: Number? = `object`.getDouble("walletMoney")
                LogUtil.getInstance().d("==walletMoney:" + walletMoney)
                // A missing or non-positive wallet amount hides both the label and the value.
                if (walletMoney != null && walletMoney.toDouble() > 0) {
                    findViewById<TextView>(R.id.freight_wallet_price)?.text = "-" + MoneyUtil.moneyPrice(walletMoney.toString()) + "元"
                    findViewById<TextView>(R.id.freight_wallet_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_wallet_way)?.visibility = View.VISIBLE

                } else {
                    findViewById<TextView>(R.id.freight_wallet_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_wallet_way)?.visibility = View.GONE
                }

                //红包金抵扣金额
                val redPacketDeductionAmount: Number? = `object`.getDouble("redPacketDeductionAmount")
                // The red-packet deduction follows the same rule as the wallet row above.
                if (redPacketDeductionAmount != null && redPacketDeductionAmount.toDouble() > 0) {
                    findViewById<TextView>(R.id.freight_all_wallet_price)?.text = "-" + MoneyUtil.moneyPrice(redPacketDeductionAmount.toString()) + "元"
                    findViewById<TextView>(R.id.freight_all_wallet_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.goods_all_wallet_way)?.visibility = View.VISIBLE

                } else {
                    findViewById<TextView>(R.id.freight_all_wallet_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.goods_all_wallet_way)?.visibility = View.GONE
                }
            }

            // Only the HTTP client's exact network-failure message switches to the empty view. Any
            // other error keeps the current view and is shown as a toast.
            override fun onFail(error: String) {
                if (error == "网络异常，请检查网络连接！") {
                    showEmptyView()
                } else {
                    TCToastUtils.showToast(this@OrderDetailActivity, error)
                }
            }

            // Dismisses the loading dialog that initData showed before the request.
            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }

    /**
     * Each listener forwards the activity and the view to a handler. Every handler except the copy
     * one acts only when BtnClickUtil.isFastClick returns true. Button visibility is decided in
     * initData's success callback, and the handlers read the order fields stored there.
     */
    override fun addListener() {
        findViewById<TextView>(R.id.order_number_copy)?.setOnClickListener { v: View ->
            onCopyOrderNumberClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.after_sales)?.setOnClickListener { v: View ->
            onAfterSalesClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.delete_order)?.setOnClickListener {
            onDeleteOrderClick(this@OrderDetailActivity, it)
        }
        findViewById<TextView>(R.id.contact_customer_service)?.setOnClickListener {
            onContactServiceClick(this@OrderDetailActivity, it)
        }
        findViewById<TextView>(R.id.check_the_logistics)?.setOnClickListener { v: View ->
            onCheckLogisticsClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.confirm)?.setOnClickListener { v: View ->
            onConfirmReceiptClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.again_go_buy)?.setOnClickListener { v: View ->
            onAgainBuyClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.remind_the_delivery)?.setOnClickListener { v: View ->
            onRemindDeliveryClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.go_pay)?.setOnClickListener { v: View ->
            onGoPayClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.clean_order)?.setOnClickListener { v: View ->
            onCleanOrderClick(this@OrderDetailActivity, v)
        }
        findViewById<TextView>(R.id.release_mea)?.setOnClickListener { v: View ->
            onRecordVideoClick(this@OrderDetailActivity, v)
        }
    }

    /**
     * For a deep-link entry, the main route is opened first; the default back handling still runs
     * afterwards.
     */
    override fun onBackPressed() {
        if (fromDeepLink) {
            //deep link 进入，直接回首页
            ARouter.getInstance().build("/qmyx/main/activity").navigation()
        }
        super.onBackPressed()
    }

    /**
     * Same rule for goBack, inherited from BaseActivity.
     */
    override fun goBack() {
        if (fromDeepLink) {
            ARouter.getInstance().build("/qmyx/main/activity").navigation()
        }
        super.goBack()
    }

    /**
     * 复制订单号
     */
    private fun onCopyOrderNumberClick(activity: OrderDetailActivity, view: View) {

        // Copies whatever the order number view shows: the last loaded orderNo, or the layout text
        // before any load.
        TCTextUtil.copy(activity, findViewById<TextView>(R.id.order_number_value).text.toString())
        TCToastUtils.showToast(activity, "复制成功")
    }

    /**
     * 录制视频
     */
    private fun onRecordVideoClick(activity: OrderDetailActivity, view: View) {
        // Builds a Product from the first order info row: product id, an empty field, name, image,
        // another empty field and the original price as text, in constructor position order. The
        // order info id is passed along with it.
        if (BtnClickUtil.isFastClick(activity, view)) {
            val ordersInfo = goodsBeanList!![0].ordersInfoList[0]
            val product = Product(
                ordersInfo.productId.toString(),
                "",
                ordersInfo.productName,
                ordersInfo.productImg,
                "",
                ordersInfo.productOprice.toString()
            )
            ARouter
                .getInstance()
                .build("/qmyx/video/record")
                .withParcelable("withProduct", product)
                .withString("orderInfoId", id.toString())
                .navigation()
        }
    }

    /**
     * 点击售后
     */
    private fun onAfterSalesClick(activity: OrderDetailActivity, view: View) {

        // An empty serviceNo means no after-sales record is known yet, so openSaleDetail creates
        // one first. Otherwise the detail screen opens directly with the stored number.
        if (!BtnClickUtil.isFastClick(activity, view)) {
            return
        }
        if (serviceNo.isNullOrEmpty()) {
            openSaleDetail()
        } else {
            ARouter
                .getInstance()
                .build("/memberCenter/saleDetail/Activity")
                .withString("serviceNo", serviceNo)
                .navigation()
        }
    }


    /**
     * 删除交易
     */
    private fun onDeleteOrderClick(activity: OrderDetailActivity, view: View) {
        // The throttle check receives the delete_order view itself rather than the view passed in.
        if (!BtnClickUtil.isFastClick(activity, findViewById<TextView>(R.id.delete_order))) {
            return
        }
        // A new dialog is built on every tap and kept in mHintDialog, which the cancel-order
        // dialog also uses. confrim sends the order info id through
        // OrderActions.requestOrderInfoDetail with a FinishOnResultCallback; clearn only
        // dismisses.
        mHintDialog = MessageDialog(activity, object : BaseDialog.ConfirmCallback {
            override fun confrim() {
                OrderActions.requestOrderInfoDetail(activity, id.toString(), FinishOnResultCallback(activity))
            }

            override fun clearn() {
                mHintDialog?.dismiss()
            }
        })
        mHintDialog?.show()
        mHintDialog?.setContent("确认要删除改订单?")
    }


    /**
     * 联系客服
     */
    private fun onContactServiceClick(activity: OrderDetailActivity, view: View) {
        // Opens the chat page with enterType=2 and no orderId in the link, then logs a click event
        // under the MINE_SALES_RETURN_DETAIL page key.
        if (BtnClickUtil.isFastClick(activity, view)) {
            sendOrderToChat(UrlConfig.getH5HashPagesUrl() + "chat/chat?enterType=2")

            val eventParams = JSONObject()
            eventParams.put("eventName", "联系客服")
            StatisticsUtil.sendPageEvent(activity, StatisticsUtil.TYPE_CLICK, "model_mine", "MINE_SALES_RETURN_DETAIL", eventParams)
        }
    }

    /**
     * 查看物流
     */
    private fun onCheckLogisticsClick(activity: OrderDetailActivity, view: View) {
        // Logistics are looked up by the order info id, not by orderId.
        if (BtnClickUtil.isFastClick(activity, view)) {
            ARouter
                .getInstance()
                .build("/qmyx/logistics/Activity")
                .withString("id", id) // 订单子ID
                .navigation()
        }
    }

    /**
     * 确认收货
     */
    private fun onConfirmReceiptClick(activity: OrderDetailActivity, view: View) {
        // confrim hands the order info id to OrderActions.requestOrderInfo with a
        // ConfirmReceiptCallback. The analytics event is sent when the dialog opens, not when
        // receipt is confirmed.
        if (BtnClickUtil.isFastClick(activity, view)) {
            confirmDialog = MessageDialog(activity, object : BaseDialog.ConfirmCallback {
                override fun confrim() {
                    OrderActions.requestOrderInfo(activity, id.toString(), ConfirmReceiptCallback(activity))
                }

                override fun clearn() {
                    confirmDialog?.dismiss()
                }
            })
            confirmDialog?.show()
            confirmDialog?.setTitleText("确认收到货了吗？")
            confirmDialog?.setContent("为了保障售后权益，请检查后再确认收货")
            //统计
            val eventParams = JSONObject()
            eventParams.put("eventName", "确认收货")
            StatisticsUtil.sendPageEvent(activity, StatisticsUtil.TYPE_CLICK, "model_mine", "mine_order_detail", eventParams)
        }
    }

    /**
     * 再次购买
     */
    private fun onAgainBuyClick(activity: OrderDetailActivity, view: View) {
        if (BtnClickUtil.isFastClick(activity, view)) {
            submitReorder()
        }
    }

    /**
     * 提醒发货
     */
    private fun onRemindDeliveryClick(activity: OrderDetailActivity, view: View) {
        // Same chat entry as the contact-service handler, but this link also carries orderId.
        if (BtnClickUtil.isFastClick(activity, view)) {
            sendOrderToChat(UrlConfig.getH5HashPagesUrl() + "chat/chat?enterType=2&orderId=$orderId")
        }
    }

    /**
     * Sum of activityMax over the rows with shelfTemplateId 2, accumulated by the loop in
     * initData's success callback.
     */
    private var activityMaxSum = 0

    /**
     * 去付款
     */
    private fun onGoPayClick(activity: OrderDetailActivity, view: View) {
        // Payment goes to the payment route with orderId; the event is logged after navigation is
        // requested.
        if (BtnClickUtil.isFastClick(activity, view)) {
            ARouter
                .getInstance()
                .build("/qmyx/order/pay/Activity")
                .withString("orderId", orderId)
                .navigation()

            //统计
            val eventParams = JSONObject()
            eventParams.put("eventName", "去支付")
            StatisticsUtil.sendPageEvent(activity, StatisticsUtil.TYPE_CLICK, "model_mine", "mine_order_detail", eventParams)
        }
    }

    /**
     * 清除订单
     */
    private fun onCleanOrderClick(activity: OrderDetailActivity, view: View) {
        // Cancels an unpaid order by order number. orderNo!! requires a loaded order number at the
        // moment the dialog is confirmed.
        if (BtnClickUtil.isFastClick(activity, findViewById<TextView>(R.id.clean_order))) {
            mHintDialog = MessageDialog(activity, object : BaseDialog.ConfirmCallback {
                override fun confrim() {
                    OrderActions.requestOrderByNo(activity, orderNo!!, FinishCallback(activity))
                }

                override fun clearn() {
                    mHintDialog?.dismiss()
                }
            })
            mHintDialog?.show()
            mHintDialog?.setContent("确认要取消该订单？")
        }

    }

    /**
     * 开启售后详情
     */
    private fun openSaleDetail() {
        // Asks the server to create an after-sales record for this order info and stores the
        // returned serviceNo, so later taps skip this request, then opens the detail screen. A
        // failure only shows a toast.
        val request = SimpleRequest()
        request.put("orderInfoId", id)
        HttpApiClient.getInstance(this).get(ApiEndpoints.returnGoodsCreateApi, request, object : Callback {
            override fun onSuccess(`object`: JSONObject?) {
                serviceNo = `object`!!.getString("serviceNo")
                ARouter.getInstance().build("/memberCenter/saleDetail/Activity").withString("serviceNo", serviceNo).navigation()
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@OrderDetailActivity, error)
            }

            override fun onFinish() {}
        })
    }

    /**
     * 再次购买
     */
    private fun submitReorder() {
        // Reorders the first product of the first group with its spec, after two guards: a missing
        // or empty list shows a data-error toast, and productStatus 2 shows a sold-out toast.
        // Fields without a value are sent as null or as empty strings.
        if (goodsBeanList == null || goodsBeanList!!.size == 0) {
            TCToastUtils.showToast(this@OrderDetailActivity, "数据错误，稍后再试！")
            return
        }
        val ordersInfo: OrdersInfoListBean = goodsBeanList!![0].ordersInfoList[0]
        if (productStatus != null && productStatus == 2) {
            TCToastUtils.showToast(this@OrderDetailActivity, "商品已售完，请隔段时间再试！")
            return
        }
        val reorderParams = JSONObject()
        reorderParams.put("productId", ordersInfo.productId)
        reorderParams.put("productSpecId", ordersInfo.productSpecId)
        reorderParams.put("createType", "NORMAL")
        reorderParams.put("specialId", null)
        reorderParams.put("flag", "")
        reorderParams.put("pageSource", "")
        reorderParams.put("dynamicId", "")
        reorderParams.put("groupBuyType", null)
        reorderParams.put("groupBuyId", null)
        // A stored live id is attached only when it is non-empty.
        if (!TextUtils.isEmpty(SharedPreUtil.get("key_live_id", ""))) {
            LogUtil.d("==liveId2", SharedPreUtil.get("key_live_id", ""))
            reorderParams.put("liveId", SharedPreUtil.get("key_live_id", ""))
        }
        OrderActions.submitChannelInfo(this, reorderParams)
    }

    /**
     * 发送商品订单信息到客服聊天窗口
     */
    private fun sendOrderToChat(url: String) {
        // Builds a key-value summary for the consultation chat. When the status label equals the
        // pending one, the order is described by master order number and pending amount, with a
        // ProductDetail built through setOrderId. Every other status uses sub order number,
        // amount, name and product id, with setGoodsId. Freight and creation time are added in
        // both cases before ConsultHelper opens the chat at the given url.
        val customInfo = JSONObject()
        customInfo.put("订单状态", orderStatusText)
        val date = Date()
        date.time = createTime
        var productDetail: ProductDetail? = null
        if (orderStatusText == "待付款") {
            customInfo.put("主订单号", orderNo)
            customInfo.put("订单待支付价格", payAmount)
            productDetail = ProductDetail.Builder()
                .setTitle(productName)
                .setPicture(productImage)
                .setNote("")
                .setOrderId("主订单号:$orderNo")
                .setTags(null)
                .build()
        } else {
            customInfo.put("子订单号", orderNo)
            customInfo.put("订单支付价格", payAmount)
            customInfo.put("商品名称", productName)
            customInfo.put("商品ID", productId)
            productDetail = ProductDetail.Builder()
                .setTitle(productName)
                .setPicture(productImage)
                .setDesc("")
                .setGoodsId("子订单号:$orderNo")
                .setTags(null)
                .build()
        }
        LogUtil.getInstance().d("==time:" + DateUtils.getTimeYMDHMS(date.time))
        customInfo.put("订单运费", freights)
        // Spaces in the formatted time become tabs. The !! requires DateUtils to return a value.
        customInfo.put("下单时间", DateUtils.getTimeYMDHMS(date.time)!!.replace(" ", "\t"))
        ConsultHelper.openProductConsult(this@OrderDetailActivity, productDetail, customInfo, url)
    }

    /**
     * Independent check keyed by orderId: when delayedFlag is true, the delay reason replaces the
     * service hint. Failures and completion are ignored.
     */
    private fun loadDelayInfo() {
        val request = SimpleRequest()
        request.put("orderId", orderId)
        HttpApiClient.getInstance(this).get(ApiEndpoints.checkOrderAddressApi, request, object : Callback {
            override fun onSuccess(`object`: JSONObject) {
                if (`object`.getBooleanValue("delayedFlag")) {
                    findViewById<TextView>(R.id.service_hint)?.text = `object`.getString("delayedReason")
                }
            }

            override fun onFail(error: String) {}
            override fun onFinish() {}
        })
    }

    /**
     * 开启定时器
     */
    private fun startCountdown() {
        // The refreshTimerTask check keeps a second call from scheduling another task on the same
        // timer. The task runs on the Timer's thread, so view updates are posted to the UI thread.
        if (timer != null && refreshTimerTask == null) {
            refreshTimerTask = object : TimerTask() {
                override fun run() {
                    try {
                        runOnUiThread { updateCountdown() }
                    } catch (e: Exception) {
                    }
                }
            }
            // The first run happens immediately, then every 1000 ms until onDestroy cancels the
            // timer.
            timer!!.schedule(refreshTimerTask, 0, 1000)
        }
    }


    /**
     * 刷新支付倒计时
     */
    private fun updateCountdown() {
        // The remaining time is recomputed from the wall clock on every tick, so timer delays do
        // not accumulate. Once the deadline passes, the views keep their last text while the timer
        // keeps firing.
        val diffTime = payExpireTime - System.currentTimeMillis()
        if (diffTime > 0) {
            val ts = DateUtils.getTimeMS(diffTime)
            findViewById<TextView>(R.id.go_pay).text = "$ts 去支付"
            // Each colon in the formatted time becomes the minutes character, and the seconds
            // character is appended.
            findViewById<TextView>(R.id.top_order_time).text = "订单将在" + ts.replace(":", "分") + "秒后自动取消，请尽快支付"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Result code 2 from a screen started by this one closes this screen too.
        if (resultCode == 2) {
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // Sends a page-view event with the order info id each time the screen resumes.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "订单详情页", id)
    }

    override fun onDestroy() {
        // Cancelling stops the per-second task from posting updates after destruction; clearing
        // both fields drops the references to the timer and its task.
        timer?.cancel()
        timer = null
        refreshTimerTask = null
        super.onDestroy()
    }

    /**
     * Clicks are handled by the listeners registered in addListener; this override does nothing.
     */
    override fun onClick(v: View) {
    }

}
