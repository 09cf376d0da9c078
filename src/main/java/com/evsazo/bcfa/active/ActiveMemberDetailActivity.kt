/*
 * Shows a member-priced product detail screen, reached through the router with a MallGoodsBean,
 * and sends the buy button either to a membership purchase or straight to order placement.
 * initData launches reloadPage, which toggles the bottom bar by the cached member type and starts
 * the goods-detail and member-price requests. Their callbacks fill the banner, the detail-image
 * list, the prices and the String fields that share, chat and the order routes read later. Payment
 * results arrive through the handler or the broadcast receiver, and both call update, which
 * refreshes cached user info, reloads the page and returns to the main screen. onActivityResult
 * reloads the address or the whole page depending on the request and result codes.
 */
package com.evsazo.bcfa.active

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.DetailImageAdapter
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import com.soltalia.loginmodule.bean.AddressBean
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import com.qiyukf.unicorn.api.ProductDetail
import com.stx.xhb.xbanner.XBanner

import java.util.ArrayList

import kotlin.jvm.JvmField

import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.HttpApiClient
import app.http.Callback
import qmyx.http.RequestService
import qmyx.http.RequestParams
import app.network.WeChatApiHolder
import app.network.ShareUtil
import app.transformer.TransformerType
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.consult.ConsultHelper
import qmyx.crypto.PayResult
import qmyx.crypto.AuthResult
import qmyx.popup.AddressDialog
import qmyx.popup.MemberPriceDialog
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/activityMemberDetail/activity")
class ActiveMemberDetailActivity: BaseActivity(){
    /**
     * Injected by ARouter from the "mallBean" extra. Most requests dereference it with !!, so it
     * must be set before initData runs.
     */
    @Autowired(name = "mallBean")
    @JvmField
    var mallGoodsBean : MallGoodsBean? = null
    private var gridLayoutManager:CustomStaggerGridLayoutManager ?= null
    private var recyclerAdapter : LRecyclerViewAdapter? = null
    private var gridItemDecoration:CustomGridItemDecoration ?= null
    private var addressDialog : AddressDialog ?= null
    private var wxLoginWaiting = false  //等待微信回调
    /**
     * Registered in initView for WeChatApiHolder.PLAY_PACKAGE and unregistered in onDestroy. A
     * missing status extra reads as -2, so only an explicit status 0 on that action calls
     * update(). wxLoginWaiting is reset on every delivery, whatever the action.
     */
    private var wxCodeReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val result: Int = intent.getIntExtra("status", -2)
            LogUtil.d("==WX_LOGIN_CODE")
            if (WeChatApiHolder.PLAY_PACKAGE == action) {
                if (result == 0) {
                    update()
                }
            }
            wxLoginWaiting = false
        }
    }
    /**
     * Built on first use; refreshPage copies isNewer into its isNewUser flag on every refresh.
     */
    private val likeGoodsAdapter: MallLikeGoodsAdapter by lazy {
        MallLikeGoodsAdapter(this@ActiveMemberDetailActivity, "0")
    }
    private var goodsList: List<BaseMallGoodsBean>? = null
    private var mallGoods: MallGoodsBean? = null
    /**
     * Filled by loadAddress from the user's address list.
     */
    private var address: AddressBean? = null
    /**
     * Reset and refilled by loadGoodsDetail from the spec map, then sent as productSpecId by
     * createOldOrder.
     */
    private var productSpecId: String? = null
    /**
     * Attached to rv_detail_images in initView; it is cleared and refilled on each successful
     * detail load.
     */
    private val detailImageAdapter : DetailImageAdapter by lazy {
        DetailImageAdapter(this@ActiveMemberDetailActivity)
    }
    private var userIcons: ArrayList<UserIconBean> = ArrayList()

    // 将获取授权的结果发送到sdk
    val SDK_AUTH_FLAG = 2
    /**
     * Receives SDK result maps in msg.obj, and msg.what selects the branch: SDK_PAY_FLAG (1) for
     * payment, SDK_AUTH_FLAG (2) for authorization. Other what values are ignored. A payment whose
     * status is anything but success is dropped without a toast.
     */
    internal val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val resultStatus: String
            LogUtil.d("==mHandler w:" + msg.what)
            if (msg.what == SDK_PAY_FLAG) {
                val payResult =
                    qmyx.crypto.PayResult(msg.obj as Map<String, String>)
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                val resultInfo = payResult.result
                resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // A successful payment reloads member info through update, which also
                    // reinitialises this page and routes to the main screen.
                    this@ActiveMemberDetailActivity.update()
                    StatisticsUtil.reportActivation(1, 15)
                    TCToastUtils.showToast(this@ActiveMemberDetailActivity, "支付成功")

                }
            } else if (msg.what == SDK_AUTH_FLAG) {
                val authResult =
                    qmyx.crypto.AuthResult(msg.obj as Map<String, String>, true)
                val resultStatus = authResult.resultStatus
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                        authResult.resultCode, "200"
                    )
                ) {
                    TCToastUtils.showToast(this@ActiveMemberDetailActivity, "授权成功")
                } else {
                    // 其他状态值则为授权失败
                    TCToastUtils.showToast(this@ActiveMemberDetailActivity, "授权失败")
                }
            }
        }
    }

    /**
     * Set to the first banner's URL in loadGoodsDetail. It is reused as the product picture for
     * the pay dialog, the lottery route and the chat card.
     */
    private var thumb = ""
    private var longTitle = ""
    private var skuSpec = ""
    private var skuSpecId = ""
    private var price = ""
    private var originalPrice = ""
    /**
     * Forced to true by reloadPage, copied into likeGoodsAdapter.isNewUser, and passed as
     * "isNewer" to the pay dialog route.
     */
    private var isNewer = true
    /**
     * Passed as the third argument of BaseJumpUtil.placeOrder when a member buys in
     * submitBuyOrder.
     */
    private var memberGoodsId = "231"
    /**
     * Sent as productSum in createOldOrder; nothing in this class changes it from 1.
     */
    private var productCount = 1
    private var pageIndex = 1
    /**
     * Replaced by a fresh list on each detail load. onBannerImageClick reads it for the big-image
     * viewer.
     */
    private var banners: List<GoodsBannerBean> = ArrayList()

    private var productImg = ""
    val SDK_PAY_FLAG = 1
    private var productImgFilePath = ""
    private var productName = ""
    /**
     * Preferred over productImg as the share image whenever it is non-empty.
     */
    private var shrinkImg: String = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_member_active_detail
    }

    /**
     * Creates the address dialog once and reuses it, so setRegion and forwarded permission results
     * reach the same instance. A submit launches RefreshMemberCoroutine in the lifecycle scope,
     * and a cancel does nothing. The window is sized to MATCH_PARENT in both directions after
     * show().
     */
    private fun showFullScreenDialog() {
        if (addressDialog == null) {
            addressDialog = AddressDialog(this, this, object : AddressDialog.AddressCallback {
                override fun onSubmit(str: String?) {
                    lifecycleScope.launch { RefreshMemberCoroutine(this@ActiveMemberDetailActivity) }
                }

                override fun onCancel() {

                }
            })
        }

        // 显示弹窗
        addressDialog?.show()

        // 设置弹窗窗口为全屏
        val dialog = addressDialog?.window
        dialog?.let {
            val params: WindowManager.LayoutParams = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    /**
     * Also rerun from onActivityResult and update. Each call re-requests the goods detail and the
     * member price, and resets goodsList to a new empty list.
     */
    override fun initData() {
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_LuckyPage_GoodsDetail")
        goodsList = ArrayList()
        lifecycleScope.launch {
           reloadPage()
        }
    }

    /**
     *  创建订单请求
     */
    private suspend fun createOldOrder() {
        // shelvesId and liveId are added only when non-empty, so the server receives them absent
        // rather than blank. isMemberPrice is always 1.
        val params = JSONObject().apply {
            put("channel", TCSystemUtil.getChannel(this@ActiveMemberDetailActivity))
            put("createType", "NORMAL")
            put("productId", mallGoodsBean!!.productId)
            put("specialId", mallGoodsBean!!.subjectId)
            put("productSum", productCount)
            put("pageSourceV2", "")
            put("isMemberPrice", 1)
            put("productSpecId", productSpecId)
            if (mallGoodsBean!!.shelvesId != null && mallGoodsBean!!.shelvesId != "") put(
                "shelvesId",
                mallGoodsBean!!.shelvesId
            )
            if (!SharedPreUtil.get("key_live_id","").isNullOrEmpty()) {
                put("liveId", SharedPreUtil.get("key_live_id",""))
            }
        }
        // On success the "data" string is taken as the order id and opens the virtual pay dialog
        // route with thumb, price and isNewer. A failure toasts the server message. onFinish
        // clears the loading dialog in both cases.
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.createOrderApi, params, object : Callback{
            override fun onSuccess(result: JSONObject) {
                val orderId = result.getString("data")
                StatisticsUtil.reportActivation(2, 24)
                ARouter.getInstance()
                    .build("/qmyx/order/virtualPayDialog/Activity")
                    .withString("orderId", orderId)
                    .withString("productImg", thumb)
                    .withString("price", price)
                    .withBoolean("isNewer",isNewer)
                    .navigation()
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@ActiveMemberDetailActivity, error)
            }

            override fun onFinish() {
                cleanDialog()
            }

        })
    }


    internal fun placeAddressOrder() {
        placeOrder()
    }

    /**
     * Does nothing when mallGoodsBean is null. Otherwise it forwards productId, shelvesId and
     * subjectId with the "miaosha" source and null for every other argument.
     */
    private fun placeOrder() {
        if (mallGoodsBean != null) {
            BaseJumpUtil.placeOrder(
                mallGoodsBean!!.productId.toString(),
                mallGoodsBean!!.shelvesId,
                mallGoodsBean!!.subjectId?.toString(),
                null,
                null,null,
                    null,
                    null,
                    null,
                    null,
                    "miaosha",
                    null,
                    null,
                null,
                    null
                )
        }
    }

    /**
     *  虚拟订单请求
     */
    private fun requestVirtualOrder() {
        // Unlike createOldOrder, this reads the order id from the response's "id" field and also
        // forwards productImgFilePath to the pay dialog.
        val params = JSONObject().apply {
            put("orderSource", "Android")
            put("productId", mallGoodsBean!!.productId)
            put("goodsName", mallGoodsBean!!.productName)
        }
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.seckillCreateOrderApi, params, object : Callback{
            override fun onSuccess(result: JSONObject) {
                val orderId = result.getString("id")
                StatisticsUtil.reportActivation(2, 24)
                ARouter.getInstance()
                    .build("/qmyx/order/virtualPayDialog/Activity")
                    .withString("orderId", orderId)
                    .withString("productImg", thumb)
                    .withString("productImgFilePath", productImgFilePath)
                    .withString("price", price)
                    .withBoolean("isNewer",isNewer)
                    .navigation()
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@ActiveMemberDetailActivity, error)
            }

            override fun onFinish() {
                cleanDialog()
            }

        })
    }

    /**
     * 抽奖请求
     */
    private fun requestLottery() {
        // Sends no parameters. On success it opens the lottery route with lotteryStatus "0",
        // isNewUser "1" and an empty orderId, carrying thumb and productImgFilePath.
        val params = RequestParams()
        HttpApiClient.getInstance(this).get(ApiEndpoints.joinActivityApi, params, object : Callback{
            override fun onSuccess(result: JSONObject) {
                StatisticsUtil.reportActivation(2, 28)
                ARouter.getInstance()
                    .build("/qmyx/rushbuy/lottery/activity")
                    .withString("lotteryStatus","0")
                    .withString("isNewUser", "1")
                    .withString("productImg",thumb)
                    .withString("productImgFilePath",productImgFilePath)
                    .withString("orderId","")
                    .navigation()
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@ActiveMemberDetailActivity, error)
            }

            override fun onFinish() {
                cleanDialog()
            }

        })
    }

    /**
     * 加载最新会员价格
     */
    private fun loadMemberPrice() {
        // Asks the system config endpoint for the MEMBER_PRICE_CONFIG value. The price in its
        // "one" object is formatted with MoneyUtil.moneyPrice into member_vip_price_value.
        // Failures leave that label unchanged.
        val params = RequestParams().apply {
            put("key", "MEMBER_PRICE_CONFIG")
        }
        HttpApiClient.getInstance(this).get(ApiEndpoints.sysConfigValueApi, params, object : Callback{
            override fun onSuccess(response: JSONObject?) {
                val jsonObject = response!!.getJSONObject("one")
                if (jsonObject!!.getString("price") != null) {
                    val tvVipPrice=findViewById<TextView>(R.id.member_vip_price_value)
                    tvVipPrice?.text= MoneyUtil.moneyPrice(jsonObject.getString("price")).toString()
                }
            }

            override fun onFail(s: String?) {

            }

            override fun onFinish() {

            }

        })
    }

    /**
     * 获取收货地址
     */
    private suspend fun loadAddress(isAddress: Boolean) {
        // With isAddress true, the fetch is wrapped in the loading dialog and followed by placing
        // the order. With false, it only refreshes the address field.
        if (isAddress) {
            showDialog()
        }
        val response = RequestService.getInstance(this).fetch(ApiEndpoints.MEMBER_USER_SHOW_ADDRESS, JSONObject::class.java)
        if (response != null) {
            val arr = response.getJSONArray("data")
            arr?.let {
                // Element 0 is taken first, and any later element with status 1 replaces it, so
                // the last such element wins. Example: [A status 0, B status 1, C status 1] gives
                // C, while [A, B status 0] gives A. A null response or a missing array leaves
                // address unchanged.
                for(i in 0 until it.size){
                    val addressBean=JSON.parseObject(it.getJSONObject(i).toJSONString(), AddressBean::class.java)
                    if(i==0){
                        address=addressBean
                    }else if(addressBean.status != null && addressBean.status.toInt() == 1){
                        address=addressBean
                    }
                }
            }
        }
        // This check sits outside the response branch, so placeAddressOrder runs even when the
        // fetch returned null.
        if(isAddress){
            placeAddressOrder()
            cleanDialog()
        }
    }

    /**
     * Plays anim_scale_repeat5 on member_vip_btn; refreshPage starts it only for non-members.
     */
    private fun startVipButtonAnimation() {
        val shakeAnimation = AnimationUtils.loadAnimation(this,
            R.anim.anim_scale_repeat5
        )
         findViewById<TextView>(R.id.member_vip_btn).startAnimation(shakeAnimation)
    }


    /**
     * A member type of "2" is treated as an existing member and goes straight to
     * BaseJumpUtil.placeOrder with memberGoodsId and subjectId. Any other value shows
     * MemberPriceDialog, and the plan chosen there starts openMemberPay.
     */
    private fun submitBuyOrder(){
        if(UserInfoCache.getMemberType(this@ActiveMemberDetailActivity) != "2"){
            val dialog = MemberPriceDialog(this@ActiveMemberDetailActivity, 4, object :
                MemberPriceDialog.OnPlanSelectedListener {
                override fun onPlanSelected(payType: Int, memberType: String) {
                    openMemberPay(payType, memberType)
                }

                override fun close() {
                }
            })
            dialog.show()
        }else{
            lifecycleScope.launch {
                BaseJumpUtil.placeOrder(
                    mallGoodsBean!!.id.toString(),
                    mallGoodsBean!!.shelvesId,
                    memberGoodsId,
                    "",
                    "",
                    "",
                    1,
                    false,
                    0,
                    1,null,null,null,null,mallGoodsBean!!.subjectId.toString())
            }

        }
    }

    /**
     * Resets isNewer to true before refreshPage, so the adapter and the pay route see a new-user
     * state after every reload.
     */
    private suspend fun reloadPage(){
        isNewer = true
        refreshPage()
    }

    /**
     * A member type other than "2" shows no_open_vip_view with the pulsing button and hides the
     * buy, service and home buttons; type "2" shows the reverse. The detail and price requests
     * start after the views are toggled and finish asynchronously.
     */
    private fun refreshPage() {
        LogUtil.d("loadData", isNewer.toString())
        likeGoodsAdapter.isNewUser = isNewer
        findViewById<CustomImageView>(R.id.iv_service)?.setImageResource(R.drawable.icon_member_service)
        if(UserInfoCache.getMemberType(this@ActiveMemberDetailActivity)!="2"){
            findViewById<LinearLayout>(R.id.go_buy)?.gone()
            findViewById<LinearLayout>(R.id.jianlou_go_service_view)?.gone()
            findViewById<LinearLayout>(R.id.goto_main)?.gone()
            findViewById<RelativeLayout>(R.id.no_open_vip_view)?.visible()
            startVipButtonAnimation()
        }else{
            findViewById<RelativeLayout>(R.id.no_open_vip_view)?.gone()
            findViewById<LinearLayout>(R.id.go_buy)?.visible()
            findViewById<LinearLayout>(R.id.jianlou_go_service_view)?.visible()
            findViewById<LinearLayout>(R.id.goto_main)?.visible()
        }
        loadGoodsDetail() // 商品详情
        loadMemberPrice()
    }

    /**
     * The product id is sent as an Int, and shelvesId is sent only when non-empty, matching
     * createOldOrder.
     */
    private fun loadGoodsDetail() {
        // ------## 商品信息 #-------
        val params = RequestParams()
        params.put("productId", mallGoodsBean!!.productId.toInt())
        params.put("pageSourceV2", "")
        if (mallGoodsBean!!.shelvesId != null && mallGoodsBean!!.shelvesId != "") params.put(
            "shelvesId", mallGoodsBean!!.shelvesId
        )
        LogUtil.d("==p mallGoodsBean:" + mallGoodsBean!!.productId)
        HttpApiClient.getInstance(this).get(ApiEndpoints.productInfoByIdApi, params, object : Callback{
            @SuppressLint("SuspiciousIndentation")
            override fun onSuccess(jsonObject: JSONObject?) {
                // shrinkImg is overwritten only when present, so an earlier value survives a
                // response that lacks it.
                if (jsonObject!!.getString("shrinkImg") != null) shrinkImg = jsonObject.getString("shrinkImg")
                productName=jsonObject.getString("productName")
                productImg=jsonObject.getString("productImg")
                showContentView()
                // Cleared before the loop so that a reload picks the spec again instead of keeping
                // the previous id.
                productSpecId = ""
                //加载商品规格
                val specMap = jsonObject.getJSONObject("specMap")
                if (specMap != null) {
                    val keySet = specMap.keys
                    if (keySet != null) {
                        // Takes the "id" of the first spec entry, in key-set order, that has a
                        // non-empty id, and skips later entries once one is set. Example:
                        // {a:{id:""}, b:{id:"17"}, c:{id:"18"}} yields "17". If no entry has an
                        // id, productSpecId stays "".
                        for (key in keySet){
                            if (productSpecId.isNullOrEmpty()) {
                                productSpecId = if (specMap.getJSONObject(key)
                                        ?.getString("id")
                                        .isNullOrEmpty()
                                ) "" else specMap.getJSONObject(key)
                                    ?.getString("id")!!
                                LogUtil.d("mProductSpecId=${productSpecId}")
                            }
                        }
                    }

                }
                val imgList: MutableList<String> = ArrayList() // 多图详情
                val imgMapList = jsonObject.getJSONObject("imgMapList")
                if (imgMapList != null) {
                    //加载轮播图
                    val banner = imgMapList.getJSONArray("banner")
                    banners = ArrayList()
                    for (i in 0 until banner.size){
                        val bannerBean =
                            JSON.parseObject(banner.getString(i), GoodsBannerBean::class.java)
                        (banners as MutableList).add(bannerBean)
                    }
                    // The counter starts at "1" and the total at the banner count. onPageSelected
                    // later keeps photo_num 1-based as pages change.
                    thumb = banners[0].imgUrl
                    val photoBanner = findViewById<XBanner>(R.id.photo_banner)
                    photoBanner?.setBannerData(R.layout.item_detail_image, banners)
                    findViewById<TextView>(R.id.photo_num)?.text = "1"
                    findViewById<TextView>(R.id.photo_total_num)?.text =
                        banners.size.toString()
                    //加载实拍图
                    val arr = imgMapList.getJSONArray("info")
                    for (i in 0 until arr.size){
                        val `object` = arr.getJSONObject(i)
                        imgList.add(`object`.getString("imgUrl"))
                    }
                }
                // A fixed image is always appended after the "info" images, so the list has at
                // least one entry even when imgMapList is missing.
                imgList.add("https://img.shop.example/other/e7701fddd8d34ad581ac928f149e4609.png")

                // Clearing first stops repeated loads from stacking duplicate images in the
                // adapter.
                detailImageAdapter.clear()
                detailImageAdapter.appendImages(imgList)

                val defaultNum = findViewById<TextView>(R.id.default_num)
                defaultNum?.text = "销量" + jsonObject.getString("volumeStrNew")
                // price and originalPrice are stored raw. The labels show MoneyUtil.moneyPrice
                // versions, while chat and the order routes use the raw strings.
                price = jsonObject.getString("price")
                originalPrice = jsonObject.getString("originalPrice")
                val defaultPrice = findViewById<TextView>(R.id.default_price_value)
                defaultPrice?.text = MoneyUtil.moneyPrice(price).toString()
                val defaultZk = findViewById<TextView>(R.id.default_zk_value)
                defaultZk?.text = "会员首单礼"
                val defaultOPrice = findViewById<TextView>(R.id.default_o_price_value)
                defaultOPrice?.setText("¥" + MoneyUtil.moneyPrice(originalPrice))

                // Strike-through plus anti-alias draws the original price crossed out. Assigning
                // flags replaces any others already on that paint.
                defaultOPrice?.paint!!.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

                var labelPictureStr = ""
                val labels = jsonObject.getJSONArray("labels")
                for (i in 0 until labels.size){
                    val labelsBean = labels.getJSONObject(i)
                    labelPictureStr = if (i == 0) "<img src=\"${labelsBean.getString("picture")}\">" else "$labelPictureStr <img src=\"${labelsBean.getString("picture")}\">"
                }

                // longTitle keeps its previous value when productName is null, and is then shown
                // with a single fixed tag.
                val lables = jsonObject.getString("productName")
                if (lables != null) {
                    longTitle = lables
                }
                val textLabels: MutableList<String> = ArrayList()
                textLabels.add("幸运秒杀")
                findViewById<CustomTextView>(R.id.default_productName)?.setTags(longTitle, textLabels)
            }

            override fun onFail(s: String?) {
                TCToastUtils.showToast(this@ActiveMemberDetailActivity, s)
                // Only that exact network-error message switches to the empty view; other failures
                // keep the current view after the toast.
                if (s == "网络异常，请检查网络连接！") {
                    showEmptyView()
                }
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Used as XBanner's image loader from initView. It casts model to GoodsBannerBean, so banner
     * data must be that type, as loadGoodsDetail supplies. A click passes the page position on to
     * onBannerImageClick.
     */
    private fun bindBannerItem(
        banner: XBanner?,
        model: Any,
        itemView: View,
        position: Int
    ) {
        val imageView = itemView.findViewById<CustomImageView>(cn.jiguang.imui.R.id.thumb)
        val bean = model as GoodsBannerBean
        imageView?.setLoadedScaleType(ImageView.ScaleType.CENTER_CROP)
        imageView?.setImage(bean.imgUrl?.resize(""))
        imageView?.setOnClickListener { v -> onBannerImageClick(imageView, position, v) }
    }

    override fun initView() {
        StatisticsUtil.reportActivation(2, 20)
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.PLAY_PACKAGE)
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wxCodeReceiver, filter)
        val appBarLayout = findViewById<AppBarLayout>(R.id.bt_appbar_layout)
        // The app bar's behavior must be a CustomBehavior. Its drag callback returns false, so
        // dragging directly on the app bar does not scroll it.
        val layoutParams = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as CustomBehavior?
        behavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })

        findViewById<XBanner>(R.id.photo_banner)?.setPageTransformer(TransformerType.Default)
        findViewById<XBanner>(R.id.photo_banner)
            ?.loadImage { banner, model, itemView, position ->
                bindBannerItem(banner, model, itemView, position)
            }
        // The detail list is vertical and has no item animator, so the clear-and-append in
        // loadGoodsDetail redraws without change animations.
        this.findViewById<RecyclerView>(R.id.rv_detail_images).layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        this.findViewById<RecyclerView>(R.id.rv_detail_images).itemAnimator = null
        this.findViewById<RecyclerView>(R.id.rv_detail_images).adapter = detailImageAdapter
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setTextDark(this, true)
    }

    /**
     * The go-buy button and the member banner both report the same activation event and call
     * submitBuyOrder; the service button opens chat.
     */
    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener { view -> onBackClick(view) }
        findViewById<LinearLayout>(R.id.go_buy)?.setOnClickListener { view -> onGoBuyClick(view) }
        findViewById<RelativeLayout>(R.id.no_open_vip_view)?.setOnClickListener { view -> onMemberBannerClick(view) }
        findViewById<LinearLayout>(R.id.goto_main)?.setOnClickListener { view -> onGotoMainClick(view) }
        findViewById<LinearLayout>(R.id.jianlou_go_service_view)?.setOnClickListener { view -> onServiceClick(view) }
        findViewById<XBanner>(R.id.photo_banner)?.setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.photo_num)?.text = (position + 1).toString()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)
            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                onAppBarOffsetChanged(appBarLayout, offset)
            })
        findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener { view -> onSearchClick(view) }
        findViewById<CustomImageView>(R.id.share)?.setOnClickListener { view -> onShareClick(view) }
    }

    /**
     * Request 2147483647 with result 2 or 3 reloads the address and then places the order. Request
     * 1 with result 2 reloads the address only. Request 1 with result 6 and data passes province,
     * city and area to the address dialog. Any result 2, whatever the request, also reruns
     * initData afterward.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.d(
            "PayActivityResult",
            "==onActivityResult: $requestCode, $resultCode, $data"
        )
        if (requestCode == 2147483647 && (resultCode == 2 || resultCode == 3)) {
            LogUtil.d("==addressBean1:$data ")
            lifecycleScope.launch { loadAddress(true) }
        } else if (requestCode == 1) {
            if (resultCode == 2) {
                lifecycleScope.launch { loadAddress(false) }
            } else if (data != null && resultCode == 6) {
                val provinceStr = data.getStringExtra("provinceStr")
                val cityStr = data.getStringExtra("cityStr")
                val areaStr = data.getStringExtra("areaStr")
                addressDialog?.setRegion(
                    provinceStr!!,
                    cityStr!!,
                    areaStr!!
                )
            }
        }
        if (resultCode == 2) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxCodeReceiver != null) {
            unregisterReceiver(wxCodeReceiver)
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onSearchClick(view: View?) {
        if (BtnClickUtil.isFastClick(this@ActiveMemberDetailActivity, view)) {
            BaseJumpUtil.openSearch(this@ActiveMemberDetailActivity, "", 2)
        }
    }

    private fun onMemberBannerClick(view: View) {
        StatisticsUtil.reportActivation(2, 21)
        submitBuyOrder()
    }

    private fun onGoBuyClick(view: View?) {
        StatisticsUtil.reportActivation(2, 21)
        submitBuyOrder()
    }

    private fun onGotoMainClick(view: View?) {
        ActivityUtil.finishWithoutMainActivity()
    }

    private fun onServiceClick(view: View?) {
        onChatClick(view)
    }

    /**
     * originalPrice stays empty until loadGoodsDetail succeeds, so this guard blocks chat with a
     * loading toast until the detail arrives. The description joins the raw price strings: price
     * "9.9" and originalPrice "29.9" give "¥9.9,¥29.9". The same values, the product card and the
     * H5 chat page URL go to ConsultHelper.
     */
    private fun onChatClick(view: View?) {
        if (BtnClickUtil.isFastClick(this@ActiveMemberDetailActivity, view)) {
            if(originalPrice.isNullOrEmpty()){
                TCToastUtils.showToast("商品数据加载中...")
                return
            }
            val pageInfo = UrlConfig.getH5HashPagesUrl() + "chat/chat?enterType=1"
            val productBuilder = ProductDetail.Builder()
                .setTitle(productName)
                .setPicture(thumb)
                .setNote("")
                .setDesc("¥$price" + "," + "¥" + originalPrice)
                .setGoodsId("商品ID：" + mallGoodsBean?.productId)
                .setTags(null)
            val productDetail = productBuilder.build()
            val info = JSONObject()
            info.put("商品名称", productName.toString())
            info.put("商品ID", mallGoodsBean?.productId.toString())
            info.put("商品标价1", price.toString())
            info.put("商品标价2", originalPrice.toString())

            ConsultHelper.openProductConsult(this@ActiveMemberDetailActivity, productDetail, info, pageInfo)
        }
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout?, i: Int) {
    }

    /**
     * The share image prefers shrinkImg and falls back to productImg; if both are empty the click
     * does nothing. The server share report runs in a coroutine, and ShareUtil.shareProduct is
     * called at once without waiting for it.
     */
    private fun onShareClick(view: View) {
        var shareImg: String? = if (shrinkImg.isNullOrEmpty()) productImg else shrinkImg
        if (BtnClickUtil.isFastClick(this@ActiveMemberDetailActivity, view)) {
            if (!shareImg.isNullOrEmpty()) {
                lifecycleScope.launch {
                    RequestParams().apply {
                        put("productId", mallGoodsBean!!.productId.toInt())
                    }.also {
                        RequestService.getInstance(this@ActiveMemberDetailActivity).submit(ApiEndpoints.BCFA_MALL_GOODS_SHARE, it)
                    }
                }
                ShareUtil.shareProduct(
                    mallGoodsBean!!.productId.toString(),
                    productName,
                    shareImg
                )
            }
        }
    }

    /**
     * Copies every banner URL into the shared BaseApplication imgs list, replacing its earlier
     * contents. It then opens the big-image route at the clicked index, with a scale-up animation
     * from the centre of the clicked view; tapping the third banner passes index 2.
     */
    private fun onBannerImageClick(view: View?, position: Int, view1: View) {
        if (BtnClickUtil.isFastClick(this@ActiveMemberDetailActivity, view)) {
            if (banners.size > 0) {
                val beans: MutableList<String?> = ArrayList()
                for (i in banners.indices) {
                    val b = banners[i]
                    beans.add(b.imgUrl)
                }
                BaseApplication.getInstance().imgs.clear()
                BaseApplication.getInstance().imgs.addAll(beans)
                val options = ActivityOptionsCompat.makeScaleUpAnimation(
                    view1, view1.measuredWidth / 2, view1.measuredHeight / 2, 0, 0
                )
                ARouter.getInstance()
                    .build("/goods/big/image")
                    .withInt("index", position)
                    .withOptionsCompat(options)
                    .navigation()
            }
        }
    }
    /**
     * Runs PayMemberCoroutine with the plan id and pay type chosen in MemberPriceDialog.
     */
    private fun openMemberPay(payType: Int, memberPriceId: String){
        lifecycleScope.launch { PayMemberCoroutine(memberPriceId, this@ActiveMemberDetailActivity, payType) }
    }

    /**
     * Returns silently when the member-info fetch yields null. Otherwise it saves the parsed
     * UserInfo before calling initData, so refreshPage reads the new member type. It then routes
     * to the main screen at index 0 with SINGLE_TOP and NEW_TASK.
     */
    private fun update() {
        lifecycleScope.launch {
            val response = RequestService.getInstance(this@ActiveMemberDetailActivity).fetch(ApiEndpoints.NEW_MEMBER_INFO,JSONObject::class.java) ?: return@launch
            val bean = JSON.parseObject(response.getString("data"), UserInfo::class.java)
            UserInfoCache.saveUserInfo(this@ActiveMemberDetailActivity, bean)
            initData()
            ARouter.getInstance()
                .build("/qmyx/main/activity")
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt("index", 0)
                .withInt("from", 0)
                .navigation()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.d("==onNewIntent")
    }

    /**
     * Forwards permission results to the address dialog only after showFullScreenDialog has
     * created it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (addressDialog != null) {
            addressDialog!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * These accessors expose the page's loaded strings and banner list. The setters overwrite
     * state that the next loadGoodsDetail would set again.
     */
    fun getThumb(): String {
        return thumb
    }

    fun setThumb(thumb: String) {
        this.thumb = thumb
    }

    fun getLongTitle(): String {
        return longTitle
    }

    fun setLongTitle(longTitle: String) {
        this.longTitle = longTitle
    }

    fun getSkuSpec(): String {
        return skuSpec
    }

    fun setSkuSpec(skuSpec: String) {
        this.skuSpec = skuSpec
    }

    fun getSkuSpecId(): String {
        return skuSpecId
    }

    fun setSkuSpecId(skuSpecId: String) {
        this.skuSpecId = skuSpecId
    }

    fun getPrice(): String {
        return price
    }

    fun setPrice(price: String) {
        this.price = price
    }

    fun getOriginalPrice(): String {
        return originalPrice
    }

    fun setOriginalPrice(originalPrice: String) {
        this.originalPrice = originalPrice
    }

    fun getBanners(): List<GoodsBannerBean> {
        return banners
    }

    fun setBanners(banners: List<GoodsBannerBean>) {
        this.banners = banners
    }

    fun getProductImg(): String {
        return productImg
    }

    fun setProductImg(productImg: String) {
        this.productImg = productImg
    }

    fun getProductImgFilePath(): String {
        return productImgFilePath
    }

    fun setProductImgFilePath(productImgFilePath: String) {
        this.productImgFilePath = productImgFilePath
    }

    fun getWxCodeReceiver(): BroadcastReceiver {
        return wxCodeReceiver
    }

    /**
     * onDestroy unregisters whatever object this field holds, so a replacement must happen before
     * initView registers the receiver.
     */
    fun setWxCodeReceiver(wxCodeReceiver: BroadcastReceiver) {
        this.wxCodeReceiver = wxCodeReceiver
    }

    fun getGridItemDecoration2(): CustomGridItemDecoration? {
        return gridItemDecoration
    }

    fun setGridItemDecoration2(gridItemDecoration: CustomGridItemDecoration?) {
        this.gridItemDecoration = gridItemDecoration
    }
}
