/*
 * Builds a shop screen from a channel list. The list is read first from a local cache and then
 * from the network. Each channel after the first becomes a child page in a ViewPager with a
 * MagicIndicator tab strip, and a grid overlay lets the user jump straight to any channel. A
 * ViewFlipper rotates search keyword hints. Loading starts from onViewCreated, postRunnable,
 * pull-to-refresh and network-reconnect events, and each of these calls loadMallData then
 * loadSearchKeywords. parseNavList rebuilds mallNavBeans, navBeanList and loadedFlags, which the
 * pager, tabs, grid and child-page callbacks all read; buildPages turns them into pages from the
 * request's onFinish.
 */
package com.evsazo.bcfa.view.frag.mall

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBlockAdapter
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.bcfa.view.activity.NewMall2Activity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.OnNetChanged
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
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import qmyx.callbacks.IndexCallback as MallIndexCallback
import qmyx.callbacks.PageLoadCallback as ScrollCallback
import qmyx.http.HttpCallback
import qmyx.http.HttpParams
import qmyx.http.HttpUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.analytics.StatisticsUtil as EventReporter

class NewMall2Fragment : CoreKotFragment {

    constructor()

    override fun getLayoutId(): Int{
        return R.layout.frag_new_mall2
    }

    /**
     * Holds the layout passed to onRefreshLayout, so buildPages can call finishRefresh on it once
     * the pages have been rebuilt after a pull.
     */
    private var refreshLayout: RefreshLayout? = null
    /**
     * Holds one child page per entry of mallNavBeans, in the same order as the ViewPager positions
     * and the tabs. It stays null until buildPages first runs, and the page-change and
     * overlay-close listeners check for that.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var mallNavBeans: MutableList<MallNavBean>? = null
    private var navigator: CommonNavigator? = null
    /**
     * Gives the tab to open after the next buildPages. onCreate sets it from the "position"
     * argument, and a matching channelId in buildPages overrides it; buildPages resets it to 0
     * once it has been applied.
     */
    private var selectedIndex: Int = 0
    var animation: Animation? = null
    /**
     * Holds the same beans as mallNavBeans, filled in the same loop, and is the data source for
     * the channel grid overlay.
     */
    private var navBeanList: MutableList<MallNavBean>? = null

    var recyclerAdapter: LRecyclerViewAdapter? = null //导航
    var blockAdapter: MallBlockAdapter? = null
    /**
     * Has one flag per raw entry of the response list, including the skipped first entry. A flag
     * turns true the first time a child page reports that index through its index callback.
     */
    var loadedFlags: BooleanArray? = null
    /**
     * Builds the five-column channel grid once. On later calls only the data is replaced, so the
     * decoration and listener are never added twice. Pull-refresh and load-more are both turned
     * off for this list.
     */
    private fun initBlockRecycler() {
        if (blockAdapter == null) {
            findCachedView<LRecyclerView>(R.id.block_recycler_view)!!.setPullRefreshEnabled(false)

            val space = ScreenUtil.dp2px(mActivity, 0f)
            val mItemDecoration =
                CustomGridItemDecoration(space, 5, ScreenUtil.dp2px(mActivity, 8f), ScreenUtil.dp2px(mActivity, 6f))

            val mLayoutManager: CustomStaggerGridLayoutManager = CustomStaggerGridLayoutManager(
                mActivity,
                5,
                StaggeredGridLayoutManager.VERTICAL
            )
            mLayoutManager.setScrollEnabled(false)
            findCachedView<LRecyclerView>(R.id.block_recycler_view)!!.setLayoutManager(mLayoutManager)
            findCachedView<LRecyclerView>(R.id.block_recycler_view)!!.addItemDecoration(mItemDecoration)
            blockAdapter = MallBlockAdapter(mActivity)
            recyclerAdapter = LRecyclerViewAdapter(blockAdapter)
            findCachedView<LRecyclerView>(R.id.block_recycler_view)!!.setAdapter(recyclerAdapter)

            findCachedView<LRecyclerView>(R.id.block_recycler_view)?.setLoadMoreEnabled(false)
            // The clicked position is used directly as the pager index in onBlockItemClick. This
            // matches because the grid data and the pages are both built from the same parsed
            // list, in the same order.
            recyclerAdapter?.setOnItemClickListener{
                    view, position -> this.onBlockItemClick(view, position)
            }

            blockAdapter?.replaceAll(navBeanList)

        } else {
            blockAdapter?.replaceAll(navBeanList)
        }
    }

