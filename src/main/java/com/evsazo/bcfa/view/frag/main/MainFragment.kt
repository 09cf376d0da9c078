/*
 * Builds a home screen with a collapsing app bar, and a ViewPager of MeasurementListFragment pages
 * under a tab strip. The app bar holds a top carousel, four function entries and a bottom banner
 * list. Loading runs from loadData to initTopBanner. initTopBanner feeds both the cached home JSON
 * and the MEASUREMENT_HOME reply into applyHomeData, which fills topBanners, the entries,
 * measurementItems and homeBanners, and then calls initTags. initTags refreshes pages that already
 * exist, or asks MeasurementRepository for the tabs when none exist yet. setupPager builds one
 * page per entry in tabs, plus the tab strip and the popup tab chooser. Every view lookup goes
 * through findViewCached. The cache is cleared, and EventBus unregistered, in onDestroyView,
 * paired with the registration in onViewCreated.
 */
package com.evsazo.bcfa.view.frag.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.bcfa.bean.home.EvaluationListBean
import com.evsazo.bcfa.bean.home.MeaBannerBean
import com.evsazo.bcfa.bean.home.MeaVideoBannerBean
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.event.HomeFragUserHint
import com.evsazo.lwblibrary.bean.event.MeaVideo
import com.evsazo.lwblibrary.bean.event.OnNetChanged
import com.evsazo.lwblibrary.bean.event.OnPageStatus
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.indictors.HomePagerTitleView
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.viewpager.CustomInterceptViewPager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.stx.xhb.xbanner.XBanner
import java.util.Timer
import java.util.TimerTask
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.ThreadMode
import app.measurement.popup.CategoryPopup
import app.video.measure.MeasurementRepository
import app.callback.home.FlagCallback
import app.callback.home.IntCallback
import qmyx.banner.AdvertRelationHelper
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.http.Callback
import app.http.HttpApiClient
import app.analytics.StatisticsUtil
import app.network.ShareUtil as WeChatShare
import app.transformer.TransformerType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qmyx.indicator.MagicIndicatorBinder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter as NavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView as PagerTitleView
import com.scwang.smartrefresh.layout.api.RefreshLayout as RefreshView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.fastjson.JSONObject
import qmyx.json.JsonUtil

/**
 * Most state here is kept across view recreation: tabs, fragments, homeBanners and the flags. Only
 * viewCache is dropped when the view is destroyed, so lookups always hit the current hierarchy.
 */
class MainFragment : CoreKotFragment() {

    /**
     * 筛选Tab
     */
    internal val tabs: MutableList<EvaluationListBean.DataBean> = mutableListOf()
    /**
     * Stays null until setupPager runs. initTags uses null to choose between refreshing existing
     * pages and loading the tab list.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * Set by postRunnable and run by initTags once for each page in fragments. With three pages,
     * one pull-to-refresh runs its callback three times.
     */
    internal var pendingCallback: Runnable? = null
    /**
     * Starts at -1 so the first AppBarLayout offset, normally 0, differs and is passed on to
     * scrollListener rather than being swallowed as a repeat.
     */
    @JvmField
    var lastScrollDy = -1

    /**
     * Set by postRunnable and never cleared here. setupPager copies it into the first page's
     * loadMoreEnabled.
     */
    internal var refreshPending = false

    /**
     * Filled only by loadBanners. initTopBanner treats a non-empty list as "home data already
     * loaded" and then skips both the cache read and the network request.
     */
    private var homeBanners: MutableList<BaseHomeBanner> = mutableListOf()

    /**
     * Recreated as an empty list in initTopBanner before applyHomeData fills it. applyHomeData
     * also passes it to the XBanner with !!, so it must be non-null by then.
     */
    private var topBanners: MutableList<CommonBannerBean>? = null
    
    /**
     * banner适配器
     */
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null

    private var recyclerAdapter: LRecyclerViewAdapter? = null

    /**
     * Holds the list page items: type-5 entries from waterfallSaleResponseList, followed by type-4
     * entries from videoAdvertResponse. setupPager hands it to every page as newDataList.
     */
    private var measurementItems: MutableList<BaseMeasurementBean>? = null
    /**
     * The tab last picked in the popup or read from the current page; showTabTip passes it to the
     * popup as the highlighted entry.
     */
    private var selectedTab: EvaluationListBean.DataBean? = null

    /**
     * Last app bar offset kept by onAppBarScrolled; see the trace there.
     */
    private var scrollY = 0
    private var tabType = "VIDEO"

    private var homeListener: FlagCallback? = null
    private var scrollListener: IntCallback? = null
    private var pageListener: IntCallback? = null
    private var llTopBgListener: IntCallback? = null
    private var tabChangeListener: TabChangeListener? = null

    private var floatTagClosed = false

    /**
     * 刷新中
     */
    private var refreshing = false
    private var bannerTimer: Timer? = null

    /**
     * Tab选择弹层
     */
    private var tabSelector: CategoryPopup? = null
    private var lastAdverts: List<AdvertHomePageRelationResponseBean>? = null


