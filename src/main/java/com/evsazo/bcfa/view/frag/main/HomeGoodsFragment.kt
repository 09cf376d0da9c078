package com.evsazo.bcfa.view.frag.main

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeaLiveBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.soltalia.loginmodule.bean.OrderBean
import com.soltalia.loginmodule.bean.ShareOrderBean
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.Timer
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import qmyx.http.HttpClient
import qmyx.json.JsonObject
import qmyx.json.JsonUtil
import qmyx.refresh.PullRefreshLayout
import qmyx.router.Router
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class HomeGoodsFragment : CoreKotFragment() {

    private var goodsList3: List<BaseMallGoodsBean>? = null
    private var isRefresh = false
    private var videoView: VideoView? = null
    private var measureController: MeasureListController? = null
    private var hasMore = false
    private var dataLoaded = false
    private var autoPlay: Boolean? = null
    private var jumpedToLive = false //是否已跳转直播页
    private var staggerLayoutManager: CustomStaggerGridLayoutManager? = null
    private var liveBean: MeaLiveBean? = null //直播bean
    private var isPageVisible = false
    private var hasPendingUpdate = false
    private var currentPosition = 0
    private var countDownTimer: CustomCountDownTimer? = null
    private var hasInitialized = false
    private var orderBean: OrderBean? = null
    private var gridDecoration: CustomGridItemDecoration? = null
    private var scrollOffset = 0
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null
    private var loadingMore = false
    private var isLoadingData = false
    private var goodsList4: List<BaseMallGoodsBean>? = null
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null
    private var waterfallAdverts: MutableList<AdvertHomePageImageBean>? = null //瀑布流穿插广告
    private var bannerRecyclerAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    private var goodsList: List<BaseMallGoodsBean>? = null
    private var goodsAdapter2: LRecyclerViewAdapter? = null
    private var bannerTimer: Timer? = null

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The category id depends on UrlConfig.isBcfa(), so the two builds query different categories.
     */
    private var categoryId = if (UrlConfig.isBcfa()) "4" else "37"
    private var tag = "HomeGoodsFragment"
    private var goodsList2: MutableList<MallGoodsBean> = ArrayList()
    private var cachedViews: MutableList<View> = ArrayList()
    private var channelIds: ArrayList<Int> = arrayListOf(8, 7, 5, 9, 10, 6, 4, 12, 11, 13)

    /**
     * Every message goes to onHandlerMessage whatever its what. The no-argument Handler uses the
     * looper of the thread that creates the fragment.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onHandlerMessage()
        }
    }

    private var pageIndex = 1
    private var pageNum = 1
    private var bannerList: MutableList<BaseHomeBanner> = ArrayList()
    private var countDownTimers: MutableMap<Int, CustomCountDownTimer> = LinkedHashMap()
    private var shareOrders: MutableList<ShareOrderBean>? = ArrayList()

    //获取瀑布流穿插广告
    private suspend fun loadWaterfallAdverts() {
        val advertTypes: MutableList<String> = ArrayList()
        advertTypes.add("WATERFALL_SALE_ALTERNATELY")
        val params = JsonObject()
        params.put("channelType", "1")
        params.put("advertLocation", "1")
        params.put("advertTypes", advertTypes)
        val result = HttpClient.getInstance(mActivity)
            .post(ApiEndpoints.NEW_APP_LIST_BANNER, params, JsonObject::class.java)
        val data = result?.getJsonObject("data")
        if (data != null) {
            val waterfall = data.getJsonArray("waterfalLAlternately")
            // Old adverts are cleared only when the response holds at least one entry, so a failed
            // or empty response keeps the previous list. Only the first entry's relations are
            // read.
            if (waterfall != null && waterfall.size > 0) {
                waterfallAdverts?.clear()
                val advertArr = waterfall.getJsonObject(0).getJsonArray("advertHomePageRelationResponse")
                for (item in advertArr) {
                    val advertHomePageImageBean =
                        JsonUtil.parseObject(item.toString(), AdvertHomePageImageBean::class.java)
                    // Type 15 marks these as interleaved adverts; onGoodsItemClick relies on it to
                    // cast back to AdvertHomePageImageBean.
                    advertHomePageImageBean.viewType = 15
                    waterfallAdverts?.add(advertHomePageImageBean)
                }
            }
        }
    }

    //进入直播间
    private fun onLiveClick(view: View?) {
        // With no live data loaded, the click does nothing.
        if (liveBean != null) {
            // The player is handed to VideoViewManager under the key "liveVideo" before
            // navigating, and jumpedToLive records the jump.
            VideoViewManager.instance().add(videoView, "liveVideo")
            jumpedToLive = true
            Router.getInstance().build("/qmyx/live/video/Activity").withParcelable("measurementBean", liveBean)
                .navigation()
        }
    }

    private fun requestGoodsDataOnResume() {
        if (isPageVisible) {
            // Visibility is checked at call time; the request itself waits until the lifecycle
            // reaches RESUMED.
            lifecycleScope.launchWhenResumed {
                requestGoodsData()
            }
        }
    }

    //下拉刷新
    private fun onRefresh(refreshLayout: PullRefreshLayout) {
        // The banner timer is cancelled even when the network check below returns early, so an
        // offline pull leaves it stopped.
        bannerTimer?.cancel()
        lifecycleScope.launch {
            // When offline, nothing is reset: pageNum, pageIndex and isRefresh keep their current
            // values.
            if (!SysUtil.isNetworkConnected(mActivity)) {
                return@launch
            }
            // Both page counters go back to 1 and isRefresh is set before initData, so the reload
            // starts from the first page.
            isRefresh = true
            pageNum = 1
            pageIndex = 1
            initData()
            val layout = findCachedViewById(R.id.smartRefresh) as SmartRefreshLayout?
            layout?.finishRefresh()
        }
    }

    //AppBar完全展开时才允许下拉刷新
    private fun onAppBarOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        // Pull-to-refresh is enabled only at offset 0, when the AppBar is fully expanded. Any
        // collapse, however small, disables it until the AppBar is back at 0.
        val view = findCachedViewById(R.id.smartRefresh) as SmartRefreshLayout?
        view?.isEnabled = verticalOffset == 0
    }

    private fun requestBannerDataOnResume() {
        if (isPageVisible) {
            lifecycleScope.launchWhenResumed {
                requestBannerData()
            }
        }
    }

    private fun onGoodsItemClick(view: View, position: Int) {
        // A null goodsList or an out-of-range position throws here. It is caught and treated as no
        // item, so the click is ignored.
        val bean: BaseMallGoodsBean? = try {
            goodsList!![position]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (bean == null) {
            return
        }
        if (bean is MallGoodsBean) {
            if (!TextUtils.isEmpty(bean.shelvesId)) {
                BaseJumpUtil.startShopDetail(mActivity, view, bean)
            } else {
                BaseJumpUtil.startShopDetail(mActivity, view, bean)
            }
        } else {
            val viewType = bean.viewType
            // Type 1 must be a MallGoodsBannerOneBean, and only its first relation entry is
            // opened. Type 15 is the value loadWaterfallAdverts stamps on adverts. Other types do
            // nothing.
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
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            Router.getInstance().build("/qmyx/jxList/activity").withString("id", "139").navigation()
        }
    }

    private fun onActivity99Click(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            // isNewSpecial is true exactly when the user is not logged in.
            Router.getInstance().build("/qmyx/activity99/activity")
                .withBoolean("isNewSpecial", !UserInfoCache.isLogin(mActivity)).navigation()
        }
    }

    private fun onZhongCaoClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            Router.getInstance().build("/qmyx/zhongCao/list").navigation()
        }
    }
}
