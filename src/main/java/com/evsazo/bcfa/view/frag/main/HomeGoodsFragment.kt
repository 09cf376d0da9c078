/*
 * Drives the home tab's recommendation screen: a search-keyword flipper, shortcut entries, an
 * order and share-order banner with countdowns, a muted live-room preview, an auto-scrolling strip
 * of subject goods, a bottom banner list and two goods lists. initView builds the adapters and the
 * video player, and initData wires the listeners, so initView must run first. loadData then
 * allocates goodsList, goodsList4 and advertBeans, which the load paths dereference. The waterfall
 * path runs loadWaterfallAdverts, the video banner request and loadSubjectGoods, which leave
 * goodsList4 as the list behind recycler_view. initRecyclerView and loadGoodsPage fill goodsList3
 * behind newer_recycler_view. Paging lives in pageNum for the waterfall and pageIndex for the
 * linear list, and timers, EventBus and the player are released in onDestroyView.
 */
package com.evsazo.bcfa.view.frag.main

import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.ScrollBannerAdapter
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.bcfa.bean.active.TeamOrderBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.CheckLive
import com.evsazo.lwblibrary.bean.event.LiveStatus
import com.evsazo.lwblibrary.bean.event.OnNetChanged
import com.evsazo.lwblibrary.bean.event.StartRedPackTask
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.GoodsVideoBannerBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsListBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.PileAvertView
import com.soltalia.loginmodule.bean.OrderBean
import com.soltalia.loginmodule.bean.ShareOrderBean
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.stx.xhb.xbanner.XBanner
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.frag_home_goods.*
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.banner.AbstractBannerItem
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.invite.NewcomerDialogs
import app.result.ApiResult
import qmyx.banner.AdvertRelationHelper
import org.greenrobot.eventbus.EventBus
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import qmyx.json.JsonUtil
import qmyx.mall.MallRepository
import qmyx.profile.VideoPlayerManager
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * 功能   首页切换推荐
 *    Tab - Home
 * Team-order panel, subject goods paging and search keywords.
 */
class HomeGoodsFragment : CoreKotFragment() {

    val TAG = "HomeGoodsFragment"
    /**
     * Backing list for newer_recycler_view. initRecyclerView recreates it, loadGoodsPage extends
     * it and the three-argument onGoodsItemClick indexes it, so its order must match the
     * adapter's.
     */
    internal var goodsList3: MutableList<BaseMallGoodsBean>? = null
    /**
     * Set by onRefresh just before it calls loadData.
     */
    var isRefreshing = false
    /**
     * Live preview player created in initVideoPlayer. While the live page is open it is parked in
     * VideoViewManager under "liveVideo", and restartLiveVideo takes it back.
     */
    protected var videoView: VideoView? = null
    /**
     * Controller attached to videoView in initVideoPlayer; playLive adds video_live_view to it as
     * a control component.
     */
    protected var measureController: MeasureListController? = null
    /**
     * Lets the divider build in initRecyclerView happen only on the first call.
     */
    private var hasMore = false
    /**
     * Last eligibility value computed in loadSubjectGoods3. Because it starts as null, the first
     * call always loads; later calls reload only when the value flips.
     */
    var autoPlay :Boolean ?= null
    /**
     * Set in onLiveClick; onResume reads it to skip refreshOrderBanner once and then clears it.
     */
    private var jumpedToLive = false //是否已跳转直播页
    /**
     * Two-column vertical layout for recycler_view, configured in initView.
     */
    private var staggerLayoutManager: CustomStaggerGridLayoutManager? = null
    /**
     * Non-null means a room is on screen. loadLive returns early while it is set, and
     * restartLiveVideo and onLiveClick act only when it is set.
     */
    protected var liveBean: MeaLiveBean? = null //直播bean
    /**
     * Gate for requestGoodsDataOnResume and requestBannerDataOnResume; both do nothing while it is
     * false.
     */
    internal var isPageVisible = false
    /**
     * Cleared by restartLiveVideo and written to the log by loadLive.
     */
    private var hasPendingUpdate = false
    private var currentPosition = 0
    /**
     * Single timer for the OrderBean page of the order banner. startOrderCountDown cancels the
     * previous one before replacing it, and onDestroyView cancels it.
     */
    private var countDownTimer: CustomCountDownTimer? = null
    private var hasInitialized = false
    /**
     * Pending order shown as the first order-banner page. Setting it to null removes that page on
     * the next setupOrderBanner, and while set, loadGoodsPage filters its first product out of the
     * linear list.
     */
    internal var orderBean : OrderBean ?= null
    /**
     * Spacing for the two-column waterfall, added to recycler_view in initView.
     */
    private var gridDecoration: CustomGridItemDecoration? = null
    // 滚动偏移量
    private var scrollOffset :Int = 0
    // 循环视图适配器
    private var recyclerAdapter : LRecyclerViewAdapter ?= null
    /**
     * Inner adapter of newer_recycler_view, rebuilt on every initRecyclerView call; loadGoodsPage
     * appends to it.
     */
    private var goodsAdapter:MallBTGoodsAdapter ?= null
    // 是否加载更多
    private var loadingMore = false
    // 标记是否正在加载数据
    private var isLoadingData = false
    /**
     * Mirror of what the waterfall adapter shows: video banners, subject goods and inserted
     * adverts, in display order. onGoodsItemClick reads it by position and loadSubjectGoods2 uses
     * its size as the advert offset, so every add to likeGoodsAdapter is also made here.
     */
    private var goodsList4: MutableList<BaseMallGoodsBean>? = null
    /**
     * Feeds multiply_banner with the banners parsed by handleBannerResponse.
     */
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null
    /**
     * Each entry carries a relationSort position and an isRelation flag that marks it as already
     * inserted into goodsList4.
     */
    var advertBeans: MutableList<AdvertHomePageImageBean>? = null //瀑布流穿插广告
    private var bannerRecyclerAdapter:LRecyclerViewAdapter ?= null
    /**
     * Inner adapter of the waterfall; loadSubjectGoods replaces its content and loadSubjectGoods2
     * appends pages.
     */
    private var likeGoodsAdapter:MallLikeGoodsAdapter ?= null
    /**
     * Video-banner entries from loadVideoBanner; loadSubjectGoods puts them ahead of the goods in
     * goodsList4.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    /**
     * Wrapper around likeGoodsAdapter set on recycler_view. initData attaches the item click
     * listener to it, so it must exist before initData runs.
     */
    private var goodsAdapter2:LRecyclerViewAdapter ?= null
    /**
     * Ticker behind the header strip's auto-scroll. Each start replaces the old Timer with a new
     * one, and onPause, onRefresh and onDestroyView cancel it.
     */
    private var bannerTimer: Timer? = null

    /**
     * Views found by the findViewById override, keyed by id. onDestroyView clears it so that a
     * recreated view tree is looked up afresh.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The channel sent with the banner request depends on UrlConfig.isEnabled().
     * The channel is chosen once when the fragment is created, so changing UrlConfig later does
     * not affect this instance.
     */
    private var channelId:String = if(UrlConfig.isEnabled()) "4" else "37"
    //banner 轮播列表
    private var goodsList2: MutableList<MallGoodsBean> = ArrayList()
    /**
     * The ten channel entries in layout order; position j opens channelIds[j].
     */
    var cachedViews: MutableList<View> = mutableListOf()
    /** Channel list. */
    var channelIds = arrayListOf(8, 7, 5, 9, 10, 6, 4, 12, 11, 13)

    /**
     * Each message runs one scrollHeaderBanner pass, which posts itself again while pageSize stays
     * positive.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            scrollHeaderBanner()
        }
    }

    /**
     * Next page for the linear list. The value 1 means no further page, which makes loadGoodsPage
     * return at once.
     */
    internal var pageIndex  = 1
     // 页码
    private var pageNum = 1
     // 分页大小
    private var pageSize = 0
    /**
     * Parsed bottom banners, refilled on each handleBannerResponse.
     */
    private val  bannerList : MutableList<BaseHomeBanner> = mutableListOf()
    /**
     * One running timer per share order, keyed by bean.id, so rebinding a page replaces its own
     * timer instead of stacking a second one.
     */
    private var countDownTimers = mutableMapOf<Int, CustomCountDownTimer>()
     // 分享订单列表
    var shareOrders: MutableList<ShareOrderBean>? = mutableListOf()

    /**
     * Re-entry guard for loadVideoBanner, cleared on both of its exit paths.
     */
    private var isPrepared = false
    /**
     * Re-entry guard for initRecyclerView.
     */
    private var isLoading = false
    private var isFirstVisible = false
    private var pageFlag = false
    /**
     * Set by refreshData when the cached member type equals "2", and set to true by
     * checkOrderRefresh when there is no order at all.
     */
    var isSpecialMember = false
    private var stateFlag: Boolean? = null
    /**
     * Set whenever either goods list changes scroll state.
     */
    private var isPaused = false
    // 是否正在加载直播
    private var hasLoaded6 = false

    // 声明一个名为 mallGoods 的公共 MutableList，用于存储 MallGoodsBean 类型的数据

    val mallGoods: MutableList<MallGoodsBean> = mutableListOf()

     // 视图列表
    val views: MutableList<View> = mutableListOf()

    //获取瀑布流穿插广告
    private suspend fun loadWaterfallAdverts() {
        // Asks the banner endpoint for the WATERFALL_SALE_ALTERNATELY type only, and reads only
        // the first block of the response.
        val advertTypes: MutableList<String> = ArrayList()
        advertTypes.add("WATERFALL_SALE_ALTERNATELY")
        val params = JSONObject()
        params.put("channelType", "1")
        params.put("advertLocation", "1")
        params.put("advertTypes", advertTypes)
        val result = HttpClient.getInstance(mActivity)
            .post(ApiEndpoints.NEW_APP_LIST_BANNER, params, JSONObject::class.java)
        val data = result?.getJSONObject("data")
        if (data != null) {
            val waterfall = data.getJSONArray("waterfalLAlternately")
            if (waterfall != null && waterfall.size > 0) {
                // advertBeans is cleared only when the response has at least one block, so an
                // empty or failed response keeps the adverts from the previous load.
                advertBeans?.clear()
                val advertArr = waterfall.getJSONObject(0).getJSONArray("advertHomePageRelationResponse")
                for (item in advertArr) {
                    val advertHomePageImageBean =
                        JSON.parseObject(item.toString(), AdvertHomePageImageBean::class.java)
                    // viewType 15 is the value onGoodsItemClick checks before opening an advert's
                    // link.
                    advertHomePageImageBean.viewType = 15
                    advertBeans?.add(advertHomePageImageBean)
                }
            }
        }
    }

