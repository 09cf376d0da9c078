/*
 * Runs a membership sign-up page that shows a two-column grid of goods of type "405", a countdown
 * to midnight, and a purchase flow for membership plans. Goods load in pages of up to 20 through
 * MallRepository, and each result is mirrored into goodsList and the adapter. A purchase first
 * creates a member order, then asks for Alipay or WeChat pay parameters and hands them to that
 * SDK. An Alipay result comes back through the handler and a WeChat result through the broadcast
 * receiver, and both call update() to refresh the cached user info. The receiver is registered in
 * initView and unregistered in onDestroy, and the same handler also drives the once-a-second
 * countdown until onDestroy clears it.
 */
package com.evsazo.bcfa.active

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import qmyx.callbacks.MallGoodsCallback
import qmyx.crypto.AuthResult
import qmyx.crypto.PayResult
import app.http.HttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository
import qmyx.popup.MemberPriceDialog
import app.network.WeChatApiHolder
import app.network.ShareUtil
import java.util.Calendar

@Route(path = "/qmyx/activityOpenMember/activity")
class ActiveOpenMemberActivity : BaseActivity() {

    /**
     * Set true once a pay request returns a response. update() fetches only while it is true, so a
     * result arriving with no purchase in progress does nothing.
     */
    var needUpdate: Boolean = false

    private val likeGoodsAdapter by lazy {
        MallLikeGoodsAdapter(this,"0")
    }

    /**
     * Null until the first onResume. After that it holds the login state seen at the last resume,
     * so a later resume can detect a change from logged out to logged in.
     */
    var isLogined: Boolean? = null

    // 跳转到支付宝支付
    val SDK_PAY_FLAG = 11

    /**
     * Handler message code for an Alipay authorization result. Success is shown only when the
     * status is "9000" and the result code is "200".
     */
    val SDK_AUTH_FLAG = 12

