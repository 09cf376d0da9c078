/*
 * Runs a mall home screen: it loads a channel list (first from ApiCache, then from the network)
 * and turns it into tab pages and a grid of channel blocks. The first two channels become pages in
 * a ViewPager with a MagicIndicator tab strip, and every channel after the second fills a
 * five-column block grid. The screen also shows a slogan banner, rotating search hints, a cart
 * badge and a swinging floating tag. lazyLoad, loadData, the network event and pull-to-refresh all
 * start the same three loaders. loadMallData feeds loadNavList, which fills mallNavBeans,
 * blockNavBeans and tabLoaded; buildTabPages then builds one page per mallNavBeans entry at the
 * same index and calls initTabNavigator. EventBus registration in initView is paired with
 * unregistration in onDestroyView.
 */
package com.evsazo.bcfa.view.frag.mall

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcel
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBlockAdapter
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.lwblibrary.app.AppConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.MainBannerBean
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.event.OnNetChanged
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import qmyx.callbacks.IndexCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlin.jvm.internal.Ref
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import qmyx.refresh.RefreshController as RefreshHandle
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

/**
 * Host fragment whose lists mallNavBeans, tabTitles and fragments share one position index, so
 * element i of each describes the same tab.
 */
class NewMall1Fragment : CoreKotFragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * Parcel constructor below delegates to it.
     */
    constructor()
    /**
     * Channels at positions 2 and later in the server list; setupBlockList hands them to the block
     * grid adapter.
     */
    private var blockNavBeans: MutableList<MallNavBean>? = null
    var blockAdapter: MallBlockAdapter? = null
    /**
     * Tab titles rebuilt by buildTabPages from mallNavBeans, so its size equals the number of tab
     * pages.
     */
    private val tabTitles = mutableListOf<CharSequence>()
    /**
     * Holds at most the first two channels of the list; it drives the tab pages, the tab strip,
     * the cart icon and the indicator colours.
     */
    private var mallNavBeans: MutableList<MallNavBean>? = null
    /**
     * One page per mallNavBeans entry, in the same order; every element is either a
     * MallBTCategoryFragment or a MallSingleCategoryFragment, and code elsewhere casts on that
     * basis.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    var flipAnimation: Animation? = null
    var recyclerAdapter: LRecyclerViewAdapter? = null
    private var refreshListener: RefreshHandle? = null
    /**
     * Set by pull-to-refresh and passed to each new page as needsRefresh; buildTabPages clears it
     * again once it has finished the pending refresh.
     */
    private var firstLoad = false
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * One flag per entry of the raw channel list, not only the two tabs, so it can be longer than
     * fragments; a flag turns true the first time a page reports that index.
     */
    var tabLoaded: BooleanArray? = null
    /**
     * Repeating one-second task from startBannerTimer; hideFloatTag and onDestroy cancel it.
     */
    private var timer: Timer? = null
    private var navigator: CommonNavigator? = null
    /**
     * Becomes true once the user closes the floating tag and stays true for this instance, so
     * later showFloatTag calls return early.
     */
    private var floatTagClosed: Boolean = false
    private var mainBannerBean: MainBannerBean? = null
    /**
     * Gate for lazyLoad so the three loaders run once per load cycle; onRefreshRequested sets it
     * back to true to allow another run.
     */
    private var isFirstLoad = true
    /**
     * True only while the fragment has a view, so view lookups and loads are skipped before
     * creation and after destruction.
     */
    private val isPrepared get() = view != null

    /**
     * Reads one byte and treats any nonzero value as true; for example, 1 gives firstLoad = true
     * and 0 gives false.
     */
    constructor(parcel: Parcel) : this() {
        firstLoad = parcel.readByte() != 0.toByte()
    }

    /**
     * EventBus throws if the same subscriber registers twice, so this call depends on the matching
     * unregister in onDestroyView before initView runs again.
     */
    override fun initView(view: View?) {
        EventBus.getDefault().register(this)
        // Sets a local drawable as the default cart icon; updateCartIcon later replaces it with a
        // channel image when one is given.
        this.view?.findViewById<CustomImageView>(R.id.cart_btn)?.setImageMaxHeight(
            R.drawable.ic_home_cart2,
            resources.getDimensionPixelSize(R.dimen.dp_30)
        )
    }

    /**
     * Wires all click, refresh and page listeners; when the layout has no smartRefresh view,
     * nothing is wired at all.
     */
    override fun initData() {
        if (view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh) == null) {
            return
        }
        view?.findViewById<CustomImageView>(R.id.iv_float_tag_close)?.setOnClickListener { onFloatTagCloseClick(it) }
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.setOnRefreshListener { onRefreshRequested(it) }
        // On each page change, pull-to-refresh is allowed only while the selected page is scrolled
        // to its top (offset 0), and the next tab is prompted to prepare.
        view?.findViewById<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                updateCartIcon(position)
                if (fragments != null) {
                    // Any page that is not a MallBTCategoryFragment is cast to
                    // MallSingleCategoryFragment, which matches the two types buildTabPages
                    // creates.
                    if (fragments!![position] is MallBTCategoryFragment) {
                        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.isEnabled =
                            (fragments!![position] as MallBTCategoryFragment).appBarOffset == 0
                        val next = position + 1
                        // With two tabs, selecting position 0 gives next = 1, which is below 2, so
                        // tab 1 is notified; selecting position 1 gives 2, which is not below 2,
                        // so nothing happens.
                        if (next < mallNavBeans!!.size) {
                            notifyNextTab(next)
                        }
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.isEnabled =
                            (fragments!![position] as MallSingleCategoryFragment).verticalOffset == 0
                        val next = position + 1
                        if (next < mallNavBeans!!.size) {
                            notifyNextTab(next)
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
        view?.findViewById<CustomImageView>(R.id.cart_btn)?.setOnClickListener { onCartClick(it) }
        view?.findViewById<TextView>(R.id.tv_card_badge)?.setOnClickListener { onCartBadgeClick(it) }
        view?.findViewById<CustomImageView>(R.id.pop_close)?.setOnClickListener { onPopCloseClick(it) }
        // A listener, even an empty one, makes the overlay clickable, so taps on it are consumed
        // instead of reaching the views behind it.
        view?.findViewById<LinearLayout>(R.id.block_view2)?.setOnClickListener { }
        view?.findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener { onSearchBarClick(it) }
        view?.findViewById<TextView>(R.id.tv_search)?.setOnClickListener { onSearchTextClick(it) }
        view?.findViewById<LinearLayout>(R.id.block_searchView)?.setOnClickListener { onSearchBlockClick(it) }
        view?.findViewById<CustomImageView>(R.id.iv_channel)?.setOnClickListener { openChannelActivity(it) }
    }

    /**
     * Runs only when the view exists and this load cycle has not run yet; the flag is cleared
     * before loading so that re-entrant calls skip.
     */
    override fun lazyLoad() {
        if (isPrepared && isFirstLoad) {
            isFirstLoad = false
            loadMallData()
            loadBanner()
            loadSearchKeywords()
        }
    }

    /**
     * Reloads everything without the isFirstLoad gate that lazyLoad uses.
     */
    override fun loadData() {
        loadMallData()
        loadBanner()
        loadSearchKeywords()
    }

    /**
     * The keyword comes from the tag of the hint currently shown by the flipper; the placeholder
     * hint has no tag, so an empty keyword is sent in that case. The click goes ahead only when
     * isFastClick returns true.
     */
    private fun onSearchBarClick(view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val keyword = this.view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.run {
                getChildAt(displayedChild)?.tag?.toString()
            } ?: ""
            BaseJumpUtil.openSearch(mActivity, keyword, 2)

            val obj = JSONObject()
            obj.put("eventName","搜索")
            StatisticsUtil.sendPageEvent(
                mActivity,
                StatisticsUtil.TYPE_CLICK,
                "model_life",
                "shopping_entrance",
                obj
            )
        }
    }

    /**
     * Same behaviour and same statistics event as onSearchBarClick, attached to the hint text
     * view.
     */
    private fun onSearchTextClick(view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val keyword = this.view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.run {
                getChildAt(displayedChild)?.tag?.toString()
            } ?: ""
            BaseJumpUtil.openSearch(mActivity, keyword, 2)

            val obj = JSONObject()
            obj.put("eventName","搜索")
            StatisticsUtil.sendPageEvent(
                mActivity,
                StatisticsUtil.TYPE_CLICK,
                "model_life",
                "shopping_entrance",
                obj
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_new_mall
    }

    /**
     * Public entry point so other screens can hide the bottom banner.
     */
    fun hideBanner() {
        hideBottomBanner()
    }

    /**
     * Opens the channel screen through an ARouter path, with no throttling of fast clicks.
     */
    private fun openChannelActivity(view: View) {
        ARouter.getInstance().build("/qmyx/channel/activity").navigation()
    }

    /**
     * Opens search with an empty keyword, whatever hint the flipper is showing.
     */
    private fun onSearchBlockClick(view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            BaseJumpUtil.openSearch(mActivity, "", 2)

            val obj = JSONObject()
            obj.put("eventName","搜索")
            StatisticsUtil.sendPageEvent(
                mActivity,
                StatisticsUtil.TYPE_CLICK,
                "model_life",
                "shopping_entrance",
                obj
            )
        }
    }

    /**
     * The flag is set first so that the timer task and any later showFloatTag call also keep the
     * tag hidden.
     */
    private fun onFloatTagCloseClick(view: View) {
        floatTagClosed = true
        this.view?.findViewById<CustomImageView>(R.id.iv_float_tag_close)!!.gone()
        hideFloatTag()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Keeps the refresh handle so buildTabPages can finish it. Both flags are set so that lazyLoad
     * passes its gate and the rebuilt pages receive needsRefresh = true.
     */
    private fun onRefreshRequested(it: RefreshHandle) {
        LogUtil.d("==onRefresh0")
        firstLoad = true
        isFirstLoad = true
        refreshListener = it
        lazyLoad()
    }

    /**
     * 加载banner
     */
    private fun loadBanner() {

        // The cached banner is shown at once while the request runs; both paths call
        // showSlogBanner, so whichever result arrives last stays on screen.
        lifecycleScope.launch {
            val cachedBanner = ApiCache.getInstance(mActivity).getData(
                ApiCache.CacheType.MALL_TOP_BANNER,
                MallBannerBean::class.java,
                "1"
            )
            showSlogBanner(cachedBanner)
        }

        HttpApiClient.getInstance(mActivity)
            .getWithoutParams(ApiEndpoints.longButtonApi, object : Callback {

                override fun onSuccess(obj: JSONObject?) {
                    obj?.run {
                        // The data field is parsed into MallBannerBean, shown, and then saved
                        // under the same cache key "1" that the cached read uses.
                        val json = this.getString("data")
                        var beans = JSON.parseObject(
                            json,
                            MallBannerBean::class.java
                        )

                        showSlogBanner(beans)

                        lifecycleScope.launch {
                            ApiCache.getInstance(mActivity).saveData(
                                ApiCache.CacheType.MALL_TOP_BANNER,
                                beans,
                                "1"
                            )
                        }
                    }
                }

                // On failure the cached banner, if any, stays on screen.
                override fun onFail(error: String?) {
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * 加载搜索的访问词
     */
    private fun loadSearchKeywords() {
        // A placeholder hint appears immediately so the flipper is never empty while the request
        // runs.
        showSearchWords(null)

        val request = SimpleRequest()
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.findKeywordAllApi, request, object : Callback {
            override fun onSuccess(obj: JSONObject?) {
                val strings = mutableListOf<String>()
                // Entries whose keyword is missing or empty are skipped; if no keyword survives,
                // the placeholder stays.
                obj?.getJSONArray("data")?.run {
                    for (index in 0 until size) {
                        val item = getJSONObject(index)
                        val keyword = item?.getString("keyword")
                        if (!keyword.isNullOrEmpty()) {
                            strings.add(keyword)
                        }
                    }
                }
                if (strings.isNotEmpty()) {
                    showSearchWords(strings)
                }
            }

            override fun onFail(error: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Rebuilds the flipper children, one per word. For example, null gives one untagged
     * placeholder and no flipping, while ["a","b"] gives two tagged children that flip every 5000
     * ms.
     */
    private fun showSearchWords(words: List<String>?) {
        var vWords = words?.toMutableList() ?: mutableListOf()
        val noWords = vWords.isEmpty()
        if (noWords) {
            vWords.add("搜索商品")
        }

        // Old children are removed first so that repeated calls do not pile up hints.
        view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.removeAllViews()
        for (index in vWords.indices) {
            val homeSearchView = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            val searchText = (homeSearchView.findViewById<View>(R.id.content) as TextView)
            val text = vWords[index]
            searchText.text = text
            // Only real keywords are tagged; the search click handlers read this tag and fall back
            // to an empty keyword.
            if (!noWords) homeSearchView.tag = text
            view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.addView(homeSearchView)
        }
        view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.flipInterval = 5000
        // Flipping starts only when there are at least two children, because flipping a single
        // child would show no change.
        if ((view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.childCount ?: 0) > 1) {
            view?.findViewById<ViewFlipper>(R.id.home_search_content_txt)?.startFlipping()
        }

    }

    /**
     * Splits the channel list by position. With 5 entries, tabLoaded gets 5 false flags,
     * mallNavBeans gets entries 0 and 1, and blockNavBeans gets entries 2, 3 and 4. mallNavBeans
     * must already be non-null, which loadMallData ensures, and dataObj must hold a "list" array.
     */
    private fun loadNavList(dataObj: JSONObject?) {
        val jsonArray = dataObj!!.getJSONArray("list")
        blockNavBeans?.clear()
        tabLoaded = BooleanArray(jsonArray.size)
        mallNavBeans!!.clear()
        for (index in 0 until jsonArray.size) {
            val mallNavBean = JSON.parseObject(
                jsonArray.getString(index),
                MallNavBean::class.java
            )
            tabLoaded?.set(index, false)
            // Caps the tab channels at two, counting what is already in the list after the clear
            // above.
            if ((mallNavBeans?.size ?: 0) < 2) {
                mallNavBeans?.add(mallNavBean)
            }
            if (index > 1) {
                blockNavBeans!!.add(mallNavBean)
            }
        }

        // Resets the cart icon to the first tab's image, because the tabs may have changed.
        updateCartIcon(0)
    }

    /**
     * 更新购物车图标
     */
    fun updateCartIcon(i: Int) {
        if (!mallNavBeans.isNullOrEmpty()) {
            val index = if (i >= (mallNavBeans?.size ?: 0)) 0 else i
            val shoppingCartImg = mallNavBeans!![index].shoppingCartImg
            if (!shoppingCartImg.isNullOrEmpty()) {
                view?.findViewById<CustomImageView>(R.id.cart_btn)?.setImageMaxHeight(
                    shoppingCartImg,
                    resources.getDimensionPixelSize(R.dimen.dp_30)
                )
            }
        }
    }

    private fun onBannerClick(bean: AdvertHomePageRelationResponseBean, view: View) {
        BaseJumpUtil.openUrl(mActivity, view, bean)
    }

    /**
     * Any earlier timer is cancelled before a new one is scheduled, so only one task runs. The
     * task fires at once and then every 1000 ms, and it moves its UI work onto lifecycleScope
     * because TimerTask runs on the timer's own thread.
     */
    private fun startBannerTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    if (floatTagClosed) {
                        hideFloatTag()
                    }
                }
            }
        },0,1000)
    }

    /**
     * Uses only the first advert. A null bean, an empty list or an empty image leaves the slog
     * view as it was; otherwise the image is drawn at most dp_26 high and tapping it opens the
     * advert.
     */
    private fun showSlogBanner(mallBannerBean: MallBannerBean?) {
        mallBannerBean?.advertHomePageRelationResponse?.run {
            if (isEmpty()) return@run
            var banner = this[0]
            val img = banner.img
            if (!img.isNullOrEmpty()) {
                view?.findViewById<CustomImageView>(R.id.slog)?.scaleType = ImageView.ScaleType.FIT_START
                LogUtil.d("slogView", banner.img)
                view?.findViewById<CustomImageView>(R.id.slog)?.setImageMaxHeight(
                    banner.img,
                    mActivity.resources.getDimensionPixelSize(R.dimen.dp_26)
                )
                view?.findViewById<CustomImageView>(R.id.slog)?.setOnClickListener { onBannerClick(banner, it) }
                view?.findViewById<CustomImageView>(R.id.slog)?.visible()
            }
        }
    }

    /**
     * Builds the tab strip for the pager. Adjust mode is off, so tabs keep their own width instead
     * of sharing the strip equally.
     */
    private fun initTabNavigator() {
        var margin = resources.getDimensionPixelSize(R.dimen.dp_20)

        navigator = CommonNavigator(mActivity).apply {
            isAdjustMode = false
        }
        navigator?.adapter = object : TabAdapter() {

            var indicator: LinePagerIndicator? = null
            var selectedIndex = 0

            override fun getCount(): Int {
                // Shows at most two tabs; for example, 5 titles still give a count of 2, matching
                // the two-entry cap in loadNavList.
                return if (tabTitles.size > 2) {
                    2
                } else {
                    tabTitles.size
                }
            }

            override fun createIndicator(context: Context): IndicatorListener {
                // 配置指示器
                indicator = LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                }
                // getLineColors returns one colour per tab channel. With fewer than two channels,
                // it[1] throws an index exception, and the catch falls back to a single white
                // colour.
                try {
                    getLineColors().let {
                        indicator?.setColors(it[0], it[1])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    indicator?.setColors(
                        Color.parseColor("#FFFFFF")
                    )
                }
                indicator?.lineHeight = resources.getDimension(R.dimen.dp_3)
                indicator?.roundRadius = resources.getDimension(R.dimen.dp_2)
                indicator?.lineWidth = resources.getDimension(R.dimen.dp_20)
                indicator?.startInterpolator = AccelerateInterpolator()
                return indicator!!
            }

            // A tab shows the channel logo when channelLogo is set and the channel name otherwise.
            // Tab 0 starts with the checked logo in bold; other tabs start with the unchecked
            // logo, falling back to the checked one, in normal weight.
            override fun createItem(context: Context, i: Int): SelectionListener {
                val cmTitle = CommonPagerTitleView(context)
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER_VERTICAL
                var tabView = LayoutInflater.from(mActivity).inflate(R.layout.nav_mall, null)
                cmTitle.setContentView(tabView, lp)
                var navTitle = cmTitle.findViewById<TextView>(R.id.nav_title)
                var titleIcon = cmTitle.findViewById<CustomImageView>(R.id.nav_icon)
                titleIcon.setScaleType(ImageView.ScaleType.FIT_XY)
                val channelLogo = mallNavBeans!![i].channelLogo
                val unCheckChannelLogo = mallNavBeans!![i].unCheckChannelLogo
                if (!channelLogo.isNullOrEmpty()) {
                    if (i == 0) {
                        titleIcon.setImageMaxHeight(channelLogo, margin)
                    } else {
                        if (!unCheckChannelLogo.isNullOrEmpty()){
                            titleIcon.setImageMaxHeight(unCheckChannelLogo, margin)
                        } else {
                            titleIcon.setImageMaxHeight(channelLogo, margin)
                        }
                    }
                    titleIcon.visibility = View.VISIBLE
                    navTitle.visibility = View.GONE
                } else {
                    navTitle.text = mallNavBeans!![i].channelName
                    titleIcon.visibility = View.GONE
                    navTitle.visibility = View.VISIBLE
                }
                cmTitle.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_6), 0,
                    resources.getDimensionPixelOffset(R.dimen.dp_6), resources.getDimensionPixelOffset(R.dimen.dp_6)
                )

                if (i==0) {
                    navTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                } else {
                    navTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                }
                navTitle.setTextColor(Color.parseColor("#ffffff"))

                // Tapping a tab moves the pager to that page, which in turn triggers the
                // page-change logic in initData.
                cmTitle.setOnClickListener { view?.findViewById<ViewPager>(R.id.viewpager)?.currentItem = i }

                cmTitle.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        // selectedIndex belongs to the adapter object, not to each title view, and
                        // starts at 0. Selecting tab 0 first therefore does nothing, because
                        // createItem already styled it as selected.
                        if (selectedIndex == index) return
                        selectedIndex = index
                        val channelLogo = mallNavBeans!![index].channelLogo
                        val unCheckChannelLogo = mallNavBeans!![index].unCheckChannelLogo
                        if (!channelLogo.isNullOrEmpty()) {
                            titleIcon.setImageMaxHeight(channelLogo, margin)
                        }
                        navTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        // Selected and deselected tabs use the same 0.9 scale, so only the
                        // typeface and the logo differ between the two states.
                        navTitle.scaleX = 0.9F
                        navTitle.scaleY = 0.9F
                        titleIcon.scaleX = 1F
                        titleIcon.scaleY = 1F
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        val channelLogo = mallNavBeans!![index].channelLogo
                        val unCheckChannelLogo = mallNavBeans!![index].unCheckChannelLogo
                        // Deselection prefers the unchecked logo and uses the checked logo only
                        // when no unchecked one exists.
                        if (!unCheckChannelLogo.isNullOrEmpty()) {
                            titleIcon.setImageMaxHeight(unCheckChannelLogo, margin)
                        } else if (!channelLogo.isNullOrEmpty()) {
                            titleIcon.setImageMaxHeight(channelLogo, margin)
                        }
                        navTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                        navTitle.scaleX = 0.9F
                        navTitle.scaleY = 0.9F
                        titleIcon.scaleX = 1F
                        titleIcon.scaleY = 1F
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                })
                return cmTitle
            }

        }

        // The navigator is attached before binding, so that pager scrolls and selections drive the
        // tab strip.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.setNavigator(navigator)
        MagicIndicatorBinder.bind(
            view?.findViewById<MagicIndicator>(R.id.magicIndicator),
            view?.findViewById<ViewPager>(R.id.viewpager)
        )
    }

    /**
     * Delivered on the main thread. Everything reloads when the network comes back, but only after
     * the first load has run and while the state view is not showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNetChanged) {
        if (event.isConnected && !stateView.isShown && !isFirstLoad) {
            loadMallData()
            loadBanner()
            loadSearchKeywords()
        }
    }

    /**
     * Refreshes the cart badge each time the fragment resumes with a view.
     */
    override fun onResume() {
        super.onResume()
        if (isPrepared) {
            loadCartBadge()
        }
    }

    /**
     * Also refreshes the badge when a parent pager makes this fragment visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadCartBadge()
        }
    }

    /**
     * After closing the overlay, applies the same refresh rule as page selection. With no pages
     * built, refresh is simply enabled; otherwise it depends on whether the current page is
     * scrolled to its top.
     */
    private fun onPopCloseClick(view: View) {
        val blockView2 = this.view?.findViewById<LinearLayout>(R.id.block_view2)
        blockView2?.visibility = View.GONE

        // 决定是否可以刷新
        val fragments = fragments
        val pager = this.view?.findViewById<ViewPager>(R.id.viewpager)
        val refresh = this.view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        when {
            fragments.isNullOrEmpty() -> {
                refresh?.setEnabled(true)
            }
            else -> {
                val fragment = fragments[pager!!.currentItem]
                if (fragment is MallBTCategoryFragment) {
                    refresh?.setEnabled((fragment.appBarOffset == 0))
                } else {
                    refresh?.setEnabled((fragment as MallSingleCategoryFragment).verticalOffset == 0)
                }
            }
        }
    }

    /**
     * Creates one page per tab channel: entries with id 14 get a MallBTCategoryFragment and all
     * others a MallSingleCategoryFragment. Only the first single-category page gets
     * forceShowBanner. Every page shares the smartRefresh layout and receives firstLoad as
     * needsRefresh.
     */
    private fun buildTabPages() {
        fragments = ArrayList()

        tabTitles.clear()
        fragments?.clear()
        val pager = view?.findViewById<ViewPager>(R.id.viewpager)
        // Clears the pager's child views before the new adapter is attached.
        pager?.removeAllViews()
        var firstPage = true
        for (i in 0 until mallNavBeans!!.size) {
            tabTitles.add(mallNavBeans!![i].channelName ?: "")

            if (mallNavBeans!![i].id == 14) {
                val fragment = MallBTCategoryFragment()
                fragment.setNavBean(mallNavBeans!![i], i)
                fragment.needsRefresh = firstLoad
                // The first time a page reports an index, that index is marked loaded. If it is
                // also the current page, the next tab is notified. An index of -1 is ignored.
                fragment.setIndexCallback(object : IndexCallback {
                    override fun onIndexSelected(index: Int) {
                        if (index == -1) return
                        // Checked against tabLoaded, which is sized from the full channel list,
                        // while nextIndex is also checked against both mallNavBeans and fragments.
                        if (index < tabLoaded!!.size) {
                            if (!tabLoaded!![index]) {
                                tabLoaded!![index] = true
                                // 加载下一个fragment
                                if (index == view?.findViewById<ViewPager>(R.id.viewpager)!!.currentItem) {
                                    val nextIndex = index + 1
                                    if (nextIndex < mallNavBeans!!.size && nextIndex < fragments!!.size) {
                                        notifyNextTab(nextIndex)
                                    }
                                }

                            }
                        }
                    }
                })

                fragment.pageListener = (object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                fragment.setRefreshLayout(view?.findViewById(R.id.smartRefresh))
                fragment.needsRefresh = firstLoad

                fragments?.add(fragment)
            } else {
                val fragment = MallSingleCategoryFragment()
                fragment.setParentFragment(this)
                fragment.forceShowBanner = firstPage
                fragment.bindNavBean(mallNavBeans!![i], i)
                fragment.needsRefresh = firstLoad
                var endAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_home_invite_out_trans)
                var startAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_home_invite_in_trans)
                // These flags record which animation finished last. A scroll start runs the out
                // animation only if the tag is not already out, and a scroll stop runs the in
                // animation only if it is not already in. For example, the first scroll plays the
                // out animation, and repeated scroll events then skip it until the in animation
                // has run.
                var outEnded = false
                var inEnded = false
                endAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(anim: Animation) {}
                    override fun onAnimationEnd(anim: Animation) {
                        outEnded = true
                        inEnded = false
                    }
                    override fun onAnimationRepeat(anim: Animation) {}
                })

                startAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(anim: Animation) {}
                    override fun onAnimationEnd(anim: Animation) {
                        inEnded = true
                        outEnded = false
                    }

                    override fun onAnimationRepeat(anim: Animation) {}

                })
                // 滚动时收起悬浮标签，停止后再展开
                fragment.setOnScrollStateListener { isScrolling: Boolean ->
                    if (!isScrolling) {
                        if (!inEnded) {
                            view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.startAnimation(startAnim)
                        }
                    } else if (!outEnded) {
                        view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.startAnimation(endAnim)
                    }
                }
                fragment.setMallIndexCallback(object : IndexCallback {
                    override fun onIndexSelected(index: Int) {
                        if (index == -1) return
                        if (index < tabLoaded!!.size) {
                            if (!tabLoaded!![index]) {
                                tabLoaded!![index] = true
                                // 加载下一个fragment
                                if (index == view?.findViewById<ViewPager>(R.id.viewpager)!!.currentItem) {
                                    val nextIndex = index + 1
                                    if (nextIndex < mallNavBeans!!.size && nextIndex < fragments!!.size) {
                                        notifyNextTab(nextIndex)
                                    }
                                }
                            }
                        }
                    }

                })

                fragment.pageListener = (object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                fragment.refreshLayout = view?.findViewById(R.id.smartRefresh)
                fragment.needsRefresh = firstLoad

                fragments?.add(fragment)
                firstPage = false
            }

        }

        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, tabTitles)
        // The offscreen limit equals the tab count, so every page stays alive instead of being
        // destroyed and rebuilt when the user swipes.
        pager?.offscreenPageLimit = tabTitles.size
        pager?.adapter = pagerAdapter


        initTabNavigator()
        // Finishes the pull-to-refresh started in onRefreshRequested and clears firstLoad, so
        // pages built later are not marked needsRefresh.
        if (firstLoad) {
            firstLoad = false
            refreshListener?.finishRefresh()

        }

    }

    /**
     * Calls postRunnable on whichever of the two page types sits at tabIndex; callers check the
     * index against the list sizes before calling.
     */
    private fun notifyNextTab(tabIndex: Int) {
        val fragment = fragments!![tabIndex]
        if (fragment is MallBTCategoryFragment) {
            fragment.postRunnable { }
        } else {
            (fragment as MallSingleCategoryFragment).postRunnable { }
        }
    }

    /**
     * Skipped when the cached user id is 0. The badge shows the total number of products across
     * all cart groups; for example, groups with 60 and 45 products give 105, which shows as "99+".
     * An empty or missing data array hides the badge.
     */
    private fun loadCartBadge() {
        if (UserInfoCache.getUserId(mActivity) == 0) return

        val obj = JSONObject()
        obj.put("userId", UserInfoCache.getUserId(mActivity))

        HttpApiClient.getInstance(mActivity)
            .postObject(ApiEndpoints.shoppingCartApi, obj, object : Callback {
                override fun onSuccess(obj: JSONObject) {
                    val data = obj.getJSONArray("data")
                    if (data == null || data.isEmpty()) {
                        view?.findViewById<TextView>(R.id.tv_card_badge)?.gone()
                        return
                    }

                    var total = 0
                    for (index in 0 until data.size){
                        total += data.getJSONObject(index).getJSONArray("productList").size
                    }

                    val textView = view?.findViewById<TextView>(R.id.tv_card_badge)
                    if (total > 99) {
                        textView?.text = "99+"
                    } else {
                        textView?.text = total.toString()
                    }
                    textView?.visible()
                }

                override fun onFail(error: String) {}

                override fun onFinish() {}
            })
    }

    /**
     * Hides the block overlay, then opens the next mall screen with the tapped grid position
     * passed as a string.
     */
    private fun onBlockItemClick(view: View, position: Int) {
        val blockView2 = this.view?.findViewById<LinearLayout>(R.id.block_view2)
        blockView2?.visibility = View.GONE
        ARouter.getInstance().build("/qmyx/newMall2/activity")
            .withString("position", position.toString())
            .navigation()

    }

    /**
     * Stops the one-second float-tag task so it does not keep running after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    private fun onCartClick(view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation()
        }
    }

    private fun onCartBadgeClick(view: View) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation()
        }
    }

    /**
     * Returns one colour per tab channel, in tab order. Any lineColor that fails to parse becomes
     * white.
     */
    private fun getLineColors(): ArrayList<Int> {
        val colors = ArrayList<Int>()
        mallNavBeans?.forEach {
            var color = Color.WHITE
            try {
                color = Color.parseColor(it.lineColor)
            } catch (e: Exception) {
            }
            colors.add(color)
        }
        return colors
    }

    /**
     * Cancels the timer, hides the tag and clears the inner view's animation, which stops the
     * swing started in showFloatTag.
     */
    private fun hideFloatTag() {
        timer?.cancel()
        view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.run {
            gone()
        }
        view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.clearAnimation()
    }

    /**
     * The first call builds the grid: five columns, fixed spacing, scrolling off, no
     * pull-to-refresh and no load-more. Later calls only replace the data with the current
     * blockNavBeans.
     */
    private fun setupBlockList() {
        if (blockAdapter == null) {
            view?.findViewById<LRecyclerView>(R.id.block_recycler_view)!!.setPullRefreshEnabled(false)
            val itemDecoration =
                CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 5, ScreenUtil.dp2px(mActivity, 8f), ScreenUtil.dp2px(mActivity, 6f))
            val sgm = CustomStaggerGridLayoutManager(mActivity, 5, CustomStaggerGridLayoutManager.VERTICAL)
            sgm.setScrollEnabled(false)
            view?.findViewById<LRecyclerView>(R.id.block_recycler_view)!!.layoutManager = sgm
            view?.findViewById<LRecyclerView>(R.id.block_recycler_view)!!.addItemDecoration(itemDecoration)
            blockAdapter = MallBlockAdapter(mActivity)
            recyclerAdapter = LRecyclerViewAdapter(blockAdapter)
            view?.findViewById<LRecyclerView>(R.id.block_recycler_view)!!.adapter = recyclerAdapter
            view?.findViewById<LRecyclerView>(R.id.block_recycler_view)?.setLoadMoreEnabled(false)
            recyclerAdapter?.setOnItemClickListener { view, position -> onBlockItemClick(view, position) }
            blockAdapter?.replaceAll(blockNavBeans)
        } else {
            blockAdapter?.replaceAll(blockNavBeans)
        }
    }

    /**
     * Fresh lists are created before anything runs, so loadNavList always has non-null targets.
     * Both the cached read and the network success call loadNavList, and because it clears the
     * lists first, the later result wins.
     */
    private fun loadMallData() {
        blockNavBeans = ArrayList()
        mallNavBeans = ArrayList()

        //加载渠道数据
        lifecycleScope.launch {
            val mallTag = ApiCache.getInstance(mActivity).getData(
                ApiCache.CacheType.MALL_TAG,
                JSONObject::class.java,
                "1"
            )
            mallTag?.let { loadNavList(it) }
        }

        val pageSize = JSONObject()
        pageSize.put("pageNum", 1)
        // Asks for page 1 with up to 100 channels in a single request.
        pageSize.put("pageSize", 100)

        showLoading()

        HttpApiClient.getInstance(mActivity)
            .postObject(ApiEndpoints.queryCategoryChannelApi,
                pageSize, object: Callback {

                    override fun onSuccess(o: JSONObject?) {
                        lifecycleScope.launch {
                            ApiCache.getInstance(mActivity).saveData(
                                ApiCache.CacheType.MALL_TAG,
                                o,
                                "1"
                            )
                        }
                        // Success saves the raw response under key "1", rebuilds the lists and the
                        // block grid, and switches to the content view.
                        loadNavList(o!!)
                        setupBlockList()
                        showContentView()
                    }

                    override fun onFail(error: String?) {
                        lifecycleScope.launch {
                            showStatusLayout()
                        }
                    }

                    // Runs after either success or failure. Tab pages are built only while the
                    // state view is showing, and the loading dialog is always dismissed.
                    override fun onFinish() {
                        if (stateView.isShown) {
                            buildTabPages()
                        }
                        dismissLoading()
                    }

                });

    }

    /**
     * Refreshes only when the error text is exactly this network message and no channel list is
     * cached under key "1".
     */
    internal suspend fun loadCachedTag(errorMessage: String) {
        // Reads the same MALL_TAG entry under key "1" that loadMallData writes.
        val tag = ApiCache.getInstance(mActivity).getData(ApiCache.CacheType.MALL_TAG,
            JSONObject::class.java, "1")

        if (errorMessage == "网络异常，请检查网络连接！" && tag == null) {
            refresh()
        }
    }

    /**
     * 先在第一个调度器上取得结果，再在第二个调度器上把结果交给更新步骤
     */
    internal suspend fun NewMall1FragmentLoadSuspend() {
        // The first call's return value is kept in a Ref so the update step can read it.
        val result = Ref.ObjectRef<String>()
        result.element = withContext(Dispatchers.IO) { MidnightCountdownCoroutine().run() }
        withContext(Dispatchers.Main) { UpdateTimeTextCoroutine(result, this@NewMall1Fragment).run() }
    }

    /**
     * Starts the refresh animation and ends it after 6000 ms whatever the loads have done. The
     * delayed coroutine is cancelled if the lifecycle is destroyed first.
     */
    fun finishRefreshDelayed() {
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.autoRefresh()
        lifecycleScope.launch {
            delay(6000)
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.finishRefresh()
        }
    }

    /**
     * Does nothing once the tag has been closed. Without a token, or without a boolean in the
     * response, the tag is hidden; true also hides it. Otherwise the tag is shown, tapping it
     * opens the web page, the timer starts and the swing animation begins.
     */
    private fun showFloatTag() {
        lifecycleScope.launch {
            if (floatTagClosed) {
                return@launch
            }
            var responseStatus: Boolean? = null
            val token = UserInfoCache.getToken(mActivity)
            if (!token.isNullOrEmpty()) {
                val result = HttpClient.getInstance(mActivity).fetch(
                    ApiEndpoints.USERS_ISPAYORDER,
                    JSONObject::class.java
                )
                // Without a token, responseStatus stays null and the tag is hidden below.
                responseStatus = result?.getBoolean("data")
            }

            if (responseStatus == null) {
                hideFloatTag()
                return@launch
            }

            // true 已下单用户 false 未下单用户
            if (responseStatus == true) {
                hideFloatTag()
                return@launch
            }

            view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.visible()

            if (responseStatus == true) {
                view?.findViewById<TextView>(R.id.tv_float_tag)?.gone()

                view?.findViewById<CustomImageView>(R.id.iv_float_tag)?.setImage(R.drawable.ic_home_guess_you_like)
            } else {
                view?.findViewById<TextView>(R.id.tv_float_tag)?.visible()
                view?.findViewById<CustomImageView>(R.id.iv_float_tag)?.setImage(R.drawable.ic_home_float_tag)
            }

            view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.setOnClickListener {
                StatisticsUtil.reportActivation(4, 75)
                // Builds the target address from AppConfig's web base URL plus a fixed page path.
                BaseJumpUtil.openUrl(mActivity, AppConfig.getWebBaseUrl() + "ExclusiveNewcomers/index.html")
            }
            startBannerTimer()

            // The swing turns about the view's centre: first from 0 to -10 degrees, then back and
            // forth between -10 and 10. Each end listener starts the next step, so the loop keeps
            // running until hideFloatTag clears it.
            val rotateAnimation1 = RotateAnimation(
                0F, -10F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)

            var rotateAnimation2 = RotateAnimation(
                -10F, 10F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)

            var rotateAnimation3 = RotateAnimation(
                10F, -10F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)

            // The first step lasts 400 / 2 = 200 ms because it covers 10 degrees, half the
            // 20-degree arc of each later 400 ms step.
            rotateAnimation1.duration = 400L / 2
            rotateAnimation2.duration = 400
            rotateAnimation3.duration = 400

            rotateAnimation1.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.startAnimation(rotateAnimation2)
                }

                override fun onAnimationStart(animation: Animation?) {

                }

            })

            rotateAnimation2.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.startAnimation(rotateAnimation3)
                }

                override fun onAnimationStart(animation: Animation?) {

                }

            })

            rotateAnimation3.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.startAnimation(rotateAnimation2)
                }

                override fun onAnimationStart(animation: Animation?) {

                }
            })


            // The swing starts only while the tag is visible; otherwise the inner view is hidden
            // as well.
            if (view?.findViewById<RelativeLayout>(R.id.home_float_tag)!!.visibility == View.GONE) {
                view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.gone()
            } else {
                view?.findViewById<RelativeLayout>(R.id.home_float_tag_inner)?.startAnimation(rotateAnimation1)
            }
        }

    }

    /**
     * Hides the bottom banner view if the layout contains it.
     */
    private fun hideBottomBanner() {
        view?.findViewById<CustomImageView>(R.id.home_bottom_banner)?.run {
            visibility = View.GONE
        }
    }

}