    /**
     * Starts with fresh empty lists. Both the cached read and a successful network response go
     * through parseNavList, which clears and refills these same lists, so whichever finishes later
     * decides their contents.
     */
    private fun loadMallData() {
        navBeanList = mutableListOf()
        mallNavBeans = mutableListOf()

        // show the cached channel list first
        lifecycleScope.launch {
            // The MALL_TAG type and key "1" are the same pair that onSuccess saves under, so this
            // reads back the last successful response.
            val data = ApiCache.getInstance(mActivity).getData(
                ApiCache.CacheType.MALL_TAG,
                JSONObject::class.java,
                "1"
            )

            data?.let { o ->
                parseNavList(o)
            }
        }
        // Asks for the first page with up to 100 entries, all in one request.
        val params = JSONObject().apply {
            put("pageNum", 1)
            put("pageSize", 100)
        }
        showLoading()
        HttpUtil.getInstance(mActivity).postObject(
            ApiEndpoints.queryCategoryChannelApi,
            params,
            object : HttpCallback {
                // Pages and tabs are rebuilt from whatever mallNavBeans holds at this point, and
                // only while stateView is shown. The loading indicator is dismissed in either
                // case.
                override fun onFinish() {
                    if (stateView.isShown) {
                        buildPages()
                    }
                    dismissLoading()
                }

                // The raw response is cached in a coroutine while parsing goes on at once. The !!
                // means a null response object throws here.
                override fun onSuccess(dataObj: JSONObject?) {
                    lifecycleScope.launch {
                        ApiCache.getInstance(mActivity)
                            .saveData(ApiCache.CacheType.MALL_TAG, dataObj, "1")
                    }
                    parseNavList(dataObj!!)
                    initBlockRecycler()
                    showContentView()
                }

                // Cached data is read again so a failure does not replace content that can still
                // come from the cache. The status layout appears only when the message is exactly
                // that network text and nothing is cached.
                override fun onFail(msg: String?) {
                    lifecycleScope.launch {
                        val data = ApiCache.getInstance(mActivity).getData(
                            ApiCache.CacheType.MALL_TAG,
                            JSONObject::class.java,
                            "1"
                        )

                        if (msg == "网络异常，请检查网络连接！" && data == null) {
                            showStatusLayout()
                        }
                    }
                }
            })
    }

    /**
     * Shows the placeholder hint first, so the flipper is never empty while the request runs. The
     * placeholder is replaced only when the response gives at least one non-empty "keyword", so an
     * empty result or a failure leaves it in place.
     */
    private fun loadSearchKeywords() {
        showSearchWords(null)
        val params = HttpParams().apply {
        }
        HttpUtil.getInstance(mActivity)
            .get(ApiEndpoints.findKeywordAllApi, params, object : HttpCallback {
                override fun onSuccess(dataObj: JSONObject?) {
                    val keywordList = mutableListOf<String>()
                    val data = dataObj?.getJSONArray("data")

                    // A missing "data" array counts as zero entries, so the loop is skipped and no
                    // keywords are found.
                    val size = data?.size ?: 0
                    for (i in 0 until size) {
                        val keyword = data?.getJSONObject(i)?.getString("keyword")
                        if (!keyword.isNullOrEmpty()) {
                            keywordList.add(keyword)
                        }
                    }

                    if (keywordList.isNotEmpty()) {
                        showSearchWords(keywordList)
                    }
                }

                override fun onFinish() {
                }

                override fun onFail(msg: String?) {
                }
            })
    }