    /**
     * Wraps likeGoodsAdapter and is created only once, in setupRecyclerView, so later setups reuse
     * it.
     */
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Kept in the same order as the adapter so a click position can index it. initData replaces it
     * with an empty list.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? =null  //商品数据
    private var goodsType: String = "405" //商品类型
    /**
     * Next page to request. loadGoods resets it to 1 and it advances only after a full page, so 1
     * means no full first page has loaded yet.
     */
    private var page = 1

    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            // -2 is used when the extra is missing, so only an explicit status of 0 counts as a
            // successful WeChat payment.
            val status = intent.getIntExtra("status",-2)
            if (WeChatApiHolder.PLAY_PACKAGE == action && status==0){
                update()
            }
            // Cleared after every matching broadcast, successful or not, so a failed or cancelled
            // payment will not cause a later refresh.
            needUpdate = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(wxCodeReceiver)
        // Drops the pending countdown tick, which ends the once-a-second loop, and any undelivered
        // Alipay result.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        val loginStateNew: Boolean = UserInfoCache.isLogin(this)
        // Comparing with false rather than !loginStateNew skips the first resume, where the value
        // is still null. Only a real logout-to-login change reloads the page.
        if (isLogined==false && loginStateNew) {
            initData()
        }
        isLogined = loginStateNew
    }

    /**
     * Requests NEW_MEMBER_INFO, parses its "data" field into UserInfo and saves it to
     * UserInfoCache. The flag is cleared right after the coroutine is launched, not after it
     * finishes, so a second call during the request does not start another fetch.
     */
    fun update() {
        if (needUpdate) {
            this.lifecycleScope.launch {
                val userInfoResponse =
                    HttpClient.getDefault(this@ActiveOpenMemberActivity)
                        .get(ApiEndpoints.NEW_MEMBER_INFO, JSONObject::class.java) ?: return@launch
                val userInfo =
                    JSON.parseObject<UserInfo>(
                        userInfoResponse.getString("data"),
                        UserInfo::class.java
                    )
                // 保存到本地
                UserInfoCache.saveUserInfo(this@ActiveOpenMemberActivity, userInfo)
                delay(500)
            }
            needUpdate = false
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_member_open_active
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.member_view)?.setOnClickListener {
            // The dialog reports the chosen payment method and the member plan string, which go
            // straight to pay().
            val dialog = MemberPriceDialog(this, 2, object : MemberPriceDialog.OnPlanSelectedListener {
                override fun onPlanSelected(payPlan: Int, memberPlan: String) {
                    pay(payPlan, memberPlan)
                }

                override fun close() {

                }
            })
            dialog.show()
        }

        // Items that are not MallGoodsBean are ignored and open nothing.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            val mallGoodsBean = goodsList!![position]
            if (mallGoodsBean is MallGoodsBean) {
                BaseJumpUtil.startShopDetail(this,view,mallGoodsBean)
            }
        }

        findViewById<LRecyclerView>(R.id.recycleView)?.setOnLoadMoreListener {
            // Paging is refused until a full first page has advanced page past 1. The footer is
            // reset so it does not stay in a loading state.
            if (page <= 1){
                findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                return@setOnLoadMoreListener
            }

            MallRepository.loadSubjectGoodsList(this, goodsType,page,
                object : MallGoodsCallback {
                    override fun onGoodsLoaded(typesGoodsBeans: List<MallGoodsBean>) {
                        for (typesGoodsBean in typesGoodsBeans) {
                            // Tagged with the same view type that loadGoods gives first-page
                            // items.
                            typesGoodsBean.viewType = 0x30
                            goodsList?.add(typesGoodsBean)
                        }
                        getLikeGoodsAdapter().addAll2(typesGoodsBeans)
                        // A short page ends paging. For example, 12 items set no-more, while 20
                        // items advance page from 2 to 3 for the next scroll.
                        if (typesGoodsBeans!=null&&typesGoodsBeans.size<20){
                            findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                        }else{
                            findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                            page++
                        }
                    }
                    override fun onError(errorMsg: String) {
                        // page is not advanced, so the next scroll asks for the same page again.
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                    }

                    override fun onFinish() {

                    }
                })

        }
    }

    override fun initData() {
        // A fresh list is created before the coroutine starts, so loadGoods and the load-more
        // listener never see a null list from this point on.
        goodsList = mutableListOf()
        //加载活动banner、商品数据
        this.lifecycleScope.launch {
            initPage()
        }
    }

    /**
     * JvmName gives this function its own JVM name so it does not clash with the private getter
     * generated for the likeGoodsAdapter property.
     */
    @JvmName("likeGoodsAdapterOfPage") private fun getLikeGoodsAdapter() = likeGoodsAdapter

    override fun initView() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        // Registered before any payment can start, so a WeChat result broadcast can always reach
        // wxCodeReceiver.
        registerReceiver(wxCodeReceiver, intentFilter)
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * The recycler is configured before loadGoods so the results land in the attached adapter. The
     * countdown is drawn at once, then message 1 repeats it every second. cleanDialog does not
     * wait for onGoodsLoaded.
     */
    private suspend fun initPage(){
        showDialog()
        setupRecyclerView()
        findViewById<CustomImageView>(R.id.bg_cover)?.setImageResource(R.drawable.open_member_activity_bg)
        loadGoods()
        findViewById<LRecyclerView>(R.id.recycleView)?.visible()
        updateCountdown()
        handler.sendEmptyMessageDelayed(1, 1000)
        cleanDialog()
    }

    private fun loadGoods(){
        page = 1
        MallRepository.loadSubjectGoodsList(this, goodsType,page, object : MallGoodsCallback {
            override fun onGoodsLoaded(typesGoodsBeans: List<MallGoodsBean>) {
                // A clear followed by addAll and replaceAll keeps goodsList and the adapter the
                // same length, so click positions stay valid.
                goodsList?.clear()
                for (typesGoodsBean in typesGoodsBeans) {
                    typesGoodsBean.viewType = 0x30
                }
                goodsList?.addAll(typesGoodsBeans)
                getLikeGoodsAdapter().replaceAll(typesGoodsBeans)

                // Fewer than 20 items means this is the whole list. Otherwise page becomes 2 and
                // load-more is enabled.
                if (typesGoodsBeans!=null&&typesGoodsBeans.size<20){
                    findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                }else{
                    page++
                    findViewById<LRecyclerView>(R.id.recycleView)?.setLoadMoreEnabled(true)
                }
            }
            override fun onError(errorMsg: String) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Posts memberType to create an order and uses the returned "data" as memberOrderNo. payPlan 2
     * requests Alipay parameters with source "APP", and any other value requests WeChat parameters
     * with type "APP".
     */
    private fun pay(payPlan: Int, memberPlan: String) {
        this.lifecycleScope.launch {
            //订单
            val products = JSONObject()
            products.put("memberType",memberPlan)
            val orderResponse: JSONObject? = HttpClient.getDefault(this@ActiveOpenMemberActivity)
                .post(ApiEndpoints.MEMBER_ZF_OPEN_MEMBER, products, JSONObject::class.java)
            LogUtil.d("orderResponse $orderResponse")
            // Stops silently when no order number comes back.
            if (orderResponse != null && orderResponse["data"] != null) {
                val memberOrderNo = orderResponse["data"]
                val payParams = JSONObject()
                var url = ""
                if(payPlan==2){
                    url=ApiEndpoints.MEMBER_ZF_MEMBER_ZFB_ORDER
                    payParams.put("memberOrderNo", memberOrderNo)
                    payParams.put("source", "APP")
                } else {
                    url=ApiEndpoints.MEMBER_ZF_MEMBER_WX_ORDER
                    payParams.put("memberOrderNo", memberOrderNo)
                    payParams.put("type", "APP")
                }
                LogUtil.d("payResponse payType $payPlan")
                val payResponse: JSONObject? = HttpClient.getDefault(this@ActiveOpenMemberActivity)
                    .post(url, payParams, JSONObject::class.java)
                LogUtil.d("payResponse $payResponse")
                if(payResponse!=null){
                    // Set before either SDK starts, so whichever result path returns will find
                    // update() ready to fetch.
                    needUpdate = true
                    if(payPlan==2){
                        val orderInfo = payResponse.getString("data")
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread.
                        // Its result map is posted to the handler as SDK_PAY_FLAG.
                        val payRunnable = Runnable {
                            val alipay =
                                PayTask(this@ActiveOpenMemberActivity)
                            val result: Map<String, String> = alipay.payV2(orderInfo, true)
                            Log.i("msp", result.toString())
                            val msg = Message()
                            msg.what = SDK_PAY_FLAG
                            msg.obj = result
                            handler.sendMessage(msg)
                        }
                        // 在子线程中调起支付
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    }else{
                        // For WeChat the "data" field is parsed as PayReponse and sent through
                        // ShareUtil. The outcome comes back later as the PLAY_PACKAGE broadcast.
                        val reponse = JSON.parseObject<PayReponse>(payResponse.getString("data"),PayReponse::class.java)
                        ShareUtil.sendPayRequest(this@ActiveOpenMemberActivity, reponse)
                    }
                }
            }

        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * runs on that thread's looper. It receives both the Alipay results and the countdown ticks.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                val result = msg.obj as Map<String?, String?>
                val payResult = PayResult(result)
                val resultStatus: String = payResult.resultStatus
                // Only status "9000" refreshes the user info, reports the activation and shows a
                // toast. Any other status is ignored here.
                if (TextUtils.equals(resultStatus, "9000")) {
                    update()
                    StatisticsUtil.reportActivation(1, 15)
                    // 9000显示支付结果
                    val text = "支付成功"
                    TCToastUtils.showToast(this@ActiveOpenMemberActivity, text)
                }
            } else if (msg.what == SDK_AUTH_FLAG) {
                val result = msg.obj as Map<String?, String?>
                val authResult = AuthResult(result, true)
                val resultStatus: String = authResult.resultStatus
                // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                        authResult.resultCode,
                        "200"
                    )
                ) {
                    TCToastUtils.showToast(this@ActiveOpenMemberActivity, "授权成功")
                } else { // 其他状态值则为授权失败
                    TCToastUtils.showToast(this@ActiveOpenMemberActivity, "授权失败")
                }
            }else{
                // Every other code goes to handleOtherMessage, where only 1, the countdown tick,
                // is handled.
                handleOtherMessage(msg)
            }
        }
    }

    private fun setupRecyclerView() {
        findViewById<LRecyclerView>(R.id.recycleView)?.setPullRefreshEnabled(false)
        // Removing the existing decoration at index 0 stops spacing from stacking when initData
        // runs again after a login.
        if (findViewById<LRecyclerView>(R.id.recycleView).itemDecorationCount > 0) {
            findViewById<LRecyclerView>(R.id.recycleView)?.removeItemDecorationAt(0)
        }
        val dividerDp = resources.getDimensionPixelSize(R.dimen.dp_8)
        val divider: RecyclerView.ItemDecoration = CustomGridItemDecoration(0, 2, dividerDp, resources.getDimensionPixelSize(R.dimen.dp_8))
        val layoutManager = CustomStaggerGridLayoutManager(this, 2, RecyclerView.VERTICAL)
        findViewById<LRecyclerView>(R.id.recycleView)?.addItemDecoration(divider)
        findViewById<LRecyclerView>(R.id.recycleView)?.layoutManager = layoutManager
        // The existing wrapper is reused, so the load-more footer and listeners stay on a single
        // adapter.
        recyclerAdapter = recyclerAdapter ?: LRecyclerViewAdapter(getLikeGoodsAdapter())
        findViewById<LRecyclerView>(R.id.recycleView)?.adapter = recyclerAdapter
        val footer = LoadingFooter(this)
        footer.setLoadingHint("加载中...")
        footer.setHintTextColor(R.color.white)
        footer.setIndicatorColor(R.color.white)
        footer.setNoMoreHint("已到底部")
        footer.setNoNetWorkHint("加载失败")
        findViewById<LRecyclerView>(R.id.recycleView)?.setLoadMoreFooter(footer, true)
    }


    private fun handleOtherMessage(msg: Message) {
        when (msg.what) {
            // Each tick redraws the countdown and schedules the next one, so the loop continues
            // until onDestroy removes the messages.
            1 -> {
                updateCountdown()
                handler.sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    /**
     * Counts down to the next local midnight. Setting HOUR_OF_DAY to 24 on the lenient Calendar
     * rolls over to 00:00 of the next day, and DateUtils.getServiceSystemTime() supplies the
     * current time. For example, a current time of 21:15:30 leaves 2 h 44 m 30 s, which is
     * 9,870,000 ms.
     */
    private fun updateCountdown() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 0)
        calendar[Calendar.HOUR_OF_DAY] = 24
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val systemTime = DateUtils.getServiceSystemTime()
        val time: Long = (calendar.timeInMillis - systemTime)
        val time1 = DateUtils.getHMSmTime(time)
        // The first three colon-separated fields fill the three TextViews, so the formatted string
        // must contain at least three of them.
        val array = time1.split(":")
        findViewById<TextView>(R.id.time_hour)?.text = array[0]
        findViewById<TextView>(R.id.time_hour2)?.text = array[1]
        findViewById<TextView>(R.id.time_hour3)?.text = array[2]
    }
}