    //获取首页banner，交给handleBannerResponse
    internal suspend fun requestBannerData() {
        // Same endpoint as the waterfall adverts but with the BANNER_ONE type. A null response or
        // missing data leaves the bottom banner unchanged.
        val params = JSONObject()
        params.put("channelType", "1")
        params.put("advertLocation", "1")
        params.put("advertTypes", arrayListOf("BANNER_ONE"))
        val result = HttpClient.getInstance(mActivity)
            .post(ApiEndpoints.NEW_APP_LIST_BANNER, params, JSONObject::class.java)
        result?.getJSONObject("data")?.let { handleBannerResponse(it) }
    }

    //进入直播间
    private fun onLiveClick(view: View?) {
        // Parks the playing view in VideoViewManager before navigating, so restartLiveVideo can
        // move the same player back into the layout on resume. jumpedToLive keeps onResume from
        // rebuilding the order banner on that return.
        if (liveBean != null) {
            VideoViewManager.instance().add(videoView, "liveVideo")
            jumpedToLive = true
            ARouter.getInstance().build("/qmyx/live/video/Activity").withParcelable("measurementBean", liveBean)
                .navigation()
        }
    }

    private fun requestGoodsDataOnResume() {
        // launchWhenResumed holds refreshData until the fragment is resumed, so the reload does
        // not run against a paused screen.
        if (isPageVisible) {
            lifecycleScope.launchWhenResumed {
                refreshData()
            }
        }
    }

