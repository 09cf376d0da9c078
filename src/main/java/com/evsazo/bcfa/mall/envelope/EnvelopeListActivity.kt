/*
 * Shows a featured product with a grid of further products below it, and a bottom sheet for
 * picking a spec and quantity before ordering. initData posts page 1 of the product list. The
 * first item of that page becomes topGoodsBean and the rest fill the grid. Its onFinish then calls
 * loadGoodsDetail, which fills the header, banner and spec sheet for topGoodsBean. Spec tags keep
 * selectedSpecValue as the checked values joined by "-", and refreshSpecPrice looks that string up
 * in specMap to set selectedSpec. createOrder needs address, topGoodsBean and selectedSpec, all
 * filled by these earlier network callbacks, and then opens the payment page.
 */
package com.evsazo.bcfa.mall.envelope

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.product.GoodsBannerBean
import com.evsazo.bcfa.bean.product.SpecAttriBean
import com.evsazo.bcfa.bean.product.SpecBean
import com.evsazo.bcfa.bean.product.SpecImgBean
import com.evsazo.bcfa.bean.product.SpecLabelAttriBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.setCornerImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.UnevenLayout
import com.soltalia.loginmodule.bean.AddressBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import com.google.android.material.appbar.AppBarLayout
import com.stx.xhb.xbanner.XBanner

import kotlin.jvm.JvmField

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import qmyx.dialog.RedPacketDialog
import qmyx.mall.MallRepository
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams
import app.analytics.StatisticsUtil
import app.invite.DialogUtils
import com.alibaba.android.arouter.launcher.ARouter
import app.transformer.TransformerType

/**
 * Route path under which ARouter opens this screen; callers build this path and may pass a
 * "subjectId" string extra.
 */
@Route(path = "/qmyx/main/envelopeList/Activity")
class EnvelopeListActivity : BaseActivity() {

    /**
     * Stock from the product detail response. Together with 99, it caps buyCount through the add
     * button's selected state, and it is 0 until that response arrives.
     */
    private var stock = 0//库存
    private lateinit var itemDecoration: CustomGridItemDecoration
    private var refreshAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Mirrors the grid adapter's items in order, so an adapter position indexes it directly.
     * initData sets it to a new list and loadLikeGoods appends to it.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager: CustomStaggerGridLayoutManager? = null
    /**
     * Color string from the detail response, used for the order button and the checked spec tag;
     * while it is null, tags fall back to #D0021B.
     */
    private var rightModuleColor:String? = null//rightModuleColor
    private var virtualStock = 0//虚拟库存
    /**
     * Shipping address chosen by loadAddress; while it is null, createOrder and showSkuDialog send
     * the user to the address page.
     */
    private var address: AddressBean? = null//地址信息
    /**
     * One entry per spec attribute section, in display order; updateSpecSelection reads the
     * checked values from it.
     */
    private var specLabels: MutableList<SpecLabelAttriBean>? = null
    /**
     * Looked up by selectedSpecValue, so its keys must match the checked values joined with "-"
     * for a spec to be found.
     */
    private var specMap: MutableMap<String, SpecBean>? = null
    /**
     * Spec matching selectedSpecValue, or null when specMap has no such key; while it is null,
     * createOrder stops without sending a request.
     */
    private var selectedSpec: SpecBean? = null
    /**
     * Checked tag values across all sections joined with "-", e.g. "Red-M"; it stays empty until
     * addSpecSection runs.
     */
    private var selectedSpecValue: String? = ""
    /**
     * First item of the first product page; its detail drives the header, the banner, the spec
     * sheet and the order.
     */
    private var topGoodsBean: MallGoodsBean? = null
    private var advanceDialog: RedPacketDialog? = null
    /**
     * Filled by the generated injector from the "subjectId" extra; when it is empty, no subjectId
     * is sent with the page requests.
     */
    @JvmField
    @Autowired(name = "subjectId")
    var subjectId: String = ""
    /**
     * Quantity in the spec sheet, kept between 1 and the smaller of 99 and stock by the add and
     * reduction buttons.
     */
    private var buyCount = 1
    /**
     * Next page to request. It moves past 1 only after a page returns data, and loadLikeGoods does
     * nothing while it is 1.
     */
    private var pageNum = 1
    /**
     * Banner images appended by the detail callback and handed to XBanner.
     */
    private val bannerList = mutableListOf<GoodsBannerBean>()
    override fun getLayoutView(): Int {
        return R.layout.activity_mall_envelope
    }

    override fun initView() {
        //高度
        val w = ScreenUtil.getScreenWidth(this)
        // Gives the header image a fixed 375:130 aspect ratio; on a 1080 px wide screen it is 1080
        // * 130 / 375 = 374 px high, using integer division.
        val h = ScreenUtil.getScreenWidth(this) * 130 / 375
        val layoutParams = RelativeLayout.LayoutParams(w,h)
        findViewById<CustomImageView>(R.id.top_bg)!!.layoutParams = layoutParams

        // Pull-to-refresh is off, so only load-more at the bottom of the list fetches data.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)
        itemDecoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(this,0f),
            2,
            ScreenUtil.dp2px(this,10f),
            ScreenUtil.dp2px(this,10f)
        )

