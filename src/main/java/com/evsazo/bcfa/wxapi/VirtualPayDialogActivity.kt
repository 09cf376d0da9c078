/*
 * Shows a full-screen payment dialog for an existing order. It loads the order price and shipping
 * address, lets the user switch between WeChat and Alipay and pick an address, then submits the
 * order to a payment endpoint chosen by isNewer. Route extras fill the @Autowired fields. WeChat
 * results arrive through the broadcast receiver registered in onCreate, while Alipay runs on a
 * worker thread and reports back through payResultHandler; both paths, and full-deduction orders,
 * end in navigateAfterPay and finish. addressId is shared state: the default-address load, the
 * order's address and the address picker write it, and submitOrder reads it.
 */
package com.evsazo.bcfa.wxapi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.evsazo.bcfa.R
import com.evsazo.bcfa.order.PlayCompleteActivity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.bean.AddressBean
import kotlinx.android.synthetic.main.activity_virtual_pay_dialog.*
import kotlinx.coroutines.launch
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.analytics.StatisticsUtil
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.invite.BaseDialog
import app.network.WeChatApiHolder
import app.network.ShareUtil as WeChatShare
import qmyx.crypto.PayResult
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/order/virtualPayDialog/Activity")
class VirtualPayDialogActivity : BaseActivity() {

    /**
     * Order total as a number, set by fillAddress; refreshWalletDeduction caps the shown wallet
     * deduction at this value.
     */
    private var realTotalMoney:Double = 0.00
    /**
     * Avatar list from the route extras, forwarded to the lottery page after payment;
     * navigateAfterPay requires it to be non-null when isNewer is true.
     */
    @JvmField
    @Autowired(name = "userIcons")
    var userIcons: ArrayList<UserIconBean>? = null

    @JvmField
    @Autowired(name = "orderId")
    var orderId: String =""  //最终的订单号

    @JvmField
    @Autowired(name = "productImg")
    var productImg: String =""  //商品图片

    @JvmField
    @Autowired(name = "productImgFilePath")
    var productImgFilePath: String = ""  //商品真实图片路径

    @JvmField
    @Autowired(name = "price")
    var price: String = ""

    /**
     * Chooses the order flow. True means the default-address load on start, the lottery order
     * endpoints and the lottery page after payment. False means loading the pending order, the
     * regular endpoints and the completion page.
     */
    @JvmField
    @Autowired(name = "isNewer")
    var isNewer: Boolean = true  //是否是新用户


    /**
     * Only the string "1" shows the zero-price tip in initView; any other value hides it.
     */
    @JvmField
    @Autowired(name = "isZeroGoods")
    var isZeroGoods: String = "0"  //是否是0元抢


    /**
     * Message code that links the Alipay worker thread's result to payResultHandler.
     */
    private val payResultWhat = 1
    /**
     * Empty means no address yet, which blocks submitOrder; filled by the default-address load,
     * the order's own address or the address picker.
     */
    private var addressId: String = "" //用户默认地址

    override fun initView() {
        if (!UserInfoCache.isLogin(this)){
            finish()
        }

        // -1 is MATCH_PARENT, so the dialog-styled window covers the whole screen.
        window.setLayout(-1, -1)
        if ("1" == isZeroGoods) {
            tv_zero_goods_tip?.visible()
        } else {
            tv_zero_goods_tip?.gone()
        }
        iv_goods?.setImage(productImg)
        // WeChat is preselected, and the two click listeners in addListener keep exactly one of
        // the two buttons selected, which submitOrder relies on to pick a channel.
        order_wx_btn?.isSelected = true
        order_zfb_btn?.isSelected = false
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_virtual_pay_dialog
    }

    /**
     * The loading dialog opened here is closed in two ways. The non-new path closes it in
     * loadOrderInfo's onFinish after the request completes, while the new-user path suspends
     * through loadDefaultAddress and closes it right after.
     */
    override fun initData() {
        lifecycleScope.launch {
            showDialog()
            if (!this@VirtualPayDialogActivity.isNewer) {
                loadOrderInfo()
            } else {
                loadDefaultAddress()
                cleanDialog()
            }
        }
    }

