/*
 * Shows the order detail for a lottery free order and submits its payment. initView reads orderId
 * from the intent, and initData fetches the order by that id. bindOrderDetail fills the first
 * product's title and image, and stores realTotalMoney in totalPrice, which every later conversion
 * report reuses. The submit click posts a fixed payment body to the unified-order API. An error or
 * a full-deduction reply is handled in place; any other reply starts a native pay request. The
 * result of that request comes back as a broadcast to wxCodeReceiver, which onResume registers and
 * onDestroy unregisters.
 */
package com.evsazo.bcfa.shoppingcart

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.DialogUtils
import app.log.core.AddCartHelper
import app.network.WeChatApiHolder
import app.network.ShareUtil as WeChatShare
import com.alibaba.fastjson.JSON
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.shoppingcart.OrderGoodsBean
import com.evsazo.bcfa.order.PlayCompleteActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.system.PrivateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.baidu.mobads.action.BaiduAction
import com.kwai.monitor.log.TurboAgent
import kotlin.jvm.JvmField
import org.json.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 抽奖免单订单详情、提交页
 */
@Route(path = "/qmyx/order/payZero/Activity")
class PayZeroDetailActivity : BaseActivity() {

    //region Property

    @JvmField
    @Autowired(name = "orderId") var orderId: String? = null
    private var addressId: String = ""
    /**
     * A new list is made on each bindOrderDetail call that finds a goods array, so a reload
     * replaces the entries instead of appending to them.
     */
    private var goodsList: MutableList<OrderGoodsBean>? = null
    /**
     * Stays 0.0 until the first successful order load, so a submit made before that reports 0.0
     * everywhere this value is used.
     */
    private var totalPrice: Double = 0.00
    private var extraAmount: Double = 0.00

    //endregion


    //region Override Function
    override fun getLayoutView(): Int {
        return R.layout.activity_pay_zero_detail
    }

    override fun initView() {
        // The launching intent must carry extras, because the !! throws otherwise; this read
        // overrides any autowired value, and orderId becomes null if the key is missing.
        val bundle = intent.extras!!
        orderId = bundle.getString("orderId")

        // The default placeholder is switched off before the fixed cover image is set.
        findViewById<CustomImageView>(R.id.pay_zero_cover)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.pay_zero_cover)?.setImage("https://img.shop.example/app/static/android/pay_zero_img_bg01.webp")