        findViewById<CustomImageView>(R.id.envelope_lj)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.envelope_lj)?.setImage("https://img.example/app/static/android/icon_envelope_lj.gif")

        // Two-column vertical staggered grid for the product list.
        layoutManager = CustomStaggerGridLayoutManager(
            this,
            2,
            LinearLayoutManager.VERTICAL
        )
        findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(layoutManager)
        findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(itemDecoration)
        likeGoodsAdapter = MallLikeGoodsAdapter(this, "0")
        // refreshAdapter is the adapter the list sees, and addListener sets item clicks on it.
        refreshAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        findViewById<LRecyclerView>(R.id.recyclerview)?.adapter = refreshAdapter
        val footerView = LoadingFooter(this)
        footerView.setLoadingHint("加载中...")
        footerView.setHintTextColor(R.color.color_99)
        footerView.setNoMoreHint("已到底部")
        footerView.setNoNetWorkHint("加载失败")
        // Load-more footer; the page callbacks switch its state through setNoMore and
        // setLoadMoreEnabled.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreFooter(footerView, true)

        //红包弹窗
        advanceDialog = RedPacketDialog(this)

        //轮播图
        findViewById<XBanner>(R.id.xbanner)?.setPageTransformer(TransformerType.Default)
        // XBanner calls this for each page to bind model into the inflated item layout. Every page
        // opens topGoodsBean's detail on tap, not a page-specific product.
        findViewById<XBanner>(R.id.xbanner)?.loadImage { banner, model, view, position ->
            val thumb = view.findViewById<ImageView>(cn.jiguang.imui.R.id.thumb)
            BitmapUtil.displayImage(
                (model as GoodsBannerBean).imgUrl?.resize(""),
                thumb,
                this
            )
            thumb?.setOnClickListener {
                // The jump runs only when BtnClickUtil.isFastClick returns true for this view, the
                // same guard used on the other buttons.
                if (BtnClickUtil.isFastClick(this, thumb)) {
                    if (topGoodsBean != null) {
                        BaseJumpUtil.startShopDetail(
                            topGoodsBean?.waterfallTemplateType,
                            "",
                            "${topGoodsBean?.productId}",
                            topGoodsBean?.productImg,
                            "${topGoodsBean?.shelvesId}",
                            topGoodsBean?.subjectId,
                            topGoodsBean?.plateId
                        )
                    }
                }
            }
        }

        val appbarLayout = findViewById<CustomAppbarLayout>(R.id.bt_appbar_layout)
        val params = appbarLayout!!.layoutParams as CoordinatorLayout.LayoutParams
        // Assumes the app bar's layout params carry an AppBarLayout.Behavior; the !! on the next
        // line throws if the layout sets none.
        val behavior = params.behavior as AppBarLayout.Behavior?
        behavior!!.setDragCallback(AlwaysDragCallback())

        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun onResume() {
        super.onResume()
        // Reports a view event for this page on every resume, including returns from the address
        // and payment pages.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW,"红包列表", "")
    }

    /**
     * Starts the load chain. Both the address request and the page-1 product request are started
     * here, and loadGoodsDetail is reached only through the product request's onFinish.
     */
    override fun initData() {
        //初始化地址，进入后先判断地址是否存在
        loadAddress()
        // Resetting pageNum and goodsList here means a repeat call starts the list over; the
        // adapter contents are replaced on success.
        pageNum = 1
        goodsList = ArrayList<BaseMallGoodsBean>()

        //请求网络 获取专场数据
        val params = JSONObject()
        // An empty subjectId is left out of the request rather than sent as an empty string.
        if (subjectId != "") {
            params.put("subjectId", subjectId)
        }
        params.put("pageNum", pageNum)
        // The page size of 20 includes topGoodsBean, so a full first page puts 19 items in the
        // grid.
        params.put("pageSize", 20)
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.welfareProductsApi, params,object : Callback{
            override fun onSuccess(o: JSONObject?) {
                val array  = o?.getJSONArray("data")
                LogUtil.getInstance().d("==")
                if (array != null && array.size > 0){
                    for (i in 0 until  array.size){
                        // Element 0 is kept out of the grid as the featured product; only later
                        // elements go through applyViewType and into goodsList.
                        if(i == 0){
                            topGoodsBean = JSON.parseObject(array.getString(i), MallGoodsBean::class.java)
                        }else{
                            val bean = JSON.parseObject(array.getString(i), MallGoodsBean::class.java)
                            // id and pageCode are set the same way as in loadLikeGoods, so both
                            // page loads give the adapter alike beans.
                            bean.id = bean.productId
                            bean.pageCode = 1
                            MallRepository.applyViewType(bean)
                            goodsList!!.add(bean)
                        }
                    }
                    likeGoodsAdapter?.replaceAll(goodsList)
                    // A full page of 20 means more may follow. Fewer turns load-more off for good,
                    // since nothing in this class turns it back on.
                    if(array.size >= 20){
                        //不是最后一页了，开放加载
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                    }else{
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                    }
                    // Only a non-empty page moves pageNum to 2. An empty or failed first page
                    // leaves it at 1, which keeps loadLikeGoods from sending requests.
                    ++pageNum
                }
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@EnvelopeListActivity, error)
            }

            // loadGoodsDetail is started from onFinish rather than onSuccess; it returns early
            // when no topGoodsBean was found.
            override fun onFinish() {
                //获取商品详情
                loadGoodsDetail()
            }

        })


    }

    override fun addListener() {
        // The back icon opens advanceDialog instead of leaving the screen.
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            if (advanceDialog != null) {
                advanceDialog!!.show()
            }
        }
        findViewById<LinearLayout>(R.id.open_detail)?.setOnClickListener {
            if (topGoodsBean != null){
                BaseJumpUtil.startShopDetail(
                    topGoodsBean!!.waterfallTemplateType,
                    "",
                    topGoodsBean!!.productId.toString(),
                    "",
                    topGoodsBean!!.shelvesId.toString(),
                    topGoodsBean!!.subjectId,
                    topGoodsBean!!.plateId)
            }
        }
        // position is used directly as a goodsList index. This holds because goodsList and the
        // adapter are filled with the same items in the same order.
        refreshAdapter!!.setOnItemClickListener { view, position ->
            val bean = goodsList!![position]
            if (!(bean.viewType == 1 && bean.viewType == 2)) {
                val goodsBean = bean as MallGoodsBean
                BaseJumpUtil.startShopDetail(
                    this,
                    view,
                    goodsBean.waterfallTemplateType,
                    goodsBean.activityType,
                    goodsBean.productId.toString(),
                    goodsBean.productImg,
                    if (goodsBean.shelvesId != "0") goodsBean.shelvesId.toString() else "",
                    goodsBean.subjectId,goodsBean.plateId,""
                )
            } else if (bean.viewType == 1) {
                val bannerOneBean = bean as MallGoodsBannerOneBean
                if (bannerOneBean.advertHomePageRelationResponse != null && !bannerOneBean.advertHomePageRelationResponse.isEmpty()) {
                    BaseJumpUtil.openUrl(
                        this,
                        view,
                        bannerOneBean.advertHomePageRelationResponse.get(0) as AdvertHomePageRelationResponseBean
                    )
                }
            } else if (bean.viewType == 2) {
            }
        }
        // Triggered by the list near its end; loadLikeGoods ignores it until page 1 has loaded.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            loadLikeGoods()
        }

        // Empty click listeners make the sheet and its backdrop consume taps, so the taps do not
        // reach the views underneath.
        findViewById<RelativeLayout>(R.id.dialog_child_view)?.setOnClickListener { }
        findViewById<RelativeLayout>(R.id.dialog_view)?.setOnClickListener { }
        findViewById<CustomImageView>(R.id.dialog_close)?.setOnClickListener {
            // hideSkuDialog animates only when spec sections exist; the sheet is set to GONE
            // either way.
            hideSkuDialog()
            val root = findViewById<RelativeLayout>(R.id.dialog_view)
            root!!.visibility = View.GONE
        }
        findViewById<CustomImageView>(R.id.reduction)?.setOnClickListener(View.OnClickListener {
            // The selected state doubles as the enabled flag: reduction is selected only while
            // buyCount > 1, as set below and after each add.
            if (!findViewById<CustomImageView>(R.id.reduction)!!.isSelected) return@OnClickListener
            if(buyCount <= 1){
                TCToastUtils.showToast(this,"最低购买1件商品")
                return@OnClickListener
            }
            --buyCount
            findViewById<TextView>(R.id.go_num)?.text = "$buyCount"

            findViewById<CustomImageView>(R.id.reduction)?.isSelected = buyCount > 1
            // add stays selected while another unit fits. For example, stock 3 with buyCount 2
            // gives true, while buyCount 3 gives false.
            findViewById<CustomImageView>(R.id.add)?.isSelected = buyCount < 99 && buyCount < stock
        })
        findViewById<CustomImageView>(R.id.add)?.setOnClickListener {
            // An unselected add means the cap min(99, stock) has been reached. With stock 0 from a
            // missing field, add is never selected after the detail loads.
            if (!findViewById<CustomImageView>(R.id.add)!!.isSelected) {
                TCToastUtils.showToast(this, "超出购买件数！")
                return@setOnClickListener
            }
            if(buyCount < 99 && buyCount < stock ){
                ++buyCount
                findViewById<TextView>(R.id.go_num)?.text = "$buyCount"
                findViewById<CustomImageView>(R.id.add)?.isSelected = buyCount < 99 && buyCount < stock
                findViewById<CustomImageView>(R.id.reduction)?.isSelected = buyCount > 1
                return@setOnClickListener
            }
            TCToastUtils.showToast(this, "最高可购买"+ buyCount +"件商品")
        }
        findViewById<FrameLayout>(R.id.next)?.setOnClickListener {
            // Ordering needs a login token; an empty token sends the user to login instead.
            if(BtnClickUtil.isFastClick(this,it)){
                if (UserInfoCache.getToken(this) == "") {
                    BaseJumpUtil.startLogin(this)
                    return@setOnClickListener
                }

                //创建订单
                createOrder()
            }

        }

        //轮播
        findViewById<XBanner>(R.id.xbanner)?.setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            // XBanner pages are 0-based and the counter is 1-based, so page 0 shows "1" out of
            // photo_total_num.
            override fun onPageSelected(i: Int) {
                findViewById<TextView>(R.id.photo_num)?.text = "${i + 1}"
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        //立即抢购
        findViewById<CustomImageView>(R.id.envelope_lj)?.setOnClickListener {
            // The buy image opens the spec sheet, which checks login and address first.
            if(BtnClickUtil.isFastClick(this,it)){
                showSkuDialog()
            }

        }
    }

    /**
     * 加载地址信息
     */
    private fun loadAddress() {
        // Without a login token, no address request is made and address stays as it was.
        if (UserInfoCache.getToken(this)==""){
            return
        }
        HttpApiClient.getInstance(this).getWithoutParams(ApiEndpoints.showAddressApi,
            object : Callback {
                override fun onSuccess(o: JSONObject?) {
                    // The body must be present (o!!); an empty data array leaves address
                    // unchanged.
                    val array = o!!.getJSONArray("data")
                    for (i in 0 until array.size) {
                        val item = array.getJSONObject(i)
                        // Element 0 is always taken, and each later element with status 1 replaces
                        // it, so the last status-1 entry wins. For statuses [0, 1, 1] the third
                        // entry is kept; for [0, 0] the first is kept.
                        if (i == 0) {
                            address = JSON.parseObject(array.getString(i), AddressBean::class.java)
                        } else {
                            if (item.getIntValue("status") == 1) {
                                address = JSON.parseObject(array.getString(i), AddressBean::class.java)
                            }
                        }
                    }

                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@EnvelopeListActivity, error)
                }

                override fun onFinish() {
                    // Dismisses the shared loadingDialog; loadGoodsDetail does the same in its own
                    // onFinish.
                    DialogUtils.dismissSafely(loadingDialog)
                }
            })
    }

    private fun createOrder() {
        // onActivityResult reloads the address on result code 2, whatever the request code.
        if (address == null) {
            ARouter.getInstance().build("/memberCenter/meAddress/Activity").navigation(this, 1)
            TCToastUtils.showToast(this, "请添加收货地址!")
            return
        }
        if (topGoodsBean == null) {
            return
        }

        // moduleType 19 limits the order to one unit; a buyCount above 1 stops here with a toast.
        if(topGoodsBean!!.moduleType == 19 && buyCount > 1){
            TCToastUtils.showToast(this, "只能选择一件赠品")
            return
        }

        val orderParams = JSONObject()
        orderParams.put("channel", TCSystemUtil.getChannel(this))
        orderParams.put("createType", "NORMAL")
        orderParams.put("productId", topGoodsBean!!.productId)
        orderParams.put("productSum", buyCount)
        orderParams.put("pageSourceV2", "")
        orderParams.put("isMemberPrice", 0)
        // selectedSpec must already be set by refreshSpecPrice. Without it no order is created.
        if (selectedSpec == null) return
        orderParams.put("productSpecId", selectedSpec!!.id)
        // A shelvesId of "0" is treated as none and left out of the request, as in
        // loadGoodsDetail.
        if (topGoodsBean != null && topGoodsBean!!.shelvesId != "0") {
            orderParams.put("shelvesId", topGoodsBean!!.shelvesId)
        }
        // A stored "key_live_id" preference, when it is non-empty, is sent as liveId.
        if (!SharedPreUtil.get("key_live_id","").isNullOrEmpty()) {
            LogUtil.d("==liveId2", SharedPreUtil.get("key_live_id", ""))
            orderParams.put("liveId", SharedPreUtil.get("key_live_id", ""))
        }
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.createOrderApi,
            orderParams,
            object : Callback {
                override fun onSuccess(o: JSONObject) {
                    // data holds the new order id, which is passed to the payment page as
                    // "orderId".
                    val orderId = o.getString("data")
                    ARouter.getInstance().build("/qmyx/order/pay/Activity")
                        .withString("orderId", orderId).navigation(this@EnvelopeListActivity, 1)
                }

                override fun onFail(error: String) {
                    TCToastUtils.showToast(this@EnvelopeListActivity, error)
                }

                override fun onFinish() {}
            })
    }

    /**
     * Builds one attribute section of the spec sheet from specObj, using its "spanName" label and
     * "spanValue" tag list. It adds a tag view per value and records the section in specLabels.
     * The first value is checked by default and appended to selectedSpecValue, so after all
     * sections run it names the default combination, e.g. "Red" and then "Red-S". i and size give
     * this section's position, and the last section calls refreshSpecPrice.
     */
    private fun addSpecSection(
        i: Int,
        size: Int,
        specObj: JSONObject,
        imgs: List<SpecImgBean>?,
        end: Boolean
    ) {
        val bean = SpecLabelAttriBean()
        // Inflated without a parent; it is added to dialog_skuSpec_view below, after all its tags
        // exist.
        val itemView = LayoutInflater.from(this).inflate(R.layout.item_skuspec, null)
        val title = itemView.findViewById<TextView>(R.id.dialog_skuSpec_title)
        val listView = itemView.findViewById<UnevenLayout>(R.id.dialog_skuSpec_listView)
        val line = itemView.findViewById<View>(cn.jiguang.imui.R.id.line)
        // end marks the last section, whose divider line is hidden.
        if (end) {
            gone(line)
        }
        val label = specObj.getString("spanName")
        bean!!.spanName = label
        title.text = "$label"
        val tags = specObj.getJSONArray("spanValue")
        val specAttris: MutableList<SpecAttriBean> = java.util.ArrayList()
        // This loop's i shadows the parameter i only inside the loop; the check after the loop
        // uses the section index.
        for (i in 0 until tags.size) {
            val specAttri = SpecAttriBean()
            specAttri.value = tags.getString(i)
            specAttri.isCheck = i == 0
            if (i == 0) {
                selectedSpecValue =
                    if (selectedSpecValue == "") specAttri.value else selectedSpecValue.toString() + "-" + specAttri.value
            }
            specAttri.label = label
            specAttris.add(specAttri)
            var mSpecImgBean: SpecImgBean? = null
            try {
                // imgs is indexed by tag position, and only the first section receives imgs. A
                // missing index is caught and left null, so that tag shows no image.
                mSpecImgBean = if (imgs != null && imgs!!.size > 0) imgs[i] else null
            } catch (e: Exception) {
            }
            // specAttris is still growing at this point; each tag's click handler reads it later,
            // when it holds every value of this section.
            addSpecTag(specAttris, specAttri, listView, mSpecImgBean)
        }
        bean!!.spanValue = specAttris
        // specLabels must already be set, as loadGoodsDetail does; while it is null, the section
        // is shown but not recorded.
        specLabels?.add(bean)
        val root = findViewById<LinearLayout>(R.id.dialog_skuSpec_view)
        root?.addView(itemView)
        // Only the last section refreshes the price, since selectedSpecValue is complete only once
        // every section has added its default.
        if (i == size - 1) {
            refreshSpecPrice()
        }
    }

    /**
     * Requests the full product info for topGoodsBean and fills the header, price fields, banner
     * and spec sheet. It returns without sending a request if topGoodsBean or its productId is
     * null.
     */
    private fun loadGoodsDetail() {
        LogUtil.getInstance().d("==initGoodsDetail 0:" + goodsList!!.size)
        if (topGoodsBean == null) return

        //请求网络 获取商品详情
        val params = RequestParams()
        if (topGoodsBean!!.productId == null) return
        params.put("productId", topGoodsBean!!.productId!!.toInt())
        params.put("pageSourceV2", "")
        if (topGoodsBean!!.shelvesId != null && topGoodsBean!!.shelvesId != "0") {
            params.put("shelvesId", topGoodsBean!!.shelvesId)
        }
        LogUtil.getInstance().d("==initGoodsDetail:")
        HttpApiClient.getInstance(this).get(ApiEndpoints.productInfoByIdApi,params,object : Callback{
            override fun onSuccess(o: JSONObject?) {
                val data = o!!
                findViewById<TextView>(R.id.dialog_productName)?.text = "${data.getString("productName")}"
                findViewById<TextView>(R.id.product_name)?.text = "${data.getString("productName")}"

                //虚拟库存
                if(data.getInteger("virtualStock") != null){
                    virtualStock =  data.getInteger("virtualStock")!!.toInt()
                }

                //库存
                if(data.getInteger("stock") != null){
                    // A missing stock field counts as 0, so add below stays unselected and the
                    // quantity cannot go past 1.
                    stock =  data.getInteger("stock")!!.toInt()
                }else{
                    stock = 0
                }

                findViewById<TextView>(R.id.go_num)?.text = "$buyCount"
                // Recomputes add's selected state now that stock is known, using the same min(99,
                // stock) cap as the buttons.
                findViewById<CustomImageView>(R.id.add)?.isSelected = buyCount < 99 && buyCount < stock

                //商品图片
                val imgMapList = data.getJSONObject("imgMapList")
                if(imgMapList != null){
                    // Each banner entry is appended to bannerList, and the whole list goes to
                    // XBanner; photo_num starts at 1.
                    val bannerArray = imgMapList.getJSONArray("banner")
                    for (j in 0 until bannerArray.size) {
                        val bannerBean = JSON.parseObject(bannerArray.getString(j), GoodsBannerBean::class.java)
                        bannerList.add(bannerBean)
                    }
                    findViewById<XBanner>(R.id.xbanner)?.setBannerData(R.layout.item_evelope_image,bannerList)
                    findViewById<TextView>(R.id.photo_num)?.text = "1"
                    findViewById<TextView>(R.id.photo_total_num)?.text = "${bannerList.size}"
                }

                //右侧按钮颜色
                val productTemplateStyleResponse = data.getJSONObject("productTemplateStyleResponse")
                // Read before the spec sections are built, so addSpecTag can use it for the
                // checked-tag style. It must be a color string that Color.parseColor accepts, such
                // as "#RRGGBB", or that call throws IllegalArgumentException.
                rightModuleColor = productTemplateStyleResponse.getString("rightModuleColor")
                LogUtil.getInstance().d("==rightModuleColor:$rightModuleColor")
                if(rightModuleColor != null){
                    findViewById<FrameLayout>(R.id.next)?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(rightModuleColor))
                    findViewById<TextView>(R.id.next_tx)?.setTextColor(Color.parseColor(rightModuleColor))
                }
                LogUtil.getInstance().d("==modulePrice:${productTemplateStyleResponse.getString("modulePrice")}")
                // The discount text uses modulePrice from topGoodsBean, the list item, not from
                // this detail response.
                findViewById<TextView>(R.id.envelope_zk)?.text = "已优惠"+ MoneyUtil.moneyPrice(topGoodsBean!!.modulePrice.toString()) + "元"

                findViewById<TextView>(R.id.num)?.text = "热度" + data.getString("volume")
                findViewById<TextView>(R.id.price_value)?.text = "${MoneyUtil.moneyPrice(data.getString("shelvesPrice"))}"
                findViewById<TextView>(R.id.o_price_value)?.text = MoneyUtil.moneyPrice(data.getString("originalPrice")) +"元"
                val txt = findViewById<TextView>(R.id.o_price_value)!!.paint
                // Strike-through marks the original price, and OR-ing in ANTI_ALIAS_FLAG keeps
                // anti-aliasing.
                txt.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

                // 图
                val specMapObj = data.getJSONObject("specMap")
                // specMap is rebuilt from the response's specMap object, with each value parsed to
                // a SpecBean under its own key; it stays empty if the object is missing.
                specMap = HashMap()
                if (specMapObj != null) {
                    for (key in specMapObj!!.keys) {
                        val child = JSON.parseObject(specMapObj.getString(key), SpecBean::class.java)
                        (specMap as HashMap<String,SpecBean>)?.put(key,child)
                    }
                }


                //规格
                val imgs: MutableList<SpecImgBean> = java.util.ArrayList()
                // attributeJson is a JSON array string of attribute objects, one per spec section,
                // each read for "spanName" and "spanValue".
                val specAttriLabelObjs = JSON.parseArray(data.getString("attributeJson"))
                if (specAttriLabelObjs != null) {
                    if (specAttriLabelObjs.size > 0) {
                        val labelOj = specAttriLabelObjs.get(0) as JSONObject?
                        val array = labelOj!!.getJSONArray("spanValue")
                        // For each value of the first attribute, this finds a spec image. With
                        // several attributes, the key must start with the value plus "-", e.g.
                        // "Red" matches "Red-S"; with one attribute, the key must start with the
                        // value. The first match in HashMap iteration order supplies proImg, and
                        // no match leaves it unset.
                        for (i in 0 until array.size) {
                            val bean = SpecImgBean()
                            val ob = array.getString(i)
                            bean.spanValue = ob
                            for ((key, v) in specMap as HashMap<String, SpecBean>) {
                                val key2 =
                                    if (specAttriLabelObjs.size > 1) "$ob-" else ob
                                if (key.startsWith(key2)) {
                                    bean.proImg = v.proImg
                                    break
                                }
                            }
                            imgs.add(bean)
                        }
                    }
                    // specLabels is replaced before sections are added, so updateSpecSelection
                    // sees only this response's sections.
                    specLabels= mutableListOf()
                    for (i in 0 until specAttriLabelObjs.size) {
                        val size = specAttriLabelObjs.size
                        val label = specAttriLabelObjs.getJSONObject(i)
                        addSpecSection(
                            i,
                            size,
                            label,
                            if (i == 0) imgs else null,
                            i == specAttriLabelObjs.size - 1
                        )
                    }
                }

            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@EnvelopeListActivity, error)
            }

            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })


    }

    /**
     * Fetches the next product page for load-more and appends all of its items to goodsList and
     * the adapter, with no featured item taken out. It returns at once while pageNum is 1, that
     * is, before page 1 has returned data.
     */
    private fun loadLikeGoods() {
        LogUtil.getInstance().d("==page:$pageNum")

        if (pageNum == 1) {
            return
        }

        //请求网络 获取专场数据
        val params = JSONObject()
        if (subjectId != "") {
            params.put("subjectId", subjectId)
        }
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.welfareProductsApi, params,object : Callback{
            override fun onSuccess(o: JSONObject?) {
                val array  = o?.getJSONArray("data")
                if (array != null && array.size > 0){
                    val databeans = mutableListOf<BaseMallGoodsBean>()
                    for (i in 0 until  array.size){
                        val bean = JSON.parseObject(array.getString(i), MallGoodsBean::class.java)
                        bean.id = bean.productId
                        bean.pageCode = 1
                        MallRepository.applyViewType(bean)
                        databeans.add(bean)
                    }
                    // pageNum moves on only after a non-empty page; an empty page changes nothing
                    // and leaves the footer state as it was.
                    ++pageNum
                    goodsList?.addAll(databeans)
                    likeGoodsAdapter!!.addAll2(databeans)
                    // Fewer than 20 items marks the last page, e.g. 7 items on page 3 ends
                    // load-more. Exactly 20 keeps load-more open, so a later empty page is
                    // possible.
                    if(databeans.size < 20){
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                    }else{
                        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                    }
                }
            }

            // A failed page ends load-more for the rest of this screen's life, since it is never
            // re-enabled in this class.
            override fun onFail(error: String?) {
                findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                likeGoodsAdapter?.notifyDataSetChanged()
                refreshAdapter?.notifyDataSetChanged()
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Looks up selectedSpecValue in specMap and shows that spec's price, spec text, original price
     * and image in the sheet. When the key is missing, selectedSpec becomes null, the old texts
     * stay in place and createOrder is blocked.
     */
    private fun refreshSpecPrice() {
        if (specMap == null || specMap!!.isEmpty()) {
            return
        }
        selectedSpec = specMap!![selectedSpecValue]
        if (selectedSpec == null) {
            return
        }
        // shelvesPrice is used when present, with price as the fallback.
        if (selectedSpec!!.shelvesPrice != null) {
            findViewById<TextView>(R.id.dialog_productPrice)?.text = "${selectedSpec!!.shelvesPrice}"
        } else {
            findViewById<TextView>(R.id.dialog_productPrice)?.text = "${selectedSpec!!.price}"
        }
        findViewById<TextView>(R.id.dialog_productPrice_label)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.dialog_skuSpec)?.text = "${selectedSpec!!.skuSpec}"
        findViewById<TextView>(R.id.dialog_o_productPrice)?.text = "¥" + MoneyUtil.moneyPrice("${selectedSpec!!.originalPrice}")
        val text = findViewById<TextView>(R.id.dialog_o_productPrice)
        // Assigning flags replaces the paint's other flags, so only strike-through stays set on
        // this view.
        text?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<CustomImageView>(R.id.goods_img)?.let { it.setCornerImage(selectedSpec!!.proImg,4f) }
    }

    /**
     * Inflates one selectable tag for item into listView, showing img's picture when one is given.
     * A tap checks only the tags whose value equals the tapped value, restyles the views at the
     * same indexes and calls updateSpecSelection. This relies on listView's children and
     * specAttris being in the same order, which holds because each tag view is added right after
     * its SpecAttriBean.
     */
    @SuppressLint("CutPasteId")
    private fun addSpecTag(
        specAttris: List<SpecAttriBean>,
        item: SpecAttriBean,
        listView: UnevenLayout,
        img: SpecImgBean?
    ) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_spec_tag, null)
        val iv = view.findViewById<ImageView>(R.id.iv)
        val tag = view.findViewById<TextView>(R.id.tag)
        if (img == null) {
            gone(iv!!)
        } else {
            visible(iv!!)
            iv!!.setCornerImage(img!!.proImg,2.5f)
        }
        tag.text = "${item.value}"
        //标记选中状态
        if (item.isCheck) {
            // Checked style: white fill, 2dp corners, and a 1dp stroke and text in
            // rightModuleColor, or #D0021B when it is null. Unchecked tags get #282828 text on the
            // grey background resource.
            val gd = GradientDrawable()
            val radius = ScreenUtil.dp2px(this, 2f).toFloat()
            gd.cornerRadii =
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            gd.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            gd.setColor(ColorStateList.valueOf(Color.parseColor("#ffffff")))
            // 边框
            if(rightModuleColor != null){
                gd.setStroke(ScreenUtil.dp2px(this, 1f), Color.parseColor(rightModuleColor))
                tag!!.setTextColor(Color.parseColor(rightModuleColor))
            }else{
                gd.setStroke(ScreenUtil.dp2px(this, 1f), Color.parseColor("#D0021B"))
                tag!!.setTextColor(Color.parseColor("#D0021B"))
            }

            view.background = gd
        } else {
            tag.setTextColor(Color.parseColor("#282828"))
            view.setBackgroundResource(R.drawable.bg_f2f2f2_4corners)
        }
        view.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(
                    this,
                    v
                )
            ) {
                val size = specAttris.size
                for (i in 0 until size) {
                    val specAttri = specAttris[i]
                    val childView = listView.getChildAt(i)
                    // Comparing by value means two tags with the same value become checked
                    // together.
                    specAttri.isCheck = item.value == specAttri.value
                    if (specAttri.isCheck) {
                        val gradientDrawable = GradientDrawable()
                        val r = ScreenUtil.dp2px(this, 2f).toFloat()
                        gradientDrawable.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        gradientDrawable.setColor(ColorStateList.valueOf(Color.parseColor("#ffffff")))
                        // 边框
                        if(rightModuleColor != null){
                            gradientDrawable.setStroke(ScreenUtil.dp2px(this, 1f), Color.parseColor(rightModuleColor))
                            childView.findViewById<TextView>(R.id.tag)?.setTextColor(Color.parseColor(rightModuleColor))
                        }else{
                            gradientDrawable.setStroke(ScreenUtil.dp2px(this, 1f), Color.parseColor("#D0021B"))
                            childView.findViewById<TextView>(R.id.tag)?.setTextColor(Color.parseColor("#D0021B"))

                        }
                        childView?.background = gradientDrawable
                    } else {
                        childView.findViewById<TextView>(R.id.tag)?.setTextColor(Color.parseColor("#282828"))
                        childView.setBackgroundResource(R.drawable.bg_f2f2f2_4corners)
                    }
                }
                // Rebuilds selectedSpecValue from every section, not just this one, and then
                // refreshes the price.
                updateSpecSelection()
            }
        }
        listView.addView(view)
    }

    /**
     * Joins the checked values of all sections in section order with "-", e.g. Red and M give
     * "Red-M". It stores the result in selectedSpecValue and refreshes selectedSpec. specLabels
     * must be set (!!), which loadGoodsDetail does before any tag can be tapped.
     */
    private fun updateSpecSelection() {
        var sb: String? = ""
        for (specLabelAttri in specLabels!!) {
            for (specAttri in specLabelAttri!!.spanValue) {
                if (specAttri!!.isCheck) {
                    sb = if (sb == "") specAttri.value else "$sb-" + specAttri.value
                }
            }
        }
        selectedSpecValue = sb
        refreshSpecPrice()
    }

    /**
     * Opens the spec sheet after the login and address checks, either of which redirects instead
     * of opening. It refreshes selectedSpec, resets buyCount to 1 and slides the sheet in.
     */
    private fun showSkuDialog() {
        if (UserInfoCache.getToken(this) == "") {
            BaseJumpUtil.startLogin(this)
            return
        }
        if (address == null) {
            ARouter.getInstance().build("/memberCenter/meAddress/Activity").navigation(this, 1)
            TCToastUtils.showToast(this, "请添加收货地址!")
            return
        }
        refreshSpecPrice()
        findViewById<TextView>(R.id.next_btn)!!.text = "下一步"

        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                val root = findViewById<RelativeLayout>(R.id.dialog_view)
                root?.setAnimation(null)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        findViewById<RelativeLayout>(R.id.dialog_view)?.startAnimation(animation)
        buyCount = 1
        findViewById<TextView>(R.id.go_num)?.text = "1"
        // With buyCount back at 1, add is selected only if stock is above 1.
        findViewById<CustomImageView>(R.id.add)?.isSelected = buyCount < 99 && buyCount < stock
        findViewById<RelativeLayout>(R.id.dialog_view)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.next)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.go_view)?.visibility = View.GONE
    }

    private fun hideSkuDialog() {
        // The slide-out runs only when spec sections were built; the close handler hides the view
        // either way.
        if (specLabels != null && specLabels!!.isNotEmpty()) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    val root = findViewById<RelativeLayout>(R.id.dialog_view)
                    root?.setAnimation(null)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            findViewById<RelativeLayout>(R.id.dialog_view)?.startAnimation(animation)
        }
    }

    /**
     * Read and write access to selectedSpec from outside the class.
     */
    var specBean: SpecBean?
        get() = selectedSpec
        set(specBean) {
            selectedSpec = specBean
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request that returns result code 2 reloads the address, e.g. when the address page
        // opened from createOrder or showSkuDialog returns.
        if (resultCode == 2) {
            loadAddress()
        }
    }

    /**
     * Returning true from canDrag lets touches on the app bar itself drag it in every state.
     */
    class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }


}
