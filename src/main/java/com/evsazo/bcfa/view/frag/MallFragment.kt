/*
 * Builds a mall screen: a collapsing header whose search box and title shrink and fade with the
 * app bar offset, a banner carousel, five fixed promotion slots, a two-column activity grid and a
 * category pager. initData starts three asynchronous loads, from LifeHallRepository,
 * MallDataLoader and MallRepository, and each callback writes straight into views found through
 * findCachedViewById. Promotion beans are placed by the sortStr array, which maps display
 * positions to entries of the parsed list. Click handlers read the stored beans and hand targets
 * to ARouter, either as a route path or as a url extra on the web-view route.
 */
package com.evsazo.bcfa.view.frag

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallActivityAdapter
import com.evsazo.bcfa.res.ViewIds
import com.evsazo.bcfa.bean.mall.MallCategoryBean
import com.evsazo.bcfa.bean.mall.MallTopBean
import com.evsazo.bcfa.main.banner.LifeHallRepository
import com.evsazo.bcfa.main.banner.callback.LifeHallCallback
import com.evsazo.bcfa.view.frag.mall.MallDataLoader
import com.evsazo.bcfa.view.frag.mall.MallSingleCategoryFragmeng
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.lwblibrary.event.EventCallback
import com.evsazo.lwblibrary.event.EventManager
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import com.stx.xhb.xbanner.XBanner
import app.api.TabChangeListener
import app.transformer.TransformerType

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import qmyx.callbacks.MallCategoryCallback
import qmyx.mall.MallRepository

/**
 * 商城
 */
class MallFragment : CoreKotFragment() {

    /**
     * Bean shown in the first fixed promotion slot, chosen in loadMallData by sortStr position 0.
     * It stays null until that load succeeds, and the first slot's click handler does nothing
     * while it is null. The four fields below hold positions 1 to 4 the same way.
     */
    private var firstBean: MallTopBean? = null
    private var secondBean: MallTopBean? = null
    private var thirdBean: MallTopBean? = null
    private var fourthBean: MallTopBean? = null
    private var fifthBean: MallTopBean? = null

    /**
     * Backing list handed to the top XBanner. LifeHallRepository results replace its contents, and
     * the banner is hidden while it is empty.
     */
    private var bannerItems: MutableList<CommonBannerBean>? = null

    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    /**
     * Categories from MallRepository. It is created empty in initData before loadCategories runs,
     * because the callback writes into it with !!. Its size drives both the navigator's tab count
     * and the pager's offscreen limit.
     */
    private var categories: MutableList<MallCategoryBean>? = null
    /**
     * Pages for viewPager. The list is rebuilt on every setupTabs call and holds at most one
     * fragment.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null

    /**
     * Pixel bounds for the collapsing header, computed once in initView and read by the app bar
     * offset listener. The search box's top margin moves from searchTopStart down to searchTopMin,
     * and its width moves from searchWidthStart down to searchWidthMin. The title's top margin
     * starts at titleTopStart.
     */
    private var searchTopMin: Float = 0f
    private var searchTopStart: Float = 0f

    private var searchWidthStart: Float = 0f
    private var searchWidthMin: Float = 0f
    private var titleTopStart: Float = 0f

    /**
     * Layout params taken from the search box and the title in initView. The offset listener
     * changes these same objects and sets them back on the views so the new margins and width take
     * effect.
     */
    private var searchLayoutParams: ViewGroup.MarginLayoutParams? = null
    private var titleLayoutParams: ViewGroup.MarginLayoutParams? = null

    /**
     * Grid items for sortStr positions 5 and 6. The list is recreated empty at the start of each
     * loadMallData, and the grid's item click indexes into it by adapter position.
     */
    private var adapterItems: MutableList<MallTopBean>? = null
    /**
     * activityAdapter renders the grid rows. recyclerAdapter wraps it for LRecyclerView and is
     * where addListener registers item clicks.
     */
    private var activityAdapter: MallActivityAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    /**
     * Receives the tab switch that the banner's release route asks for. The call is skipped while
     * this is null.
     */
    private var listener: TabChangeListener? = null

    /**
     * Parsed promotion list in server order. sortStr entries are 1-based indexes into it, and
     * entries are appended on each successful load.
     */
    private val topBeans = mutableListOf<MallTopBean>()

    /**
     * View lookups by id. The map is created lazily in findCachedViewById and emptied in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Order matters here: categories must be a non-null list before loadCategories runs, because
     * its callback clears and fills it with !!. The banner, promotion and category loads run
     * asynchronously, and each fills its own views when it returns.
     */
    override fun initData() {
        subscribeEvents()
        setupBanner()
        categories = ArrayList()
        loadMallData()
        loadCategories()
    }