    /**
     * Rebuilds the flipper with one view per word. Real keywords are stored in each view's tag,
     * which the search click handlers read. The placeholder gets no tag, so tapping search while
     * it shows opens search with an empty keyword. For example, ["a","b"] gives two tagged views
     * that rotate every 5000 ms, while the placeholder alone is one static view.
     */
    private fun showSearchWords(wordsArg: MutableList<String>?) {
        val searchWords = wordsArg ?: mutableListOf()
        var defaultTips = false

        val isEmpty = searchWords.isEmpty()
        if (isEmpty) {
            // no keywords: show a placeholder that is not used as a search term
            defaultTips = true
            searchWords.add("搜索商品")
        }
        findCachedView<ViewFlipper>(R.id.search_flipper)?.removeAllViews()
        for (i in searchWords.indices) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            view.findViewById<TextView>(cn.jiguang.imui.R.id.content).text = searchWords[i]
            if (!defaultTips) {
                view.tag = searchWords[i]
            }
            findCachedView<ViewFlipper>(R.id.search_flipper)?.addView(view)
        }
        findCachedView<ViewFlipper>(R.id.search_flipper)?.setFlipInterval(5000)
        // Flipping starts only when there are at least two children, because one view has nothing
        // to rotate to.
        if ((findCachedView<ViewFlipper>(R.id.search_flipper)?.childCount ?: 0) > 1)
            findCachedView<ViewFlipper>(R.id.search_flipper)?.startFlipping()
    }

    /**
     * Reads the "list" array and parses each element into a MallNavBean with fastjson. Index 0 is
     * parsed but dropped, so array index i ends up at list index i-1. For example, a list of 4
     * gives loadedFlags of size 4 and 3 beans in each bean list.
     */
    private fun parseNavList(dataObj: JSONObject) {
        val columnList = dataObj.getJSONArray("list")
        navBeanList?.clear()

        loadedFlags = BooleanArray(columnList.size)

        mallNavBeans!!.clear()

        var size = columnList.size
        for (i in 0 until size) {
            val bean = columnList.getString(i)
                .let { JSON.parseObject(it, MallNavBean::class.java) as MallNavBean }
            loadedFlags?.set(i, false)
            // the first entry of the list is skipped
            if (i > 0) {
                mallNavBeans?.add(bean)
                navBeanList!!.add(bean)
            }
        }
    }

    override fun lazyLoad() {

    }

    /**
     * Is true from a pull-to-refresh until the next buildPages. Each child page built in that pass
     * receives it as needsRefresh, and buildPages then clears it.
     */
    private var needRefresh: Boolean = false

    /**
     * Restores needRefresh from a single byte, where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this() {
        needRefresh = parcel.readByte() != 0.toByte()
    }

    /**
     * Returns early when the layout has no smartRefresh view, which leaves all of the listeners
     * below unset.
     */
    protected override fun initData() {

        if (findCachedView<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefresh) == null) return

        findCachedView<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefresh)
            ?.setOnRefreshListener { onRefreshLayout(it) }

        findCachedView<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only the selected single-category page gets its appbar banner made visible.
            // Pull-to-refresh is enabled only when the selected page reports an offset of 0, and
            // the same rule is used when the overlay closes.
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
                if (fragments != null) {
                    val total = fragments!!.size
                    for (i in 0 until total) {
                        val f = fragments!![i]
                        if (f is MallSingleCategoryFragment) {
                            f.setAppbarBannerVisible(i == position)
                        }
                    }
                    val fragment = fragments!![position]
                    if (fragment is MallBTCategoryFragment) {
                        findCachedView<SmartRefreshLayout>(R.id.smartRefresh)?.setEnabled(fragment.appBarOffset == 0)
                    } else if (fragment is MallSingleCategoryFragment) {
                        findCachedView<SmartRefreshLayout>(R.id.smartRefresh)?.setEnabled(fragment.verticalOffset == 0)
                    }
                    val nextIndex = position + 1

                    // hand an empty task to the next tab's fragment
                    if (nextIndex < mallNavBeans!!.size) {
                        val nextFragment = fragments!![nextIndex]
                        if (nextFragment is MallBTCategoryFragment) {
                            nextFragment.postRunnable {

                            }
                        } else if (nextFragment is MallSingleCategoryFragment) {
                            nextFragment.postRunnable {

                            }
                        }
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Opening the channel overlay turns pull-to-refresh off; the pop_close handler turns it
        // back on.
        findCachedView<LinearLayout>(R.id.mall_category)?.setOnClickListener {
            findCachedView<SmartRefreshLayout>(R.id.smartRefresh)?.setEnabled(false)
            setBlockVisible(true)
        }
        // Restores pull-to-refresh using the same offset rule as page selection. With no pages
        // built yet, it simply enables it. The cast holds because buildPages only ever creates
        // MallBTCategoryFragment or MallSingleCategoryFragment pages.
        findCachedView<CustomImageView>(R.id.pop_close)?.setOnClickListener {
            setBlockVisible(false)
            if (fragments == null) {
                findCachedView<SmartRefreshLayout>(R.id.smartRefresh)?.setEnabled(true)

            } else {
                val fragment = fragments!![findCachedView<ViewPager>(R.id.viewpager)!!.currentItem]
                if (fragment is MallBTCategoryFragment) {
                    findCachedView<SmartRefreshLayout>(R.id.smartRefresh)?.setEnabled(fragment.appBarOffset == 0)
                } else {
                    val single = fragment as MallSingleCategoryFragment
                    findCachedView<SmartRefreshLayout>(R.id.smartRefresh)?.setEnabled(single.verticalOffset == 0)
                }
            }
        }

        // Proceeds only when isFastClick returns true. The keyword comes from the tag of the view
        // currently shown in the flipper, so it is empty while the untagged placeholder is
        // showing. A click event is reported after search opens.
        findCachedView<LinearLayout>(R.id.searchView)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                var keyword = ""
                val child = findCachedView<ViewFlipper>(R.id.search_flipper)?.getChildAt(findCachedView<ViewFlipper>(R.id.search_flipper)!!.displayedChild)
                if (child != null) {

                    val tag = child.tag
                    if (tag != null) {

                        keyword = tag.toString()
                    }
                }

                BaseJumpUtil.openSearch(mActivity, keyword, 2)

                val params = JSONObject().apply {
                    put("eventName", "搜索")
                }
                EventReporter.sendPageEvent(
                    mActivity,
                    EventReporter.TYPE_CLICK,
                    "model_life",
                    "shopping_entrance",
                    params
                )

            }
        }

        // Behaves the same as the searchView handler: it reads the keyword from the displayed
        // flipper view, opens search and reports the same event.
        findCachedView<TextView>(R.id.tv_search)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                var keyword = ""
                val child = findCachedView<ViewFlipper>(R.id.search_flipper)?.getChildAt(findCachedView<ViewFlipper>(R.id.search_flipper)!!.displayedChild)
                if (child != null) {

                    val tag = child.tag
                    if (tag != null) {

                        keyword = tag.toString()
                    }
                }

                BaseJumpUtil.openSearch(mActivity, keyword, 2)

                val params = JSONObject().apply {
                    put("eventName", "搜索")
                }
                EventReporter.sendPageEvent(
                    mActivity,
                    EventReporter.TYPE_CLICK,
                    "model_life",
                    "shopping_entrance",
                    params
                )

            }
        }
        // swallows clicks on the overlay
        findCachedView<LinearLayout>(R.id.block_view2)?.setOnClickListener {
        }
        // The overlay's own search entry always opens with an empty keyword, whatever the flipper
        // is showing.
        findCachedView<LinearLayout>(R.id.block_searchView)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {

                BaseJumpUtil.openSearch(mActivity, "", 2)

                val params = JSONObject().apply {
                    put("eventName", "搜索")
                }
                EventReporter.sendPageEvent(
                    mActivity,
                    EventReporter.TYPE_CLICK,
                    "model_life",
                    "shopping_entrance",
                    params
                )

            }
        }
    }

    /**
     * Toggles the channel overlay and hides the host toolbar while the overlay is visible. The
     * toolbar is changed only when the host is a NewMall2Activity.
     */
    private fun setBlockVisible(show: Boolean) {
        if (show) {
            findCachedView<LinearLayout>(R.id.block_view2)!!.visible()
        } else {
            findCachedView<LinearLayout>(R.id.block_view2)!!.gone()
        }

        if (mActivity is NewMall2Activity) {
            (mActivity as NewMall2Activity).showToolBar(!show)
        }
    }
    /**
     * Holds the tab titles, one per page, rebuilt in buildPages from the same loop as fragments.
     * getCount reads its size, so the tab count always follows it.
     */
    private val channelNames: MutableList<CharSequence> = mutableListOf()

    /**
     * Creates a new navigator on every build with adjust mode off, so titles keep their own widths
     * instead of being stretched to fill the bar. It is then bound to the pager.
     */
    private fun initMagicIndicator() {

        // The same dp_20 dimension later used for the indicator line width also caps each tab
        // icon's height.
        val indicatorWidthPx = resources.getDimensionPixelSize(R.dimen.dp_20)

        navigator = CommonNavigator(mActivity)
        navigator!!.setAdjustMode(false)
        navigator?.setAdapter(object : CommonNavigatorAdapter() {

            var indicator: LinePagerIndicator? = null

            // index of the last selected tab, shared by all title views
            var currentIndex = 0

            override fun getCount(): Int {
                return channelNames.size
            }

            // Each tab shows either an icon, when channelLogo is non-empty, or its text title. Tab
            // 0 starts with the checked logo and bold text. Other tabs start with the unchecked
            // logo when one exists, and otherwise with the checked logo.
            override fun getTitleView(context: Context, position: Int): IPagerTitleView {

                val realPosition = position

                val navItemView = CommonPagerTitleView(context)

                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }

                navItemView.setContentView(
                    LayoutInflater.from(mActivity)
                        .inflate(R.layout.nav_mall, null), layoutParams
                )

                val navTitle = navItemView.findViewById<TextView>(R.id.nav_title)
                val navIcon = navItemView.findViewById<CustomImageView>(R.id.nav_icon)
                navIcon.setScaleType(ImageView.ScaleType.FIT_XY)

                // The position indexes mallNavBeans directly. This is valid because channelNames,
                // whose size is getCount, is filled from mallNavBeans in the same buildPages loop.
                val channelLogoUrl = mallNavBeans!![realPosition].channelLogo
                val channelLogoUnCheckUrl = mallNavBeans!![realPosition].unCheckChannelLogo

                if (!channelLogoUrl.isNullOrEmpty()) {
                    if (realPosition == 0) {
                        navIcon.setImageMaxHeight(channelLogoUrl, indicatorWidthPx)
                    } else {
                        if(!channelLogoUnCheckUrl.isNullOrEmpty()) {
                            navIcon.setImageMaxHeight( channelLogoUnCheckUrl, indicatorWidthPx)
                        }else{
                            navIcon.setImageMaxHeight(channelLogoUrl, indicatorWidthPx)
                        }
                    }
                    navIcon.visibility = View.VISIBLE
                    navTitle.visibility = View.GONE

                } else {

                    navTitle.text =
                        mallNavBeans!![realPosition].channelName
                    navIcon.visibility = View.GONE
                    navTitle.visibility = View.VISIBLE

                }

                navItemView.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_6),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_6),
                    resources.getDimensionPixelOffset(R.dimen.dp_6)
                )

                if (realPosition == 0) {
                    navTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    navTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                // Title text is white in both the selected and the deselected state.
                navTitle.setTextColor( android.graphics.Color.parseColor("#ffffff"))

                navItemView.setOnClickListener { it ->
                    onTitleClick(position, it as CommonPagerTitleView)
                }
                // 最后的缩放比例
                val scaleSize = 0.9F
                navItemView.setOnPagerTitleChangeListener(object :

                    CommonPagerTitleView.OnPagerTitleChangeListener {

                    // Switches the tab to its checked logo and bold text. Title and icon are given
                    // the same scale values in onSelected and onDeselected, so the two states do
                    // not differ in size.
                    override fun onSelected(index: Int, totalCount: Int) {
                        if (currentIndex == index) {
                            return
                        }

                        currentIndex = index
                        val channelLogoUrl =
                            mallNavBeans!![index].channelLogo
                        val channelLogoUrlUnCheck =
                                mallNavBeans!![index].unCheckChannelLogo
                        if (!channelLogoUrl.isNullOrEmpty()) {
                            navIcon.setImageMaxHeight(channelLogoUrl, indicatorWidthPx)
                        }
                        navTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        // 切换动画
                        navTitle.scaleX = scaleSize
                        navTitle.scaleY = scaleSize

                        navIcon.scaleX = 1f
                        navIcon.scaleY = 1f

                    }

                    // Prefers the unchecked logo and falls back to the checked logo. Unlike
                    // onSelected, there is no early return here, so this runs on every
                    // deselection.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        val channelLogoUrl =
                            mallNavBeans!![index].channelLogo
                        val channelLogoUrlUnCheck =
                            mallNavBeans!![index].unCheckChannelLogo
                        if (!channelLogoUrlUnCheck.isNullOrEmpty()) {
                            navIcon.setImageMaxHeight(channelLogoUrlUnCheck, indicatorWidthPx)
                        } else if (!channelLogoUrl.isNullOrEmpty()) {
                            navIcon.setImageMaxHeight(channelLogoUrl, indicatorWidthPx)
                        }
                        navTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        navTitle.scaleX = scaleSize
                        navTitle.scaleY = scaleSize

                        navIcon.scaleX = 1f
                        navIcon.scaleY = 1f
                    }

                    override fun onEnter(
                        index: Int, totalCount: Int, enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onLeave(
                        index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean
                    ) {
                    }
                })

                return navItemView
            }

            fun onTitleClick(index: Int, view: CommonPagerTitleView) {
                findCachedView<ViewPager>(R.id.viewpager)?.setCurrentItem(index)
            }

            // MODE_EXACTLY draws the line at the fixed width set below, dp_20, rather than the
            // title's width. The line is dp_3 high with dp_2 rounded ends, and it accelerates as
            // it starts moving.
            override fun getIndicator(context: Context): IPagerIndicator {
                indicator = LinePagerIndicator(context)
                indicator!!.setMode(LinePagerIndicator.MODE_EXACTLY)
                try {
                    indicator?.setColors(
                        Color.parseColor("#FFFFFF")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    indicator?.setColors(
                        Color.parseColor("#FFFFFF")
                    )
                }
                indicator?.setLineHeight(resources.getDimension(R.dimen.dp_3))
                indicator?.setRoundRadius(resources.getDimension(R.dimen.dp_2))
                indicator?.setLineWidth(resources.getDimension(R.dimen.dp_20))
                indicator?.setStartInterpolator(AccelerateInterpolator())

                return indicator!!
            }
        })

        // ViewPagerHelper.bind passes pager scrolls and selections to the indicator, so the tabs
        // and the line follow swipes as well as taps.
        findCachedView<MagicIndicator>(R.id.magicIndicator)?.setNavigator(navigator)
        ViewPagerHelper.bind(
            findCachedView<MagicIndicator>(R.id.magicIndicator),
            findCachedView<ViewPager>(R.id.viewpager)
        )
    }

    /**
     * Throws away the previous pages and creates one page per channel. Channel id 14 gets a
     * MallBTCategoryFragment and every other channel a MallSingleCategoryFragment; both receive
     * the same first-report index callback and the shared refresh layout. After the adapter is
     * set, the tabs are rebuilt, any pending refresh is finished and the preselected channel is
     * applied.
     */
    private fun buildPages() {

        fragments = mutableListOf()
        channelNames.clear()
        fragments?.clear()
        findCachedView<ViewPager>(R.id.viewpager)?.removeAllViews()

        for (i in 0 until mallNavBeans!!.size) {
            // Ids are compared as strings. For example, channelId "7" matching the third bean's id
            // 7 sets selectedIndex to 2, overriding the position argument.
            if (channelId.length > 0 && channelId == mallNavBeans!![i].id?.toString()) {
                selectedIndex = i
            }
            val channelName = mallNavBeans!![i].channelName
            channelNames.add(channelName ?: "")

            // channel 14 uses its own page type
            if (mallNavBeans!![i].id != null && mallNavBeans!![i].id == 14) {
                var btFragment = MallBTCategoryFragment()
                btFragment.setNavBean(mallNavBeans!![i], i)
                btFragment.needsRefresh = needRefresh
                btFragment.setIndexCallback(object : MallIndexCallback {
                    override fun onIndexSelected(index: Int) {
                        // Only the first report for an index counts; -1, out-of-range indexes and
                        // repeat reports are ignored. If the reporting page is the current item,
                        // the following page, when one exists, gets a postRunnable call.
                        if (index != -1 && index < loadedFlags!!.size && !loadedFlags!![index]) {
                            loadedFlags!![index] = true
                            if (index == findCachedView<ViewPager>(R.id.viewpager)!!.currentItem) {
                                val nextIndex = index + 1
                                if (nextIndex < mallNavBeans!!.size && nextIndex < fragments!!.size) {
                                    val nextFragment = fragments!![nextIndex]
                                    if (nextFragment is MallBTCategoryFragment) {
                                        nextFragment.postRunnable {
                                        }
                                    } else {
                                        (nextFragment as MallSingleCategoryFragment).postRunnable {
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                btFragment.pageLoadCallback = (object : ScrollCallback {
                    override fun onPageLoaded(topImg: String, index: Int) {

                    }
                })
                btFragment.setRefreshLayout(findCachedView<SmartRefreshLayout>(R.id.smartRefresh))
                btFragment.needsRefresh = needRefresh
                fragments?.add(btFragment)
            } else {
                var fragment = MallSingleCategoryFragment()
                fragment.setParentFragment(this)
                fragment.forceShowBanner = false
                fragment.bindNavBean(mallNavBeans!![i], i)
                fragment.needsRefresh = needRefresh
                // Uses the same first-report rule as the callback on the channel-14 page.
                fragment.setMallIndexCallback(object : MallIndexCallback {
                    override fun onIndexSelected(index: Int) {
                        if (index != -1 && index < loadedFlags!!.size && !loadedFlags!![index]) {
                            loadedFlags!![index] = true
                            if (index == findCachedView<ViewPager>(R.id.viewpager)!!.currentItem) {
                                val nextIndex = index + 1
                                if (nextIndex < mallNavBeans!!.size && nextIndex < fragments!!.size) {
                                    val nextFragment = fragments!![nextIndex]
                                    if (nextFragment is MallBTCategoryFragment) {
                                        nextFragment.postRunnable {
                                        }
                                    } else {
                                        (nextFragment as MallSingleCategoryFragment).postRunnable {
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                fragment.scrollCallback = (object : ScrollCallback {
                    override fun onPageLoaded(topImg: String, index: Int) {

                    }
                })
                // Every child page shares the parent's refresh layout.
                fragment.refreshLayout = findCachedView<SmartRefreshLayout>(R.id.smartRefresh)
                fragment.needsRefresh = needRefresh
                fragments?.add(fragment)
            }


        }

        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, channelNames)
        // Sets the offscreen limit to the channel count so all pages stay attached once created.
        // For example, 6 channels means all 6 pages are kept.
        findCachedView<ViewPager>(R.id.viewpager)?.offscreenPageLimit = channelNames.size
        findCachedView<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
        initMagicIndicator()
        // needRefresh is cleared only here, after every page built in this pass has already
        // received true.
        if (needRefresh) {
            needRefresh = false
            refreshLayout?.finishRefresh()
        }
        onPageChanged(selectedIndex)
        // Position 0 needs no move, since it is the first page. Both one-shot selection values are
        // cleared afterwards so that later rebuilds, such as after a refresh, do not apply them
        // again.
        if (selectedIndex > 0) {
            findCachedView<ViewPager>(R.id.viewpager)?.currentItem = selectedIndex
            selectedIndex = 0
            channelId = ""
        }
    }

    private fun onPageChanged(position: Int) {
    }

    /**
     * After the base handling, both the channel data and the search keywords are reloaded.
     */
    override fun postRunnable(run: Runnable?) {
        super.postRunnable(run)
        loadMallData()
        loadSearchKeywords()
    }

    private var channelId: String = ""

    /**
     * "position" arrives as a string, defaults to "0" and is parsed with toInt, so a non-numeric
     * value throws NumberFormatException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val positionStr = it.getString("position", "0")
            channelId = it.getString("channelId", "")
            selectedIndex = positionStr.toInt()
        }

    }



    /**
     * Jumps to the chosen channel's page and closes the overlay.
     */
    private fun onBlockItemClick(view: View?, position: Int) {
        findCachedView<ViewPager>(R.id.viewpager)?.currentItem = position
        setBlockVisible(false)
    }



    /**
     * Marks that a refresh is pending and keeps the layout, so buildPages can finish the refresh
     * once the new data has been turned into pages.
     */
    private fun onRefreshLayout(it: RefreshLayout) {
        LogUtil.d("==onRefresh0")
        this@NewMall2Fragment.needRefresh=true
        this@NewMall2Fragment.refreshLayout=it
        loadData2()
    }

    private fun loadData2() {
        loadMallData()
        loadSearchKeywords()
    }

    /**
     * Reloads everything whenever the network comes back. ThreadMode.MAIN delivers the event on
     * the main thread, where the view work is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNetChanged) {
        if (event.isConnected) {
            loadData2()
        }
    }

    /**
     * Starts the first load once the view exists, because findCachedView needs the fragment's
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData2()
    }



    /**
     * Registers for EventBus here; onDestroyView unregisters to match.
     */
    override fun initView(view: View?) {

        EventBus.getDefault().register(this)
    }

    override fun loadData() {

    }

    /**
     * Maps view ids to views already found, so that repeated lookups skip findViewById.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Clearing the cache together with the view stops a recreated view from being served views
     * from the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches only successful lookups, so an id that was missing is searched again on the next
     * call. Before the view exists this returns null. The cast is unchecked, so asking for the
     * wrong type fails at the call site with a ClassCastException.
     */
    open fun <T : View?> findCachedView(id: Int): T? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View?>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView as T?
    }
}
