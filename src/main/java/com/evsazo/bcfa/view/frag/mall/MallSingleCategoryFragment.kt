/*
 * Shows one mall channel as a two-column staggered goods grid, with a header list of banners
 * inflated once and added as the grid's first row, so everything scrolls together. Loading runs in
 * one coroutine: loadBanners fetches the advert items (first page only), shows cached banner data,
 * then calls fetchCommonBanners, which calls applyHomeData and then loadGoodsPage. loadMoreGoods
 * appends later pages as the user scrolls. goodsList, advertBeans, waterfallItems, homeBanners and
 * pageNum are shared by these steps. bindNavBean and setParentFragment must run before initView,
 * and initView must run before initData, because each step reads what the one before it set up.
 */
package com.evsazo.bcfa.view.frag.mall

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.MallHeadBgBean
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.banner.MallNineBean
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.bean.event.OnNetChanged
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsListBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import qmyx.banner.AdvertRelationHelper
import app.api.ApiEndpoints
import qmyx.callbacks.IndexCallback
import qmyx.callbacks.MallGoodsListCallback
import qmyx.callbacks.PageLoadCallback
import qmyx.dialog.coupon.CouponDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.HttpApiClient
import qmyx.http.HttpClient
import app.http.SimpleRequest
import qmyx.imagepreload.ImagePreloadModelProvider
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository
import java.util.ArrayList

/**
 * Acts as the callback target of bottomBannerAdapter, which calls back for video views, background
 * images and banner clicks.
 */