    /**
     * Reads pixel metrics, configures the grid and the app bar, then registers every listener
     * through addListener.
     */
    override fun initView(view: View?) {
        magicIndicator = view?.findViewById(R.id.discover_magic)
        viewPager = view?.findViewById(R.id.discover_viewpager)

        // The non-null casts on the search box and title mean this needs the fragment's view to
        // exist already. findCachedViewById returns null without it, and the cast would then
        // throw.
        val searchView = findCachedViewById(ViewIds.searchView) as LinearLayout
        searchLayoutParams = searchView.getLayoutParams() as ViewGroup.MarginLayoutParams?

        val titleView = findCachedViewById(ViewIds.title) as TextView
        titleLayoutParams = titleView.getLayoutParams() as ViewGroup.MarginLayoutParams?

        searchTopMin = ScreenUtil.dp2px(mActivity, 0 - 40.5f).toFloat()
        searchTopStart = ScreenUtil.dp2px(mActivity, 0f).toFloat()
        searchWidthStart = (ScreenUtil.getScreenWidth(mActivity) - ScreenUtil.dp2px(mActivity, 20f)).toFloat()
        searchWidthMin = (ScreenUtil.getScreenWidth(mActivity) - ScreenUtil.dp2px(mActivity, 142f)).toFloat()
        titleTopStart = ScreenUtil.dp2px(mActivity, 11.5f).toFloat()

        // Two-column grid for the activity list. The decoration's only non-zero spacing argument
        // is 4 dp.
        var layoutManager: CustomGridLayoutManager? = CustomGridLayoutManager(mActivity, 2)
        var itemDecoration: GridItemDecoration = GridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 2, ScreenUtil.dp2px(mActivity, 4f), ScreenUtil.dp2px(mActivity, 0f))
        // Scrolling stays enabled on the grid, while pull-to-refresh and load-more are both turned
        // off. The list therefore shows only the items that loadMallData hands to the adapter.
        layoutManager?.setScrollEnabled(true)
        (findCachedViewById(ViewIds.activityRecycler) as LRecyclerView?)?.setPullRefreshEnabled(false)
        (findCachedViewById(ViewIds.activityRecycler) as LRecyclerView?)?.addItemDecoration(itemDecoration)
        (findCachedViewById(ViewIds.activityRecycler) as LRecyclerView?)?.setLayoutManager(layoutManager)

        // LRecyclerViewAdapter wraps MallActivityAdapter. The wrapper, not the inner adapter, is
        // set on the LRecyclerView.
        activityAdapter =  MallActivityAdapter(mActivity)
        recyclerAdapter = LRecyclerViewAdapter(activityAdapter)
        (findCachedViewById(ViewIds.activityRecycler) as LRecyclerView?)?.setAdapter(recyclerAdapter)
        (findCachedViewById(ViewIds.activityRecycler) as LRecyclerView?)?.setLoadMoreEnabled(false)

        // The app bar's CoordinatorLayout params carry its Behavior. Casting that Behavior to
        // AppBarLayout.Behavior lets AlwaysDragCallback be installed, so the bar can be dragged by
        // touching it directly.
        val appBarLayout = findCachedViewById(ViewIds.mallAppBar) as CustomAppbarLayout?
        val appParams = appBarLayout?.getLayoutParams() as CoordinatorLayout.LayoutParams
        val appBehavior  = appParams?.behavior