    override fun addListener(){
        close_btn?.setOnClickListener { finish() }
        // Empty listener so taps on the content area are consumed and do not fall through to views
        // beneath.
        prent_view?.setOnClickListener {  } //消费点击事件
        order_address_view?.setOnClickListener{
            // Request code 1 is passed to the address picker, but onActivityResult checks only the
            // result code.
            if (BtnClickUtil.isFastClick(this, it)) {
                StatisticsUtil.reportActivation(2, 25)
                //跳转到地址列表 ,只选择收货地址,需要跳回当前页面
                ARouter.getInstance().build("/memberCenter/meAddressDialog/Activity").withString("addressId", addressId).navigation(this@VirtualPayDialogActivity, 1)
            }
        }
        order_wx_view?.setOnClickListener {
            order_wx_btn?.isSelected = true
            order_zfb_btn?.isSelected = false
        }
        order_zfb_view?.setOnClickListener {
            order_wx_btn?.isSelected = false
            order_zfb_btn?.isSelected = true
        }
        submit_btn?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                StatisticsUtil.reportActivation(2, 26)
                submitOrder()
            }
        }

    }


    /**
     * 加载默认地址
     */
    private suspend fun loadDefaultAddress(){
        // A null response or a missing "data" array leaves the address views and addressId
        // untouched.
        val jsonRes = HttpClient.getInstance(this@VirtualPayDialogActivity).get(ApiEndpoints.MEMBER_USER_SHOW_ADDRESS, JSONObject::class.java)
        if (null != jsonRes) {
            val data = jsonRes.getJSONArray("data")
            if (null != data) {
                //获取默认地址,直接陈列
                var defult: AddressBean? = null
                val n = data.size
                for (i in 0 until n) {
                    val bean = JSON.parseObject(data.getJSONObject(i).toJSONString(), AddressBean::class.java)
                    // Index 0 seeds the choice and each later entry with status 1 replaces it, so
                    // the last status-1 entry wins, else the first. Statuses [0,1,0,1] select
                    // index 3, and [0,0] select index 0. An empty array leaves defult null.
                    if (i == 0 || bean.status == 1) {
                        defult = bean
                    }
                }
                //找不到默认地址时,展示第一个地址
                if (defult != null) {
                    addressId = defult.id.toString()
                    order_user_name?.text = defult.name
                    order_user_address?.text = "${defult.province}${defult.city}${defult.area}${defult.address}"
                    order_user_number?.text = defult.tel
                }
            }
        }
    }
    //待支付订单金额
    private fun loadOrderInfo() {
        val params = SimpleRequest()
        params.put("orderId", orderId)
        // Callback-based request: onFinish closes the dialog opened by initData, on success or
        // failure.
        HttpApiClient.getInstance(this).get(ApiEndpoints.ORDERINFORENT, params, object : Callback {
            override fun onSuccess(jsonObject: JSONObject) {
                // This string local shadows the field and only feeds the price label; the numeric
                // field is set inside fillAddress.
                val realTotalMoney = jsonObject.getString("realTotalMoney")
                tv_price.text = MoneyUtil.moneyPrice(realTotalMoney)
                //获取地址
                fillAddress(jsonObject)
                //获取钱包抵扣信息
                lifecycleScope.launch {
                    refreshWalletDeduction()
                }
            }

            override fun onFail(message: String) {
                TCToastUtils.showToast(this@VirtualPayDialogActivity, message)
            }

            override fun onFinish() {
                cleanDialog()
            }
        })

    }


    //设置默认地址
    private fun fillAddress(jsonObject: JSONObject) {
        //尚未选择地址时,使用订单中的地址
        val addressObj = jsonObject.getJSONObject("address")
        // The order's address is used only when none was chosen yet, so an address already set is
        // not overwritten; address, tel and id are each applied only if non-empty.
        if (addressId.isEmpty() && null != addressObj) {
            order_user_name?.text = addressObj.getString("name")
            if (null != addressObj.getString("address") && "" != addressObj.getString("address")) order_user_address?.text = "${addressObj.getString("province")}${addressObj.getString("city")}${addressObj.getString("area")} ${addressObj.getString("address")}"
            if (null != addressObj.getString("tel") && "" != addressObj.getString("tel")) order_user_number?.text = addressObj.getString("tel")
            if (null != addressObj.getString("id") && "" != addressObj.getString("id")) addressId = addressObj.getString("id")
        }
        // Set whether or not the address was applied.
        realTotalMoney = jsonObject.getDouble("realTotalMoney")
    }


    //获取钱包抵扣信息
    private suspend fun refreshWalletDeduction(){
        val jsonRes  = HttpClient.getInstance(this@VirtualPayDialogActivity).get(ApiEndpoints.GET_SECKILLORDER_ISBUYTODAY, JSONObject::class.java)
        // isignore is the negation of the server's boolean "data". Together with the check below,
        // the wallet row shows only when that flag is true and the balance is above zero. Either
        // request yielding null hides the row.
        val isignore  = jsonRes?.getBoolean("data")?.not()
        val jsonResM = HttpClient.getInstance(this@VirtualPayDialogActivity).get(ApiEndpoints.MEMBER_USERS_WALLET, JSONObject::class.java) //钱包余额
        val money = jsonResM?.getJSONObject("data")?.getDouble("money")
        if (isignore!=null && (!isignore) && money!=null && money > 0){
            // Shows the smaller of balance and order total: a balance of 30 with a total of 19.9
            // shows 19.9, and a balance of 5 shows 5.
            walletTxt?.text = if(money>realTotalMoney)"钱包抵扣${MoneyUtil.moneyPrice(realTotalMoney.toString())}元" else "钱包抵扣${MoneyUtil.moneyPrice(money.toString())}元"
            walletCheckView?.visible()
        }else{
            walletCheckView?.gone()
        }
    }


    //提交订单
    private fun submitOrder() {
        // Without an address the server call is never made.
        if (addressId.isEmpty()) {
            TCToastUtils.showToast(this@VirtualPayDialogActivity, "请选择收货地址")
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderId) //最终订单号
        jsonObject.put("addressId", addressId) //收货地址ID
        jsonObject.put("isUseRedPacket", 0) //是否使用红包0-否1是
        jsonObject.put("isUseCoupon", false) //是否使用优惠券
        jsonObject.put("redPacketId", 0) //红包ID,不使用时传0
        jsonObject.put("desc", "") //备注
        jsonObject.put("isAnonymity", 0) //是否匿名(0：非匿名，1：匿名)
        jsonObject.put("scorePay", 1) //支付积分是否提升1:是,0:否
        jsonObject.put("type", "APP")
        // Tells the server whether to deduct from the wallet.
        jsonObject.put("isUseMoneyDeduction", check_btn!!.isChecked)
        // The selected button decides the channel and so which request method posts this same
        // body.
        if (order_wx_btn.isSelected) {
            requestWxPay(jsonObject)
        } else if (order_zfb_btn.isSelected) {
            requestAlipayPay(jsonObject)
        }
    }


    //从地址选择页返回时,带回选中的地址
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 3 is handled. It must carry an AddressBean under "addressBean",
        // otherwise the forced casts throw.
        when (resultCode) {
            3 -> {
                val addressBean = data!!.getParcelableExtra<Parcelable>("addressBean")!! as AddressBean
                addressId = addressBean.id.toString()
                order_user_name?.text = addressBean.name
                order_user_number?.text = addressBean.tel
                order_user_address?.text = "${addressBean.province}${addressBean.city}${addressBean.area} ${addressBean.address}"
            }
            else -> {
            }
        }
    }

    /**
     * Receives the WeChat pay outcome after sendPayRequest; registered in onCreate and
     * unregistered in onDestroy.
     */
    private var payStatusReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // -2 when the extra is missing. Only 0 counts as success, yet the dialog closes on any
            // status for this action.
            val status = intent.getIntExtra("status", -2)
            if (WeChatApiHolder.PLAY_PACKAGE == action) {
                if (status == 0) {  //微信支付成功
                    navigateAfterPay()
                }
                finish()
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private val payResultHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payResultWhat -> {
                    // The Alipay SDK's result map. "9000" in resultStatus is treated as success,
                    // and the dialog closes either way.
                    val payresult = msg.obj as Map<String?, String?>
                    val payResult = PayResult(payresult)
                    val resultStatus: String = payResult.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) { //判断resultStatus 为9000则代表支付成功
                        navigateAfterPay()
                    } else {
                        TCToastUtils.showToast(this@VirtualPayDialogActivity, "支付失败")
                    }
                    finish()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        registerReceiver(payStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        payStatusReceiver?.let { unregisterReceiver(it) }
    }

    //微信支付
    private fun requestWxPay(jsonObject: JSONObject) {
        showDialog()
        // The endpoint follows isNewer; the body built in submitOrder is the same for both.
        val path = if (isNewer) ApiEndpoints.CREATEHORDERLOTTER else ApiEndpoints.CREATEHORDERWX
        HttpApiClient.getInstance(this).postObject(path, jsonObject, object : Callback {
            override fun onSuccess(jsonObject: JSONObject) {
                // A response with status "error" is a business failure: its msg is shown and no
                // payment starts.
                if (jsonObject.getString("status") != null && jsonObject.getString("status") == "error") {
                    TCToastUtils.showToast(this@VirtualPayDialogActivity, jsonObject.getString("msg"))
                    return
                }
                // These two signType values mean no external payment is needed, so the flow jumps
                // straight to the post-payment page.
                if (jsonObject.getString("signType") == "FullDeduction" || jsonObject.getString("signType") == "FREE_SCORE_ORDER") {  //全额抵扣,钱包支付成功
                    navigateAfterPay()
                    finish()
                    return
                }
                val payReponse = JSON.parseObject(jsonObject.toJSONString(), PayReponse::class.java)
                // Hands the parsed response to the WeChat helper. The outcome comes back later as
                // a broadcast to payStatusReceiver, not here.
                WeChatShare.sendPayRequest(this@VirtualPayDialogActivity, payReponse)
            }

            override fun onFail(message: String) {
                TCToastUtils.showToast(this@VirtualPayDialogActivity, message)
            }

            override fun onFinish() {
                cleanDialog()
            }
        })
    }

    //支付宝支付
    private fun requestAlipayPay(jsonObject: JSONObject) {
        showDialog()
        val path = if (isNewer) ApiEndpoints.CREATEHORDERLOTTERALILY else ApiEndpoints.CREATEHORDERALI
        HttpApiClient.getInstance(this).postObject(path, jsonObject, object : Callback {
            override fun onSuccess(jsonObject: JSONObject) {
                // "data" holds either a full-deduction marker or the order string passed to the
                // Alipay SDK; empty means the call failed.
                val rsp = jsonObject.getString("data")
                if (!TextUtils.isEmpty(rsp)) {
                    if (rsp == "FullDeduction" || rsp == "FREE_SCORE_ORDER") { //全额抵扣,钱包支付成功
                        navigateAfterPay()
                        finish()
                        return
                    }
                    // payV2 blocks until the user finishes in Alipay, so it runs on a worker
                    // thread and passes its map to payResultHandler on the main thread.
                    Thread(Runnable {
                        val alipay = PayTask(this@VirtualPayDialogActivity)
                        val result = alipay.payV2(rsp, true) //将订单信息 param传给SDK，同步获取支付宝返回支付结果
                        LogUtil.d("msp", result.toString())
                        val msg = Message()
                        msg.what = payResultWhat
                        msg.obj = result
                        payResultHandler.sendMessage(msg)
                    }).start()
                } else {
                    TCToastUtils.showToast(this@VirtualPayDialogActivity, "支付调用失败！")
                }
            }

            override fun onFail(message: String) {
                TCToastUtils.showToast(this@VirtualPayDialogActivity, message)
            }

            override fun onFinish() {
                cleanDialog()
            }
        })
    }

    /**
     * 支付成功之后的页面跳转
     */
    private fun navigateAfterPay() {
        // Existing orders go to the completion page; new users go to the lottery page.
        if (!isNewer) { //支付完成页面
            StatisticsUtil.reportActivation(2, 27)
            PlayCompleteActivity.open(this@VirtualPayDialogActivity, orderId, false)
        } else { //开奖动画页面
            StatisticsUtil.reportActivation(2, 28)
            // In this branch isNewer is true, so lotteryStatus is "0" and isNewUser is "1".
            val lotteryStatus = if (isNewer) "0" else "1"
            val isNewUser = if (isNewer) "1" else "0"
            ARouter.getInstance().build("/qmyx/rushbuy/lottery/activity").withString("lotteryStatus", lotteryStatus)
                    .withString("isNewUser", isNewUser)
                    .withString("productImg", productImg)
                    .withString("productImgFilePath", productImgFilePath)
                    .withString("orderId", orderId)
                    .withParcelableArrayList("userIcons", userIcons!!)
                    .navigation()
        }
    }

    /**
     * Confirm reloads the order through initData; cancel closes the dialog.
     */
    class PayDialogListener(val activity: VirtualPayDialogActivity) : BaseDialog.ConfirmCallback {
        override fun confrim() {
            activity.initData()
        }

        override fun clearn() {
            activity.finish()
        }
    }
}