    //下拉刷新
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // The header strip ticker stops as soon as a pull starts; onResume and loadSubjectGoods3
        // restart it.
        bannerTimer?.cancel()
        lifecycleScope.launch {
            // When offline, nothing is reset: pageNum, pageIndex and isRefreshing keep their current
            // values.
            if (!SysUtil.isNetworkConnected(mActivity)) {
                return@launch
            }
            // Both page counters go back to 1 and isRefreshing is set before loadData, so the reload
            // starts from the first page.
            isRefreshing = true
            pageNum = 1
            pageIndex = 1
            loadData()
            // finishRefresh runs right after loadData returns. loadData only launches its work, so
            // the spinner closes before the goods arrive.
            val layout = findViewById<SmartRefreshLayout>(R.id.smartRefresh)
            layout?.finishRefresh()
        }
    }

    //AppBar完全展开时才允许下拉刷新
    private fun onAppBarOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        // Offset 0 means the app bar is fully expanded. Any other value, such as -10 during a
        // collapse, disables pull-to-refresh until the bar is back at 0.
        val view = findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        view?.isEnabled = verticalOffset == 0
    }

    /**
     * Same visibility gate as requestGoodsDataOnResume, but reloads only the bottom banner.
     */
    private fun requestBannerDataOnResume() {
        if (isPageVisible) {
            lifecycleScope.launchWhenResumed {
                requestBannerData()
            }
        }
    }

    private fun onGoodsItemClick(view: View, position: Int) {
        // A null goodsList4 or an out-of-range position throws here. It is caught and treated as no
        // item, so the click is ignored. goodsList4 is the list shown by the waterfall.
        val bean: BaseMallGoodsBean? = try {
            goodsList4!![position]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (bean == null) {
            return
        }
        // Plain goods open the detail page whether or not shelvesId is set.
        if (bean is MallGoodsBean) {
            if (!TextUtils.isEmpty(bean.shelvesId)) {
                BaseJumpUtil.startShopDetail(mActivity, view, bean)
            } else {
                BaseJumpUtil.startShopDetail(mActivity, view, bean)
            }
        } else {
            // Banner entries come from loadVideoBanner with viewType 1 (exactly one relation), and
            // adverts come from loadWaterfallAdverts with viewType 15. viewType 2 entries and any
            // other value fall through without action.
            val viewType = bean.viewType
            if (viewType == 1) {
                val bannerBean = bean as MallGoodsBannerOneBean
                val advertHomePageRelationResponse = bannerBean.advertHomePageRelationResponse
                if (advertHomePageRelationResponse == null || advertHomePageRelationResponse.isEmpty()) {
                    return
                }
                BaseJumpUtil.openUrl(
                    mActivity, view,
                    bannerBean.advertHomePageRelationResponse[0] as AdvertHomePageRelationResponseBean
                )
            } else if (bean.viewType == 15) {
                val advertBean = bean as AdvertHomePageImageBean
                BaseJumpUtil.openUrl(mActivity, view, advertBean)
            }
        }
    }

    private fun onJxListClick(v: View) {
        // Navigation happens only when BtnClickUtil.isFastClick returns true for this view; the
        // same gate guards the other shortcut handlers.
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            ARouter.getInstance().build("/qmyx/jxList/activity").withString("id", "139").navigation()
        }
    }

    private fun onActivity99Click(view: View?) {
        // isNewSpecial is true for guests and false for logged-in users.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            ARouter.getInstance().build("/qmyx/activity99/activity")
                .withBoolean("isNewSpecial", !UserInfoCache.isLogin(mActivity)).navigation()
        }
    }

    private fun onZhongCaoClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            ARouter.getInstance().build("/qmyx/zhongCao/list").navigation()
        }
    }

    private fun updateGoTopVisibility() {
        // scrollOffset is the sum of dy from both lists' scroll listeners. With a 2000 px screen,
        // the button appears once the offset passes 6000 px and hides again below that, for
        // example after onGoTopClick resets it to 0.
        if (scrollOffset > ScreenUtil.getScreenHeight(mActivity) * 3) {
            view?.findViewById<CustomImageView>(R.id.go_top)?.visible()
        } else {
            view?.findViewById<CustomImageView>(R.id.go_top)?.gone()
        }
    }




    @Synchronized
    private suspend fun loadVideoBanner() {
        // isLoading drops a call that arrives while a previous one is still suspended on the
        // network; every exit path below resets it.
        if (isLoading) {
            return
        }
        isLoading = true
        // The check below lets a load through when recycler_view is hidden or when loadData has
        // set hasLoaded. Both exits clear hasLoaded, so the next call made while the list is
        // visible returns early.
        LogUtil.d(TAG, "getData1=" + view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.isShown)
        // List already on screen and no reload requested: nothing to fetch
        if (view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.isShown && !hasLoaded) {
            isLoading = false
            hasLoaded = false
            return
        }
        // Adverts load first so that mergeAdvertGoods, reached through loadSubjectGoods, sees the
        // fresh advertBeans.
        loadWaterfallAdverts()

        val bannerParams = SimpleRequest().apply {
            add("channelId", channelId)
        }
        val o = HttpClient.instance(mActivity).getRequest(
            ApiEndpoints.NEW_APP_VIDEO_BANNER,
            bannerParams, JSONObject::class.java
        )
        // goodsList is emptied even when the request fails, so after a failed banner request the
        // waterfall holds goods only.
        goodsList?.clear()
        if (o != null) {
            val dataObj = o.getJSONObject("data")
            val waterfallArray = dataObj?.getJSONArray("waterfallSaleResponseList")
            waterfallArray?.let { array ->
                for (i in 0 until array.size) {
                    val item = JsonUtil.toJavaObject<MallGoodsBannerOneBean>(
                        array.get(i),
                        MallGoodsBannerOneBean::class.java
                    )
                    LogUtil.d("==waterfallSaleResponseList item:${array.get(i)} ${item.advertHomePageRelationResponse.size}")
                    // An entry with one relation becomes a single-image banner (viewType 1), and
                    // any other entry becomes viewType 2. An entry with an empty relation list
                    // takes the else branch and is then dropped by the emptiness check.
                    if (item.advertHomePageRelationResponse.size == 1) {
                        item.viewType = 1
                        if (!item.advertHomePageRelationResponse.isNullOrEmpty() && item.advertHomePageRelationResponse.size > 0) {
                            goodsList?.add(item)
                        }
                    } else {
                        item.viewType = 2
                        if (!item.advertHomePageRelationResponse.isNullOrEmpty() && item.advertHomePageRelationResponse.size > 0) {
                            goodsList?.add(item)
                        }
                    }
                }
            }
        }
        // loadSubjectGoods rebuilds goodsList4 from goodsList and the first goods page; the
        // waterfall is then shown in place of the linear list.
        loadSubjectGoods()
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.visible()
        view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.gone()
        isLoading = false
        hasLoaded = false
    }


    @Synchronized
    private suspend fun loadSubjectGoods(){
        // Reloads the waterfall from page 1 of subject 354 with 20 items; later pages come from
        // loadSubjectGoods2, which continues from pageNum.
        LogUtil.d("==homeGoods getListData")
        pageNum = 1
        // The adapter is cleared before the request, so the waterfall stays empty until the
        // response arrives, and stays empty if data is missing.
        likeGoodsAdapter?.clear()
        val param = SimpleRequest()
        param.add("subjectId", 354)
        param.add("pageSize", 20)
        param.add("pageNum", pageNum)
        val o = HttpClient.instance(mActivity).getRequest(
            ApiEndpoints.NEW_GET_SUBJECTPRODUCT,
            param, JSONObject::class.java
        )
        // goodsList4 is cleared whatever the response; loadData must have created it before this
        // runs.
        if (goodsList4!!.size > 0) {
            goodsList4?.clear()
        }
        val mallGoodsListBean = MallGoodsListBean()

        if (o?.get("data") != null) {
            val data = o.getJSONObject("data")
            val priceList = if (data != null) {
                data.getJSONArray("list")
            } else {
                null
            }
            val goodsList1 = ArrayList<MallGoodsBean>()
            if (priceList != null && priceList.size > 0) {
                for (i in 0 until priceList.size) {
                    val item = JsonUtil.toJavaObject<MallGoodsBean>(
                        priceList.get(i),
                        MallGoodsBean::class.java
                    )
                    LogUtil.d("viewType=" + item.viewType)
                    MallRepository.applyViewType(item)
                    goodsList1.add(item)
                }
            }
            mallGoodsListBean.setMallGoodsBeans(goodsList1)

            // Every advert is released for reinsertion because goodsList4 is rebuilt from scratch
            // here.
            advertBeans?.forEach {
                it.isRelation = false
            }

            // Video banners go first, so relationSort positions count them. With 2 banners and 20
            // goods the list holds 22 entries, and an advert with relationSort 6 lands at index 6,
            // ahead of the fifth goods item.
            goodsList?.let {
                LogUtil.d(TAG, "listBanners it=$it")
                goodsList4?.addAll(it)
            }

            LogUtil.d(TAG, "listBanners=" + goodsList!!.size)
            goodsList4?.addAll(mallGoodsListBean.getMallGoodsBeans())
            mergeAdvertGoods()
            // replaceAll gives the adapter the merged list, so adapter positions equal goodsList4
            // indexes, which is how onGoodsItemClick reads them.
            likeGoodsAdapter!!.replaceAll(goodsList4)
            showContentView()

            // A full page of 20 moves pageNum from 1 to 2 for loadSubjectGoods2.
            handleGoodsLoaded(mallGoodsListBean.getMallGoodsBeans())
        } else {
            // Without data the footer is reset and pageNum stays at 1.
            view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
        }
    }

    internal suspend fun initRecyclerView() {
        // Overlapping calls return here; the flag is cleared near the end, after both loaders have
        // finished.
        if (isLoadingData) {
            return
        }
        isLoadingData = true

        newer_recycler_view?.setPullRefreshEnabled(false)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        if (!hasMore) {
            hasMore = true
            // The decoration is built but not attached to the list
            DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dp_4).setColorResource(R.color.color_0000).build()
        }
        newer_recycler_view?.layoutManager = linearLayoutManager
        newer_recycler_view?.setNestedScrollingEnabled(true)
        // A fresh adapter and wrapper are built on each call, so earlier content and click
        // listeners on newer_recycler_view are replaced.
        goodsAdapter = MallBTGoodsAdapter(mActivity)
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        newer_recycler_view?.adapter = recyclerAdapter
        val footerView = LoadingFooter(mActivity)
        footerView.setLoadingHint("加载中...")
        footerView.setHintTextColor(R.color.color_99)
        footerView.setNoMoreHint("已到底部")
        footerView.setNoNetWorkHint("加载失败")
        newer_recycler_view?.setLoadMoreFooter(footerView, true)
        goodsList3 = ArrayList()
        goodsList3?.clear()
        goodsAdapter?.clear()
        newer_recycler_view?.removeAllViews()

        val videoBannerRef = Ref.ObjectRef<GoodsVideoBannerBean?>()
        // coroutineScope returns only when both launched loaders complete, so the check below sees
        // whatever they left in goodsList3. The two loaders run concurrently, and a failure in one
        // cancels the other.
        coroutineScope {
            launch { loadVideoBannerCoroutine(videoBannerRef) }
            launch { loadMallScoreListCoroutine() }
        }

        if (!goodsList3.isNullOrEmpty()) {
            goodsAdapter!!.addAll2(goodsList3!!)
            showContentView()

            // A full page of 20 increments pageIndex, for example from 1 to 2, which unblocks
            // loadGoodsPage; a shorter page leaves pageIndex as it was.
            if (goodsList3 != null && goodsList3!!.size >= 20) {
                newer_recycler_view?.setNoMore(false)
                pageIndex++
            } else {
                if (SysUtil.isNetworkConnected(mActivity)) {
                    newer_recycler_view?.setNoMore(false)
                } else {
                    newer_recycler_view?.setNoMore(false)
                }
            }
        } else {
            newer_recycler_view?.setNoMore(false)
        }
        isLoadingData = false

        // The listener is set after the data, so clicks index into the goodsList3 just filled
        // through the three-argument onGoodsItemClick.
        recyclerAdapter?.setOnItemClickListener { view, position -> onGoodsItemClick(this@HomeGoodsFragment, view, position) }
    }

    private fun navigateToAirActivity(context: HomeGoodsFragment, view: View?) {
        if (BtnClickUtil.isFastClick(context.mActivity, view)) {
            ARouter.getInstance().build("/qmyx/main/air/Activity")
                .withString("id", "138").navigation()
        }
    }

    internal suspend fun refreshData() {
        // isSpecialMember is recomputed from the cached member type on each call; only the value
        // "2" sets it.
        isSpecialMember = UserInfoCache.getMemberType(mActivity) == "2"

        // The order banner is built from the in-memory orderBean and shareOrders before the
        // waterfall request, so it shows without waiting for the network.
        setupOrderBanner()
        loadVideoBanner()
    }

    private fun onGoodsItemClick(context: HomeGoodsFragment, view: View, position: Int) {
        // Counterpart of the two-argument handler, for newer_recycler_view: it reads goodsList3
        // instead of goodsList4. A null list or an out-of-range position is caught and the click
        // ignored.
        var bean: BaseMallGoodsBean? = null
        try {
            bean = goodsList3!![position]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bean == null) {
            return
        }

        if (bean is MallGoodsBean) {
            if (!TextUtils.isEmpty(bean.shelvesId))
            BaseJumpUtil.startShopDetail(context.mActivity, view, bean)
            else
                BaseJumpUtil.startShopDetail(context.mActivity, view, bean)
            return
        } else if (bean.viewType == 1) {
            if ((bean as MallGoodsBannerOneBean).advertHomePageRelationResponse.isNullOrEmpty()) return
            BaseJumpUtil.openUrl(context.mActivity, view,
                bean.advertHomePageRelationResponse[0])
            return
        } else if (bean.viewType == 15) {
            BaseJumpUtil.openUrl(context.mActivity, view,
                bean as AdvertHomePageImageBean)
            return
        }
    }

    /**
     * 开始banner的滚动
     */
    private fun startBannerTimer() {
        // Without the header strip there is nothing to scroll, so no timer is created.
        if (header_banner == null) {
            return
        }
        // The old timer is cancelled first, so repeated calls from onResume and loadSubjectGoods3
        // keep only one ticker.
        bannerTimer?.cancel()
        bannerTimer = Timer()
        // The task fires immediately and then every 10 ms on the Timer's own thread. Each tick
        // only launches scrollBannerCoroutine on lifecycleScope, which moves the view work to the
        // main thread.
        bannerTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch { scrollBannerCoroutine() }
            }
        }, 0, 10)
    }

    @Synchronized
    private fun refreshOrderBanner() {
        // Logged-in users always rebuild the linear list. Guests rebuild it only when
        // newer_recycler_view is hidden, and the order banner is hidden for them.
        lifecycleScope.launch {
            if (UserInfoCache.isLogin(mActivity)) {
                // 获取商品数据
                initRecyclerView()
            } else {
                if (newer_recycler_view != null && !newer_recycler_view!!.isShown) {
                    LogUtil.d(TAG, "getData1")
                    initRecyclerView()
                }
                if (ll_order_banner_view != null) ll_order_banner_view?.gone()
            }
        }
    }

    /**
     * 获取拼团
     */
    private suspend fun loadTeamOrder() {
        // Guests never see the team panel: it is hidden and no request is made.
        if (!UserInfoCache.isLogin(mActivity)) {
            view?.findViewById<RelativeLayout>(R.id.team_view)?.gone()
            return
        }
        val params = RequestParams()
        params.put("pageNum", 1)
        params.put("pageSize", 20)
        val json = HttpClient.getService(mActivity).request(ApiEndpoints.BCFA_TEAM_LIST, params, JSONObject::class.java)

        LogUtil.getInstance().d("==response:$json")
        // When data is missing, the panel keeps whatever visibility it had.
        val data = json?.getJSONObject("data")
        if (data != null) {
            val jsonArray = data.getJSONArray("list")
            var teamOrderBean: TeamOrderBean? = null
            val count = jsonArray.size
            // Only index 0 is parsed; the loop visits the rest but skips them once teamOrderBean
            // is set.
            for (i in 0 until count) {
                // the first entry of the list is used
                if (teamOrderBean == null) {
                    teamOrderBean = JSON.toJavaObject(jsonArray.getJSONObject(i), TeamOrderBean::class.java)
                }
            }
            if (teamOrderBean != null) {
                view?.findViewById<CustomImageView>(R.id.team_product_thumb)?.setImage(teamOrderBean.productImg)
                // The shortfall assumes a team of 5: with 2 joined users, the text shows 3 in red.
                val desc = "拼团进行中，还差${TCTextUtil.getHtmlTextString("${5 - teamOrderBean.users.size}", "#EE2532")}成团"
                view?.findViewById<TextView>(R.id.team_product_name)?.text = Html.fromHtml(desc)
                val imgs = mutableListOf<Any>()
                // Only the first user's avatar is kept.
                for (i in 0 until teamOrderBean.users.size) {
                    if (i==0){
                        imgs.add(teamOrderBean.users[i].userHeadImg)
                    }
                }
                val lp = view?.findViewById<View>(R.id.team_bar)?.layoutParams as RelativeLayout.LayoutParams
                val dp16 = resources.getDimensionPixelSize(R.dimen.dp_16)
                // The bar width covers the avatars only and is measured before the two drawables
                // are appended: one joined user gives 1 × dp_16, and no users gives 0.
                lp.width = imgs.size*dp16
                imgs.add(R.drawable.icon_user_default_more)
                imgs.add(R.drawable.icon_team_user)//拼团icon

                LogUtil.getInstance().d("==imgs:${imgs.size}")
                view?.findViewById<PileAvertView>(R.id.team_user_icons)?.setImages(imgs, 3)

                view?.findViewById<RelativeLayout>(R.id.team_view)?.visible()
            } else {
                view?.findViewById<RelativeLayout>(R.id.team_view)?.gone()
            }
        }
    }


    private suspend fun loadSubjectGoods2() {
        // Load-more for the waterfall. It returns early when the page is not visible to the user,
        // and when offline it only resets the footer.
        if (!visibleToUser) return
        if (!SysUtil.isNetworkConnected(mActivity)) {
            view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
            return
        }
        val params = RequestParams()
        params.put("subjectId", 354)
        params.put("pageSize", 20)
        // pageNum is 2 or more after a full first page, and returns to 1 when a page ends short.
        params.put("pageNum", pageNum)
        val dyArr2 = HttpClient.getService(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JSONObject::class.java);
        LogUtil.d("==dyArr2 page:$pageNum")
        LogUtil.d("==dyArr2:$dyArr2")
        val measurementBeans = mutableListOf<BaseMallGoodsBean>()
        if (dyArr2?.getString("data") != null) {
            val data = dyArr2.getJSONObject("data")
            val goods = data?.getJSONArray("list")
            if (goods != null && goods.size > 0) {
                for (i in 0 until goods.size) {
                    val measurementBean = JSON.toJavaObject(goods.getJSONObject(i), MallGoodsBean::class.java)
                    MallRepository.applyViewType(measurementBean)
                    measurementBeans.add(measurementBean)
                }
            }
            // Adverts not yet placed are slotted into this page. size is the length of goodsList4
            // before this page, and it stays fixed for the whole loop because goodsList4 grows
            // only afterwards.
            advertBeans?.forEach {
                val size = goodsList4?.size ?: 0
                if (it.relationSort != null) {
                    // Example: with 30 items shown and 20 new ones, relationSort 35 passes the 20
                    // + 30 > 35 test. An advert already placed (isRelation true) is skipped.
                    if (measurementBeans.size + size > it.relationSort && !it.isRelation) {
                        it.isRelation = true
                        // The offset must fall in 1 until size. With size 30, relationSort 35
                        // gives 5, so the advert sits at page index 5 and position 35 overall;
                        // relationSort 30 gives 0 and goes to page index 0, position 30. With size
                        // 10, relationSort 25 gives 15, outside the range, so it also goes to
                        // index 0. A later insertion at a lower index shifts earlier ones by one.
                        if (it.relationSort!! - size in 1 until size) {
                            measurementBeans.add(it.relationSort!! - size, it)
                        } else {
                            measurementBeans.add(0, it)
                        }
                    }
                }

            }
            // goodsList4 and likeGoodsAdapter receive the same list, so positions stay aligned for
            // onGoodsItemClick.
            goodsList4?.addAll(measurementBeans)

            likeGoodsAdapter?.addAll2(measurementBeans)
            LogUtil.d("==dyArr2 measurementBeans:${measurementBeans.size}")
            // The count includes inserted adverts, so 18 goods plus 2 adverts counts as a full
            // page of 20 and advances pageNum.
            if (measurementBeans.size < 20) {    //pageSize
                pageNum = 1//下一页还是1
                view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
            } else {
                pageNum++
                view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
            }
            LogUtil.d(TAG, "recycler_view loadMore2:")

        } else {//后台数据已经加载完
            goodsList4?.addAll(measurementBeans)
            likeGoodsAdapter?.addAll2(measurementBeans)
            pageNum = 1//下一页还是1
            view?.findViewById<LRecyclerView?>(R.id.recycler_view)?.setNoMore(false)
        }
    }


    /**
     * 获取搜索关键字
     */
    private fun loadSearchKeywords() {
        // The placeholder is shown first, so the flipper has content while the request runs. A
        // failed request or an empty keyword list leaves it in place.
        fillSearchWords(null);
        val params = RequestParams()
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.findKeywordAllApi, params, object : Callback {
            override fun onSuccess(json: JSONObject?) {
                val searchWord = mutableListOf<String>()
                val jsonArray = json?.getJSONArray("data")
                val count = jsonArray?.size ?: 0

                // Blank or missing keywords are skipped, so a response made only of blanks keeps
                // the placeholder.
                for (i in 0 until count) {
                    val jsonObject: JSONObject? = jsonArray?.getJSONObject(i)
                    val keyword: String? = jsonObject?.getString("keyword")
                    if (!keyword.isNullOrEmpty()) {
                        searchWord.add(keyword)
                    }
                }
                if (searchWord.isNotEmpty()) {
                    fillSearchWords(searchWord)
                }
            }

            override fun onFail(statusMsg: String?) {}
            override fun onFinish() {}
        })
    }

    @Synchronized
    private suspend fun loadLive() {
        var httpClient = HttpClient.getInstance(mActivity)

        val liveData = httpClient.fetchJson(ApiEndpoints.BCFA_LIVE_ROOM, JSONObject::class.java)

        // data is serialized back to a string so that its absence can be tested as null, empty or
        // the text "null"; any other value means a room is live.
        val liveIsAvailable = liveData?.getJSONObject("data")?.toJSONString()
        LogUtil.d(TAG, "loadLive:${liveIsAvailable}")
        if (!liveIsAvailable.isNullOrEmpty() && liveIsAvailable != "null") {
            val llLiveView = view?.findViewById<LinearLayout>(R.id.live_view)
            // Returns without changes when the layout lacks live_view, or while a room is already
            // shown (live_view visible or liveBean set). A repeated CheckLive therefore does not
            // restart a running preview.
            if (llLiveView == null || llLiveView.isShown || liveBean != null) {
                LogUtil.d(TAG, "${hasPendingUpdate.toString()} ${visibleToUser}")
                return
            }
            liveBean = JSON.parseObject(liveIsAvailable, MeaLiveBean::class.java)
            // Subscribers learn that a room is live before this method has filled the views.
            EventBus.getDefault().post(LiveStatus(true))
            if (!liveBean!!.productList.isNullOrEmpty()) {
                // Product cards are filled only when the room has two or more products, and only
                // the first two are shown: indexes 0 and 1 map to the two card slots, and later
                // indexes match no branch.
                if (liveBean!!.productList.size > 1) {
                    for (i in 0 until  liveBean!!.productList.size) {
                        var json = liveBean!!.productList[i]
                        when (i) {
                            0-> {
                                val thumbView = view?.findViewById<CustomImageView>(R.id.live_product_thumb1)
                                thumbView?.setRoundingRadius(resources.getDimensionPixelSize(R.dimen.dp_4))
                                val thumb = view?.findViewById<CustomImageView>(R.id.live_product_thumb1)
                                thumb?.setImage(json.productImg)
                                val name: TextView? = view?.findViewById(R.id.live_product_name1)
                                name?.text = json.productName
                                // The first card prefers livePrice and falls back to price; the
                                // second card always shows price.
                                if (!TextUtils.isEmpty(json.livePrice)){
                                    view?.findViewById<TextView>(R.id.live_product_price1)?.text = MoneyUtil.moneyPrice(json.livePrice)
                                }else {
                                    view?.findViewById<TextView>(R.id.live_product_price1)?.text = MoneyUtil.moneyPrice(json.price)
                                }

                                view?.findViewById<TextView>(R.id.live_product_o_price1)?.text = "¥${MoneyUtil.moneyPrice(json.originalPrice.toString())}"
                                // Assigning flags replaces all of the paint's earlier flags, so
                                // ANTI_ALIAS_FLAG is set together with the strike-through.
                                view?.findViewById<TextView>(R.id.live_product_o_price1)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG


                            }
                            1-> {
                                val thumbView = view?.findViewById<CustomImageView>(R.id.live_product_thumb2)
                                thumbView?.setRoundingRadius(resources.getDimensionPixelSize(R.dimen.dp_4))
                                val thumb = view?.findViewById<CustomImageView>(R.id.live_product_thumb2)
                                thumb?.setImage(json.productImg)
                                val name: TextView? = view?.findViewById(R.id.live_product_name2)
                                name?.text = json.productName


                                val showPrice = view?.findViewById<TextView?>(R.id.live_product_price2)
                                showPrice?.text =  MoneyUtil.moneyPrice(json.price)

                                val originPrice = view?.findViewById<TextView?>(R.id.live_product_o_price2)
                                originPrice?.text = "¥${MoneyUtil.moneyPrice(json.originalPrice.toString())}"
                                originPrice?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

                            }

                        }
                    }
                }
            }


            // After the panel is visible, playLive starts the player from liveBean's FLV url.
            view?.findViewById<LinearLayout>(R.id.live_view)?.visible()
            playLive()
        } else {
            // When no room is live, a previously loaded room is dropped and its player released.
            // This lets a later live response pass the liveBean check above and load again.
            if (liveBean != null) {
                liveBean = null
                videoView?.release()
            }
            view?.findViewById<LinearLayout>(R.id.live_view)?.gone()
            EventBus.getDefault().post(LiveStatus(false))
            LogUtil.d("showNavLive", "set false b")
        }
    }

    private fun mergeAdvertGoods() {
        // Inserts each unplaced advert at its relationSort index, but only when goodsList4 is
        // already longer than that index. Example: with 22 entries, relationSort 6 is inserted and
        // flagged, while relationSort 30 waits for loadSubjectGoods2. Adverts are handled in list
        // order, and each insertion shifts everything after it, including adverts placed earlier
        // at higher indexes.
        advertBeans?.forEachIndexed { index, item ->
            if (item.relationSort != null) {
                if (goodsList4!!.size > item.relationSort!!.toInt()) {
                    if (item.isRelation == false) {
                        goodsList4?.add(item.relationSort!!.toInt(), item)
                        item.isRelation = true
                    }

                }
            }
        }
    }

    @Synchronized
    private fun restartLiveVideo() {
        // Picks up the player parked by onLiveClick, but only if a room is loaded and that view
        // still has a parent. It then detaches the view, removes the "liveVideo" entry and plays
        // it muted again in live_video_view.
        val snapshotVideo: VideoView? = VideoViewManager.instance().get("liveVideo")
        if (liveBean != null && snapshotVideo != null && snapshotVideo!!.parent != null) {
            videoView = snapshotVideo
            VideoPlayerManager.removeViewFromParent(snapshotVideo)
            VideoViewManager.instance().remove("liveVideo")
            hasPendingUpdate = false

            videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP
            );

            val proxyUrl = liveBean?.pullUrlFlv
            if (!proxyUrl.isNullOrEmpty()) {
                videoView?.setUrl(proxyUrl)
            }
            var videoLayout = view?.findViewById<FrameLayout>(R.id.live_video_view)

            videoLayout?.addView(videoView,0)
            videoView?.setMute(true)
            videoView?.start()
            LogUtil.d(TAG, "loadLive restartVideo proxyUrl = ${proxyUrl}")
        }


    }

    internal suspend fun loadGoodsPage() {
        // pageIndex 1 means the first page did not fill up or paging has ended, so no request is
        // made. initRecyclerView raises pageIndex to 2 after a full first page.
        if (pageIndex == 1) return
        var requestBody = SimpleRequest()
        requestBody.put("pageNum", pageIndex)
        requestBody.put("pageSize", 20)
        requestBody.put("subjectId","354")
        var httpClient = HttpClient.getInstance(mActivity)

        val result = httpClient.fetchJsonWithParams(
            ApiEndpoints.BCFA_MALL_SCORE_LIST,
            requestBody,
            JSONObject::class.java
        )
        LogUtil.d("==dyArr:" + result)

        if (result?.get("data") != null) {
            var dyArr: JSONObject? = result?.getJSONObject("data")

            // 处理goods
            var list = mutableListOf<BaseMallGoodsBean>()
            var arr: JSONArray? = dyArr?.getJSONArray("list")
            if (arr != null && arr.size > 0) {
                for (i in 0 until arr.size) {
                    var json: JSONObject? = arr.getJSONObject(i)
                    val bean = JSON.toJavaObject(json, MallGoodsBean::class.java)
                    MallRepository.applyViewType(bean)
                    // While an order is pending, its first product is left out of the list. The
                    // page-size check below uses the filtered count, so 20 results with one
                    // excluded give 19 and end paging.
                    if (orderBean != null) {

                        if (bean.id != orderBean!!.orderInfoList[0].productId) {

                            list.add(bean)
                        }
                    } else {
                        list.add(bean)
                    }
                }
            }


            // goodsList3 and goodsAdapter receive the same list, keeping positions aligned for the
            // three-argument onGoodsItemClick.
            goodsList3?.addAll(list)
            goodsAdapter!!.addAll2(list)

            // A short page resets pageIndex to 1, and every later call then returns at the guard
            // above until initRecyclerView loads a full first page again. Example: pages of 20 and
            // 20 move it 2 → 3 → 4, and a page of 12 ends at 1.
            if (list.size < 20) {
                pageIndex = 1
                view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setNoMore(false)
            } else {
                pageIndex += 1
                view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setNoMore(false)
            }
        } else {
            pageIndex = 1
            view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setNoMore(false)
        }

    }

    private fun scrollHeaderBanner() {
        // Each pass scrolls the header strip right by 1 dp on the main thread. A failure, for
        // example when header_banner is gone along with the view, is printed and ignored.
        lifecycleScope.launch {
            try {
                header_banner.scrollBy(resources.getDimensionPixelSize((R.dimen.dp_1)), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // While pageSize is positive, the pass schedules itself again 2 ms later and lowers
        // pageSize by 2. A value of 10 gives five more passes, and 0 or less stops the chain.
        if (pageSize > 0) {
            handler.sendEmptyMessageDelayed(1, 2)
            pageSize -= 2
        }
    }
    private fun handleBannerResponse(dataObj: JSONObject) {
        // The list is rebuilt from bannerListResponseList on each call. An empty result hides
        // multiply_banner and leaves its adapter as it was.
        bannerList.clear()
        val o = dataObj.getJSONArray( "bannerListResponseList")
        AdvertRelationHelper.parseBanners(bannerList, o)
        if (bannerList.isEmpty()) {
            multiply_banner?.gone()
        } else {
            multiply_banner?.visible()
            bottomBannerAdapter?.clear()
            bottomBannerAdapter?.replaceAll(bannerList)
        }
        // Load-more is turned off, so the non-scrolling banner list does not ask for further
        // pages.
        multiply_banner?.setLoadMoreEnabled(false)
        multiply_banner?.setNoMore(false)
    }

    private suspend fun loadSubjectGoods3() {
        // Eligibility is true only for a logged-in user for whom NewcomerDialogs.hasPayOrderCheck
        // returns false; guests are always false.
        val load2 = if (!UserInfoCache.isLogin(context)) false else !NewcomerDialogs.hasPayOrderCheck(mActivity)
        // Nothing reloads while the result matches the previous call; because autoPlay starts as
        // null, the first call always proceeds.
        if (autoPlay == load2) {
            return
        }
        autoPlay = load2
        goodsList2.clear()
        val params = SimpleRequest()
        params.put("pageSize", 15)
        params.put("pageNum", 1)
        label_older?.visible()
        label_newer?.gone()
        // Up to 15 goods of subject 406 feed the horizontal strip. goodsList2 was cleared above,
        // so a failed request leaves the strip empty.
        params.putString("subjectId", "406")
        val o1 = HttpClient.get(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JSONObject::class.java)
        if (o1?.getString("data") != null) {
            val `object` = o1.getJSONObject("data")
            val listStr = `object`?.getJSONArray("list")
            if (listStr != null && listStr.size > 0) {
                for (i in 0 until listStr.size) {
                    val measurementBean = JSON.toJavaObject(listStr.getJSONObject(i), MallGoodsBean::class.java)
                    goodsList2.add(measurementBean)
                }
            }
        }
        bt_view?.setOnClickListener { v -> onCardOpenClick(this, v) }
        if (header_banner != null) {
            val layoutManager3 = LinearLayoutManager(mActivity)
            layoutManager3.orientation = LinearLayoutManager.HORIZONTAL
            header_banner.layoutManager = layoutManager3
        }
        // The running scroll and ticker stop before the adapter is set up. The adapter is created
        // on the first call and reused afterwards, so the new data starts without a scroll already
        // in flight.
        header_banner?.animation = null
        bannerTimer?.cancel()
        header_banner?.stopScroll()
        val bannerScrollAdapter: ScrollBannerAdapter
        if (header_banner?.adapter == null) {
            bannerScrollAdapter = ScrollBannerAdapter(mActivity)
            header_banner?.adapter = bannerScrollAdapter
        } else {
            bannerScrollAdapter = header_banner?.adapter as ScrollBannerAdapter
        }
        // The ticker restarts only after setBanners succeeds; an exception from either call is
        // printed and leaves the strip still.
        try {
            bannerScrollAdapter.setBanners(goodsList2)
            startBannerTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun setupOrderBanner() {
        // Pages are the pending orderBean first, then each share order; with none, the banner is
        // hidden.
        val orderDataList: MutableList<Any?> = ArrayList()
        if (orderBean != null) {
            orderDataList.add(orderBean)
        }
        if (shareOrders != null) {
            orderDataList.addAll(shareOrders!!)
        }
        if (orderDataList.isEmpty()) {
            ll_order_banner_view?.gone()
        } else {
            ll_order_banner_view?.visible()
            // With more than one page, old dots are removed, one dot is inflated per page and dot
            // 0 is highlighted. A single page hides the indicator.
            if (orderDataList.size > 1) {
                ll_order_indicator.visible()
                ll_order_indicator.removeAllViews()
                for (i in orderDataList.indices) {
                    val inflate = layoutInflater.inflate(R.layout.item_view_indicator_dot, ll_order_indicator, false)
                    ll_order_indicator.addView(inflate)
                }
                updateIndicator(this, 0)
            } else {
                ll_order_indicator.gone()
            }
            order_banner_view?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    updateIndicator(this@HomeGoodsFragment, position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Both the click callback and XBanner's loadImage callback go to
            // onOrderBannerItemClick, which binds the page's views from orderDataList. The bound
            // view then sets its own click listener.
            order_banner_view?.setOnItemClickListener { banner, model, view, position -> onOrderBannerItemClick(orderDataList, banner, model, view, position) }
            order_banner_view?.loadImage { banner, model, view, position -> onOrderBannerItemClick(orderDataList, banner, model, view, position) }
            order_banner_view?.setBannerData(R.layout.item_header_home_order_view, orderDataList)
        }
    }

    private fun openChannel(i: Int, view: View?) {
        // i indexes channelIds, so the third entry (i = 2) opens channel "5".
        ARouter.getInstance().build("/qmyx/newMall2/activity")
            .withString("channelId", channelIds[i].toString()).navigation()
    }

    private fun onOrderBannerItemClick(orderDataList: MutableList<*>, banner: XBanner?, model: Any, view: View, position: Int) {
        // position indexes the list built in setupOrderBanner. The page's type decides which
        // binder runs, and any other type binds nothing.
        val o = orderDataList[position] as AbstractBannerItem?
        if (o is OrderBean) {
            bindOrderItem(view, o)
        } else if (o is ShareOrderBean) {
            bindShareOrderItem(view, o)
        }
    }

    private fun setProgressWidth(progress2: View, progress: Int) {
        // Progress is clamped to 0..100 and scaled against dp_166. If dp_166 is 498 px, 90 gives
        // 448 px and 150 is clamped to the full 498 px.
        var target = progress.coerceIn(0, 100)
        val maxWidth = resources.getDimensionPixelSize(R.dimen.dp_166)
        val targetWidth = (maxWidth * (target / 100f)).toInt()
        // A view without layout params gets new ones that fill the parent's height.
        val lp = progress2.layoutParams ?: ViewGroup.LayoutParams(targetWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.width = targetWidth
        progress2.layoutParams = lp
    }
    private fun initVideoPlayer() {
        findViewById<CustomImageView>(R.id.live_status)?.setImage(R.drawable.icon_liveing)
        findViewById<TextView>(R.id.live_status_txt)?.text = "直播中"

        // One player is created per view creation; playLive reuses it for each room, and
        // restartLiveVideo swaps in the view parked under "liveVideo".
        videoView = VideoView(mActivity)

        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener{
            override fun onPlayerStateChanged(playerState: Int) {

            }
            override fun onPlayStateChanged(playState: Int) {
                LogUtil.d(TAG,"onPlayStateChanged playState:$playState")
            }
        })

        measureController = MeasureListController(requireActivity())
        measureController?.setEnableOrientation(false)
        //保持比例
        videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        // A transparent background lets the layout behind show wherever the video does not cover.
        videoView?.setPlayerBackgroundColor(Color.TRANSPARENT)
        // 切换内核
        val playerFactory = VideoPlayerFactory()
        videoView?.setPlayerFactory(playerFactory)
        videoView?.setVideoController(measureController) //设置控制器

    }

    /**
     * 加载搜索词
     */
    private fun fillSearchWords(searchWords: MutableList<String>?) {
        // A null or empty list becomes one placeholder entry. Real keywords are used in place, so
        // the caller's own list is what gets displayed.
        val words: MutableList<String> = if (searchWords.isNullOrEmpty()) ArrayList() else searchWords
        val isDefault = words.isEmpty()
        if (isDefault) words.add("搜索商品")
        findViewById<ViewFlipper>(R.id.home_search_content_txt)?.removeAllViews()
        for (i in words.indices) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            val textView = itemView.findViewById<TextView>(R.id.content)
            textView.setTextColor(Color.parseColor("#A1A1A1"))
            textView.text = words[i]
            // Only real keywords get a tag. onSearchClick reads the tag of the shown child and
            // passes an empty string for the untagged placeholder.
            if (!isDefault) {
                itemView.tag = words[i]
            }
            findViewById<ViewFlipper>(R.id.home_search_content_txt)?.addView(itemView)
        }
        findViewById<ViewFlipper>(R.id.home_search_content_txt)?.setFlipInterval(5000)
        // Flipping every 5000 ms starts only with two or more entries; a single entry stays still.
        if ((findViewById<ViewFlipper>(R.id.home_search_content_txt)?.childCount ?: 0) > 1) findViewById<ViewFlipper>(R.id.home_search_content_txt)?.startFlipping()
    }

    private fun bindOrderItem(itemView: View, data: OrderBean) {
        val orderImg = itemView.findViewById<CustomImageView>(R.id.order_product_thumb)
        val tvOrderRemind = itemView.findViewById<TextView>(R.id.tv_order_remind)
        val progressBar = itemView.findViewById<View>(R.id.progress2)
        val tvNum = itemView.findViewById<TextView>(R.id.num)
        val tvOrderDay2 = itemView.findViewById<TextView>(R.id.tv_day2)
        val tvOrderHour2 = itemView.findViewById<TextView>(R.id.tv_hour2)
        val tvOrderMin2 = itemView.findViewById<TextView>(R.id.tv_min2)
        val tvOrderSec2 = itemView.findViewById<TextView>(R.id.tv_sec2)
        val ivOrderShareBtn = itemView.findViewById<View>(R.id.iv_order_share)
        val llTime1 = itemView.findViewById<View>(R.id.ll_time1)
        val llTime2 = itemView.findViewById<View>(R.id.ll_time2)
        val ivOrderGoBtn = itemView.findViewById<View>(R.id.iv_order_go)
        val tvOrderBtn = itemView.findViewById<TextView>(R.id.tv_order_btn)

        // Tapping the page goes through onOrderItemClick, which places an order for the first
        // order line.
        itemView.setOnClickListener { onOrderItemClick(this,data,it) }

        // This page always shows 90 percent progress and the go button, with the share button
        // hidden.
        setProgressWidth(progressBar, 90)
        ivOrderGoBtn.visible()
        ivOrderShareBtn.gone()
        tvOrderBtn.text = "继续领取"
        orderImg?.setImage(data.orderInfoList[0].productImg)
        val money = MoneyUtil.moneyPrice(data.realTotalMoney)
        tvOrderRemind?.text = Html.fromHtml("先支付<font color='#F61025'>¥$money</font>，收货亲测返<font color='#F61025'>¥$money</font>")
        // The remaining-stock figure is random, between 10 and 29: 10 + random × 20 lies in [10,
        // 30), and toInt truncates.
        tvNum?.text = "仅剩${(10+Math.random()*20).toInt()}件"
        val endTime = DateUtils.getHmTime(24)
        val sTime = DateUtils.getHMSmTime( endTime - System.currentTimeMillis())
        // The formatted time must have at least four colon-separated fields, read as day, hour,
        // minute and second. Only the second is padded, so "7" shows as "07".
        val timeStrs = sTime.split(":")
        tvOrderDay2?.text = timeStrs[0].toString()
        tvOrderHour2?.text = timeStrs[1].toString()
        tvOrderMin2?.text = timeStrs[2].toString()
        val sec = if (timeStrs[3].length == 1) "0" + timeStrs[3] else timeStrs[3]
        tvOrderSec2?.text = sec
        llTime1?.gone()
        llTime2?.visible()
        // startOrderCountDown then updates these four fields every second.
        startOrderCountDown(tvOrderDay2, tvOrderHour2, tvOrderMin2, tvOrderSec2, data)
    }

    private fun bindShareOrderItem(itemView: View, data: ShareOrderBean) {
        val orderImg = itemView.findViewById<CustomImageView>(R.id.order_product_thumb)
        val tvOrderRemind = itemView.findViewById<TextView>(R.id.tv_order_remind)
        val progressBar = itemView.findViewById<View>(R.id.progress2)
        val tvNum = itemView.findViewById<TextView>(R.id.num)
        val tvOrderDay2 = itemView.findViewById<TextView>(R.id.tv_day2)
        val tvOrderHour2 = itemView.findViewById<TextView>(R.id.tv_hour2)
        val tvOrderMin2 = itemView.findViewById<TextView>(R.id.tv_min2)
        val tvOrderSec2 = itemView.findViewById<TextView>(R.id.tv_sec2)
        val ivOrderShareBtn = itemView.findViewById<View>(R.id.iv_order_share)
        val ivOrderGoBtn = itemView.findViewById<View>(R.id.iv_order_go)
        val llTime1 = itemView.findViewById<View>(R.id.ll_time1)
        val llTime2 = itemView.findViewById<View>(R.id.ll_time2)
        val tvOrderBtn = itemView.findViewById<TextView>(R.id.tv_order_btn)

        // Tapping the page opens the friend-reduction page for this share order's id.
        itemView.setOnClickListener { openFriendReduction(this,data,it) }

        // Remaining helpers above 0 show 90 percent progress and the invite count; 0 or less shows
        // the full bar and the completed text.
        if (data.residueDegree > 0) {
            val progress = 90
            setProgressWidth(progressBar, progress)
            ivOrderShareBtn.gone()
            ivOrderGoBtn.visible()
            tvOrderBtn.text = "继续领取"
            tvOrderRemind?.text = Html.fromHtml("再邀<font color='#F61025'>${data.residueDegree}位</font>好友助力，免费得商品")
        } else {
            val progress = 100
            setProgressWidth(progressBar, progress)
            ivOrderShareBtn.gone()
            ivOrderGoBtn.visible()
            tvOrderBtn.text = "免费得商品"
            tvOrderRemind?.text = Html.fromHtml("恭喜你，助力完成！")
        }
        orderImg?.setImage(data.imgUrl)

        // Helpers so far = inviteNum − residueDegree, so "5" and 2 give 3. An inviteNum that does
        // not parse as an integer shows 0.
        val friendNum = try {
            data.inviteNum.toInt() - data.residueDegree
        }catch (e:Exception){
            0
        }
        tvNum?.text = "已有${friendNum}人助力"

        val endTime = data.endTime
        // Same four-field split as bindOrderItem, counted down to the share order's endTime.
        val sTime = DateUtils.getDHMSTime( endTime - System.currentTimeMillis())
        val timeStrs = sTime.split(":")
        tvOrderDay2?.text = timeStrs[0].toString()
        tvOrderHour2?.text = timeStrs[1].toString()
        tvOrderMin2?.text = timeStrs[2].toString()
        val sec = if (timeStrs[3].length == 1) "0" + timeStrs[3] else timeStrs[3]
        tvOrderSec2?.text = sec
        llTime1?.gone()
        llTime2?.visible()
        // Each bind restarts the timer for this bean's id, so rebinding the same page keeps one
        // timer.
        startShareOrderCountDown(tvOrderDay2, tvOrderHour2, tvOrderMin2, tvOrderSec2, data)

    }

    private fun handleGoodsLoaded(loadedData: List<MallGoodsBean>?) {
        // Only a page of 20 or more advances pageNum and keeps load-more on; anything shorter
        // marks the waterfall as ended.
        if (loadedData != null && loadedData.size >= 20) {
            pageNum++//加载更多成功才能下一页
            findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
            findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(true)
        } else {
            if (SysUtil.isNetworkConnected(mActivity)) findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(true) else findViewById<LRecyclerView>(
                R.id.recycler_view
            )?.setNoMore(true)
        }
        // 300 ms after each first-page load, the waterfall scrolls back to its top.
        findViewById<LRecyclerView>(R.id.recycler_view)?.postDelayed({scrollListToTop(this)}, 300L)
    }

    private fun startOrderCountDown(tvDay: TextView?, tvHour: TextView?, tvMin: TextView?, tvSec: TextView?, bean: OrderBean) {

        // The timer starts only while getHmTime(24) is later than the order's createTime, and its
        // duration is that difference. The displayed time is recomputed on each tick from
        // getHmTime(24) and the current clock.
        if (DateUtils.getHmTime(24) - bean.createTime > 0) {
            // An existing order timer is cancelled, so rebinding the page does not leave two
            // timers writing to the same views.
            if(countDownTimer != null){
                countDownTimer?.cancel()
                countDownTimer = null
            }
            countDownTimer = CustomCountDownTimer(DateUtils.getHmTime(24) - bean.createTime, 1000)
            countDownTimer?.setListener(object :CustomCountDownTimer.Listener{
                // On finish, the pending order is dropped, every share-order timer is cancelled
                // and FetchGoodsData4Coroutine runs. The tick path below does the same with
                // FetchGoodsData3Coroutine when the target time is reached first.
                override fun onFinish() {
                    countDownTimer = null
                    orderBean = null
                    cancelCountDown(null)
                    lifecycleScope.launch {
                        FetchGoodsData4Coroutine(this)
                    }
                }

                override fun onTick(p0: Long) {

                    if (DateUtils.getHmTime(24) - System.currentTimeMillis() <= 0) {
                        countDownTimer = null
                        orderBean = null
                        cancelCountDown(null)
                        lifecycleScope.launch {
                            FetchGoodsData3Coroutine(this)
                        }
                    } else {
                        // Each tick writes the day, hour, minute and second fields from the
                        // remaining time, without the padding used in bindOrderItem.
                        val dhms = DateUtils.getDHMSTime(DateUtils.getHmTime(24) - System.currentTimeMillis())
                        val dhmsList = dhms.split(":")
                        tvDay?.text = dhmsList[0]
                        tvHour?.text = dhmsList[1]
                        tvMin?.text = dhmsList[2]
                        tvSec?.text = dhmsList[3]
                    }
                }

            })

            countDownTimer?.start()
        }
    }

    /**
     * 倒计时分享库存
     */
    private fun startShareOrderCountDown(tvDay: TextView?, tvHour: TextView?, tvMin: TextView?, tvSec: TextView?, bean: ShareOrderBean) {

        // An endTime already in the past starts no timer, so the fields keep the values written by
        // bindShareOrderItem.
        if(bean.endTime - System.currentTimeMillis() > 0) {
            // A timer already running for this id is cancelled before the new one is stored under
            // the same key.
            var countDownTimer = countDownTimers[bean.id]
            countDownTimer?.cancel()
            countDownTimer = CustomCountDownTimer(bean.endTime - System.currentTimeMillis(), 1000)
            countDownTimers[bean.id] = countDownTimer
            countDownTimer.setListener(ShareCountdownListener(bean, this,tvDay, tvHour, tvMin, tvSec))
            countDownTimer.start()
        }

    }

    internal fun cancelCountDown(id: Int?) {
        // null cancels and removes every share-order timer; an id cancels just that one, and an
        // unknown id does nothing. The OrderBean timer in countDownTimer is not touched.
        if(id == null) {
            // iterate over a copy, the map is modified inside the loop
            val countDownKeys = countDownTimers.keys.toList()
            for (countDownKey in countDownKeys) {
                val countDownTimer = countDownTimers.remove(countDownKey)
                countDownTimer?.cancel()
            }
        }else{
            val countDownTimer = countDownTimers.remove(id)
            countDownTimer?.cancel()
        }
    }


    private fun initChannelViews() {
        // The list is rebuilt on each call, and each view's click opens the channel at the same
        // index, so the ten views and the ten channelIds must stay in the same order.
        cachedViews.clear()
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_1)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_2)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_3)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_4)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_5)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_6)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_7)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_8)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_9)!!)
        cachedViews.add(requireView().findViewById<LinearLayout>(R.id.iv_channel_cat_10)!!)
        for (j in cachedViews.indices){
            cachedViews[j].setOnClickListener { openChannel(j, it) }
        }

    }

    private fun checkOrderRefresh() {
        // With no share orders and no pending order, the user is treated as a special member.
        if(shareOrders.isNullOrEmpty() && orderBean == null){
            isSpecialMember = true
        }
    }

    override fun initData() {

        // Pull-to-refresh starts disabled; onAppBarOffsetChanged re-enables it only while the app
        // bar is fully expanded.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.isEnabled = false
        val currentHeight1 = this.resources.getDimensionPixelSize(R.dimen.dp_240)
        val mainAppbarLayout = view?.findViewById<CustomAppbarLayout>(R.id.main_appbar_layout)
        mainAppbarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            onAppBarOffsetChanged(appBarLayout, offset)
        })
        // Each list has its own load-more path: recycler_view pages through loadSubjectGoods2 with
        // pageNum, and newer_recycler_view through loadGoodsPage with pageIndex.
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setOnLoadMoreListener {
            lifecycleScope.launch { loadSubjectGoods2() }
        }
        view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.setOnLoadMoreListener {
            lifecycleScope.launch { loadGoodsPage() }
        }
        // Both lists add their dy to the shared scrollOffset, which drives the go-to-top button. A
        // drag posts StartRedPackTask only when the host is MainActivity.
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isPaused = true
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){

                    val hostActivity = mActivity
                    if (hostActivity is MainActivity) {
                        EventBus.getDefault().post(StartRedPackTask())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                updateGoTopVisibility()
            }
        })
        view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isPaused = true
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    val hostActivity = mActivity
                    if (hostActivity is MainActivity) {
                        EventBus.getDefault().post(StartRedPackTask())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                updateGoTopVisibility()
            }
        })

        // goodsAdapter2 is created in initView, so initView must run before initData. Clicks
        // resolve against goodsList4.
        goodsAdapter2!!.setOnItemClickListener { view, position ->
            onGoodsItemClick(view, position)
        }

        view?.findViewById<RelativeLayout>(R.id.team_view)?.setOnClickListener {
            openTeamList(it)
        }
        view?.findViewById<CustomImageView>(R.id.new_test_icon)?.setImage(R.drawable.icon_home_banner2)
        view?.findViewById<LinearLayout>(R.id.new_test_view)?.setOnClickListener {
            onZhongCaoClick(it)
        }
        view?.findViewById<LinearLayout>(R.id.new_test_view)?.visible()

        view?.findViewById<CustomImageView>(R.id.sign_in_icon)?.setImage(R.drawable.icon_home_banner3)
        view?.findViewById<LinearLayout>(R.id.sign_in_view)?.setOnClickListener {
            onActivity99Click(it)
        }
        view?.findViewById<LinearLayout>(R.id.sign_in_view)?.visible()

        view?.findViewById<CustomImageView>(R.id.huati_icon)?.setImage(R.drawable.ic_home_shopping_dapai)
        view?.findViewById<LinearLayout>(R.id.huati_view)?.setOnClickListener {
            onJxListClick(it)
        }
        view?.findViewById<LinearLayout>(R.id.huati_view)?.visible()

        view?.findViewById<CustomImageView>(R.id.talent_icon)?.setImage(R.drawable.ic_home_shopping_fruite)
        view?.findViewById<LinearLayout>(R.id.talent_view)?.setOnClickListener {
            navigateToAirActivity(this, it)
        }
        // The talent entry gets its listener but stays hidden.
        view?.findViewById<LinearLayout>(R.id.talent_view)?.gone()



        view?.findViewById<CustomImageView>(R.id.dapai_icon)?.setImage(R.drawable.icon_home_banner1)
        view?.findViewById<LinearLayout>(R.id.dapai_view)?.setOnClickListener {
            onActivityMemberClick(this, it)
        }
        view?.findViewById<LinearLayout>(R.id.dapai_view)?.visible()
        view?.findViewById<CustomImageView>(R.id.go_top)?.setOnClickListener { onGoTopClick(this, it) }
        view?.findViewById<LinearLayout>(R.id.live_view)?.setOnClickListener { onLiveClick(it) }
        view?.findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener { onSearchClick(this, it) }
        view?.findViewById<HorizontalScrollView>(R.id.scroll_view)?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onLayoutChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        // Search keywords load last, and the placeholder appears immediately.
        loadSearchKeywords()
    }

    override fun loadData() {
        // Fresh lists are allocated on every call, so anything held in goodsList, goodsList4 and
        // advertBeans is discarded before the reload. hasLoaded lets the next loadVideoBanner run
        // even while recycler_view is visible.
        LogUtil.d(TAG, "getData=initData")
        hasLoaded = true
        goodsList = ArrayList()
        goodsList4 = ArrayList()
        advertBeans = ArrayList()
        // launchWhenResumed holds this block until the fragment is resumed. coroutineScope waits
        // for startLoading and everything it launches, so loadingMore is only cleared after the
        // goods load has finished.
        lifecycleScope.launchWhenResumed {
            coroutineScope {
                startLoading(this@HomeGoodsFragment)
            }

            loadingMore = false
        }

    }

    override fun initView(view: View?) {
        // Registered here and unregistered in onDestroyView, so each view creation pairs the two.
        EventBus.getDefault().register(this)
        initRefresh()
        // CustomLinearLayoutManager禁止滚动
        val bottomLayoutManager = CustomLinearLayoutManager(mActivity)
        bottomLayoutManager.setScrollEnabled(false)
        multiply_banner?.layoutManager = bottomLayoutManager
        bottomLayoutManager.orientation = RecyclerView.VERTICAL
        bottomBannerAdapter = MallBottomBannerAdapter(mActivity)
        bottomBannerAdapter?.setShowBannerIndicator(false)
        val bottomRAdapter = bottomBannerAdapter?.let { LRecyclerViewAdapter(it) }
        bannerRecyclerAdapter = bottomRAdapter
        multiply_banner?.adapter = bannerRecyclerAdapter

        // Built for two columns, matching the staggered layout manager below.
        gridDecoration =  CustomGridItemDecoration(
            0,
            2,
            mActivity.resources.getDimensionPixelSize(R.dimen.dp_2),
            mActivity.resources.getDimensionPixelSize(R.dimen.dp_4)
        )
        staggerLayoutManager = CustomStaggerGridLayoutManager(
            mActivity,
            2,
            StaggeredGridLayoutManager.VERTICAL
        )

        // GAP_HANDLING_NONE keeps the layout from moving items between columns to fill gaps. With
        // the item animator removed below, appended pages do not animate.
        staggerLayoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        staggerLayoutManager?.isAutoMeasureEnabled = true
        recycler_view?.setPullRefreshEnabled(false)
        recycler_view?.itemAnimator = null
        recycler_view?.addItemDecoration(gridDecoration!!)
        recycler_view?.layoutManager = staggerLayoutManager

        likeGoodsAdapter = MallLikeGoodsAdapter(
            mActivity,
            "1"
        )
        goodsAdapter2 = LRecyclerViewAdapter(likeGoodsAdapter)

        // Screen width in pixels, the largest width the two header images may take.
        val width = ScreenUtil.getScreenWidth(mActivity)

        //使用的是自定义的可指定maxwidth的imageview
        home_top_head?.setImageMaxWidth(R.drawable.home_bg_cover2, width)
        home_top_head2?.setImageMaxWidth(R.drawable.home_bg_cover2, width)

        recycler_view?.adapter = goodsAdapter2

        val footerView = LoadingFooter(mActivity)
        footerView.setLoadingHint("加载中...")
        footerView.setHintTextColor(R.color.color_99)
        footerView.setNoMoreHint("已到底部")
        footerView.setNoNetWorkHint("加载失败")
        recycler_view?.setLoadMoreFooter(footerView, true)

        // The player is created here, so videoView exists before loadLive or onLiveClick can use
        // it.
        initVideoPlayer()
        clearPlayer()

    }

    private fun initRefresh() {
        // The drag callback is installed on the app bar's behavior, which must already be an
        // AppBarLayout.Behavior; otherwise the cast or the !! throws.
        smartRefresh?.setNestedScrollingEnabled(true)
        smartRefresh?.setEnableNestedScroll(true)
        // 禁止正常下拉刷新
        val apLayout = main_appbar_layout
        val layoutParams = apLayout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?
        behavior!!.setDragCallback(DragEnabledCallback())


    }


    /**
     * 直播设置
     */
    protected fun playLive() {
        // The current stream is released and the view detached before reuse, because Android
        // refuses to add a view that still has a parent to live_video_view.
        videoView?.release()
        VideoPlayerManager.removeViewFromParent(videoView)
        measureController?.addControlComponent(
            video_live_view,
            true
        )

        val proxyUrl = liveBean?.pullUrlFlv
        videoView?.setUrl(proxyUrl)
        // Index 0 puts the video beneath the other children of live_video_view.
        live_video_view?.addView(videoView, 0)


        videoView?.setMute(true)
        videoView?.start()
        videoView?.setMute(true)//静音
        LogUtil.d(TAG, "loadLive startPlay proxyUrl = $proxyUrl")
    }

    override fun onDestroyView() {
        // The order timer, all share-order timers, the strip ticker, the player, the view cache
        // and the EventBus registration are released along with the view.
        super.onDestroyView()
        LogUtil.d("##onDestroyView")
        countDownTimer?.cancel()
        countDownTimer = null
        cancelCountDown(null)
        bannerTimer?.cancel()
        bannerTimer = null
        videoView?.release()
        viewCache.clear()
        EventBus.getDefault().unregister(this)
    }


      @Subscribe(threadMode = ThreadMode.MAIN)
      fun onEvent(event: OnNetChanged) {
        // A reconnection triggers a full reload; a disconnect is ignored.
        if (event.isConnected) {
            loadData()
        }
      }


      @Subscribe(threadMode = ThreadMode.MAIN)
      fun onMessageEvent(messageEvent: ApiResult<FocusBean?>) {
        LogUtil.getInstance().d(TAG, "care onMessageEvent:" + messageEvent.code)
        // Codes 8, 7 and 6 each trigger a full reload through loadData; other codes are only
        // logged.
        when (messageEvent.code) {
            8 -> {
                loadData()
            }
            7 -> {
                loadData()
            }
            6 -> {
                loadData()
            }
        }
      }


    override fun onResume() {
        super.onResume()
        // The parked live player is reattached first, then the strip ticker restarts, then the
        // order banner is rebuilt unless this resume follows the live page.
        restartLiveVideo()
        startBannerTimer()
        if (!jumpedToLive) refreshOrderBanner()
        // jumpedToLive is cleared, so only the first resume after onLiveClick is skipped.
        jumpedToLive = false

        // The inner launch starts only after startLoading returns, so the adapter is refreshed
        // with the data that call loaded.
        lifecycleScope.launch {
            startLoading(this@HomeGoodsFragment)
            launch {
                goodsAdapter2?.notifyDataSetChanged()
            }
        }
    }


    override fun onPause() {
        // Only the strip ticker stops on pause; the countdown timers and the live player keep
        // running.
        super.onPause()
        bannerTimer?.cancel()
        bannerTimer = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // recycler_view is null before the view exists, so a hint received earlier does nothing.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && recycler_view != null) {
            restartLiveVideo()
            refreshOrderBanner()
        }
    }

    /** 检测直播 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckLive) {
        // hasLoaded6 keeps one loadLive in flight. It is set as soon as the coroutine starts,
        // which with lifecycleScope's immediate main dispatcher happens before launch returns, and
        // it is cleared after loadLive returns.
        LogUtil.d(TAG,"onEvent loadLive:${hasLoaded6}")
        if(!hasLoaded6){
            lifecycleScope.launch {
                hasLoaded6 = true
                loadLive()
                hasLoaded6 = false
            }
        }
    }
    internal fun clearPlayer() {
    }
    override fun getLayoutId(): Int {
        return R.layout.frag_home_goods
    }
    private fun placeOrder(bean: OrderBean.OrderInfoListBean) {
        // The loading indicator covers the request. The friend-reduction page opens only when data
        // carries a non-empty id.
        lifecycleScope.launch {
            showLoading()
            var addressId: String? = null
            var shelvesId: String? = null
            coroutineScope {
            }
            val params  =  JSONObject()
            params.put("productId",bean.productId)
            params.put("productSpecId",bean.productSpecId)
            params.put("shelvesId",shelvesId)
            params.put("productSum",bean.productSum)
            params.put("addressId",addressId)
            params.put("userId",UserInfoCache.getUserId(mActivity))
            // A null response or a result that is not a JSONObject leaves result null and takes
            // the plain order path below.
            val result  = HttpClient.getInstance(mActivity).request(ApiEndpoints.BCFA_ADD_ACTIVITY,params,JSONObject::class.java,false)
            dismissLoading()
            val obj = result?.getJSONObject("data")
            if(obj != null){
                val activityId = obj.getString("id")
                if(activityId.isNullOrEmpty()){
                    BaseJumpUtil.placeOrder(bean.productId.toString(), "", "")
                }else{
                    ARouter.getInstance().build("/qmyx/friendReduction/activity").withString("id",activityId).navigation()
                }
            }else{
                BaseJumpUtil.placeOrder(bean.productId.toString(), "", "")
            }

        }
    }

    private fun openTeamList(view: View) {
        ARouter.getInstance().build("/qmyx/teamList/activity").navigation()
    }


    private fun isAndroidPath(androidPath: String): Boolean {
       return false
    }
    private fun updateCountdown(
        tv_day: TextView,
        tv_hour: TextView,
        tv_min: TextView,
        tv_sec: TextView,
        bean: OrderBean) {



    }
    private fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int
    ) {

    }

    /**
     * 按 id 查找视图并缓存
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById(id: Int): T? {
        // A missing view returns null and is not cached, so a later call looks again; a found view
        // is reused until onDestroyView clears the cache. The cast is unchecked, so asking for the
        // wrong type fails where the result is used.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached as T
    }

    /**
     * Handlers take the fragment as an argument because companion functions have no instance of
     * their own.
     */
    companion object {
        private fun onActivityMemberClick(fragment: HomeGoodsFragment, v: View) {
            if(BtnClickUtil.isFastClick(fragment.mActivity,v)) ARouter.getInstance().build("/qmyx/activityMember/activity").navigation()
        }

        private fun onGoTopClick(fragment: HomeGoodsFragment, v: View) {
            // Whichever list is visible goes back to position 0. The app bar is expanded and
            // scrollOffset reset, so updateGoTopVisibility starts counting from the top again.
            if (fragment.view?.findViewById<LRecyclerView>(R.id.newer_recycler_view)!!.isShown) {
                fragment.view?.findViewById<RecyclerView?>(R.id.newer_recycler_view)?.scrollToPosition(0)
            } else {
                fragment.view?.findViewById<RecyclerView?>(R.id.recycler_view)?.scrollToPosition(0)
            }
            fragment.view?.findViewById<CustomAppbarLayout?>(R.id.main_appbar_layout)
                ?.setExpanded(true, true)
            fragment.scrollOffset = 0
            fragment.view?.findViewById<CustomImageView?>(R.id.go_top)?.gone()
        }

        private fun onCardOpenClick(fragment: HomeGoodsFragment, v: View) {
            if(BtnClickUtil.isFastClick(fragment.mActivity,v)) BaseJumpUtil.openUrl(fragment.mActivity, UrlConfig.getH5PagesUrl() + "integralCenter/cardopen0123-11.html")
        }

        private fun onSearchClick(fragment: HomeGoodsFragment, v: View) {
            if(BtnClickUtil.isFastClick(fragment.mActivity,v)) {
                val flipper = fragment.view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)
                // The displayed child's tag is the keyword; the untagged placeholder yields an
                // empty search.
                val search = flipper?.getChildAt(flipper.getDisplayedChild())?.tag?.toString() ?: ""
                BaseJumpUtil.openSearch(fragment.mActivity, search, 1)
            }
            // The click statistic is sent on every tap, including taps that the fast-click check
            // rejects.
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击搜索")
            StatisticsUtil.sendPageEvent(fragment.mActivity,StatisticsUtil.TYPE_CLICK,"model_main_page",
                "main_recommend",jsonObject)
        }

        private fun updateIndicator(fragment: HomeGoodsFragment, pos: Int) {
            // Child i gets bg_333_oval when i equals pos and bg_999_oval otherwise, so exactly one
            // dot is marked when pos is in range.
            val count = fragment.findViewById<LinearLayout>(R.id.ll_order_indicator)!!.childCount
            for (i in 0 until count) {
                if (pos == i) {
                    fragment.findViewById<LinearLayout>(R.id.ll_order_indicator)!!.getChildAt(i)
                        .setBackgroundResource(R.drawable.bg_333_oval)
                } else {
                    fragment.findViewById<LinearLayout>(R.id.ll_order_indicator)!!.getChildAt(i)
                        .setBackgroundResource(R.drawable.bg_999_oval)
                }
            }
        }

        private fun openFriendReduction(fragment:HomeGoodsFragment,data: ShareOrderBean, it: View){
            if (BtnClickUtil.isFastClick(fragment.mActivity,it)) {
                ARouter.getInstance().build("/qmyx/friendReduction/activity")
                    .withString("id", data.id.toString())
                    .navigation()
            }
        }

        private fun onOrderItemClick(fragment: HomeGoodsFragment,data: OrderBean,it: View){
            if (BtnClickUtil.isFastClick(fragment.mActivity,it)) {
                // Only the first order line is ordered.
                val order = data.orderInfoList[0]
                fragment.placeOrder(order)
            }
        }

        private fun scrollListToTop(fragment: HomeGoodsFragment) {
            // Scrolls recycler_view to the top and makes it visible.
            val recyclerView = fragment.view?.findViewById<LRecyclerView>(R.id.recycler_view)
            recyclerView?.scrollToPosition(0)
            val newerRecyclerView = fragment.view?.findViewById<LRecyclerView>(R.id.recycler_view)
            newerRecyclerView?.visibility = View.VISIBLE
        }
    }
}