        val headerBehavior = appBehavior as AppBarLayout.Behavior?
        headerBehavior?.setDragCallback(AlwaysDragCallback())
        val rl_buttom = findCachedViewById(ViewIds.topBarLayout) as RelativeLayout?
        applyStatusBarPadding(rl_buttom)
        addListener()
    }

    /**
     * Offset seen on the previous callback. It starts at 0, so a first callback at the fully
     * expanded offset of 0 is skipped as well.
     */
    private var lastOffset: Int = 0

    /**
     * Installs the header animation and every click handler. Each click handler navigates only
     * when BtnClickUtil.isFastClick returns true for its view.
     */
    private fun addListener() {
        (findCachedViewById(ViewIds.mallAppBar) as CustomAppbarLayout?)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            if (i - lastOffset == 0) return@OnOffsetChangedListener
            // Callbacks that repeat the same offset are dropped just above. The offset i is 0 when
            // the app bar is fully expanded and becomes more negative as it collapses, so every
            // position below shrinks with it.
            lastOffset = i
            // The search box moves up one pixel per pixel of collapse, its width shrinks 1.3
            // pixels per pixel, and the title moves at half speed. Example with the metrics from
            // initView and i = -200: the top is -200, clamped to about -121, and the width is 1020
            // - 260 = 760, still above the 654 floor. At i = -300 the width would be 630, so it is
            // clamped to 654.
            var searchTop = searchTopStart + i
            var searchWidth = searchWidthStart + (i * 1.3f)
            var titleTop = titleTopStart + (i * 0.5)
            if (searchWidth < searchWidthMin) {
                searchWidth = searchWidthMin
            }
            if (searchTop < searchTopMin) {
                searchTop = searchTopMin
            }
            LogUtil.getInstance().d("==dy:$i $searchWidthMin")
            if (searchWidth < searchWidthMin) {
                searchWidth = searchWidthMin
            }
            // Title opacity is proportional to how much of its starting margin remains. With
            // titleTopStart 34 and i = -20, titleTop is 34 - 10 = 24, giving 255 * 24 / 34 = 180.
            // Once titleTop falls below zero, the alpha is clamped to 0.
            var alpha = (255 * titleTop) / titleTopStart
            if (alpha < 0) {
                alpha = 0.0
            }
            (findCachedViewById(ViewIds.title) as TextView?)?.setTextColor(
                (findCachedViewById(
                    ViewIds.title
                ) as TextView).getTextColors().withAlpha(alpha.toInt())
            )
            // The title's margin follows titleTop. The title is shown only while the offset is
            // between -10 and 0, so it disappears almost as soon as the bar starts to collapse.
            titleLayoutParams!!.topMargin = titleTop.toInt()
            (findCachedViewById(ViewIds.title) as TextView?)?.setLayoutParams(titleLayoutParams)
            (findCachedViewById(ViewIds.title) as TextView?)?.setVisibility(
                if (i in -10..0) View.VISIBLE else View.INVISIBLE
            )
            // setLayoutParams is called again with the changed params so the new margin and width
            // are laid out.
            searchLayoutParams!!.topMargin = searchTop.toInt()
            searchLayoutParams!!.width = searchWidth.toInt()
            (findCachedViewById(ViewIds.searchView) as LinearLayout).setLayoutParams(searchLayoutParams)
        })

        (findCachedViewById(ViewIds.integralButton) as AppCompatImageView?)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens integralCenter/index on the web-view route, passing WEB_BASE_URL plus that
                // path as the url extra.
                if (BtnClickUtil.isFastClick(
                        mActivity,
                        findCachedViewById(
                            ViewIds.integralButton
                        ) as AppCompatImageView?
                    )
                ) {
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", AppConstants.WEB_BASE_URL + "integralCenter/index")
                        .navigation()
                }
            }
        })

        recyclerAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position is used directly as an index into adapterItems. Items whose jumpUrl is
                // empty are ignored, and the rest go through openJumpUrl.
                val svipDeatil = adapterItems!![position]
                if (BtnClickUtil.isFastClick(mActivity, view)){
                    if (!TextUtils.isEmpty(svipDeatil.jumpUrl)) {
                        openJumpUrl(svipDeatil)
                    }
                }
            }

        })

        (findCachedViewById(ViewIds.searchView) as LinearLayout?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.searchView
                        ) as LinearLayout?
                    )) {
                    // Opens the search/goodLife page on the web-view route.
                    val url = AppConstants.WEB_BASE_URL + "search/goodLife"
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", url)
                        .navigation()
                }
            }

        })
        (findCachedViewById(ViewIds.firstLayout) as RelativeLayout?)?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The five slot layouts share one pattern. A click does nothing until loadMallData
                // has stored the slot's bean, and after that openJumpUrl routes by that bean's
                // jumpUrl.
                if (firstBean != null && BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.firstLayout
                        ) as RelativeLayout?
                    )) {
                    openJumpUrl(firstBean!!)
                }
            }

        })
        (findCachedViewById(ViewIds.secondLayout) as RelativeLayout?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (secondBean != null && BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.secondLayout
                        ) as RelativeLayout?
                    )) {
                    openJumpUrl(secondBean!!)
                }
            }

        })
        (findCachedViewById(ViewIds.thirdLayout) as RelativeLayout?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (thirdBean != null && BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.thirdLayout
                        ) as RelativeLayout?
                    )) {
                    openJumpUrl(thirdBean!!)
                }
            }

        })
        (findCachedViewById(ViewIds.fourthLayout) as RelativeLayout?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (fourthBean != null && BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.fourthLayout
                        ) as RelativeLayout?
                    )) {
                    openJumpUrl(fourthBean!!)
                }
            }

        })
        (findCachedViewById(ViewIds.fifthLayout) as RelativeLayout?)?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (fifthBean != null && BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.fifthLayout
                        ) as RelativeLayout?
                    )) {
                    openJumpUrl(fifthBean!!)
                }
            }

        })
        (findCachedViewById(ViewIds.couponButton) as AppCompatImageView?)?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.couponButton
                        ) as AppCompatImageView?
                    )) {
                    // Opens coupon/index on the web-view route.
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", AppConstants.WEB_BASE_URL + "coupon/index")
                        .navigation()
                }
            }

        })
        (findCachedViewById(ViewIds.beautyEntry) as LinearLayout?)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(
                        mActivity, findCachedViewById(
                            ViewIds.beautyEntry
                        ) as LinearLayout?
                    )) {
                    // The category entries from here on all open discover/categoryCom on the
                    // web-view route. Each entry differs only in the nid and title query values it
                    // appends to WEB_BASE_URL.
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=3&title=美妆护肤")
                        .navigation()
                }
            }

        })
        (findCachedViewById(ViewIds.homeEntry) as LinearLayout?)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.homeEntry
                    ) as LinearLayout?)){
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=2&title=居家生活")
                        .navigation()
                }
            }
        })
        (findCachedViewById(ViewIds.kitchenEntry) as LinearLayout?)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.kitchenEntry
                    ) as LinearLayout?)){
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=7&title=厨具卫浴")
                        .navigation()
                }
            }
        })
        (findCachedViewById(ViewIds.digitalEntry) as LinearLayout?)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.digitalEntry
                    ) as LinearLayout?)) {
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=6&title=数码家电")
                        .navigation()
                }
            }
        })
        (findCachedViewById(ViewIds.subsidyEntry) as LinearLayout?)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.subsidyEntry
                    ) as LinearLayout?)
                ) {
                    // Unlike the category entries, the subsidy entry opens fullSubsidy/index with
                    // no query values.
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", AppConstants.WEB_BASE_URL + "fullSubsidy/index")
                        .navigation()
                }
            }
        })

        (findCachedViewById(ViewIds.foodEntry) as LinearLayout?)?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.foodEntry
                    ) as LinearLayout?)) {
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=8&title=美食专区")
                        .navigation()
                }
            }
        })
        (findCachedViewById(ViewIds.babyEntry) as LinearLayout?)?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.babyEntry
                    ) as LinearLayout?)) {
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=4&title=母婴亲子")
                        .navigation()
                }
            }
        })
        (findCachedViewById(ViewIds.clothingEntry) as LinearLayout?)?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.clothingEntry
                    ) as LinearLayout?)) {
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=1&title=服饰鞋包")
                        .navigation()
                }
            }
        })

        (findCachedViewById(ViewIds.jewelryEntry) as LinearLayout?)?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.jewelryEntry
                    ) as LinearLayout?)) {
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "discover/categoryCom?nid=5&title=首饰手表")
                        .navigation()
                }
            }
        })
        (findCachedViewById(ViewIds.brandEntry) as LinearLayout?)?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (BtnClickUtil.isFastClick(mActivity, findCachedViewById(
                        ViewIds.jewelryEntry
                    ) as LinearLayout?)) {
                    // Opens brandClassify/brandClassify on the web-view route.
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",
                            AppConstants.WEB_BASE_URL + "brandClassify/brandClassify")
                        .navigation()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_mall
    }

    override fun lazyLoad() {
    }

    override fun loadData() {}

    private fun openJumpUrl(svipDeatil: MallTopBean) {
        val build = if (svipDeatil.jumpUrl.contains("http")) {
            ARouter
                .getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", svipDeatil.jumpUrl)
        } else {
            ARouter
                .getInstance()
                .build(svipDeatil.jumpUrl)
        }
        build.navigation()
    }
    /**
     * 订阅事件
     */
    private fun subscribeEvents() {
        // Registers a ResponseCallback under MALL_EVENT_KEY through EventManager, bound to the
        // hosting activity.
        EventManager.with(mActivity).subscribe(AppConstants.MALL_EVENT_KEY,
            ResponseCallback()
        )
    }

    /**
     * 加载精选
     */
    private fun loadMallData() {
        // adapterItems restarts empty here, before the request is made.
        adapterItems = ArrayList()
        MallDataLoader.getMallData(mActivity, object : HttpCallback {
            override fun onSuccess(dataObj: JSONObject) {
                // Each element of list is read back as a string and parsed into a MallTopBean,
                // keeping server order in topBeans.
                val data = dataObj.getJSONArray("list")
                var num = data.size
                for (i in 0 until num) {
                    val data1 = JSON.parseObject(data.getString(i), MallTopBean::class.java)
                    topBeans.add(data1)
                }
                //获取排序后顺序
                val sortData = dataObj.getJSONArray("sortStr")
                // sortStr maps display positions to list entries: its element at index k is the
                // 1-based position in list of the bean for slot k. For example, sortStr [3, 1, 2,
                // ...] puts topBeans[2] in the first slot and topBeans[0] in the second.
                val numCount = sortData.size
                for (index in 0 until numCount){
                    val totalCount = sortData.size
                    val sort = sortData.getInteger(index)
                    val ind = index
                    // A value below zero, or above the number of sortStr entries, skips this
                    // position and leaves that slot's bean and views as they were.
                    if (sort < 0 || totalCount < sort) continue
                    // The when fills one slot and may return a Pair of image url and view id. That
                    // Pair is drawn after the when, so each branch only decides which product
                    // image view receives its last product picture.
                    val item = when (index) {
                        0 -> {
                            // Slots 0 to 3 follow one pattern. Set the title, then hide the main
                            // image when mainUrl is empty or equals "1"; otherwise load it and
                            // show the view. With two or more products, the first is drawn here
                            // and the second is returned. With exactly one, it is returned for the
                            // first image view, and with none nothing is drawn.
                            firstBean = topBeans[sortData.getInteger(ind) - 1]
                            (findCachedViewById(ViewIds.firstTitle) as TextView?)?.text = firstBean?.title
                            if (TextUtils.isEmpty(firstBean?.mainUrl)
                                || firstBean?.mainUrl?.equals("1") == true
                            ) {
                                (findCachedViewById(
                                    ViewIds.firstMainImage
                                ) as AppCompatImageView?)?.visibility = View.GONE
                            } else {
                                BitmapUtil.displayImage(
                                    firstBean?.mainUrl,
                                    findCachedViewById(ViewIds.firstMainImage) as AppCompatImageView?, mActivity
                                )
                                (findCachedViewById(
                                    ViewIds.firstMainImage
                                ) as AppCompatImageView?)?.visibility = View.VISIBLE
                            }
                            if (firstBean!!.products.size > 1) {
                                BitmapUtil.displayImage(
                                    firstBean!!.products[0].productImg,
                                    findCachedViewById(ViewIds.firstProductImage1) as AppCompatImageView?,
                                    mActivity
                                )
                                Pair(
                                    firstBean!!.products[1].productImg,
                                    ViewIds.firstProductImage2
                                )
                            } else if (firstBean!!.products.size > 0) {
                                Pair(
                                    firstBean!!.products[0].productImg,
                                    ViewIds.firstProductImage1
                                )
                            } else {
                                null
                            }
                        }
                        1 -> {
                            // Same rules as slot 0, applied to the second slot's views. The third
                            // and fourth branches below repeat them for their own views.
                            secondBean = topBeans[sortData.getInteger(ind) - 1]
                            (findCachedViewById(ViewIds.secondTitle) as TextView?)?.text =
                                secondBean!!.title
                            if (TextUtils.isEmpty(secondBean!!.mainUrl)
                                || secondBean!!.mainUrl == "1"
                            ) {
                                (findCachedViewById(
                                    ViewIds.secondMainImage
                                ) as AppCompatImageView?)?.visibility = View.GONE
                            } else {
                                BitmapUtil.displayImage(
                                    secondBean!!.mainUrl,
                                    findCachedViewById(ViewIds.secondMainImage) as AppCompatImageView?, mActivity
                                )
                                (findCachedViewById(
                                    ViewIds.secondMainImage
                                ) as AppCompatImageView?)?.setVisibility(View.VISIBLE)
                            }
                            if (secondBean!!.products.size > 1) {
                                BitmapUtil.displayImage(
                                    secondBean!!.products[0].productImg,
                                    findCachedViewById(ViewIds.secondProductImage1) as AppCompatImageView?,
                                    mActivity
                                )
                                Pair(
                                    secondBean!!.products[1].productImg,
                                    ViewIds.secondProductImage2
                                )
                            } else if (secondBean!!.products.size > 0) {
                                Pair(
                                    secondBean!!.products[0].productImg,
                                    ViewIds.secondProductImage1
                                )
                            } else {
                                null
                            }
                        }
                        2 -> {
                            thirdBean = topBeans[sortData.getInteger(ind) - 1]
                            (findCachedViewById(ViewIds.thirdTitle) as TextView?)?.text =
                                thirdBean!!.title
                            if (TextUtils.isEmpty(thirdBean!!.mainUrl)
                                || thirdBean!!.mainUrl == "1"
                            ) {
                                (findCachedViewById(
                                    ViewIds.thirdMainImage
                                ) as AppCompatImageView?)?.visibility = View.GONE
                            } else {
                                BitmapUtil.displayImage(
                                    thirdBean!!.mainUrl,
                                    findCachedViewById(ViewIds.thirdMainImage) as AppCompatImageView?, mActivity
                                )
                                (findCachedViewById(
                                    ViewIds.thirdMainImage
                                ) as AppCompatImageView?)?.setVisibility(View.VISIBLE)
                            }
                            if (thirdBean!!.products.size > 1) {
                                BitmapUtil.displayImage(
                                    thirdBean!!.products[0].productImg,
                                    findCachedViewById(ViewIds.thirdProductImage1) as AppCompatImageView?,
                                    mActivity
                                )
                                Pair(
                                    thirdBean!!.products[1].productImg,
                                    ViewIds.thirdProductImage2
                                )
                            } else if (thirdBean!!.products.size > 0) {
                                Pair(
                                    thirdBean!!.products[0].productImg,
                                    ViewIds.thirdProductImage1
                                )
                            } else {
                                null
                            }
                        }

                        3 -> {
                            fourthBean = topBeans[sortData.getInteger(ind) - 1]
                            (findCachedViewById(ViewIds.fourthTitle) as TextView?)?.text =
                                fourthBean!!.title
                            if (TextUtils.isEmpty(fourthBean!!.mainUrl)
                                || fourthBean!!.mainUrl == "1"
                            ) {
                                (findCachedViewById(
                                    ViewIds.fourthMainImage
                                ) as AppCompatImageView?)?.visibility = View.GONE
                            } else {
                                BitmapUtil.displayImage(
                                    fourthBean!!.mainUrl,
                                    findCachedViewById(ViewIds.fourthMainImage) as AppCompatImageView?, mActivity
                                )
                                (findCachedViewById(
                                    ViewIds.fourthMainImage
                                ) as AppCompatImageView?)?.setVisibility(View.VISIBLE)
                            }
                            if (fourthBean!!.products.size > 1) {
                                BitmapUtil.displayImage(
                                    fourthBean!!.products[0].productImg,
                                    findCachedViewById(ViewIds.fourthProductImage1) as AppCompatImageView?,
                                    mActivity
                                )
                                Pair(
                                    fourthBean!!.products[1].productImg,
                                    ViewIds.fourthProductImage2
                                )
                            } else if (fourthBean!!.products.size > 0) {
                                Pair(
                                    fourthBean!!.products[0].productImg,
                                    ViewIds.fourthProductImage1
                                )
                            } else {
                                null
                            }
                        }

                        4 -> {
                            // Slot 4 has a fixed shape. Its main image goes through
                            // displayImageDrawable, four product images are drawn from products 0
                            // to 3, and btnPic is drawn only when it is present.
                            fifthBean = topBeans[sortData.getInteger(ind) - 1]
                            BitmapUtil.displayImageDrawable(
                                fifthBean!!.mainUrl,
                                findCachedViewById(ViewIds.fifthMainImage) as AppCompatImageView?,
                                mActivity
                            )
                            BitmapUtil.displayImage(
                                fifthBean!!.products[0].productImg,
                                findCachedViewById(ViewIds.fifthProductImage1) as AppCompatImageView?,
                                mActivity
                            )
                            BitmapUtil.displayImage(
                                fifthBean!!.products[1].productImg,
                                findCachedViewById(ViewIds.fifthProductImage2) as AppCompatImageView?,
                                mActivity
                            )
                            BitmapUtil.displayImage(
                                fifthBean!!.products[2].productImg,
                                findCachedViewById(ViewIds.fifthProductImage3) as AppCompatImageView?,
                                mActivity
                            )
                            BitmapUtil.displayImage(
                                fifthBean!!.products[3].productImg,
                                findCachedViewById(ViewIds.fifthProductImage4) as AppCompatImageView?,
                                mActivity
                            )
                            if (!TextUtils.isEmpty(fifthBean!!.btnPic)
                                && fifthBean!!.btnPic != ""
                            ) {
                                BitmapUtil.displayImage(
                                    fifthBean!!.btnPic,
                                    findCachedViewById(ViewIds.fifthButtonImage) as AppCompatImageView?,
                                    mActivity
                                )
                            }
                            if (!TextUtils.isEmpty(fifthBean!!.bgColor)
                                && fifthBean!!.bgColor != ""
                            ) {
                                // When bgColor is present, the slot's background is recolored with
                                // Color.parseColor, which accepts forms such as #RRGGBB. The
                                // background must be a GradientDrawable for the cast to succeed.
                                val drawable =
                                    (findCachedViewById(ViewIds.ms_bg_view) as LinearLayout).getBackground() as GradientDrawable
                                if (drawable != null) {
                                    drawable.setColor(
                                        Color.parseColor(
                                            fifthBean!!.bgColor
                                        )
                                    )
                                }
                            }
                            null
                        }

                        // Positions 5 and 6 go to the grid instead of a fixed slot. Positions
                        // above 6 fall to else and are ignored.
                        5, 6 -> {
                            adapterItems?.add(topBeans[sortData.getInteger(ind) - 1])
                            null
                        }

                        else -> null
                    }
                    // Draws the product picture chosen by slots 0 to 3 into the view named by the
                    // Pair.
                    item?.let {
                        BitmapUtil.displayImage(
                            it.first, findCachedViewById(
                                it.second
                            ) as AppCompatImageView?, mActivity
                        )
                    }
                }
                // The grid adapter receives the collected items once, after the loop ends.
                activityAdapter?.addAll2(adapterItems)
            }
        })
    }


    /**
     * 加载二级分类
     */
    private fun loadCategories() {
        // On success the category list is replaced in place and the tabs are rebuilt, so a later
        // response discards the earlier pager adapter and navigator.
        MallRepository.loadCategories(mActivity, object : MallCategoryCallback {
                override fun onCategoriesLoaded(categorys: List<MallCategoryBean>) {
                    categories?.clear()
                    categories!!.addAll(categorys)
                    setupTabs()
                }

                override fun onError(error: String) {

                }

                override fun onFinish() {

                }
            })
    }

    /**
     * 设置banner
     */
    private fun setupBanner() {
        // Sizes the banner from half the screen width minus 10 dp, together with the numbers 2 and
        // 3 passed to getLLLayoutParams. Each page's image view gets the same params in
        // loadBanner.
        bannerItems = ArrayList()
        (findCachedViewById(ViewIds.top_banner) as XBanner).setLayoutParams(
            TCLayoutParamsUtil.getInstance(mActivity)
                .getLLLayoutParams(
                    ScreenUtil.getScreenWidth(mActivity) / 2 - ScreenUtil.dp2px(
                        mActivity,
                        10f
                    ), 2, 3))
        (findCachedViewById(ViewIds.top_banner) as XBanner).setPageTransformer(TransformerType.Default)
        (findCachedViewById(ViewIds.top_banner) as XBanner?)?.loadImage(object : XBanner.XBannerAdapter {
            // Called for each page with that page's bean. The thumb view in the page layout is
            // resized to match the banner, then loaded from imgUrl.
            override fun loadBanner(banner: XBanner?, model: Any, view1: View, position: Int) {
                val view = view1.findViewById<ImageView>(R.id.thumb)
                val bean = model as CommonBannerBean
                view.setLayoutParams(
                    TCLayoutParamsUtil.getInstance(mActivity)
                        .getLLLayoutParams(
                            ScreenUtil.getScreenWidth(mActivity) / 2 - ScreenUtil.dp2px(
                                mActivity,
                                10f
                            ), 2, 3))
                BitmapUtil.displayImageDrawable(bean.imgUrl, view, mActivity)
            }

        })
        (findCachedViewById(ViewIds.top_banner) as XBanner).setOnItemClickListener( object : XBanner.OnItemClickListener{
            override fun onItemClick(banner: XBanner?, model: Any, view: View?, position: Int) {
                val bean = model as CommonBannerBean
                if (!TextUtils.isEmpty(bean.apath)) {
                    val build: Postcard = if (bean.apath.startsWith("http://")
                        || bean.apath.startsWith("https://")
                    ) {
                        ARouter
                            .getInstance()
                            .build("/qmyx/webview/activity")
                            .withString("url", bean.apath)
                    } else {
                        // Paths containing /main/ return before build.navigation. The cart path
                        // opens its own route through the activity with request code 1, the
                        // release path asks the listener to switch to tab 2, and any other /main/
                        // path does nothing.
                        if (bean.apath.contains("/main/")) {
                            if (bean.apath == "/main/shopping/cart/fragment") {
                                //进入购物车
                                ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation(mActivity, 1)
                            } else if (bean.apath == "/main/release/fragment") {
                                //跳转发布
                                listener?.onTabChange(2, 0, "发布")
                            }
                            return
                        }
                        ARouter
                            .getInstance()
                            .build(bean.apath)
                    }
                    build.navigation()
                }
            }

        })

        // 获取banner数据
        LifeHallRepository.getBanners(mActivity, "LIFE_HALL_INDEX", object : LifeHallCallback {
            // Banners are requested under the LIFE_HALL_INDEX key. The result replaces bannerItems
            // and is bound with the item_banner_image layout, and an empty result hides the
            // banner.
            override fun onSuccess(categoryBeans: MutableList<CommonBannerBean>) {
                bannerItems?.clear()
                bannerItems?.addAll(categoryBeans)
                (findCachedViewById(ViewIds.top_banner) as XBanner).setBannerData(
                    R.layout.item_banner_image,
                    bannerItems!!
                )
                (findCachedViewById(ViewIds.top_banner) as XBanner)
                    .setVisibility(if (bannerItems!!.isEmpty()) View.GONE else View.VISIBLE)
            }
            override fun onFinish() {}
        })
    }

    /**
     * 设置二级分类
     */
    private fun setupTabs() {
        // The pager holds a single fragment built for categories[0] when there is at least one
        // category. The titles list passed to the adapter stays empty.
        fragments = ArrayList()
        val titles = mutableListOf<CharSequence>()
        if (categories!!.isNotEmpty()) {
            val fragment = MallSingleCategoryFragmeng()
            fragment.setCategory(categories!![0])
            fragments!!.add(fragment)
        }
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        // offscreenPageLimit is set to the category count. ViewPager treats values below 1 as 1,
        // so an empty list still gives a valid limit.
        viewPager!!.offscreenPageLimit = categories!!.size
        viewPager!!.adapter = pagerAdapter
        navigator = CommonNavigator(mActivity)
        navigator!!.adapter = object : CommonNavigatorAdapter() {
            // The tab count follows categories, not fragments, and is zero when categories is
            // null.
            override fun getCount(): Int {
                return (categories?.size ?: 0 )
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.dp2px(mActivity, 4f).toFloat()
                indicator.roundRadius = ScreenUtil.dp2px(mActivity, 2F).toFloat()
                indicator.lineWidth = ScreenUtil.dp2px(mActivity, 20F).toFloat()
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.color_red_cf))
                return indicator
            }

            // Each tab is a color-transition title wrapped in a BadgePagerTitleView. Its text
            // moves from #333333 to color_red_cf as the tab becomes selected. Setting
            // isAutoCancelBadge to false keeps any badge when the tab is selected.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView =
                    ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = categories!![index].title
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(mActivity, R.color.color_red_cf)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        viewPager!!.setCurrentItem(index)
                    }
                })
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }

        }
        // titleContainer is read only after the navigator is set on the indicator, because
        // CommonNavigator creates its views at that point. Read earlier, it would be null and the
        // !! would throw.
        magicIndicator!!.navigator = navigator
        val titleContainer = navigator!!.titleContainer!!
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(mActivity, 15.0)
        // Binding forwards pager scrolls and selections to the indicator. The indicator is then
        // hidden, so the tab strip stays off screen even though it remains bound.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        magicIndicator?.visibility = View.GONE
    }

    /**
     * 按 id 查找并缓存视图，根视图不存在时返回 null
     */
    fun findCachedViewById(id: Int): View? {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        // A lookup that finds nothing is stored as null, so the next call for that id searches the
        // hierarchy again instead of returning a cached miss.
        if (cachedView == null) {
            val root = getView() ?: return null
            cachedView = root.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Drops every cached view. onDestroyView calls this so that lookups after the view is
     * recreated search the new hierarchy.
     */
    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    /**
     * Drag callback that lets the user drag the app bar itself in every state. initView installs
     * it on the app bar's behavior.
     */
    class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    /**
     * Callback registered under MALL_EVENT_KEY in subscribeEvents.
     */
    class ResponseCallback : EventCallback {
        override fun onSuccess(dataObj: JSONObject) {

        }

        override fun onFail(message: String) {

        }

        override fun onFinish() {

        }
    }

    /**
     * The cache is cleared after the base class has torn down the view, so no cached references to
     * the old hierarchy remain.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