class MallSingleCategoryFragment : CoreKotFragment(), MallBottomBannerAdapter.VideoCallback,
    MallBottomBannerAdapter.BannerClickListener {
    /**
     * The runtime type chosen here sets headerHeight in initView; postRunnable also skips loading
     * while this fragment reports it is not user-visible.
     */
    private var parentFragment : CoreKotFragment? = null
    /**
     * Background image URL from showBack; for GIFs outside MainActivity it gains a fragHashCode
     * query parameter.
     */
    private var backgroundImgUrl = ""

    private var bannerWrapperAdapter: LRecyclerViewAdapter? = null
    private var goodsWrapperAdapter: LRecyclerViewAdapter? = null
    var gridDecoration: CustomGridItemDecoration? = null
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    private var headerRecyclerView: LRecyclerView? = null
    private var emptyView: View? = null

    /**
     * Backs the goods grid in the same order as likeGoodsAdapter, so click positions can index it
     * directly. loadData and onEvent replace it with a new empty list before reloading.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var gridLayoutManager: CustomStaggerGridLayoutManager? = null

    private var headerView: View? = null
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * loadGoodsPage calls refresh() only while this is false.
     */
    var needsRefresh = false
    /**
     * Set true once a first-page load finishes. After that, loadData reloads only when hasLoaded
     * is also true.
     */
    private var dataDirty = false

    /**
     * showPromotionDialog clears this the first time it shows the dialog, so later calls do not
     * reopen it unless it is set back to true.
     */
    var dialogPending = true//是否需要显示弹窗
    var scrollCallback: PageLoadCallback? = null
    var mallBanner: MallBannerBean? = null
    private var popupDialog : CouponDialog? = null
    /**
     * Header offset in pixels, chosen in initView from the parent fragment type. It becomes the
     * grid's top margin and the starting negative top margin of the appbar image.
     */
    private var headerHeight=0

    /**
     * Adverts from fetchAdvertBanners, each with viewType 15. They are inserted into goodsList at
     * relationSort, and isRelation marks those already inserted.
     */
    private var advertBeans: MutableList<AdvertHomePageImageBean>? = null
    /**
     * Position of the banner most recently passed to claimBanner.
     */
    private var bannerPosition = -1

    private var homeBanners : MutableList<BaseHomeBanner>? = null //首页顶部中部的banner
    /**
     * Rebuilt on each applyHomeData call and placed ahead of the goods in goodsList; it stays
     * empty for channel id 14.
     */
    private var waterfallItems : MutableList<BaseMallGoodsBean>? = null //瀑布流广告条目

    private var headBgList : MutableList<MallHeadBgBean>? = null
    private var headBgItems : MutableList<MallHeadBgBean>? = null
    private var backImgBean : MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean? = null
    private var videoView  : IjkVideoView? = null
    /**
     * Current top margin of the appbar image, always negative. It starts at -headerHeight, and the
     * scroll listener sets it to -(headerHeight + scroll offset).
     */
    private var topMargin = 0
    /**
     * Last vertical offset seen by the grid's scroll listener; pull-to-refresh is enabled only
     * while it is 0.
     */
    var verticalOffset=0

    /**
     * Read once in initView and passed to the banner adapter's setScrollEnabled, so it must be set
     * before the view is created.
     */
    var forceShowBanner = false


    /**
     * Must be called before the view is built: initView and setupRecyclerView read navBean's
     * channel name, and every request and cache key uses its id.
     */
    fun bindNavBean(navBean: MallNavBean?, position: Int){

        this.navBean = navBean
        this.position = position
    }

    fun setParentFragment(parentFragment: CoreKotFragment){
        this.parentFragment = parentFragment
    }

    /**
     * Exposes the header banner list's wrapper adapter.
     */
    fun getBannerWrapperAdapter(): LRecyclerViewAdapter? = bannerWrapperAdapter

    var pageListener: ViewPager.OnPageChangeListener? = null

    /** Reports whether the goods grid is scrolling (true) or has come to rest (false). */
    fun setOnScrollStateListener(listener: (Boolean) -> Unit) {
        // Stored rather than attached directly; the grid listener in initData forwards each state
        // change to whatever is stored here when the change happens, so this can be set before or
        // after initData.
        scrollListener = object : LRecyclerView.LScrollListener {
            override fun onScrolled(distanceX: Int, distanceY: Int) {}
            override fun onScrollUp() {}
            override fun onScrollDown() {}
            override fun onScrollStateChanged(state: Int) {
                listener(state != RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    /**
     * visibleToUser gates loadMoreGoods, so a page that is not selected does not fetch more goods.
     */
    fun setPageSelected(selected: Boolean) {
        visibleToUser = selected
    }

    /**
     * Called after a network page replaces the grid contents so the staggered layout measures
     * again.
     */
    private fun reloadLayout() {
        view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)?.requestLayout()
    }


    override fun getLayoutId(): Int = R.layout.frag_bargain

    /**
     * Uses invisible rather than gone, so the image keeps its layout space.
     */
    fun setAppbarBannerVisible(show: Boolean) {
        val appbar = view?.findViewById<CustomImageView>(R.id.appbar_home_banner)
        if (!show) {
            appbar?.invisible()
        } else {
            appbar?.visible()
        }
    }

    /**
     * Builds the header banner list and sizes the layout for the parent type; ends with
     * setupRecyclerView, which needs headerView to exist already.
     */
    override fun initView(view1: View) {
        // Registered here and unregistered only in onDestroy, so network events still arrive
        // between onDestroyView and onDestroy.
        EventBus.getDefault().register(this)
        val like = LayoutInflater.from(mActivity)
        // With a null root, the header layout's own layout_ attributes are not applied when it is
        // inflated.
        headerView = like.inflate(R.layout.header_new_mall_top,null)
        headerRecyclerView = headerView!!.findViewById(R.id.recyclerViewHeader)
        // Header heights: 73dp under NewMall1Fragment, 106dp under NewMall3Fragment and 140dp
        // otherwise. Only the NewMall1Fragment case shows the divider line.
        if(parentFragment is NewMall1Fragment){

            headerHeight = resources.getDimensionPixelSize(R.dimen.dp_73)
            // The top_view spacer is shown only for the channel named "推荐".
            if (navBean != null && navBean?.channelName == "推荐"){
                headerView?.findViewById<View>(R.id.top_view)?.visible()
            }else{
                headerView?.findViewById<View>(R.id.top_view)?.gone()
            }
            view?.findViewById<View>(R.id.line)?.visible()
            var color = 0
            // A null, empty or unparsable linePartitionColor leaves color as 0, which is fully
            // transparent in ARGB, so the line shows nothing.
            try {
                if(!navBean?.linePartitionColor.isNullOrEmpty()){
                    color = Color.parseColor(navBean?.linePartitionColor)
                }
            }catch (e: Exception){
                color = 0
            }
            view?.findViewById<View>(R.id.line)?.setBackgroundColor(color)
        }else if(parentFragment is NewMall3Fragment){

            headerHeight = resources.getDimensionPixelSize(R.dimen.dp_106)
            view?.findViewById<View>(R.id.line)?.gone()
            headerView?.findViewById<View>(R.id.top_view)?.gone()
        }else{
            headerHeight = resources.getDimensionPixelSize(R.dimen.dp_140)
            view?.findViewById<View>(R.id.line)?.gone()
            headerView?.findViewById<View>(R.id.top_view)?.gone()
        }

        // Starts the appbar image pulled up by the whole header height.
        topMargin = -headerHeight
        headerRecyclerView!!.setItemAnimator(null)
        emptyView = headerView!!.findViewById(R.id.ll_bottom)
        headerRecyclerView!!.setPullRefreshEnabled(false)
        val headerLayoutManager = CustomLinearLayoutManager(mActivity)
        // The header list does not scroll itself; it moves as the first row of the goods grid.
        headerLayoutManager.setScrollEnabled(false)
        headerRecyclerView?.layoutManager = headerLayoutManager
        headerLayoutManager.orientation = RecyclerView.VERTICAL
        bottomBannerAdapter = MallBottomBannerAdapter(mActivity)
        bottomBannerAdapter!!.setScrollEnabled(forceShowBanner)
        bottomBannerAdapter?.setMixed(true)
        bottomBannerAdapter?.setBottomBannerCallBack(this)
        bottomBannerAdapter?.setCouponCallback(this)
        bannerWrapperAdapter = LRecyclerViewAdapter(bottomBannerAdapter)
        headerRecyclerView?.adapter = bannerWrapperAdapter

        val recyclerView =  view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
        recyclerView?.setPullRefreshEnabled(false)
        // The non-null cast needs list_view to exist inside a RelativeLayout. The grid is pushed
        // down by headerHeight.
        val layoutParams = view?.findViewById<RelativeLayout>(R.id.list_view)?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = headerHeight
        view?.findViewById<RelativeLayout>(R.id.list_view)?.layoutParams = layoutParams

        // Must come after headerView is inflated, because setupRecyclerView adds it to the goods
        // adapter.
        setupRecyclerView()

    }

    /**
     * Relies on initView having built goodsWrapperAdapter; the !! fails if initData runs first.
     */
    override fun initData() {

        goodsWrapperAdapter!!.setOnItemClickListener { view, position -> //点击事件
            onGoodsItemClick(view, position)
        }
        val recyclerView =  view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
        recyclerView?.setOnLoadMoreListener {
            loadMoreGoods()
        }
         // The appbar image tracks the scroll: the listener treats i1 as the grid's vertical
         // offset and slides the image up with it.
         recyclerView?.setLScrollListener(object : LRecyclerView.LScrollListener {
            override fun onScrolled(i: Int, i1: Int) {
                // Repeated reports of the same offset are ignored, so layout params are not reset
                // needlessly.
                if (scrollDy == i1) {
                    return
                }

                verticalOffset = i1
                scrollDy = i1
                refreshLayout?.isEnabled = verticalOffset == 0
                val appbar = view?.findViewById<CustomImageView>(R.id.appbar_home_banner)
                val height = appbar?.height ?: 0
                // Example: the image is 400px tall and headerHeight is 140, so top is 260. At i1 =
                // 100 the margin becomes -(140 + 100) = -240, and from i1 = 260 on the image is
                // hidden.
                val top = height - headerHeight
                if (height <= 0 || top <= 0 || i1 >= top) {
                    appbar?.invisible()
                    return
                }
                appbar?.visible()
                topMargin = -(headerHeight + scrollDy)
                val params = appbar?.layoutParams as RelativeLayout.LayoutParams?
                params?.topMargin = topMargin
                params?.let { appbar?.setLayoutParams(it) }

            }
            override fun onScrollUp() {
            }
            // Passes state changes on to the listener stored by setOnScrollStateListener, if one
            // was set.
            override fun onScrollStateChanged(i: Int) {
                scrollListener?.onScrollStateChanged(i)
            }
            override fun onScrollDown() {
            }
        })
    }
    /**
     * 商品列表点击
     */
    private fun onGoodsItemClick(view: View, position: Int){
        // position is used directly as an index into goodsList. This relies on goodsList and
        // likeGoodsAdapter holding the same items in the same order.
        val baseMallGoodsBean = goodsList!![position]
        if(baseMallGoodsBean is MallGoodsBean){
            val mallGoodsBean =baseMallGoodsBean
            if (!TextUtils.isEmpty(mallGoodsBean.shelvesId)) {
                BaseJumpUtil.startShopDetail(mActivity, view, mallGoodsBean)
            } else {

                BaseJumpUtil.startShopDetail(mActivity, view, mallGoodsBean)
            }
        }else{

            // viewType 1 is a waterfall banner with exactly one relation (set in applyHomeData)
            // and opens that relation. viewType 15 is an advert from fetchAdvertBanners. Other
            // non-goods types, such as 2, do nothing on click.
            val viewType = baseMallGoodsBean.viewType
            if(viewType == 1){
                val mallGoodsBannerBean = baseMallGoodsBean as MallGoodsBannerOneBean
                val advertHomePageRelationResponseBean =  mallGoodsBannerBean.advertHomePageRelationResponse
                // A banner without relations is ignored rather than opened.
                if(advertHomePageRelationResponseBean == null || advertHomePageRelationResponseBean.isEmpty()){
                    return
                }
                BaseJumpUtil.openUrl(mActivity, view, mallGoodsBannerBean.advertHomePageRelationResponse[0])
            }else if(baseMallGoodsBean.viewType == 15){
                val advertImageBean = baseMallGoodsBean as AdvertHomePageImageBean
                BaseJumpUtil.openUrl(mActivity, view, advertImageBean)
            }
        }
    }

    /**
     * Builds one URL per item, using an empty string for non-goods, so URL positions match list
     * positions. It then creates a Glide preloader for 650x650 images, five items ahead.
     */
    private fun preloadGoodsImages(products: List<BaseMallGoodsBean>) {
        val urls: MutableList<String> = ArrayList()
        for (product in products) {
            if(product is MallGoodsBean){
                urls.add(product.productImg)
            }else{
                urls.add("")
            }
        }
        // 预加载列表项图片
        val modelProvider = ImagePreloadModelProvider(
            mActivity,
            urls
        )
        val preloadSizeProvider =
            FixedPreloadSizeProvider<String>(650, 650)
        RecyclerViewPreloader(
            this, modelProvider, preloadSizeProvider, 5
        )
    }

    /**
     * 列表滚动到顶部并显示
     */
    private fun scrollGoodsToTop() {
        // Also makes the grid visible, in case it was hidden.
        val recyclerView = view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
        recyclerView?.scrollToPosition(0)
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Applies banner data from the cache or the network. It colors v_bg, rebuilds homeBanners and
     * the waterfall items, sets up the coupon dialog and toggles the header and empty views.
     * homeBanners must already be non-null, as set by loadBanners, because of the !! below.
     */
    private fun applyHomeData(data: JSONObject?) {
        val array = data?.getJSONArray("headImgCarouselResponseList")
        // Only the first carousel, its first scene and that scene's first background entry are
        // read. An unparsable nameColor is printed and otherwise ignored.
        run {
            if (array != null && array.size > 0) {
                val obj = array.getJSONObject(0)
                val scenesCollection = obj?.getJSONArray("scenesCollection")
                if (scenesCollection != null && scenesCollection.size > 0) {
                    val scene = scenesCollection.getJSONObject(0)
                    val advertBackImgVos = scene?.getJSONArray("advertBackImgVos")
                    if (advertBackImgVos != null && advertBackImgVos.size > 0) {
                        val advertBackImg = advertBackImgVos.getJSONObject(0)
                        val nameColor = advertBackImg?.getString("nameColor")
                        if (!nameColor.isNullOrEmpty()) {
                            try {
                                val color = Color.parseColor(nameColor)
                                val bgview = view?.findViewById<View>(R.id.v_bg)
                                bgview?.visible()
                                bgview?.setBackgroundColor(color)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        // Every carousel entry becomes a MallNineBean with viewType 9.
        homeBanners?.clear()
        val responseList = data?.getJSONArray("headImgCarouselResponseList")
        if (responseList != null) {
            for (i in 0 until responseList.size) {
                val nineBean = JSON.parseObject(responseList.getString(i), MallNineBean::class.java)
                nineBean.viewType = 9
                homeBanners?.add(nineBean)
            }
        }
        val advertHomePageList = data?.getJSONArray("advertHomePageList")
        if (advertHomePageList != null) {

            AdvertRelationHelper.parseBanners(homeBanners!!, advertHomePageList)
        }

        // Runs after homeBanners is fully built, so its viewType 19 scan sees every banner from
        // this response.
        setupPromotionDialog()
        bottomBannerAdapter?.replaceAll(homeBanners)
        // The header list never pages; all its rows arrive in this one response.
        headerRecyclerView?.setNoMore(true)
        headerRecyclerView?.setLoadMoreEnabled(false)

        if (homeBanners!!.size > 0) {
            headerRecyclerView?.visibility = View.VISIBLE
        } else {
            headerRecyclerView?.visibility = View.GONE
        }


        // Every responseList entry is added to homeBanners, so this shows the empty view exactly
        // when homeBanners ends up empty.
        if ((responseList == null || responseList.size == 0) && homeBanners!!.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }

        // Rebuilt on every call. loadGoodsPage puts these items at the start of goodsList.
        waterfallItems = ArrayList()

        LogUtil.d("==update")
        // Channel id 14 gets no waterfall items.
        if (navBean!!.id != 14) {

            val waterfallSaleList = data?.getJSONArray("waterfallSaleResponseList")
            if (waterfallSaleList != null) {
                for (i in 0 until waterfallSaleList.size) {
                    val mallGoodsBannerOneBean =
                        JSON.parseObject(
                            waterfallSaleList.getString(i),
                            MallGoodsBannerOneBean::class.java
                        )
                    // A banner with one relation becomes viewType 1, which is clickable in
                    // onGoodsItemClick; any other count becomes viewType 2.
                    if (mallGoodsBannerOneBean.advertHomePageRelationResponse.size == 1) {
                        mallGoodsBannerOneBean.viewType = 1
                        waterfallItems?.add(mallGoodsBannerOneBean)
                    } else {
                        mallGoodsBannerOneBean.viewType = 2
                        waterfallItems?.add(mallGoodsBannerOneBean)
                    }

                    LogUtil.d("==typ:" + mallGoodsBannerOneBean.viewType)
                }
            }
        }
    }




    /**
     * The page size is 20. A short page while online keeps load-more on and resets pageNum to 1; a
     * short page while offline turns load-more off. Example: 12 items online gives pageNum 1,
     * which loadGoodsPage's network path then raises to 2.
     */
    private fun updateLoadMoreState(products: List<MallGoodsBean>) {
        if (products.size < 20) {
            if (SysUtil.isNetworkConnected(mActivity)) {
                val recyclerView = view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
                recyclerView?.setNoMore(false)
                recyclerView?.setLoadMoreEnabled(true)
                pageNum = 1
            } else {
                val recyclerView = view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
                recyclerView?.setNoMore(true)
                recyclerView?.setLoadMoreEnabled(false)
            }
        } else {
            val recyclerView = view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
            recyclerView?.setNoMore(false)
            recyclerView?.setLoadMoreEnabled(true)
        }
        val recyclerView = view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
        // After 300 ms the grid scrolls back to the first item and is made visible.
        recyclerView?.postDelayed({
            scrollGoodsToTop()
        }, 300)
    }

    /**
     * 初始化弹窗
     */
    private fun setupPromotionDialog() {
        var bannerIndex = -1
        for (i in homeBanners!!.indices) {
            val banner = homeBanners!![i]
            if (banner.viewType == 19) {
                bannerIndex = i
                mallBanner = banner as MallBannerBean
            }
        }
        // A new dialog is built only while no dialog is showing, so a visible dialog is not
        // replaced.
        if (mallBanner != null && popupDialog?.isShowing != true) {
            popupDialog = CouponDialog(mActivity, object : CouponDialog.OnConfirmListener {
                override fun onConfirm() {
                    // An empty token sends the user to log in without claiming, and the dialog
                    // stays open.
                    if (UserInfoCache.getToken(mActivity).equals("")) {
                        BaseJumpUtil.login(mActivity)
                        return
                    }
                    claimBanner(mallBanner!!, bannerIndex)
                    popupDialog?.dismiss()
                }
            })
            showPromotionDialog()
        }
    }

    /**
     * Banner taps from the header adapter take the same claim path as the dialog's confirm button.
     */
    override fun onBannerClick(mallBannerBean: MallBannerBean, position: Int) {
        claimBanner(mallBannerBean, position)
    }

    /**
     * Requests the coupon for the banner's advert id, converted to Int. The result goes to
     * MarketModuleCallback, which is given this fragment and the position.
     */
    private fun claimBanner(bannerBean: MallBannerBean, position: Int) {
        bannerPosition = position
        val request = SimpleRequest()
        request.put("advertId", bannerBean.id.toInt())
        HttpApiClient.getInstance(mActivity).get(
            ApiEndpoints.ADVERT_COUPON_RECEIVE, request,
            MarketModuleCallback(bannerBean, this, position)
        )
    }

    /**
     * 显示未领取项的弹窗
     */
    private fun showPromotionDialog() {
        if(mallBanner != null){
            val marketModuleLisBeans = mallBanner!!.marketModuleList
            if (UserInfoCache.getToken(mActivity) != "" && isVisible && marketModuleLisBeans.size > 0) {
                val undrawnRedEnvelopes: MutableList<MarketModuleLisBean> = ArrayList()
                for (i in marketModuleLisBeans.indices) {
                    val receiveConfig = marketModuleLisBeans[i].receiveConfig
                    if (receiveConfig != null) {
                        if (receiveConfig == 2) {
                            val isReceive = marketModuleLisBeans[i].isReceive
                            if (isReceive != null) {
                                if (isReceive == 0) {
                                    undrawnRedEnvelopes.add(marketModuleLisBeans[i])
                                }
                            }
                        }
                    }
                }
                if (undrawnRedEnvelopes.size > 0) {
                    if (dialogPending) {
                        dialogPending = false
                        // The dialog is shown before its list is set, so its contents fill in
                        // after it opens.
                        popupDialog?.show()
                        popupDialog?.setCouponList(undrawnRedEnvelopes)
                    }
                }
            }
        }
    }

    /**
     * 加载轮播图和推荐的广告图
     */
    private fun loadBanners() {
        headBgList = ArrayList()
        headBgItems = ArrayList()
        homeBanners = ArrayList()


        loadStep = 0
        if (loading) {
            return
        }
        // Without a bound channel nothing is loaded.
        if (navBean == null) {
            return
        }


        advertBeans = ArrayList()
        // Steps run in order inside one coroutine. Advert items are fetched first, only for
        // position 0, so they are ready before goods are inserted. Cached banners are shown next
        // for a quick first display, then the network banners replace them and start the goods
        // load.
        lifecycleScope.launch {
            if (navBean != null && position == 0) {
                fetchAdvertBanners()
            }
            val data = ApiCache.getInstance(mActivity).getData(
                ApiCache.CacheType.MALL_BANNER,
                JSONObject::class.java,
                navBean!!.id.toString()
            )
            if (data != null) {
                applyHomeData(data)
            }
            fetchCommonBanners()

        }
    }

    /**
     * Asks for the WATERFALL_SALE_ALTERNATELY advert type. Only the first returned group is used,
     * and each of its relations becomes a viewType 15 advert. advertBeans is cleared only when
     * that group exists.
     */
    private suspend fun fetchAdvertBanners() {

        val list = ArrayList<String?>()
        list.add("WATERFALL_SALE_ALTERNATELY")
        val params = JSONObject()
        params.put("channelType", "1")
        params.put("advertLocation", "1")
        params.put("advertTypes", list)
        val dataResult: JSONObject? =
            HttpClient.Companion.get(mActivity)
                .postSuspend(ApiEndpoints.NEW_APP_LIST_BANNER, params, JSONObject::class.java)
        if (dataResult != null) {
            val data = dataResult.getJSONObject("data")
            if (data != null) {
                val waterfallAlternately = data.getJSONArray("waterfalLAlternately")
                if (waterfallAlternately != null && waterfallAlternately.size > 0) {
                    advertBeans?.clear()
                    val advertArr =
                        waterfallAlternately.getJSONObject(0).getJSONArray("advertHomePageRelationResponse")
                    for (o in advertArr) {
                        val bean = JSON.parseObject(
                            o!!.toString(),
                            AdvertHomePageImageBean::class.java
                        )
                        bean.viewType = 15
                        advertBeans?.add(bean)
                    }
                }
            }
        }
    }

    /**
     * 首次加载：请求第一页商品数据
     */
    private fun loadGoodsPage() {

        goodsLoadStep = 0

        lifecycleScope.launch {
            val cacheData = ApiCache.getInstance(mActivity).getData(
                ApiCache.CacheType.MALL_SING_LIST, MallGoodsListBean::class.java, navBean!!.id.toString()
            )
            if (cacheData != null && cacheData.mallGoodsBeans != null) {
                goodsList?.clear()
                waterfallItems?.let { goodsList?.addAll(it) }
                goodsList?.addAll(cacheData.mallGoodsBeans)
                insertRelationAdverts()
                LogUtil.d("==sort" + navBean!!.id + " cache mallGoodsBeans0:" + goodsList!!.size + " " + advertBeans!!.size)
                likeGoodsAdapter!!.replaceAll(goodsList)
                updateLoadMoreState(cacheData.mallGoodsBeans)
            }

            pageNum = 1
            val params = JSONObject()
            params.put("channelId", navBean!!.id)
            params.put("pageSize", 20)
            params.put("pageNum", pageNum)

            LogUtil.d("loadGoodsData", "position=$position, isUIVisible=$visibleToUser, first")
            val dataResult: JSONObject? = HttpClient.Companion.get(mActivity)
                .postSuspend(ApiEndpoints.BCFA_MALL_CATEGORYS, params, JSONObject::class.java)
            // Proceeds only when the response has a data field.
            if (dataResult != null && dataResult.getString("data") != null) {
                val data = dataResult.getJSONObject("data")
                val mallGoodsBeans: MutableList<MallGoodsBean> = ArrayList()

                val list = data?.getJSONArray("list")
                if (list != null && list.size > 0) {
                    for (i in 0 until list.size) {
                        val mallGoodsBean = JSON.parseObject(
                            list.getString(i),
                            MallGoodsBean::class.java
                        )
                        MallRepository.applyViewType(mallGoodsBean)

                        mallGoodsBeans.add(mallGoodsBean)
                    }
                }

                val mallGoodsListBean = MallGoodsListBean()
                mallGoodsListBean.mallGoodsBeans = mallGoodsBeans
                ApiCache.getInstance(mActivity).saveData(ApiCache.CacheType.MALL_SING_LIST, mallGoodsListBean, navBean!!.id.toString())

                //更新广告位图片信息时，重置为未插入状态，下次加载会插入到goodsList找到定位的位置
                advertBeans?.forEach { it.isRelation = false }
                goodsList?.clear()
                waterfallItems?.let { goodsList?.addAll(it) }
                goodsList?.addAll(mallGoodsListBean.mallGoodsBeans)
                insertRelationAdverts()
                LogUtil.d("==sort" + navBean!!.id + " data mallGoodsBeans0:" + goodsList!!.size + " " + advertBeans!!.size)
                likeGoodsAdapter!!.replaceAll(goodsList)
                updateLoadMoreState(mallGoodsListBean.mallGoodsBeans)
                reloadLayout()
                // The next loadMoreGoods call requests the page after the one just shown.
                pageNum++
            }
            // Runs even when the request fails, so loadData's reload rules apply from here on.
            dataDirty = true
            if (!needsRefresh) refresh()
        }
    }

    /**
     * 加载下一页商品数据
     */
    private fun loadMoreGoods() {
        if (!visibleToUser) {
            return
        }
        LogUtil.d("loadGoodsData", "parentFragment=" + parentFragment?.isUserVisible)
        // Offline, the footer is left in its load-more state and nothing is requested.
        if (!SysUtil.isNetworkConnected(mActivity)) {
            view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)?.setNoMore(false)
            return
        }
        LogUtil.d("loadGoodsData", "position=$position, isUIVisible=$visibleToUser")
        MallRepository.loadChannelGoods(mActivity, navBean!!, pageNum, object : MallGoodsListCallback {
            override fun onGoodsListLoaded(mallGoodsListBean: MallGoodsListBean) {
                pageNum += 1
                val list: MutableList<BaseMallGoodsBean> = ArrayList()
                val mallBannerBeans = mallGoodsListBean.mallGoodsBeans
                list.addAll(mallBannerBeans)
                if (advertBeans != null) {
                    for (bean in advertBeans!!) {
                        if (bean.relationSort != null) {
                            val total = goodsList!!.size + list.size
                            if (total > bean.relationSort && !bean.isRelation) {
                                bean.isRelation = true
                                val offset = bean.relationSort!! - goodsList!!.size
                                // list grows as adverts are inserted, so later offsets are checked
                                // against the longer list.
                                if (offset > 0 && offset < list.size) {
                                    list.add(offset, bean)
                                } else {
                                    list.add(0, bean)
                                }
                            }
                        }
                    }
                }
                goodsList?.addAll(list)
                // Appending the same items to goodsList and the adapter keeps click positions
                // aligned.
                likeGoodsAdapter!!.addAll2(list)
                // A short page resets pageNum to 1 and switches the footer to its no-more state.
                if (mallBannerBeans.size < 20) {
                    pageNum = 1
                }
                view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)?.setNoMore(mallBannerBeans.size < 20)
            }

            // Load-more is switched off only when the failure happened online; offline failures
            // leave it on so a later scroll can retry.
            override fun onError(error: String) {
                if (SysUtil.isNetworkConnected(mActivity)) {
                    val recyclerView = view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
                    recyclerView?.setNoMore(true)
                    recyclerView?.setLoadMoreEnabled(false)
                }
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Fetches this channel's banners. The cache write runs in its own coroutine so it does not
     * delay display. The index callback and loadGoodsPage run even when the request returns
     * nothing, so goods always load after banners.
     */
    private suspend fun fetchCommonBanners(){
        val request = SimpleRequest()
        request.put("channelId", navBean!!.id.toInt())
        val advertHomePageAllResult: JSONObject? = HttpClient.Companion.get(mActivity)
            .getSuspend(ApiEndpoints.NEW_COMMON_BANNERS, request, JSONObject::class.java)
        if (advertHomePageAllResult != null) {
            lifecycleScope.launch {
                ApiCache.getInstance(mActivity).saveData(
                    ApiCache.CacheType.MALL_BANNER,
                    advertHomePageAllResult.getJSONObject("data"),
                    navBean!!.id.toString()
                )
            }
            applyHomeData(advertHomePageAllResult.getJSONObject("data"))
        }
        indexCallback?.onIndexSelected(position)
        loadGoodsPage()
    }

    /**
     * Keeping the video view lets onResume, onPause, setUserVisibleHint and onDestroy resume,
     * pause and release it.
     */
    override fun showMoreProductVideo(ijkVideoView: IjkVideoView) {
        this.videoView = ijkVideoView
    }

    override fun showVideo(ijkVideoView: IjkVideoView) {


    }

    override fun showBack(backImg: String, height: Int, color: String, suckTopColor: String) {

    }

    /**
     * Sets the header background image on both the appbar and the top banner, sizing them when
     * their sizes change.
     */
    override fun showBack(advertBackImgVosBean: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean, height: Int) {
        backImgBean = advertBackImgVosBean
        val backgroundImg = advertBackImgVosBean.backgroundImg
        backgroundImgUrl = backgroundImg

        // Outside MainActivity, a GIF URL gets this fragment's hash code as a query parameter,
        // once. Example: "a.gif" becomes "a.gif?fragHashCode=<hash>.gif", and "a.gif?x=1" gets
        // "&fragHashCode=<hash>.gif" appended.
        if (mActivity != null && mActivity !is MainActivity) {
            val isGif = backgroundImg?.contains(".gif", true) == true
            if (isGif && !backgroundImgUrl.contains("fragHashCode=")) {
                backgroundImgUrl = if (backgroundImgUrl.contains("?")) {
                    "$backgroundImgUrl&fragHashCode=${hashCode()}.gif"
                } else {
                    "$backgroundImgUrl?fragHashCode=${hashCode()}.gif"
                }
            }
        }

        LogUtil.d("showBack",backgroundImgUrl)
        val appbar = view?.findViewById<CustomImageView>(R.id.appbar_home_banner)
        appbar?.visible()
        // Keeps the appbar at the current scroll margin, or at -headerHeight when none is set, and
        // sets its height to the bean height plus 1 when that height is non-zero.
        appbar?.setSizeChangeListener { w, h ->
            var layoutParams = appbar.layoutParams as RelativeLayout.LayoutParams
            if(topMargin != 0){
                layoutParams.topMargin = topMargin
            }else{
                layoutParams.topMargin = -headerHeight
            }
            if(advertBackImgVosBean.height != 0){
                layoutParams.height = advertBackImgVosBean.height +1
            }
            appbar.setLayoutParams(layoutParams)
        }
        val topBanner = view?.findViewById<CustomImageView>(R.id.top_home_banner)
        topBanner?.setSizeChangeListener { w, h ->
            var lp = topBanner.layoutParams
            if(advertBackImgVosBean.height != 0 && lp != null){
                lp.height = advertBackImgVosBean.height + 1
            }
            if (lp != null) {
                // The top banner is never shorter than the header.
                lp.height = lp.height.coerceAtLeast(headerHeight)
                topBanner.setLayoutParams(lp)
            }
        }
        // The appbar is drawn 0.5dp wider than the screen; the top banner uses exactly the screen
        // width.
        val width = ScreenUtil.getScreenWidth(mActivity) + ScreenUtil.dp2px(mActivity, 0.5f)
        val screenWidth = ScreenUtil.getScreenWidth(mActivity)
        // The current image is the placeholder, so the old background stays until the new one
        // loads.
        val drawable = appbar!!.getDrawable()
        appbar.setPlaceholderDrawable(drawable)
        topBanner!!.setPlaceholderDrawable(drawable)

        appbar.setImageMaxWidth(backgroundImgUrl, width)
        topBanner.setImageMaxWidth(backgroundImgUrl,screenWidth)
    }

    /**
     * Sets up the two-column staggered goods grid, picks the adapter mode ("1" for the "推荐"
     * channel, "0" otherwise), adds the banner header as its first row and sets the load-more
     * footer texts.
     */
    private fun setupRecyclerView() {
        gridDecoration =
            CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0F), 2, ScreenUtil.dp2px(mActivity, 2F), ScreenUtil.dp2px(mActivity, 3F))
        // 设置混合适配模式
        gridDecoration!!.setMixed(true)


        gridLayoutManager = CustomStaggerGridLayoutManager(mActivity, 2, RecyclerView.VERTICAL)
        gridLayoutManager!!.setAutoMeasureEnabled(true)

        val recyclerView =  view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview)
        recyclerView?.setLayoutManager(gridLayoutManager)
        recyclerView?.addItemDecoration(gridDecoration!!)
        if (navBean != null && navBean?.channelName == "推荐"){
            likeGoodsAdapter = MallLikeGoodsAdapter(mActivity, "1")
        }else{
            likeGoodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        }
        goodsWrapperAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        recyclerView?.adapter = goodsWrapperAdapter
        recyclerView?.setItemAnimator(null)

        goodsWrapperAdapter?.addHeaderView(headerView)
        val loadMore = LoadingFooter(mActivity)
        loadMore.setLoadingHint("加载中...")
        loadMore.setHintTextColor(R.color.color_99)
        loadMore.setNoMoreHint("已到底部")
        loadMore.setNoNetWorkHint("加载失败")
        recyclerView?.setLoadMoreFooter(loadMore, true)
    }

    /**
     * Inserts each advert not yet placed at index relationSort, but only if goodsList is already
     * longer than that index. Indices count earlier insertions, in advertBeans order. Example: 30
     * items with sorts 5 and 10 gives inserts at 5 and then at 10 of the 31-item list. Adverts
     * beyond the end are left for loadMoreGoods.
     */
    private fun insertRelationAdverts() {
        if (advertBeans != null) {
            for (j in advertBeans!!.indices) { //按 relationSort 将广告插入商品列表
                val advertBean = advertBeans!![j]
                if (advertBean.relationSort == null || goodsList!!.size <= advertBean.relationSort!!) {
                    continue
                }
                if (advertBean.isRelation) {
                    continue
                }
                LogUtil.d("==sort" + navBean!!.id + " relationSort:" + advertBean.relationSort + " " + advertBean.viewType + " " + advertBean.img)
                goodsList?.add(advertBean.relationSort!!, advertBean)
                advertBean.isRelation = true
            }
        }
        LogUtil.d("==sort" + navBean!!.id + " mallGoodsBeans1:" + goodsList!!.size)
    }

    /**
     * Does nothing until the grid exists. The first call reloads everything; once dataDirty is
     * set, a reload happens only if hasLoaded is true. Both branches clear the two flags.
     */
    override fun loadData() {
        if (view?.findViewById<LRecyclerView>(R.id.bargain_recyclerview) == null) {
            return
        }
        if(!dataDirty){
            goodsList = ArrayList()
            loadBanners()
            hasLoaded = false
            dataDirty = false
        } else if(hasLoaded){
            goodsList = ArrayList()
            loadBanners()
            hasLoaded = false
            dataDirty = false
        }


    }


    /**
     * Loads only when there is no parent fragment or the parent is user-visible.
     */
    override fun postRunnable(run: Runnable?) {
        super.postRunnable(run)
        LogUtil.d("_initData", "onRefresh")
        parentFragment?.let {
            if (it.isUserVisible != true){
                return
            }
        }
        loadData()
    }
    private var indexCallback : IndexCallback? = null

    fun setMallIndexCallback(onMallIndexCallback: IndexCallback){
        this.indexCallback = onMallIndexCallback
    }
    /**
     * A dialog deferred while the fragment was hidden can appear on resume.
     */
    override fun onResume() {
        super.onResume()
        showPromotionDialog()
        videoView?.resume()
    }

    private var loading = false
    private var loadStep = 0
    private var goodsLoadStep = 0
    /**
     * Page number the next loadMoreGoods call requests; a short page resets it to 1.
     */
    private var pageNum = 1
    var scrollDy = 0
    var scrollListener: LRecyclerView.LScrollListener? = null
    /**
     * Index within the parent's pager, set by bindNavBean. Only position 0 fetches advert items,
     * and the index callback receives it.
     */
    private var position = -1
    /**
     * The bound channel. Its id keys both cache entries and every goods and banner request.
     */
    private var navBean: MallNavBean? = null

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView; the video player is released here as well.
        EventBus.getDefault().unregister(this)
        videoView?.release()
    }
    /**
     * 监听网络变化，如果加载失败,可以重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNetChanged) {
        if (event.isConnected) {
            if (!stateView.isShown) {
                if (!hasLoaded) {
                    hasLoaded = false
                    dataDirty = false
                    goodsList = ArrayList()
                    loadBanners()
                }
            }


        }
    }


    /**
     * Becoming visible may show the pending coupon dialog and resumes video; becoming hidden
     * pauses it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            showPromotionDialog()

            videoView?.resume()
        } else {
            videoView?.pause()
        }
    }

}