    /**
     * Supplies the layout whose ids are looked up through findViewCached throughout this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.frag_main
    }

    /**
     * Wires the click, refresh, app-bar offset and page-change listeners. The hard cast of
     * main_viewpager throws if the layout lacks that id or it is another view type.
     */
    override fun initData() {

        findViewCached(R.id.iv_float_tag_close)?.setOnClickListener { view -> onFloatTagCloseClick(view) }
        (findViewCached(R.id.smartRefresh) as? SmartRefreshLayout)?.setOnRefreshListener { oo -> onRefreshLayoutRefresh(oo) }

        val appBar = findViewCached(R.id.main_appbar_layout) as? CustomAppbarLayout
        // Every offset change goes through onAppBarScrolled, which also decides whether
        // pull-to-refresh is allowed.
        appBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i -> onAppBarOffsetChanged(layout,i) })

        val viewPager = findViewCached(R.id.main_viewpager) as CustomInterceptViewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Fires on swipes and on setCurrentItem calls that change the page, so reporting and
            // the sticky tab styling stay in step with the pager.
            override fun onPageSelected(position: Int) {
                onTabSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        findViewCached(R.id.right_view)?.setOnClickListener { view -> onRightViewClick(view) }
    }



    /**
     * Forwards only the offset; the layout argument is not needed.
     */
    private fun onAppBarOffsetChanged(layout: AppBarLayout, i: Int) {
        onAppBarScrolled(i)
    }


    /**
     * 记录AppBarLayout的偏移并通知滚动监听
     */
    private fun onAppBarScrolled(dy: Int) {

        // Repeated offsets are ignored, so scrollListener sees each distinct value once, and
        // scrollY and the refresh switch are only touched on change.
        if (lastScrollDy == dy) {
            return
        }
        lastScrollDy = dy

        scrollListener?.onResult(dy)

        // AppBarLayout offsets run from 0 when fully expanded down to minus the scroll range.
        // Worked example with dp_45 at 45 px: dy = -30 takes the first branch, so scrollY becomes
        // -30. dy = -100 fails the first test, but scrollY -30 is below 45, so scrollY becomes
        // -100.
        if (-dy <= resources.getDimensionPixelOffset(R.dimen.dp_45)) {
            scrollY = dy
        } else if (scrollY < resources.getDimensionPixelOffset(R.dimen.dp_45)) {
            scrollY = dy
        }

        /**
         * 仅在AppBarLayout完全展开时允许下拉刷新
         */
        findViewCached(R.id.smartRefresh)?.isEnabled = dy >= 0
    }

    fun initListener() {}

    fun setScrollListener(callback: IntCallback?) {
        scrollListener = callback
    }

    fun setPageListener(callback: IntCallback?) {
        pageListener = callback
    }

    /** HomeFragment hands on its top-bar background listener (llTopBg); this page only keeps it. */
    fun setLLTopBgListener(callback: IntCallback?) {
        llTopBgListener = callback
    }

    /**
     * 解析首页数据并刷新顶部banner、功能入口和列表头部数据
     */
    private fun applyHomeData(homeObj: JSONObject) {

        // The top carousel is rebuilt only when the reply has at least one entry. A missing or
        // empty array hides the carousel and leaves topBanners untouched.
        val videoBannerResponse = homeObj.getJSONArray("videoBannerResponse")
        if (videoBannerResponse != null && videoBannerResponse.size > 0){
            // The network reply replaces the banners the cached data put up.
            topBanners?.clear()
            for (i in 0 until videoBannerResponse.size) {
                val videoBannerObj = videoBannerResponse.getJSONObject(i)
                // The !! means a carousel entry without advertHomePageRelationResponse throws
                // here. Entries whose img is null or empty are skipped without error.
                val advertObj = videoBannerObj.getJSONObject("advertHomePageRelationResponse")!!
                if (advertObj.getString("img") != null && advertObj.getString("img") != ""){
                    var link = advertObj.getString("androidPath")

                    val banner = CommonBannerBean()
                    banner.setImgUrl(advertObj.getString("img"))
                    banner.setIsLogin(advertObj.getIntValue("isLogin"))
                    banner.setType(advertObj.getIntValue("type"))
                    // Type 1 entries open htmlPath and all other types open androidPath.
                    // onBannerClick relies on this, since it opens apath for both type 1 and type
                    // 3.
                    if (advertObj.getIntValue("type") == 1){
                        link = advertObj.getString("htmlPath")
                    }
                    banner.setApath(link)
                    banner.setVideoNum(videoBannerObj.getString("videoNum"))
                    banner.setVideoRule(videoBannerObj.getString("videoRule"))
                    banner.setVideoLanguage(videoBannerObj.getString("videoLanguage"))

                    topBanners?.add(banner)
                }
            }
            val xBanner = findViewCached(R.id.top_banner_img) as? XBanner
            xBanner?.setBannerData(R.layout.item_banner_image, topBanners!!)

            (findViewCached(R.id.top_banner_img) as? XBanner)?.visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.top_banner_img) as? XBanner)?.visibility = View.GONE
        }

        /**
         * 功能模块1-4
         */
        val videoButtonResponse = homeObj.getJSONArray("videoButtonResponse")
        if (videoButtonResponse != null && videoButtonResponse.size > 0){
            for (index in 0 until videoButtonResponse.size) {
                val videoButtonObj = videoButtonResponse.getJSONObject(index)
                val advertObj = videoButtonObj.getJSONObject("advertHomePageRelationResponse")
                val androidPath = advertObj?.getString("androidPath")
                // The array position decides which entry is filled: 0 to 3 map to new_test,
                // sign_in, huati and talent in that order. Positions from 4 up are ignored.
                when(index){
                    0 -> {
                        if (isPathEmpty(androidPath)) {
                            (findViewCached(R.id.new_test_view) as? LinearLayout)?.gone()
                        }else {
                            (findViewCached(R.id.new_test_icon) as? CustomImageView)?.setImage(
                                R.drawable.icon_home_banner1
                            )
                            (findViewCached(R.id.new_test_view) as? LinearLayout)?.setOnClickListener { view ->
                                onNewTestClick(
                                    advertObj,
                                    view
                                )
                            }
                            (findViewCached(R.id.new_test_view) as? LinearLayout)?.visible()
                        }
                    }
                    1 -> {
                        if (isPathEmpty(androidPath)) {
                            (findViewCached(R.id.sign_in_view) as? LinearLayout)?.gone()
                        }else {
                            (findViewCached(R.id.sign_in_icon) as? CustomImageView)?.setImage(
                                R.drawable.icon_home_banner2
                            )
                            (findViewCached(R.id.sign_in_view) as? LinearLayout)?.setOnClickListener { view ->
                                onSignInClick(
                                    advertObj,
                                    view
                                )
                            }
                            (findViewCached(R.id.sign_in_view) as? LinearLayout)?.visible()
                        }
                    }
                    2 -> {
                        if (isPathEmpty(androidPath)) {
                            (findViewCached(R.id.huati_view) as? LinearLayout)?.gone()
                        }else {
                            (findViewCached(R.id.huati_icon) as? CustomImageView)?.setImage(
                                R.drawable.icon_home_banner3
                            )
                            (findViewCached(R.id.huati_view) as? LinearLayout)?.setOnClickListener { view ->
                                onHuatiClick(
                                    advertObj,
                                    view
                                )
                            }
                            (findViewCached(R.id.huati_view) as? LinearLayout)?.visible()
                        }
                    }
                    3 -> {
                        if (isPathEmpty(androidPath)) {
                            (findViewCached(R.id.talent_view) as? LinearLayout)?.gone()
                        }else {
                            (findViewCached(R.id.talent_icon) as? CustomImageView)?.setImage(
                                R.drawable.icon_home_banner4
                            )
                            (findViewCached(R.id.talent_view) as? LinearLayout)?.setOnClickListener { view ->
                                onTalentClick(
                                    advertObj,
                                    view
                                )
                            }
                            (findViewCached(R.id.talent_view) as? LinearLayout)?.visible()
                        }
                    }
                }
            }
            (findViewCached(R.id.function_view) as? LinearLayout)?.visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.function_view) as? LinearLayout)?.visibility = View.GONE
        }

        val waterfallSaleResponseListObj = homeObj.getJSONArray("waterfallSaleResponseList")
        // The list is cleared even when both arrays are missing, so a reply without list data
        // leaves the pages with no extra items. The safe call does nothing while measurementItems
        // is still null.
        measurementItems?.clear()
        if (waterfallSaleResponseListObj != null){
            for (i in 0 until waterfallSaleResponseListObj.size) {
                // JsonUtil converts each element into a bean. The view type is forced afterwards,
                // so the pages can tell the two sources apart.
                val videoBannerBean = JsonUtil.toJavaObject(waterfallSaleResponseListObj.get(i), MeaBannerBean::class.java)
                videoBannerBean.setViewType(5)
                measurementItems?.add(videoBannerBean)
            }
        }

        /**
         * 视频列表
         */
        val videoAdvertResponseListObj = homeObj.getJSONArray("videoAdvertResponse")
        // Video entries are appended after the waterfall entries. For example, 2 waterfall and 3
        // video items give the order 5,5,4,4,4.
        if (videoAdvertResponseListObj != null){
            for (i in 0 until videoAdvertResponseListObj.size) {
                val videoBannerBean = JsonUtil.toJavaObject(videoAdvertResponseListObj.get(i), MeaVideoBannerBean::class.java)
                videoBannerBean.setViewType(4)
                measurementItems?.add(videoBannerBean)
            }
        }

        /**
         *  商城数据
         */
        loadBanners(homeObj)

        // Called on every pass, including the cached one, so cached data alone is enough to leave
        // the loading state.
        showContentView()
    }


    override fun loadData() {

        // hasLoaded acts as a one-shot ticket. Each load clears it, so a second call needs
        // postRunnable to set it again, or it returns here. For example, two visibility changes in
        // a row load only once.
        if (!hasLoaded) {
            return
        }
        hasLoaded = false

        // initTopBanner decides whether home data is fetched and then always calls initTags.
        initTopBanner()
    }

    override fun initView(view: View?) {

        // 获取AppBarLayout的LayoutParams对象
        val appBarLayout = findViewCached(R.id.main_appbar_layout) as? CustomAppbarLayout
        // The next two casts throw unless main_appbar_layout sits directly in a CoordinatorLayout
        // with an AppBarLayout.Behavior. That includes the case where the view is missing and
        // layoutParams is null.
        val layoutParams = appBarLayout?.layoutParams
        // 将LayoutParams强制转换为CoordinatorLayout.LayoutParams
        val coordinatorLayoutParams = layoutParams as CoordinatorLayout.LayoutParams

        // 获取CoordinatorLayout.LayoutParams的behavior对象
        val behavior = coordinatorLayoutParams.behavior

        // 将behavior强制转换为AppBarLayout.Behavior
        val appBarLayoutBehavior = behavior as AppBarLayout.Behavior

        // 在这里添加拖动监听器
        appBarLayoutBehavior.setDragCallback(AlwaysDragCallback())

        /**
         * Banner初始化
         */
        // 使用自定义的线性布局管理器
        val linearLayoutManager = CustomLinearLayoutManager(mActivity)
        // The bottom banner list does not scroll on its own; the outer coordinator layout scrolls
        // it with the rest of the header.
        linearLayoutManager.setScrollEnabled(false)
        // 设置自定义布局管理器给RecyclerView
        (findViewCached(R.id.multiply_banner) as? RecyclerView)?.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The adapter is wrapped in LRecyclerViewAdapter because LRecyclerView takes the wrapper,
        // not the bare adapter. loadBanners fills the inner adapter later.
        bottomBannerAdapter = MallBottomBannerAdapter(mActivity);
        /**
         * 隐藏Banner指示器
         */
        bottomBannerAdapter!!.setShowBannerIndicator(false)
        /**
         * 设置适配器到LRecylerView中
         */
        recyclerAdapter = LRecyclerViewAdapter(bottomBannerAdapter)
        (findViewCached(R.id.multiply_banner) as? LRecyclerView)?.adapter = recyclerAdapter
    }

    override fun postRunnable(run: Runnable?) {
        // The order matters: the flags and callback must be stored before loadData, because
        // initTags reads pendingCallback during that same call.
        refreshPending = true
        pendingCallback = run
        tabType = ""

        // Setting hasLoaded is what lets the loadData call below get past its guard.
        hasLoaded = true
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the events are only received while a
        // view exists.
        EventBus.getDefault().unregister(this)
        // The cached views belong to the hierarchy being destroyed; clearing them makes the next
        // view's lookups start fresh.
        clearViewCache()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.d("==onActivityResult:$resultCode");
        if (fragments != null && fragments!!.size > 0) {
            // Only the page currently shown receives the result; other pages do not see it.
            fragments!![(findViewCached(R.id.main_viewpager) as CustomInterceptViewPager).currentItem].onActivityResult(requestCode, resultCode, data)
        }
        // A result code of 2 requests a reload, which still only proceeds if hasLoaded is set.
        if (resultCode == 2) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here, rather than in onCreate, matches the unregister in onDestroyView, so
        // each view lifetime registers once.
        EventBus.getDefault().register(this)
    }

    /**
     * Jumps back to the first page, but only after setupPager has built the pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MeaVideo) {
        if (fragments != null && fragments!!.size > 0) {
            LogUtil.d("@@@currentItem onEvent ")
            (findViewCached(R.id.main_viewpager) as? ViewPager)?.setCurrentItem(0);
        }
    }

    override fun onResume() {
        super.onResume()
        showNewcomerEntry()
    }

    @Synchronized
    fun scrollToTop(){
        lifecycleScope.launch {
            // A scroll-to-top request is dropped while a pull-to-refresh is running.
            if (isRefreshing()) return@launch
            fragments?.forEach { fragment ->
                (fragment as? MeasurementListFragment)?.onPageIdle()
            }
            // Waits 100 ms after telling each list page it is idle before expanding the app bar.
            delay(100)
            (findViewCached(R.id.main_appbar_layout) as? AppBarLayout)?.setExpanded(true, true)
            (findViewCached(R.id.main_appbar_layout) as? CustomAppbarLayout)?.scrollTo(0, 0)
            lastScrollDy = 0
            onAppBarScrolled(0)
        }
    }

    private fun showNewcomerEntry() {
        lifecycleScope.launch {
        }
    }

    private fun onNewcomerClick(view: View) {
        StatisticsUtil.reportActivation(4, 75)
        BaseJumpUtil.openUrl(
            mActivity,
            com.evsazo.lwblibrary.app.UrlConfig.getH5PagesUrl() + "ExclusiveNewcomers/index.html"
        )
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadData()
            showNewcomerEntry()
        }
    }

    /**
     * Shows the newcomer entry whenever the hosting page reports that it became visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeFragUserHint) {
        if (event.isVisibleToUser) {
            showNewcomerEntry()
        }
    }

    /**
     * Only reacts to connection regained, and only while the state view is not on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNetChanged) {
        if (event.isConnected) {
            LogUtil.d("==onEvent:true")
            if (!stateView.isShown()) {
                if (!hasLoaded) {
                    loadData()
                }
            }
        }
    }

    /**
     * Status 1 forces a full reload through postRunnable with a callback that does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPageStatus) {
        LogUtil.d("==onEvent OnPageStatus:" + event.status)
        if (event.status == 1) {
            postRunnable(Runnable { })
        }
    }

    internal fun setupPager() {
        // The two animations share two BooleanRef boxes through their listeners and
        // ScrollListener. The same flag objects are visible to all three, which is why plain Ref
        // boxes are used instead of locals.
        val hideAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_home_invite_out_trans)
        val showAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_home_invite_in_trans)
        // 两个动画监听共享的状态
        val hideFlag = Ref.BooleanRef()
        val showFlag = Ref.BooleanRef()
        hideAnim.setAnimationListener(StartFlagAnimationListener(hideFlag, showFlag))
        showAnim.setAnimationListener(StopFlagAnimationListener(showFlag, hideFlag))

        val scrollCallback = ScrollListener(showFlag, this, Ref.ObjectRef<Animation?>().apply { element = showAnim }, hideFlag,
            Ref.ObjectRef<Animation>().apply { element = hideAnim })

        // Every call builds a new page list and clears the pager's views. Pages from an earlier
        // call are no longer referenced from here once the new adapter is set.
        fragments = mutableListOf()
        val titles = mutableListOf<CharSequence?>()
        (findViewCached(R.id.main_viewpager) as? CustomInterceptViewPager)?.removeAllViews()
        // One page per tab, keyed by the tab's num as a string, so tabs and fragments share
        // indices. onTabSelected and onActivityResult depend on that.
        for (i in tabs.indices) {
            val fragment = MeasurementListFragment.newInstance(tabs[i].num.toString())

            fragment.scrollListener = scrollCallback
            fragment.scrollCallback = pageListener
            // Only the first page gets loadMoreEnabled from refreshPending. initTags later sets it
            // to true on every page.
            if (i == 0) {
                fragment.loadMoreEnabled = refreshPending
            }
            fragment.newDataList = measurementItems
            fragments?.add(fragment)
        }

        /**
         * 设置ViewPager的适配器
         */
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles);
        (findViewCached(R.id.main_viewpager) as CustomInterceptViewPager).setOffscreenPageLimit(
            fragments!!.size + 5
        )
        (findViewCached(R.id.main_viewpager) as CustomInterceptViewPager).adapter =
            pagerAdapter
        // The navigator and popup both read tabs, so they must be built after tabs is filled, as
        // here.
        initTabNavigator()
        initTabSelector()
    }


    private fun initTabNavigator() {
        // Caps the height of tab icons in pixels; it is also passed to TabSelectListener for the
        // same purpose.
        val size = resources.getDimensionPixelSize(R.dimen.dp_20)
        navigator = CommonNavigator(mActivity)
        navigator!!.isAdjustMode = false
        navigator!!.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): PagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.setColors(Color.parseColor("#DD1A21"))
                indicator.lineHeight = resources.getDimension(R.dimen.dp_0)
                indicator.roundRadius = resources.getDimension(R.dimen.dp_2)
                indicator.lineWidth = resources.getDimension(R.dimen.dp_27)
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): PagerTitleView {
                val pagerTitleView = HomePagerTitleView(context)
                // Each title inflates its own nav_home_mea layout. The first tab also mirrors its
                // look into the sticky bar views nav_flat_name, nav_home_flat_icon and flat_line.
                val outerLayout = LayoutInflater.from(mActivity).inflate(R.layout.nav_home_mea, null, true)
                pagerTitleView.setContentView(outerLayout, null)
                val icon = pagerTitleView.findViewById<View>(R.id.nav_home_icon)
                val name = pagerTitleView.findViewById<View>(R.id.nav_name)
                val line = pagerTitleView.findViewById<View>(cn.jiguang.imui.R.id.line)
                // A tab with no unselectedImg is drawn as text; otherwise it is drawn as an icon
                // and its name is hidden.
                if (tabs[i].unselectedImg.isNullOrEmpty()) {
                    (name as TextView).text = tabs[i].name
                    (findViewCached(R.id.nav_flat_name) as TextView).text = tabs[0].name

                    /**
                     * 默认选中第一个
                     */
                    if (i == 0) {
                        name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        (findViewCached(R.id.nav_flat_name) as TextView).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                        name.setTextColor(Color.parseColor("#111111"))
                        (findViewCached(R.id.nav_flat_name) as TextView).setTextColor(
                            Color.parseColor("#111111")
                        )
                        line?.visible()
                        findViewCached(R.id.flat_line)?.visible()
                        (findViewCached(R.id.nav_flat_name) as? TextView)?.visible()
                        (findViewCached(R.id.nav_home_flat_icon) as? CustomImageView)?.gone()
                        (findViewCached(R.id.nav_home_flat_view) as? RelativeLayout)?.gone()
                    } else {
                        // Only tabs after the first get a fixed width. With a 1080 px screen,
                        // dp_46 at 138 px and dp_6 at 18 px: (1080 − 138) / 5 = 188 by integer
                        // division, minus 18 gives 170 px.
                        name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        name.setTextColor(Color.parseColor("#555555"))
                        line?.invisible()
                        //限制宽度
                        val itemW =
                            (ScreenUtil.getScreenWidth(mActivity) - resources.getDimensionPixelOffset(
                                R.dimen.dp_46
                            )) / 5 - resources.getDimensionPixelOffset(
                                R.dimen.dp_6
                            )
                        val layoutParams = FrameLayout.LayoutParams(itemW, FrameLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.gravity = Gravity.CENTER
                        outerLayout.layoutParams = layoutParams
                    }
                    (icon as? CustomImageView)?.gone()
                } else {
                    /**
                     * 默认选中第一个
                     */
                    if (i == 0) {
                        (icon as? CustomImageView)?.setImageMaxHeight(tabs[i].unselectedImg, size)
                        (findViewCached(R.id.nav_home_flat_icon) as? CustomImageView)?.setImageMaxHeight(
                            tabs[i].selectedImg,
                            size
                        )
                        findViewCached(R.id.flat_line)?.visible()
                        line?.visible()
                        (findViewCached(R.id.nav_home_flat_view) as? RelativeLayout)?.gone()
                        (findViewCached(R.id.nav_flat_name) as? TextView)?.gone()
                    } else {
                        (icon as? CustomImageView)?.setImageMaxHeight(tabs[i].selectedImg, size)
                        line?.invisible()
                        //限制宽度
                        val itemW =
                            ((ScreenUtil.getScreenWidth(mActivity) - resources.getDimensionPixelOffset(
                                R.dimen.dp_46
                            )) / 5) - resources.getDimensionPixelOffset(
                                R.dimen.dp_6
                            )
                        val layoutParams = FrameLayout.LayoutParams(itemW, FrameLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.gravity = Gravity.CENTER
                        outerLayout.layoutParams = layoutParams
                    }
                    (findViewCached(R.id.nav_home_flat_icon) as? CustomImageView)?.visible()
                    (icon as? CustomImageView)?.visible()
                    (name as? TextView)?.gone()
                }

                /**
                 * 选中状态变化
                 */
                pagerTitleView.setOnPagerTitleChangeListener(
                    TabSelectListener(this@MainFragment, Ref.ObjectRef<CustomImageView?>().apply { element = icon as? CustomImageView },
                        Ref.IntRef().apply { element = size }, Ref.ObjectRef<TextView?>().apply { element = name as? TextView },
                        Ref.ObjectRef<View?>().apply { element = line })
                )
                LogUtil.d("@@@currentItem simplePagerTitleView ")
                pagerTitleView.setOnClickListener { view ->
                    selectTabStyle(i)
                }
                return pagerTitleView
            }
        }
        (findViewCached(R.id.top_magicIndicator) as MagicIndicator).navigator = navigator
        // The middle divider spaces the titles, since adjust mode is off and the titles keep their
        // own widths.
        navigator!!.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        // Links the strip to the pager's scroll and selection. Below, the strip is shown and the
        // pager's interception turned on only when there are at least two tabs.
        MagicIndicatorBinder.bind(
            (findViewCached(R.id.top_magicIndicator) as MagicIndicator?),
            (findViewCached(R.id.main_viewpager) as CustomInterceptViewPager?)
        )

        /**
         * 大于1时显示
         */
        if (tabs.size > 1) {
            (findViewCached(R.id.top_magicIndicator_view) as? RelativeLayout)?.setVisibility(
                View.VISIBLE
            )
            (findViewCached(R.id.main_viewpager) as? CustomInterceptViewPager)?.setIntercept(
                true
            )
        } else {
            (findViewCached(R.id.top_magicIndicator_view) as? RelativeLayout)?.setVisibility(
                View.GONE
            )
            (findViewCached(R.id.main_viewpager) as? CustomInterceptViewPager)?.setIntercept(
                false
            )
        }
    }

    /**
     * 切换内部列表
     */
    private fun selectTabStyle(i: Int) {
        (findViewCached(R.id.main_viewpager) as CustomInterceptViewPager).visibility = View.VISIBLE
        // Switching the page here triggers onTabSelected through the page-change listener when the
        // page actually changes.
        LogUtil.d("@@@currentItem setOnClickListener ")
        (findViewCached(R.id.main_viewpager) as CustomInterceptViewPager).setCurrentItem(i)
    }

    /**
     * 页面切换时上报并更新吸顶栏首个Tab的样式
     */
    private fun onTabSelected(index: Int) {
        // The index comes from the pager, and pages are built one per tab, so it stays within
        // tabs. Each selection sends a click event with the tab's name and code.
        val bean = tabs[index]
        val properties = JSONObject()
        properties.put("eventName", bean.name)
        StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", bean.code, properties)
        // The sticky bar always shows the first tab. Index 0 styles it as selected, with
        // selectedImg or bold dark text plus the line; any other index styles it as unselected.
        if (index == 0) {
            if (!tabs[0].selectedImg.isNullOrEmpty()) {
                (findViewCached(R.id.nav_home_flat_icon) as? CustomImageView)?.setImage(tabs[0].selectedImg)
            } else {
                (findViewCached(R.id.nav_flat_name) as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (findViewCached(R.id.nav_flat_name) as TextView).setTextColor(Color.parseColor("#111111"))
            }
            findViewCached(R.id.flat_line)?.visible()
        } else {
            if (!tabs[0].unselectedImg.isNullOrEmpty()) {
                (findViewCached(R.id.nav_home_flat_icon) as? CustomImageView)?.setImage(tabs[0].unselectedImg)
            } else {
                (findViewCached(R.id.nav_flat_name) as TextView).setTextColor(Color.parseColor("#555555"))
            }
            findViewCached(R.id.flat_line)?.gone()
        }
    }

    /**
     * The carousel transformer, image loader and click handler are set on every call, even when no
     * new data is requested.
     */
    private fun initTopBanner() {

        /**
         * 顶部Banner初始化
         */
        val banner = findViewCached(R.id.top_banner_img) as? XBanner
        /**
         * 指定动画
         */
        banner?.setPageTransformer(TransformerType.Default)
        (findViewCached(R.id.top_banner_img) as? XBanner)?.loadImage { banner, model, view, i ->
            loadBannerImage(banner, model, view, i)
        }
        /**
         * banner点击事件
         */
        (findViewCached(R.id.top_banner_img) as? XBanner)?.setOnItemClickListener { banner3, o, view, i -> onBannerClick(banner3, o, view, i) }

        LogUtil.d("==listBanners:" + homeBanners.size)
        // Data is requested only while homeBanners is empty. If a reply carries no
        // bannerListResponseList entries, homeBanners stays empty and the next load requests
        // again.
        if (homeBanners.isEmpty()) {
            // Fresh lists are created before either source runs, so applyHomeData always finds
            // non-null lists to clear and fill.
            measurementItems = ArrayList()
            topBanners = ArrayList()
            // The cached home JSON is read under key "0" and, if present, applied the same way as
            // a network reply.
            lifecycleScope.launch {
                val cache = ApiCache.getInstance(mActivity).getData(ApiCache.CacheType.HOME_TEST_BANNER, JSONObject::class.java, "0")
                if (cache != null){
                    applyHomeData(cache)
                }
            }

            LogUtil.d("==listBanners:")
            HttpApiClient.getInstance(mActivity).getWithoutParams(ApiEndpoints.MEASUREMENT_HOME, object :
                Callback {
                override fun onSuccess(t: JSONObject?) {
                    lifecycleScope.launch {
                        // The raw reply is handed to SaveBannerCoroutine on the fragment's scope,
                        // while applyHomeData below runs on it directly. A null reply throws at
                        // the !!.
                        SaveBannerCoroutine(
                            this@MainFragment,
                            t!!
                        ).save()
                    }

                    applyHomeData(t!!)
                }

                // Failures go to LoadBannerCoroutine with the error text; nothing else is done
                // here on failure.
                override fun onFail(str: String?) {
                    lifecycleScope.launch {
                        LoadBannerCoroutine(
                            this@MainFragment,
                            str
                        ).load()
                    }
                }

                override fun onFinish() {}
            })
        }
        // Runs whether or not data was requested, so a reload with banners already loaded still
        // refreshes the pages or loads the tabs.
        initTags()
    }

    private fun loadBannerImage(
        adapter: XBanner,
        model: Any,
        view: View,
        position: Int
    ) {
        val imageView = view.findViewById<ImageView>(cn.jiguang.imui.R.id.thumb)
        val item: CommonBannerBean = model as CommonBannerBean
        LogUtil.d("==apath:" + item.getApath());
        // The image is loaded only when the banner's apath passes isPathEmpty.
        if (!isPathEmpty(item.getApath())){
            BitmapUtil.displayImageGifSTL(item.getImgUrl(), imageView, -1, mActivity)
        }
    }

    /**
     * banner点击事件
     */
    private fun onBannerClick(
        banner: XBanner,
        model: Any,
        view: View,
        position: Int
    ) {
        // A banner with a videoNum opens the mini program path with it appended. For example,
        // videoNum 12 gives homePagePath + "?videoNum=12", and login and type are not checked.
        val item = model as CommonBannerBean
        if (!TextUtils.isEmpty(item.getVideoNum())) {
            WeChatShare.launchMiniProgram(mActivity, WeChatShare.homePagePath + "?videoNum=" + item.getVideoNum())
        } else {
            // When isLogin is 2 and the stored token is empty, the login screen opens and the
            // banner's target is not opened.
            if (item.getIsLogin() == 2 && UserInfoCache.getToken(mActivity).equals("")) {
                BaseJumpUtil.startLogin(mActivity)
                return
            }else {
                val eventName = "点击banner"
                val bodys = JSONObject()
                bodys.put("eventName", eventName)
                StatisticsUtil.sendPageEvent(
                    mActivity,
                    StatisticsUtil.TYPE_CLICK,
                    "model_life",
                    "shopping_entrance",
                    bodys
                )
            }
            // Types 1 and 3 both open apath, which applyHomeData filled from htmlPath or
            // androidPath. Type 2 opens product detail, and other types do nothing after the event
            // is sent.
            when (item.getType()) {
                1 -> openUrl(view, item.getApath())
                2 -> BaseJumpUtil.startShopDetail(
                    mActivity,
                    view,
                    null,
                    "",
                    item.getProductId(),
                    "",
                    "",
                    null,
                    null,
                    ""
                )
                3 -> openUrl(view, item.getApath())
            }
        }
    }

    /**
     * Set by onRefreshLayoutRefresh and cleared by finishRefresh; scrollToTop reads it through
     * isRefreshing.
     */
    fun setRefreshing(refresh: Boolean) {
        refreshing = refresh
    }


    /**
     * A new popup is built each time setupPager runs, over the current tabs.
     */
    private fun initTabSelector() {
        tabSelector = CategoryPopup(mActivity)
        tabSelector!!.setListener(object : CategoryPopup.CategoryListener {
            override fun onItemSelected(tab: EvaluationListBean.DataBean?) {
                selectedTab = tab
                var itemIndex = -1
                // The loop does not stop at the first hit, so if two tabs share a num, the last
                // one wins. A tab with no match leaves the pager alone and the popup open.
                for (i in tabs.indices) {
                    if (selectedTab!!.num == tabs[i].num) {
                        itemIndex = i
                    }
                }
                LogUtil.d("==onItemOnClick:$itemIndex")
                if (itemIndex != -1) {
                    (findViewCached(R.id.main_viewpager) as? ViewPager)?.setCurrentItem(itemIndex);
                    tabSelector?.dismiss();
                }
            }

            override fun onConfirm(tab: EvaluationListBean.DataBean?, fileType: String) {
            }

            override fun reset() {}
        })
        tabSelector?.initPopup(tabs)
        // The popup's first highlight is the first tab; nothing is selected when tabs is empty.
        if (tabs.isNotEmpty()) {
            selectedTab = tabs[0]
        }
    }

    private fun onRightViewClick(view: View) {

        /**
         * 弹出tab
         */
        if (tabs.isNotEmpty()) {
            (findViewCached(R.id.main_appbar_layout) as? AppBarLayout)?.setExpanded(false)
            // Collapses the app bar, records the tab the pager is on, and shows the popup 300 ms
            // later through the pager's handler.
            selectedTab = tabs.get((findViewCached(R.id.main_viewpager) as CustomInterceptViewPager).currentItem)
            (findViewCached(R.id.main_viewpager) as? CustomInterceptViewPager)?.postDelayed({ showTabTip() }, 300)
        }
    }

    /**
     * 显示tab
     */
    private fun showTabTip() {
        // Anchored to the refresh layout and the tab strip container with zero offsets; nothing
        // happens before initTabSelector has run.
        if (tabSelector != null) {
            tabSelector!!.showAnchored(
                selectedTab,
                "",
                findViewCached(R.id.smartRefresh) as SmartRefreshLayout,
                findViewCached(R.id.top_magicIndicator_view) as RelativeLayout,
                0,
                0
            )
        }
    }

    /**
     * 刷新
     */
    private fun onRefreshLayoutRefresh(it: RefreshView) {
        // The stored callback ends the refresh. It only runs from initTags when pages exist; with
        // no pages yet, initTags loads the tabs and does not run it here.
        setRefreshing(true)
        postRunnable(Runnable {
            finishRefresh()
        })

    }

    /**
     * Records the close, hides the close icon, then hides the tag and stops its timer.
     */
    private fun onFloatTagCloseClick(view: View) {
        floatTagClosed = true
        // 隐藏悬浮标签
        (findViewCached(R.id.iv_float_tag_close) as? CustomImageView)?.gone()
        hideFloatTag()
    }

    /**
     * 每秒触发一次悬浮标签的刷新
     */
    private fun startFloatTagTimer() {
        bannerTimer?.cancel()
        bannerTimer = Timer()
        bannerTimer!!.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch { FloatTagTimer(this@MainFragment).start() }
            }
        }, 0L, 1000L)
    }

    /**
     * Cancelling the timer first means no later tick can work on the tag after it is hidden.
     */
    private fun hideFloatTag() {
        bannerTimer?.cancel()
        (findViewCached(R.id.home_float_tag) as? RelativeLayout)?.gone()
        LogUtil.d("_floatTag", "gone")
        (findViewCached(R.id.home_float_tag_inner) as? RelativeLayout)?.clearAnimation()
    }

    /**
     * 判断新广告列表的图片是否与上次一致
     */
    private fun isSameAdverts(newer: List<AdvertHomePageRelationResponseBean>): Boolean {
        if (!lastAdverts.isNullOrEmpty() && lastAdverts!!.size == newer.size) {
            var diff = 0
            for (i in lastAdverts!!.indices) {
                if (lastAdverts!![i].img != newer[i].img) {
                    diff++
                }
            }
            return diff == 0
        }
        return false
    }


    private fun initTags() {
        LogUtil.d("==initTags:$")
        // With pages present, each one is switched to load-more mode and refreshed, and
        // pendingCallback runs after each refresh.
        if (fragments != null) {
            for (i in fragments!!.indices) {
                (fragments!![i] as MeasurementListFragment).loadMoreEnabled = true
                (fragments!![i] as MeasurementListFragment).refreshList()
                if (pendingCallback != null) {
                    pendingCallback!!.run()
                }
            }
        } else {
            // With no pages, the tabs are loaded through MeasurementRepository and the result is
            // handed to EvaluationCallback.
            lifecycleScope.launch {
                MeasurementRepository.loadEvaluation(mActivity, EvaluationCallback(this@MainFragment))
            }

        }
    }

    /**
     * Stops the refresh animation and clears the flag that blocks scrollToTop.
     */
    private fun finishRefresh() {
        (findViewCached(R.id.smartRefresh) as? SmartRefreshLayout)?.finishRefresh()
        setRefreshing(false)
    }


    private fun fetchHomeData() {
        HttpApiClient.getInstance(mActivity).getWithoutParams(ApiEndpoints.MEASUREMENT_HOME, object :
            Callback {
            override fun onSuccess(t: JSONObject?) {
                var dataObj = t
                if (dataObj != null) {
                    /**
                     * 商城数据
                     */
                    loadBanners(dataObj)
                }
            }

            override fun onFail(str: String?) {}
            override fun onFinish() {}
        })
    }

    /**
     * Banner显示逻辑
     */
    private fun loadBanners(data: JSONObject) {
        // homeBanners is cleared before parsing, so it always reflects the latest reply and stays
        // empty if the reply has no banner list.
        homeBanners.clear()
        val bannerListResponseList = data.getJSONArray("bannerListResponseList")
        // AdvertRelationHelper parses the reply's banner list into homeBanners.
        AdvertRelationHelper.parseBanners(homeBanners, bannerListResponseList)

        /**
         * 无Banner隐藏底部
         */
        if (homeBanners.isEmpty()) {
            (findViewCached(R.id.multiply_banner) as? LRecyclerView)?.gone()
        } else {
            (findViewCached(R.id.multiply_banner) as? LRecyclerView)?.visible()
            // The adapter's content is replaced, not appended to, so reloading does not duplicate
            // banners.
            bottomBannerAdapter?.clear()
            bottomBannerAdapter?.addAll2(homeBanners)
        }

        /**
         * 禁用LRecylerView的上拉加载更多功能
         */
        (findViewCached(R.id.multiply_banner) as? LRecyclerView)?.setLoadMoreEnabled(false)

        (findViewCached(R.id.multiply_banner) as? LRecyclerView)?.setNoMore(false)
    }

    private fun onHuatiClick(videoButtonRes: JSONObject?, view: View) {
        // The four entry handlers are alike. Each calls handleButtonAction only when isFastClick
        // returns true for that view.
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            handleButtonAction(view, videoButtonRes)
        }
    }

    private fun onNewTestClick(videoButtonRes: JSONObject?, view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            handleButtonAction(view, videoButtonRes)
        }
    }

    private fun onSignInClick(videoButtonRes: JSONObject?, view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            handleButtonAction(view, videoButtonRes)
        }
    }

    private fun onTalentClick(videoButtonRes: JSONObject?, view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            handleButtonAction(view, videoButtonRes)
        }
    }

    private fun handleButtonAction(v: View, videoButtonRes: JSONObject?) {
        // The entry's advert object must be present; a null one throws here.
        videoButtonRes!!

        // Entries with isLogin 2 send a user with an empty token to the login screen instead of
        // the target.
        if (videoButtonRes.getIntValue("isLogin") == 2 && UserInfoCache.getToken(mActivity) == "") {
            BaseJumpUtil.startLogin(mActivity)
            return
        }
        // Type 1 opens htmlPath, type 2 opens product detail for productId, and type 3 opens
        // androidPath. Any other type does nothing.
        when (videoButtonRes.getIntValue("type")) {
            1 -> {
                val androidPath = videoButtonRes.getString("htmlPath")
                openUrl(v, androidPath)
            }

            2 -> {
                val productId = videoButtonRes.getString("productId")
                BaseJumpUtil.startShopDetail(
                    mActivity,
                    v,
                    null,
                    "",
                    productId,
                    "",
                    "",
                    null,
                    null,
                    ""
                )
            }

            3 -> {
                val androidPath = videoButtonRes.getString("androidPath")
                openUrl(v, androidPath)
            }
        }
    }

    private fun openUrl(view: View, url: String) {
        // Null or empty URLs are skipped, so an entry without a path silently does nothing. The
        // view argument is not used.
        if (!TextUtils.isEmpty(url)) {
            BaseJumpUtil.openUrl(mActivity, url)
        }
    }

    private fun isPathEmpty(androidPath: String?): Boolean {
        return false
    }

    /**
     * Stored only; nothing here calls the listener.
     */
    fun setTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        tabChangeListener = onHomeSelectTabChangeListener
    }

    fun getScrollListener(): IntCallback? {
        return scrollListener
    }

    fun getPageListener(): IntCallback? {
        return pageListener
    }

    fun getHomeListener(): FlagCallback? {
        return homeListener
    }

    fun setHomeListener(oo: FlagCallback?) {
        homeListener = oo
    }

    /**
     * Lets the hosting page ask whether a pull-to-refresh is in progress.
     */
    fun isRefreshing(): Boolean {
        return refreshing
    }

    /**
     * Maps layout ids to views found in the current view; it is emptied in onDestroyView.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 清除缓存（在Fragment销毁时调用）
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 带缓存的findViewById
     */
    fun findViewCached(resId: Int): View? {
        // Only successful lookups are stored. Before the view exists, getView() is null, so null
        // comes back, nothing is cached, and a later call tries again.
        var cached = viewCache[resId]
        if (cached == null) {
            cached = getView()?.findViewById(resId)
            // Once stored, a view is returned from the map until clearViewCache runs, even if it
            // is later removed from the layout.
            if (cached != null) {
                viewCache[resId] = cached
            }
        }
        return cached
    }
}
