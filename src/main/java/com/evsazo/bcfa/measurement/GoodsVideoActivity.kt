/*
 * Shows one product's header (image, title, price, struck-through original price, heat) from route
 * extras, with a two-column list of that product's measurement videos below it that loads more
 * pages as the user scrolls. The scroll listener and loadMeasurements share the paging state
 * (loading, currentPage, lastPageReached), and the loading flag stops two requests from
 * overlapping. Buying runs proceedToNext, then the spec dialog, then loadAddress, then
 * createOrder. With no address it opens the add-address screen, and onActivityResult reloads the
 * address and orders if any address comes back. The EventBus registration in addListener is paired
 * with the unregister in onDestroy.
 */
package com.evsazo.bcfa.measurement

import android.content.Intent
import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.measurement.GoodsVideoAdapter
import com.evsazo.bcfa.bean.product.SpecBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.recycle.MyItemDecoration
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.soltalia.loginmodule.bean.AddressBean
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import app.cart.AddCartDialog
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.video.measure.MeasurementRepository

@Route(path = "/qmyx/measurement/goodsVideo/Activity")
class GoodsVideoActivity : BaseActivity() {
    /**
     * REQ_CODE_ADDR is matched in onActivityResult together with result codes 2 or 3 to resume
     * ordering after an address is added.
     */
    companion object {
        /** 添加地址弹窗的请求码 */
        const val REQ_CODE_ADDR = 100
    }

    /**
     * Filled from the "id" extra and empty by default; proceedToNext does nothing while it is
     * empty and converts it with toInt, and the lazy adapter reads it once, on first access.
     */
    @Autowired(name = "id")
    @JvmField
    var goodsId = ""

    /**
     * Passed to the detail screen and the spec dialog, but put into the order request only when
     * non-empty.
     */
    @Autowired(name = "shelvesId")
    @JvmField
    var shelvesId = ""

    /**来源视频ID*/
    @Autowired(name = "fromVideoId")
    @JvmField
    var fromVideoId = ""

    /**
     * Header fields are set once in initData from these extras; nothing here reloads them.
     */
    @Autowired(name = "goodsImg")
    @JvmField
    var goodsImg = ""

    @Autowired(name = "goodsTitle")
    @JvmField
    var goodsTitle = ""

    @Autowired(name = "price")
    @JvmField
    var price = ""

    /**
     * Empty hides the original-price view; otherwise it is shown with a "¥" prefix and a
     * strike-through.
     */
    @Autowired(name = "originalPrice")
    @JvmField
    var originalPrice = ""

    @Autowired(name = "volumeStr")
    @JvmField
    var volumeStr = ""

    /**
     * Empty or "0" gives the plain title; any other value is prefixed, e.g. "5" gives "5个同款亲测".
     */
    @Autowired(name = "sameProductVideoCount")
    @JvmField
    var sameProductVideoCount = ""

    /**
     * Lazy, so the adapter is built on first use (initView attaches it) and keeps the goodsId seen
     * at that moment.
     */
    private val adapter by lazy { GoodsVideoAdapter(this, goodsId) }

    /** API 返回的地址 */
    private var address: AddressBean? = null

    /** 选中的规格 */
    private var selectedSpec: SpecBean? = null

    /** 选中的购买数量 */
    private var productCount: Int = 1

    /** 是否正在加载 */
    private var loading: Boolean = false

    /** 是否已经加载完全部分页 */
    private var lastPageReached: Boolean = false

    /** 当前页码 */
    private var currentPage: Int = 1

    override fun getLayoutView(): Int {
        return R.layout.activity_goods_video
    }