        showBack()
        showTitle("订单详情")
        setStatusBarColorFromView(titleBar)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked and requestCode is ignored: 2 reloads the order, 4 closes the
        // page, 10 only logs, and any other code does nothing.
        when(resultCode){
            2 -> {
                initData()
            }
            4 -> {
                this.finish()
            }
            10 -> {
                LogUtil.getInstance().d("==取消支付")
            }
        }
    }

    override fun addListener() {
        // The lottery row opens the lottery-fail route with the same orderId.
        findViewById<LinearLayoutCompat>(R.id.tv_lottery)?.setOnClickListener {
            ARouter.getInstance().build("/qmyx/order/payZero/lotteryFail/Activity")
                .withString("orderId", orderId)
                .navigation()
        }
        findViewById<LinearLayoutCompat>(R.id.submitBtn)?.setOnClickListener {
            TurboAgent.onOrderSubmit(totalPrice)
            // Only orderId and addressId vary; the other fields are constants, so no coupon, red
            // packet, note or anonymity is ever requested here.
            val objPayment = com.alibaba.fastjson.JSONObject()
            //订单ID
            objPayment.put("orderId", orderId)
            //地址ID
            objPayment.put("addressId", addressId)
            //是否使用红包
            objPayment.put("isUseRedPacket", 0)
            //是否使用优惠劵(true/false)
            objPayment.put("isUseCoupon", false)
            //红包ID
            objPayment.put("redPacketId", 0)
            //备注
            objPayment.put("desc", "")
            //是否匿名
            objPayment.put("isAnonymity", 0)
            //是否使用金额抵扣
            objPayment.put("isUseMoneyDeduction", true)
            //是否扣除积分
            objPayment.put("scorePay", 1)

            objPayment.put("type", "APP")
            // The payment request is asynchronous, so the reports below run as soon as it is
            // posted, before the server answers and whether or not payment later succeeds.
            requestPayment(objPayment)
            // orderId must parse as an Int or toInt throws, and totalPrice.toInt() truncates, e.g.
            // 9.99 becomes 9.
            AddCartHelper.reportOrderPay(
                "",
                "",
                "",
                orderId!!.toInt(),
                true,
                "1",
                "weixin", true, totalPrice.toInt())
            StatisticsUtil.addConversion(
                this@PayZeroDetailActivity,
                "in_app_order", 0.0f, totalPrice
            )

            val objSC = com.alibaba.fastjson.JSONObject()
            // The template inserts a constant, so the event name is the same on every click.
            objSC.put("eventName", "提交订单-${"微信"}")
            StatisticsUtil.sendPageEvent(
                this@PayZeroDetailActivity,
                StatisticsUtil.TYPE_CLICK,
                "model_pay",
                "general_order_detail",
                objSC
            )
        }
    }

    override fun onClick(v: View) {
    }

    override fun initData() {
        val httpParams = SimpleRequest()
        //订单ID
        httpParams.put("orderId", orderId)
        // The loading dialog shown here is dismissed in onFinish, not in the success or failure
        // branches.
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).get(ApiEndpoints.orderInfoByIdApi, httpParams, object :Callback{
            //成功
            @SuppressLint("SetTextI18n")
            override fun onSuccess(jsonObject: com.alibaba.fastjson.JSONObject) {
                bindOrderDetail(jsonObject)
            }
            //失败
            override fun onFail(error: String) {
                // On failure the server's error text is shown, and the views keep whatever the
                // last bind put there.
                TCToastUtils.showToast(this@PayZeroDetailActivity, error)
            }
            //完成
            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }

        })
    }
    //endregion

    var wxCodeReceiver: BroadcastReceiver? = object : BroadcastReceiver(){
        // Only the PLAY_PACKAGE action is handled, and status defaults to -2 when absent; -1 goes
        // to the order list, and every other value, including the default, takes the completion
        // branch.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val code = intent.getIntExtra("status", -2)
            if (WeChatApiHolder.PLAY_PACKAGE == action) {
                if (code == -1) {
                    ARouter.getInstance().build("/memberCenter/order/Activity")
                        .withInt("select_index", 1)
                        .navigation()
                    this@PayZeroDetailActivity.finish()
                } else {
                    // The channel and purchase reports are gated on the privacy agreement, but the
                    // conversion, TurboAgent and BaiduAction calls below run either way.
                    if (PrivateUtils.isAgreePri(this@PayZeroDetailActivity)) {
                        AddCartHelper.recordPayChannel("weixin", true)
                        AddCartHelper.reportPurchase(
                            "",
                            "",
                            orderId,
                            1,
                            "weixin",
                            "¥", true,totalPrice.toInt())
                    }

                    StatisticsUtil.addConversion(
                            this@PayZeroDetailActivity,
                        "in_app_pay", 0.0f, totalPrice
                    )
                    TurboAgent.onOrderPayed(totalPrice)

                    val bundle2 = JSONObject()
                    // The amount is scaled by 100 before reporting, e.g. a totalPrice of 12.5 is
                    // sent as 1250.0.
                    bundle2.put("purchase_money", totalPrice * 100)
                    BaiduAction.logAction("PURCHASE", bundle2)
                    // The completion page is opened with a false flag and this page then closes,
                    // so going back does not return to the paid order.
                    PlayCompleteActivity.open(this@PayZeroDetailActivity, orderId,false)
                    finish()
                }
            }
        }
    }

    /**
     * Keeps registration and unregistration paired: onResume runs on every return but registers
     * only once, and onDestroy unregisters only a registered receiver, since unregistering an
     * unknown receiver throws IllegalArgumentException.
     */
    private var receiverRegistered = false

    override fun onDestroy() {
        super.onDestroy()
        if (receiverRegistered) wxCodeReceiver?.let { unregisterReceiver(it) }
        receiverRegistered = false
    }

    override fun onResume() {
        super.onResume()
        // A filter is built on every resume, but it is used only on the first one, while the flag
        // is still false.
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        if (!receiverRegistered) wxCodeReceiver?.let {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            registerReceiver(it, filter, Context.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }

        // A page-view event is sent on every resume, not just the first.
        StatisticsUtil.sendPageEventByName(
            this@PayZeroDetailActivity,
            StatisticsUtil.TYPE_VIEW,
            "general_order_detail", ""
        )
    }

    //region Private Function
    private fun bindOrderDetail(response: com.alibaba.fastjson.JSONObject) {
        //一、商品
        val goodsArray = response.getJSONArray("shelfProductDiscountResponseListNew")
        // If the response has no goods array, goodsList and the product views keep their previous
        // state.
        if (goodsArray!=null) {

            goodsList = ArrayList()
            for (index in 0 until goodsArray.size){
                val orderGoodsBean = JSON.toJavaObject(goodsArray.getJSONObject(index),
                    OrderGoodsBean::class.java)

                // Only the first goods entry fills the title and image, taken from its first
                // ordersInfoList item, so that list must not be empty.
                if (index==0){
                    findViewById<TextView>(R.id.product_title)?.text = orderGoodsBean.ordersInfoList[0].productName
                    findViewById<CustomImageView>(R.id.product_img)?.setRoundingRadius(20)
                    findViewById<CustomImageView>(R.id.product_img)?.setImage(orderGoodsBean.ordersInfoList[0].productImg)
                }
                goodsList!!.add(orderGoodsBean)
            }
        }

        totalPrice = 0.00
        // fastjson's getDoubleValue yields 0 when the key is missing, so totalPrice falls back to
        // 0.0 rather than keeping an old value.
        totalPrice = response.getDoubleValue("realTotalMoney")
        // The formatted amount gets a 元 suffix.
        findViewById<TextView>(R.id.product_price)?.text = MoneyUtil.moneyPrice(totalPrice.toString()) + "元"
    }

    private fun requestPayment(objPayment: com.alibaba.fastjson.JSONObject){
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.wxUnifiedOrderApi, objPayment,
            object : Callback {
                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@PayZeroDetailActivity, error)
                }

                override fun onSuccess(obj: com.alibaba.fastjson.JSONObject) {
                    // An error status shows the server message and stops, with no reports and no
                    // navigation.
                    if(obj.getString("status")!=null && obj.getString("status")=="error" ){
                        TCToastUtils.showToast(
                            this@PayZeroDetailActivity,
                            obj.getString("msg")
                        )
                        return
                    }
                    //支付为0元
                    if(obj.getString("signType")!=null && obj.getString("signType")=="FullDeduction" ){
                        // A full-deduction reply means nothing is paid externally: the wallet
                        // channel "qianbao" is reported, the same events are sent as in the
                        // broadcast success path, the completion page opens, and this page
                        // finishes.
                        TurboAgent.onOrderPayed(totalPrice)
                        if (PrivateUtils.isAgreePri(this@PayZeroDetailActivity)) {
                            AddCartHelper.recordPayChannel("qianbao", true)
                            AddCartHelper.reportPurchase(
                                "",
                                "",
                                orderId,
                                1,
                                "qianbao",
                                "¥", true,totalPrice.toInt())
                        }
                        StatisticsUtil.addConversion(
                            this@PayZeroDetailActivity,
                            "in_app_pay", 0.0f, totalPrice
                        )
                        val bundle2 = JSONObject()
                        bundle2.put("purchase_money", totalPrice * 100)
                        BaiduAction.logAction("PURCHASE", bundle2)
                        PlayCompleteActivity.open(this@PayZeroDetailActivity, orderId,false)
                        finish()
                        return
                    }
                    // Any other reply is round-tripped through JSON into PayReponse and handed to
                    // sendPayRequest; the outcome then arrives through wxCodeReceiver.
                    val reponse = JSON.parseObject(obj.toJSONString(), PayReponse::class.java)
                    WeChatShare.sendPayRequest(this@PayZeroDetailActivity, reponse)
                }

                // Nothing is done here, because no dialog is shown for the payment request.
                override fun onFinish() {
                }
            })
    }
    //endregion
}