    override fun addListener() {
        // Must stay balanced with the unregister in onDestroy, or events would reach a destroyed
        // activity.
        EventBus.getDefault().register(this)

        val appBarLayout = findViewById<AppBarLayout>(R.id.bt_appbar_layout)
        val layoutParams = appBarLayout?.layoutParams
        // Casts assume the layout gives the app bar CoordinatorLayout params with a
        // CustomBehavior; a canDrag that always returns true lets the app bar be dragged by
        // touches on itself.
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
        val customBehavior = behavior as CustomBehavior
        customBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })

        findViewById<TextView>(R.id.tv_to_details).setOnClickListener {
            // Opens product detail with this goods id, shelves id and source video id; the other
            // arguments are left empty or null.
            BaseJumpUtil.startShopDetail(
                this, it, null, "", goodsId, "", shelvesId,
                null, null, fromVideoId, false, null, null, "", null
            )
        }

        // 立即购买按钮
        findViewById<LinearLayout>(R.id.buy_now).setOnClickListener {
            proceedToNext()
        }

        findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the first column's last visible position is compared, e.g. with 20 items a
                // next page loads when that position is 19.
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                val lastVisiblePositions = layoutManager.findLastVisibleItemPositions(null)
                if (lastVisiblePositions[0] == adapter.itemCount - 1) {
                    if (!lastPageReached) {
                        // Next-page loads skip the blocking dialog and show the adapter's footer
                        // instead.
                        loadMeasurements(needLoading = false, isNextPage = true)
                    } else {
                        // After the last page, reaching the bottom only hides the footer.
                        adapter.setShowLoading(false)
                    }
                }
            }
        })
    }

    override fun initData() {
        findViewById<CustomRoundImageView>(R.id.iv_goods).setImage(goodsImg)
        findViewById<TextView>(R.id.tv_title).text = goodsTitle
        if (volumeStr.isEmpty()) findViewById<TextView>(R.id.tv_sale_hot).invisible()
        else {
            findViewById<TextView>(R.id.tv_sale_hot).visible()
            findViewById<TextView>(R.id.tv_sale_hot).text = "热度$volumeStr"
        }
        findViewById<TextView>(R.id.tv_price).text = MoneyUtil.moneyPrice(price)
        if (originalPrice.isEmpty()) findViewById<TextView>(R.id.tv_ori_price).invisible()
        else {
            findViewById<TextView>(R.id.tv_ori_price).visible()
            findViewById<TextView>(R.id.tv_ori_price).text = "¥" + MoneyUtil.moneyPrice(originalPrice)
            findViewById<TextView>(R.id.tv_ori_price).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        // First load uses the current page (1 at start), shows the blocking dialog and clears the
        // adapter on success.
        loadMeasurements(needLoading = true, isNextPage = false)
    }

    override fun initView() {
        if (sameProductVideoCount.isEmpty() || sameProductVideoCount == "0") showTitle("同款亲测")
        else showTitle("$sameProductVideoCount" + "个同款亲测")

        showBack()
        applyTitleStyle(titleStyle)

        // Two vertical columns; a null item animator disables item change animations, and the
        // decoration adds 10dp spacing.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv).let {
            it.layoutManager = staggeredGridLayoutManager
            it.itemAnimator = null
            it.addItemDecoration(MyItemDecoration(ScreenUtil.dp2px(this, 10f)))
            it.adapter = adapter
        }
    }

    /** 获取收货地址列表 */
    private suspend fun loadAddress(isAddress: Boolean) {
        // Suspends until the GET returns; a null response or a missing "data" array leaves address
        // unchanged.
        val response: JSONObject? = HttpClient.getInstance(this)
            .get(ApiEndpoints.MEMBER_USER_SHOW_ADDRESS, JSONObject::class.java)
        response?.let {
            val jsonArray = it.getJSONArray("data")
            jsonArray?.let {
                val arraySize = it.size
                for (i in 0 until arraySize) {
                    val bean = JSON.parseObject(it.getJSONObject(i).toJSONString(), AddressBean::class.java)
                    // Index 0 is taken first and any later entry with status 1 overrides it, so
                    // the last such entry wins: [A(0), B(1), C(1)] gives C, and [A(1), B(0)] gives
                    // A.
                    if (i == 0) address = bean
                    else if (bean.status == 1) address = bean
                }

                // 地址选定后只下单一次
                if (isAddress && arraySize > 0) {
                    // Only the add-address result path passes true; an empty list places no order.
                    createOrder()
                }
            }
        }
    }

    /**
     * 创建订单
     */
    private fun createOrder() {
        // With no address, the add-address screen opens and the flow resumes in onActivityResult.
        if (address == null) {
            cleanDialog()
            ARouter.getInstance()
                .build("/qmyx/addAddressDialog/Activity")
                .navigation(this, REQ_CODE_ADDR)
            return
        }

        // With no spec chosen, it only closes the loading dialog and places no order.
        if (selectedSpec == null) {
            cleanDialog()
            return
        }

        // 下单参数
        val requestMap = JSONObject().apply {
            put("channel", TCSystemUtil.getChannel(this@GoodsVideoActivity))
            put("createType", "NORMAL")
            put("productId", goodsId)
            put("productSum", productCount)
            put("pageSourceV2", "")
            put("isMemberPrice", 1)//使用会员价
            // Safe to assert here because the null case returned above.
            put("productSpecId", selectedSpec!!.id)
            if (shelvesId.isNotEmpty()) put("shelvesId", shelvesId)
            //直播间ID
            if (!SharedPreUtil.get("key_live_id", "").isNullOrEmpty()) {
                // A live id saved in shared preferences is sent only when non-empty.
                LogUtil.d("==liveId2", SharedPreUtil.get("key_live_id", ""))
                put("liveId", SharedPreUtil.get("key_live_id", ""))
            }
            if (fromVideoId.isNotEmpty()) {
                // A non-numeric fromVideoId throws at toInt before anything is put, so the order
                // is sent without dynamicId or sceneValue.
                try {
                    put("dynamicId", fromVideoId.toInt())
                    put("sceneValue", "RECOMMEND_VIDEO")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // 显示加载框并请求下单
        showDialog()
        // The loading dialog shown above is closed in onFinish whatever the outcome.
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.createOrderApi,
            requestMap,
            object : Callback {
                override fun onSuccess(result: JSONObject) {
                    // The "data" field holds the order id; the pay screen uses request code 1,
                    // whose result code 2 triggers an address reload without ordering.
                    val orderId = result.getString("data")
                    ARouter.getInstance()
                        .build("/qmyx/order/pay/Activity")
                        .withString("orderId", orderId)
                        .navigation(
                            this@GoodsVideoActivity, 1
                        )
                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@GoodsVideoActivity, error)
                }

                override fun onFinish() {
                    cleanDialog()
                }
            }
        )
    }

    private fun loadMeasurements(needLoading: Boolean, isNextPage: Boolean) {
        // Drops calls while a request is in flight; only onComplete clears the flag.
        if (loading) return
        loading = true
        if (needLoading) showDialog()
        if (isNextPage) adapter.setShowLoading(true)

        // Next page is currentPage + 1, e.g. 1 gives 2; currentPage itself moves only when a full
        // page arrives.
        val page = if (isNextPage) currentPage + 1 else  currentPage

        MeasurementRepository.loadProductMeasurements(this, goodsId, false,
            page, object : MeasurementRepository.ListLoadCallback() {
            override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
                val list = ArrayList<MeasurementBean>()
                measurementListBean.data.forEach {
                    // Entries of any other type in data are skipped.
                    if (it is MeasurementBean) {
                        list.add(it)
                    }
                }

                val rv: RecyclerView = findViewById(R.id.rv)
                // Scrolling is stopped before the list changes; page 1 replaces the old items.
                rv.stopScroll()
                if (page == 1) adapter.clear()

                // Fewer than 20 items marks the end: 20 items set currentPage to page, while 7
                // items set lastPageReached and keep currentPage.
                if (list.isEmpty() || list.size < 20) {
                    lastPageReached = true
                } else {
                    currentPage = page
                }

                adapter.addData(list)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@GoodsVideoActivity, error)
            }

            // Hides the footer, closes the dialog and clears loading so the next scroll can load.
            override fun onComplete() {
                adapter.setShowLoading(false)
                cleanDialog()
                loading = false
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // The add-address screen returning 2 or 3 reloads addresses and places the order if
            // any exist.
            requestCode == REQ_CODE_ADDR && (resultCode == 2 || resultCode == 3) -> {
                lifecycleScope.launch {
                    loadAddress(true)
                }
            }
            // Request code 1 is the pay screen; result code 2 only refreshes the address.
            requestCode == 1 && resultCode == 2 -> {
                lifecycleScope.launch {
                    loadAddress(false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and passes the user-status change to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        adapter.updateUserStatus(event)
    }

    private fun proceedToNext() {
        lifecycleScope.launch {
            // Does nothing without a goods id, and sends users with no token to login first.
            if (goodsId.isEmpty()) return@launch
            // 检查登录
            val token = UserInfoCache.getToken(this@GoodsVideoActivity)
            if (token.isNullOrEmpty()) {
                BaseJumpUtil.startLogin(this@GoodsVideoActivity)
                return@launch
            }

            AddCartDialog(this@GoodsVideoActivity, null).showWithProduct(
                goodsId.toInt(),
                shelvesId,
                buttonName = "下一步",
                showCallback = true,
                false,
                addCardSuccessListener = object : AddCartDialog.SpecSelectListener {
                    override fun onSpecSelected(spec: SpecBean, quantity: Int) {
                        // loadAddress suspends until the request finishes, so address is current
                        // when checked below; the dialog stays open into createOrder, which closes
                        // it.
                        lifecycleScope.launch {
                            selectedSpec = spec
                            productCount = quantity
                            showDialog()
                            loadAddress(false)
                            if (address == null) {
                                cleanDialog()
                                ARouter.getInstance()
                                    .build("/qmyx/addAddressDialog/Activity")
                                    .navigation(this@GoodsVideoActivity, REQ_CODE_ADDR)
                            } else {
                                createOrder()
                            }
                        }
                    }
                }
            )
        }
    }
}
