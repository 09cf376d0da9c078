/*
 * Hosts a mall screen whose category pages come from a paged channel request. loadMallNav fetches
 * the channel list, or a cached copy when the request fails. parseNavBeans fills navBeans and
 * filteredNavBeans, and setupBlockRecycler and setupPages then turn those lists into a grid of
 * category shortcuts and one child fragment per channel in a ViewPager with a tab indicator. A
 * rotating ViewFlipper of keywords, filled by loadSearchKeywords, feeds the search entry points.
 * Pull-to-refresh, a network-reconnected EventBus event and each view creation all rerun the
 * channel request, and refreshPending carries a user refresh through to the rebuilt child pages.
 */
package com.evsazo.bcfa.view.frag.mall

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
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
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.ThreadMode
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import qmyx.callbacks.IndexCallback
import qmyx.callbacks.PageLoadCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.refresh.RefreshController
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

/**
 * Pages, titles, flags and grid entries are all rebuilt from navBeans, so their indices line up
 * only between a parseNavBeans call and the setupPages call that follows it.
 */
class NewMall3Fragment : CoreKotFragment {

    constructor()

    /**
     * Restores only refreshPending from the Parcel, reading it as one byte where any nonzero value
     * means true.
     */
    constructor(parcel: Parcel) : this() {
        refreshPending = parcel.readByte() != 0.toByte()
    }

    /**
     * Refresh controller handed over by the last pull-to-refresh, kept so setupPages can finish
     * that refresh once the new pages exist.
     */
    private var refreshLayout: RefreshController? = null
    /**
     * Holds the same entries as navBeans in the same order and feeds the block grid, so a grid
     * position doubles as a ViewPager page index in onBlockItemClick.
     */
    private var filteredNavBeans: MutableList<MallNavBean>? = null
    private var commonNavigator: CommonNavigator? = null
    /**
     * One flag per row of the latest response, all false after parseNavBeans. An IndexCallback
     * sets a flag the first time its index reports, so each index prompts the next page at most
     * once per load. It is sized from every row, including the skipped first one, so it has one
     * more slot than navBeans.
     */
    var loadedFlags: BooleanArray? = null
    var blockAdapter: MallBlockAdapter? = null
    var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Set only after a keyword request returned at least one word; while it is false, every
     * loadSearchKeywords call issues a new request.
     */
    private var searchLoaded = false
    /**
     * Makes the first visible hint trigger a keyword load once per fragment instance.
     */
    private var visibleLoaded = false
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * Child pages, one per navBeans entry at the same index: a MallBTCategoryFragment where the
     * entry id is 14, a MallSingleCategoryFragment otherwise.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var showBackButton: Boolean = false
    private var titles = mutableListOf<CharSequence>()
    /**
     * Channels from the last parsed response minus its first row; tab titles, icons and pages all
     * index into this list.
     */
    private var navBeans: MutableList<MallNavBean>? = null
    /**
     * Page to open after the next setupPages. It comes from the "position" argument, is overridden
     * by a channelId match, and is reset to 0 once applied.
     */
    private var initialPage = 0

    /**
     * Channel id from the arguments. When it is non-empty, the page whose nav id matches it wins
     * over the position argument. It is cleared once applied so later rebuilds do not jump again.
     */
    private var channelId:String = ""
    /**
     * True from a pull-to-refresh until setupPages has passed it as needsRefresh to each new child
     * and finished the refresh animation.
     */
    private var refreshPending = false
    var animation: Animation? = null

    private class EmptyTopImgListenerA : PageLoadCallback {
        override fun onPageLoaded(topImg: String, pageNum: Int) {

        }
    }

    private class EmptyTopImgListenerB : PageLoadCallback {
        override fun onPageLoaded(topImg: String, pageNum: Int) {

        }
    }

    /**
     * Opens search prefilled with the keyword shown in the flipper, taken from the displayed
     * child's tag; an untagged child leaves the word empty. Proceeds only when
     * BtnClickUtil.isFastClick returns true, then sends a click statistics event.
     */
    private fun onTitleSearchClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val flipper = this.view?.findViewById<ViewFlipper?>(R.id.search_flipper)
            var searchWord = ""
            val child = flipper?.getChildAt(flipper.displayedChild)
            if (child != null && child.tag != null) {
                searchWord = child.tag.toString()
            }
            BaseJumpUtil.openSearch(mActivity, searchWord, 2)
            val obj = JSONObject()
            obj.put("eventName", "搜索")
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
     * Same search entry and click event as the title search, but reached from the category
     * overlay, so it always opens with an empty word.
     */
    private fun onBlockSearchClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            BaseJumpUtil.openSearch(mActivity, "", 2)
            val obj = JSONObject()
            obj.put("eventName", "搜索")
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
     * Finishes the host activity; the button is shown only when the showBackButton argument was
     * set (see initView).
     */
    private fun onBackClick(view: View?) {
        mActivity.finish()
    }

    /**
     * Navigates through ARouter to the shopping cart route, gated by BtnClickUtil.isFastClick like
     * the search entries.
     */
    private fun onCartClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            ARouter.getInstance()
                .build("/qmyx/main/shopping/cart/fragment")
                .navigation()

        }
    }

    /**
     * Marks the refresh as pending and keeps the controller, then reloads the channels; setupPages
     * consumes the flag and the controller once the pages are rebuilt.
     */
    private fun onRefresh(it: RefreshController) {
        LogUtil.d("==onRefresh0")
        refreshPending = true
        refreshLayout = it
        reloadNav()
    }

    /**
     * Opens the category overlay and disables pull-to-refresh so a downward drag inside the
     * overlay cannot start a reload; onPopCloseClick re-enables it.
     */
    private fun onCategoryClick(view: View?) {
        val smartRefreshLayout = this.view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh)
        smartRefreshLayout?.setEnabled(false)
        setBlockViewVisible(true)
    }

    /**
     * Same as onTitleSearchClick but bound to the whole search bar rather than the flipper text;
     * both open search with the displayed keyword.
     */
    private fun onSearchBarClick(view: View?) {
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            val flipper = this.view?.findViewById<ViewFlipper?>(R.id.search_flipper)
            var searchWord = ""
            val child = flipper?.getChildAt(flipper.displayedChild)
            if (child != null && child.tag != null) {
                searchWord = child.tag.toString()
            }
            BaseJumpUtil.openSearch(mActivity, searchWord, 2)
            val obj = JSONObject()
            obj.put("eventName", "搜索")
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
     * Closes the overlay and restores pull-to-refresh only when the current page is scrolled to
     * its top, judged by appBarOffset for a MallBTCategoryFragment and by verticalOffset for any
     * other child. With no pages, refresh is simply re-enabled. Example: if page 2 is a
     * single-category page with verticalOffset -120, refresh stays disabled.
     */
    private fun onPopCloseClick(view: View?) {
        setBlockViewVisible(false)
        if (!fragments.isNullOrEmpty()) {
            val viewPager = requireView().findViewById<ViewPager>(R.id.viewpager)
            if (fragments!![viewPager.currentItem] is MallBTCategoryFragment) {
                val smartRefreshLayout =
                    this.view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh)
                smartRefreshLayout?.setEnabled(((fragments!![viewPager.currentItem]) as MallBTCategoryFragment).appBarOffset == 0)
            } else {
                val smartRefreshLayout =
                    this.view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh)
                smartRefreshLayout?.setEnabled(((fragments!![viewPager.currentItem]) as MallSingleCategoryFragment).verticalOffset == 0)
            }

        } else {
            val smartRefreshLayout = this.view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh)
            smartRefreshLayout?.setEnabled(true)
        }
    }

    /**
     * Rebuilds the flipper children from the given words, turning null or empty input into a
     * single placeholder entry. Each child is inflated from item_search_view and shows its word as
     * text, and real keywords also carry the word as the child's tag.
     */
    private fun setupSearchFlipper(words: MutableList<String>?) {
        val searchWords = if (words != null && words.isNotEmpty()) {
            words
        } else {
            val defaultWords = mutableListOf<String>()
            defaultWords
        }
        // the placeholder word gets no tag, so the search opens with empty text
        val useDefault = searchWords.isEmpty()
        if (useDefault) {
            searchWords.add("搜索商品")
        }
        val targetItem = view?.findViewById<ViewFlipper>(R.id.search_flipper)
        // Clearing first stops the placeholder from an earlier call from staying alongside real
        // keywords.
        targetItem?.removeAllViews()
        for (i in searchWords.indices) {
            val item = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            item.findViewById<TextView>(R.id.content).text = searchWords[i]
            if (!useDefault) {
                item.tag = searchWords[i]
            }
            view?.findViewById<ViewFlipper?>(R.id.search_flipper)?.addView(item)
        }
        // Children rotate every 5000 ms. Flipping starts only with two or more children, so a lone
        // placeholder or keyword stays still.
        view?.findViewById<ViewFlipper?>(R.id.search_flipper)?.setFlipInterval(5000)
        if ((view?.findViewById<ViewFlipper?>(R.id.search_flipper)?.childCount
                ?: 0) > 1
        ) {
            view?.findViewById<ViewFlipper?>(R.id.search_flipper)?.startFlipping()
        }
    }

    /**
     * Shows the placeholder immediately, then requests the keyword list. Blank and missing
     * "keyword" values are dropped. Only a non-empty result replaces the placeholder and sets
     * searchLoaded, so an empty list or a failed request lets the next call try again. Example:
     * data [{keyword:"a"},{keyword:""},{}] yields ["a"].
     */
    private fun loadSearchKeywords() {
        if (searchLoaded) {
            return
        }
        setupSearchFlipper(null)
        val request = SimpleRequest()
        HttpApiClient
        .getInstance(mActivity)
        .get(ApiEndpoints.findKeywordAllApi, request, object : Callback {
            override fun onSuccess(o: JSONObject?) {
                val words = ArrayList<String>()
                val array = o?.getJSONArray("data")
                val size = array?.size ?: 0
                var index = 0
                while (index < size) {
                    val item = if (array != null) array.getJSONObject(index) else null
                    val keyword: String? = item?.getString("keyword")
                    val empty = keyword == null || keyword.length == 0
                    if (!empty) {
                        words.add(keyword!!)
                    }
                    index++
                }
                if (words.isNotEmpty()) {
                    setupSearchWords(this@NewMall3Fragment, words)
                    setSearchLoaded(this@NewMall3Fragment, true)
                }
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Builds one child page per navBeans entry and wires each to the shared pull-to-refresh
     * layout. It requires navBeans to be non-null, which loadMallNav guarantees by assigning a
     * fresh list before the request. Example: channelId "7" with nav ids [3, 7, 14] gives
     * initialPage 1 and pages single, single, BT.
     */
    private fun setupPages() {
        val navList = navBeans!!
        fragments = ArrayList()
        titles.clear()
        val targetItem = view?.findViewById<ViewGroup>(R.id.viewpager)
        // Removes the pager's current child views before a new adapter replaces the old page set.
        targetItem?.removeAllViews()
        for (i in navList.indices) {
            // An empty channelId never matches, so only the position argument applies.
            if (channelId.length > 0 && channelId == navList[i].id?.toString()) {
                initialPage = i
            }
            // A missing channelName becomes an empty title, so titles keeps one entry per page.
            titles.add(navList[i].channelName ?: "")
            // A nav id of 14 selects the MallBTCategoryFragment variant; every other id, including
            // a missing one, selects MallSingleCategoryFragment.
            if (navList[i].id?.toInt() != 14) {
                val mallSingleCategoryFragment = MallSingleCategoryFragment()
                mallSingleCategoryFragment.setParentFragment(this)
                mallSingleCategoryFragment.forceShowBanner = false
                mallSingleCategoryFragment.bindNavBean(navList[i], i)
                mallSingleCategoryFragment.needsRefresh = refreshPending
                mallSingleCategoryFragment.setMallIndexCallback(object : IndexCallback {
                    override fun onIndexSelected(index: Int) {
                        // The first report for an index marks it loaded. If that index is the page
                        // now showing and a page follows it in both navBeans and fragments, that
                        // next page gets postRunnable. Example: with three pages and page 0
                        // showing, the first report of 0 prompts fragments[1]; a second report of
                        // 0 is ignored.
                        if (index != -1 && index < loadedFlags!!.size && !loadedFlags!![index]) {
                            loadedFlags!![index] = true

                            val viewPager = requireView().findViewById<ViewPager?>(R.id.viewpager)
                            if (index == viewPager!!.currentItem) {
                                if ((index + 1) < getNavBeans(this@NewMall3Fragment)!!.size
                                    && index + 1 < getFragments(this@NewMall3Fragment)!!.size
                                ) {
                                    if (getFragments(this@NewMall3Fragment)!![index + 1] is MallBTCategoryFragment) {
                                        (getFragments(this@NewMall3Fragment)!![index + 1] as MallBTCategoryFragment).postRunnable {}
                                    } else {
                                        (getFragments(this@NewMall3Fragment)!![index + 1] as MallSingleCategoryFragment).postRunnable {}
                                    }
                                }
                            }
                        }
                    }
                })
                mallSingleCategoryFragment.scrollCallback = EmptyTopImgListenerA()
                mallSingleCategoryFragment.refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)
                mallSingleCategoryFragment.needsRefresh = refreshPending
                fragments?.add(mallSingleCategoryFragment)
            } else {
                val mallBTCategoryFragment = MallBTCategoryFragment()
                mallBTCategoryFragment.setNavBean(navList[i], i)
                mallBTCategoryFragment.needsRefresh = refreshPending
                mallBTCategoryFragment.setIndexCallback(object : IndexCallback {
                    override fun onIndexSelected(index: Int) {
                        // Same first-report logic as the single-category callback, so either page
                        // type can prompt its successor.
                        if (index != -1 && index < loadedFlags!!.size && !loadedFlags!![index]) {
                            loadedFlags!![index] = true
                            val viewPager = requireView().findViewById<ViewPager?>(R.id.viewpager)
                            if (index == viewPager!!.currentItem) {
                                if ((index + 1) < getNavBeans(this@NewMall3Fragment)!!.size
                                    && index + 1 < getFragments(this@NewMall3Fragment)!!.size
                                ) {
                                    if (getFragments(this@NewMall3Fragment)!![index + 1] is MallBTCategoryFragment) {
                                        (getFragments(this@NewMall3Fragment)!![index + 1] as MallBTCategoryFragment).postRunnable {}
                                    } else {
                                        (getFragments(this@NewMall3Fragment)!![index + 1] as MallSingleCategoryFragment).postRunnable {}
                                    }
                                }
                            }
                        }
                    }
                })
                mallBTCategoryFragment.pageLoadCallback = EmptyTopImgListenerB()
                mallBTCategoryFragment.setRefreshLayout(view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh))
                mallBTCategoryFragment.needsRefresh = refreshPending
                fragments?.add(mallBTCategoryFragment)
            }

        }
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        // An offscreen limit equal to the page count retains every page, since no page is farther
        // than titles.size from any other.
        view?.findViewById<ViewPager?>(R.id.viewpager)?.setOffscreenPageLimit(titles.size)
        view?.findViewById<ViewPager?>(R.id.viewpager)?.setAdapter(pagerAdapter)
        // The indicator is set up after the adapter so its tab count, taken from titles, matches
        // the pages.
        setupIndicator()
        // Consumes a user refresh: the children already received the flag above, so it is cleared
        // here and the refresh animation is stopped.
        if (refreshPending) {
            refreshPending = false
            if (refreshLayout != null) {
                refreshLayout!!.finishRefresh()
            }

        }
        onPageChanged(initialPage)
        // Only a positive start page calls setCurrentItem. Resetting both values afterwards keeps
        // reloads from refresh or reconnection from jumping back to that page.
        if (initialPage > 0) {
            view?.findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(initialPage)
            initialPage = 0
            channelId = ""
        }
    }

    private fun onBlockViewClick(view: View?) {


    }

    /**
     * Shows or hides the block_view2 overlay. When the host is a NewMall2Activity, it also hides
     * the toolbar while the overlay is open and shows it again on close.
     */
    private fun setBlockViewVisible(isVisible: Boolean) {
        if (isVisible) {

            requireView().findViewById<LinearLayout?>(R.id.block_view2)?.visible()


        } else {
            requireView().findViewById<LinearLayout?>(R.id.block_view2)?.gone()

        }

        if ((mActivity is NewMall2Activity))
            (mActivity as NewMall2Activity).showToolBar(!isVisible)
    }

    /**
     * Jumps straight to the tapped channel's page without a scroll animation, then closes the
     * overlay.
     */
    private fun onBlockItemClick(view: View?, index: Int) {
        this.view?.findViewById<ViewPager?>(R.id.viewpager)?.setCurrentItem(index, false)
        setBlockViewVisible(false)
    }

    /**
     * Creates the block grid once: five columns, scrolling disabled, and both pull-to-refresh and
     * load-more turned off. Every later call only swaps in the current filteredNavBeans. The
     * divider gets 0 dp, 5 columns, 8 dp and 6 dp in the order CustomGridItemDecoration takes
     * them.
     */
    private fun setupBlockRecycler() {
        if (blockAdapter == null) {
            requireView().findViewById<LRecyclerView?>(R.id.block_recycler_view)?.setPullRefreshEnabled(false)
            val divider = CustomGridItemDecoration(
                ScreenUtil.dp2px(mActivity, 0f),
                5,
                ScreenUtil.dp2px(mActivity, 8f),
                ScreenUtil.dp2px(mActivity, 6f)
            )
            val layoutMgr = CustomStaggerGridLayoutManager(mActivity, 5, 1)
            layoutMgr.setScrollEnabled(false)
            requireView().findViewById<LRecyclerView?>(R.id.block_recycler_view)?.setLayoutManager(layoutMgr)
            requireView().findViewById<LRecyclerView?>(R.id.block_recycler_view)?.addItemDecoration(divider)
            blockAdapter = MallBlockAdapter(mActivity)
            recyclerAdapter = LRecyclerViewAdapter(blockAdapter)
            requireView().findViewById<LRecyclerView?>(R.id.block_recycler_view)?.setAdapter(recyclerAdapter)
            if (view?.findViewById<LRecyclerView?>(R.id.block_recycler_view) != null) {
                view?.findViewById<LRecyclerView?>(R.id.block_recycler_view)?.setLoadMoreEnabled(false)
            }
            recyclerAdapter?.setOnItemClickListener { view, index -> onBlockItemClick(view, index) }
            blockAdapter?.replaceAll(filteredNavBeans)
        } else {
            blockAdapter?.replaceAll(filteredNavBeans)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_new_mall3
    }


    override fun refresh() {}
    /**
     * Wires every click, refresh and page-change listener. It returns early when the view or its
     * smartRefresh layout is missing, which leaves all listeners unset.
     */
    override fun initData() {
        if (view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh) == null) {
            return
        }
        view?.findViewById<CustomImageView?>(R.id.iv_back)?.setOnClickListener { onBackClick(it) }
        view?.findViewById<CustomImageView?>(R.id.cart_btn)?.setOnClickListener { onCartClick(it) }
        view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh)
            ?.setOnRefreshListener { onRefresh(it) }
        view?.findViewById<ViewPager?>(R.id.viewpager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    i: Int,
                    v: Float,
                    i2: Int
                ) {
                }

                // On selection, each single-category page learns whether it is the selected one,
                // pull-to-refresh is enabled only if the selected page sits at its top offset, and
                // the following page, if any, gets postRunnable. Example: selecting page 1 of 3, a
                // BT page with appBarOffset 0, enables refresh and prompts page 2.
                override fun onPageSelected(i: Int) {
                    onPageChanged(i)
                    if (fragments != null) {
                        var idx = 0
                        val iterator: Iterator<*> = fragments!!.iterator()
                        while (iterator.hasNext()) {
                            val `object` = iterator.next()
                            if (`object` is MallSingleCategoryFragment) {
                                `object`.setPageSelected(idx == i)
                            }
                            idx++
                        }
                        if (fragments!![i] is MallBTCategoryFragment) {
                            val smartRefreshLayout =
                                view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh)
                            smartRefreshLayout?.setEnabled((fragments!![i] as MallBTCategoryFragment).appBarOffset == 0)
                        } else if (fragments!![i] is MallSingleCategoryFragment) {
                            val smartRefreshLayout =
                                view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh)
                            smartRefreshLayout?.setEnabled((fragments!![i] as MallSingleCategoryFragment).verticalOffset == 0)
                        }


                        if ((i + 1) < getNavBeans(this@NewMall3Fragment)!!.size) {
                            if (fragments!![i + 1] is MallBTCategoryFragment) {
                                (fragments!![i + 1] as MallBTCategoryFragment).postRunnable {}
                            }else if (fragments!![i + 1] is MallSingleCategoryFragment) {
                                (fragments!![i + 1] as MallSingleCategoryFragment).postRunnable {

                                }
                            }
                        }

                    }
                }

                override fun onPageScrollStateChanged(i: Int) {
                }
            })

        view?.findViewById<LinearLayout?>(R.id.mall_category)?.setOnClickListener { onCategoryClick(it) }
        view?.findViewById<CustomImageView?>(R.id.pop_close)?.setOnClickListener { onPopCloseClick(it) }
        view?.findViewById<LinearLayout?>(R.id.searchView)?.setOnClickListener { onSearchBarClick(it) }
        view?.findViewById<TextView?>(R.id.tv_search)?.setOnClickListener { onSearchFlipperClick(it) }
        view?.findViewById<LinearLayout?>(R.id.block_view2)?.setOnClickListener { onBlockViewClick(it) }
        view?.findViewById<LinearLayout?>(R.id.block_searchView)?.setOnClickListener { onBlockSearchClick(it) }
    }

    private fun onSearchFlipperClick(view: View?) {
        onTitleSearchClick(view)
    }

    override fun loadData() {}
    /**
     * Sets the back button's visibility from the showBackButton argument and registers for
     * EventBus events; the matching unregister is in onDestroyView.
     */
    override fun initView(view: View?) {
        if (showBackButton) {
            this.view?.findViewById<CustomImageView?>(R.id.iv_back)?.visible()
        } else {
            this.view?.findViewById<CustomImageView?>(R.id.iv_back)?.gone()
        }
        EventBus.getDefault().register(this)
    }

    /**
     * After the base behaviour, starts the channel request and the keyword request; the keyword
     * request returns at once if keywords were already loaded.
     */
    override fun postRunnable(runnable: Runnable?) {
        super.postRunnable(runnable)
        loadMallNav()
        loadSearchKeywords()
    }

    /**
     * Starts the refresh animation through autoRefresh and stops it 6000 ms later whatever the
     * outcome. The delay runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
     */
    fun stopRefreshAfterDelay() {
        (view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh))?.autoRefresh()

        lifecycleScope.launch {
            delay(6000)
            (view?.findViewById<SmartRefreshLayout?>(R.id.smartRefresh))?.finishRefresh()
        }
    }

    /**
     * Reads the start arguments. "position" defaults to "0" and is parsed with toInt, so a
     * non-numeric value throws NumberFormatException. "channelId" defaults to empty, which turns
     * off channel matching in setupPages. Without arguments, the field defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments == null) return
        val bundle = arguments ?: return
        bundle.run {
            val _position = bundle.getString("position", "0")
            channelId = bundle.getString("channelId", "")
            showBackButton = bundle.getBoolean("showBackButton")
            initialPage = _position.toInt()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 解除订阅
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收到分发到事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNetChanged) {
        // Reloads the channels each time connectivity comes back, with delivery on the main
        // thread; events reporting no connection are ignored.
        if (event.isConnected) {
            reloadNav()
        }
    }

    /**
     * Every new view triggers a channel load, so pages are rebuilt whenever the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadNav()
    }

    /**
     * Records visibility in visibleToUser and loads keywords on the first visible hint only; later
     * calls rely on searchLoaded inside loadSearchKeywords.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            if (!visibleLoaded) {
                visibleLoaded = true
                loadSearchKeywords()
            }
        }
    }

    /**
     * Posts page 1 with a page size of 30 and handles the reply in three callbacks. onSuccess
     * caches the raw response under MALL_TAG with key "1", parses it and shows the content.
     * onFinish rebuilds the pages when the state view is shown and hides the loading indicator.
     * Both lists are replaced with empty ones before sending, so anything reading navBeans in the
     * meantime sees no channels.
     */
    private fun loadMallNav() {
        filteredNavBeans = ArrayList()
        navBeans = ArrayList()
        val requestData = JSONObject()
        requestData.put("pageNum", 1)
        requestData.put("pageSize", 30)
        HttpApiClient.getInstance(mActivity)
        .postObject(ApiEndpoints.queryCategoryChannelApi, requestData, object : Callback {
            override fun onFinish() {
                // Pages are rebuilt only while the state view is shown, reading navBeans as it
                // stands at that moment.
                if (getFragmentView(this@NewMall3Fragment).isShown) {
                    rebuildPages(this@NewMall3Fragment)
                }
                dismissLoading()
            }

            override fun onSuccess(o: JSONObject?) {
                //缓存接口
                lifecycleScope.launch {
                    // The cache write runs in a coroutine, so the parsing below does not wait for
                    // it.
                    ApiCache.getInstance(getHostActivity(this@NewMall3Fragment)).saveData(ApiCache.CacheType.MALL_TAG, o, "1")
                }

                // A null body throws here through the non-null assertion.
                applyNavData(this@NewMall3Fragment, o!!)
                rebuildBlockList(this@NewMall3Fragment)
                callInitData(this@NewMall3Fragment)
            }

            // Falls back to the cached response inside a coroutine. The exact network-error
            // message with no cache shows the status layout. A cached copy goes through the same
            // parse, grid and content steps as a success and rebuilds the pages itself, because
            // this coroutine can finish after onFinish has already run. Other failures with no
            // cache change nothing.
            override fun onFail(msg: String?) {
                //获取缓存数据接口
                lifecycleScope.launch {
                    val cacheData = ApiCache.getInstance(getHostActivity(this@NewMall3Fragment)).getData(
                        ApiCache.CacheType.MALL_TAG, JSONObject::class.java, "1")
                    if (msg == "网络异常，请检查网络连接！" && cacheData == null) {
                        dispatchRefreshPages(this@NewMall3Fragment)
                    }
                    if (cacheData != null) {
                        applyNavData(this@NewMall3Fragment, cacheData)
                        rebuildBlockList(this@NewMall3Fragment)
                        callInitData(this@NewMall3Fragment)
                        if (getFragmentView(this@NewMall3Fragment).isShown) {
                            rebuildPages(this@NewMall3Fragment)
                        }
                    }
                }
            }
        })
    }

    private fun reloadNav() {
        loadMallNav()
    }

    private fun onPageChanged(pos: Int) {}
    /**
     * Reads the "list" array, resets loadedFlags to all false for every row, and fills navBeans
     * and filteredNavBeans with every row except the first. Example: rows [A, B, C, D] give
     * navBeans [B, C, D] and four flags. A missing "list" leaves rows null, and reading its size
     * throws.
     */
    private fun parseNavBeans(o: JSONObject) {
        val rows = o.getJSONArray("list")
        filteredNavBeans?.clear()
        loadedFlags = BooleanArray(rows.size)
        navBeans!!.clear()
        var i = 0
        var size = rows.size
        while (i < size) {
            val o = JSON.toJavaObject(rows.getJSONObject(i), MallNavBean::class.java)
            if (loadedFlags != null) loadedFlags!![i] = false
            if (i > 0) { // 跳过第一项
                navBeans?.add(o)
                filteredNavBeans!!.add(o)
            }
            i++
        }
    }

    /**
     * Builds a non-adjusting CommonNavigator, so tabs keep their natural widths and scroll, and
     * binds it to the pager through MagicIndicatorBinder. The dp_15 pixel size is handed to every
     * tab as its maximum icon height.
     */
    private fun setupIndicator() {
        val selectedTextSize = Ref.IntRef()
        selectedTextSize.element = resources.getDimensionPixelSize(R.dimen.dp_15)
        commonNavigator = CommonNavigator(mActivity)
        commonNavigator!!.setAdjustMode(false)
        commonNavigator?.setAdapter(NavTitleAdapter(selectedTextSize))
        view?.findViewById<MagicIndicator?>(R.id.magicIndicator)?.setNavigator(commonNavigator)
        MagicIndicatorBinder.bind(
            view?.findViewById<MagicIndicator?>(R.id.magicIndicator),
            view?.findViewById<ViewPager?>(R.id.viewpager)
        )

    }

    /**
     * Supplies the tab indicator and one title view per entry of titles, drawing icons and names
     * from navBeans at the same index. selectedIndex remembers the last selected tab so repeated
     * selections are ignored.
     */
    inner class NavTitleAdapter(private val sizeRef: Ref.IntRef) : TabAdapter() {
        var selectedIndex = 0
        var indicator: LinePagerIndicator? = null
        /**
         * Draws a white underline of fixed 20 dp width, 3 dp high with 2 dp rounded ends, that
         * accelerates as it starts to move.
         */
        override fun createIndicator(context: Context): IndicatorListener {
            indicator = LinePagerIndicator(context)
            indicator!!.setMode(LinePagerIndicator.MODE_EXACTLY)
            try {
                indicator!!.setColors(Color.parseColor("#FFFFFF"))
            } catch (e: Exception) {
                e.printStackTrace()
                indicator!!.setColors(Color.parseColor("#FFFFFF"))
            }
            indicator!!.setLineHeight(resources.getDimension(R.dimen.dp_3))
            indicator!!.setRoundRadius(resources.getDimension(R.dimen.dp_2))
            indicator!!.setLineWidth(resources.getDimension(R.dimen.dp_20))
            indicator!!.setStartInterpolator(AccelerateInterpolator())
            return indicator!!
        }

        /**
         * Each tab shows either the channel icon or, when channelLogo is empty, the channel name.
         * Tab 0 starts with the checked icon and bold text because it is selected first. Other
         * tabs start with the unchecked icon, falling back to channelLogo when unCheckChannelLogo
         * is empty.
         */
        override fun createItem(context: Context, index: Int): SelectionListener {
            val pagerTitle = CommonPagerTitleView(context)
            val titleLayoutParams = FrameLayout.LayoutParams(
                if (index == 0) FrameLayout.LayoutParams.WRAP_CONTENT else FrameLayout.LayoutParams.WRAP_CONTENT,
                if (index == 0) FrameLayout.LayoutParams.WRAP_CONTENT else FrameLayout.LayoutParams.WRAP_CONTENT
            );
            titleLayoutParams.gravity = Gravity.CENTER_VERTICAL

            //设置真实的xml布局
            pagerTitle.setContentView(
                LayoutInflater.from(mActivity)
                    .inflate(R.layout.nav_mall3, null), titleLayoutParams
            )

            // The views are boxed in Ref holders so that the listener created below restyles these
            // same views.
            val sizeIntRef = Ref.ObjectRef<TextView?>()
            sizeIntRef.element = pagerTitle.findViewById(R.id.nav_title)
            val imgRef = Ref.ObjectRef<CustomImageView?>()
            imgRef.element = pagerTitle.findViewById(R.id.nav_icon)
            imgRef.element?.setScaleType(ImageView.ScaleType.FIT_XY)
            val iconUrl = getNavBeans(this@NewMall3Fragment)!!.get(index).channelLogo
            val iconUnCheckedUrl = getNavBeans(this@NewMall3Fragment)!!.get(index).unCheckChannelLogo
            if (!iconUrl.isNullOrEmpty() ) {
                if (index == 0) {
                    imgRef.element?.setImageMaxHeight(iconUrl, sizeRef.element)
                } else {
                    if (!iconUnCheckedUrl.isNullOrEmpty())
                        imgRef.element!!.setImageMaxHeight(iconUnCheckedUrl, sizeRef.element)
                    else
                        imgRef.element!!.setImageMaxHeight(iconUrl, sizeRef.element)
                }
                imgRef.element?.visibility = View.VISIBLE
                sizeIntRef.element?.visibility = View.GONE
            } else {
                sizeIntRef.element?.text = getNavBeans(this@NewMall3Fragment)!!.get(index).channelName
                imgRef.element?.visibility = View.GONE
                sizeIntRef.element?.visibility = View.VISIBLE
            }

            if (index == 0) {
                pagerTitle.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_6),
                    0, resources.getDimensionPixelOffset(R.dimen.dp_6),
                    resources.getDimensionPixelOffset(R.dimen.dp_6)
                )
                sizeIntRef.element?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                pagerTitle.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_6),
                    0, resources.getDimensionPixelOffset(R.dimen.dp_6),
                    resources.getDimensionPixelOffset(R.dimen.dp_6)
                )
                sizeIntRef.element?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
            // Title text is always white; selection changes only weight and scale.
            sizeIntRef.element!!.setTextColor(Color.parseColor("#ffffff"))
            // Tapping a tab moves the pager to that index with the default smooth scroll.
            pagerTitle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onTabClick(this@NewMall3Fragment, index, v)
                }
            })
            pagerTitle.setOnPagerTitleChangeListener(NavTabSelectListener(imgRef, sizeRef, sizeIntRef))
            return pagerTitle
        }

        /**
         * Restyles a tab when the selection changes. A selected tab gets channelLogo, bold text
         * and full scale; a deselected tab gets unCheckChannelLogo (or channelLogo) with normal
         * text at 0.9 scale. Both callbacks return early when navBeans is null or empty.
         */
        inner class NavTabSelectListener @JvmOverloads constructor(private var imgViewUrl: Ref.ObjectRef<CustomImageView?>, private val textSize: Ref.IntRef, var textView: Ref.ObjectRef<TextView?>,) : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                if (getNavBeans(this@NewMall3Fragment).isNullOrEmpty()) {
                    return
                }

                // selectedIndex starts at 0, so the first onSelected(0) returns here and tab 0
                // keeps the styling createItem gave it. Example: switching from 0 to 2 restyles
                // tab 2 and sets selectedIndex to 2; a repeated onSelected(2) is ignored.
                if (selectedIndex == index) {
                    return
                }
                selectedIndex = index

                val iconUrl = getNavBeans(this@NewMall3Fragment)!!.get(index).channelLogo
                val iconUnCheckedUrl = getNavBeans(this@NewMall3Fragment)!!.get(index).unCheckChannelLogo
                if (!(iconUrl.isNullOrEmpty())) {
                    imgViewUrl.element!!.setImageMaxHeight(iconUrl, textSize.element)
                }

                this.textView.element!!.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                textView.element!!.setScaleX(1f)
                textView.element!!.setScaleY(1f)
                imgViewUrl.element!!.setScaleX(1f)
                imgViewUrl.element!!.setScaleY(1f)
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                if (getNavBeans(this@NewMall3Fragment).isNullOrEmpty()) {
                    return
                }

                val iconUrl = getNavBeans(this@NewMall3Fragment)!!.get(index).channelLogo
                val iconUnCheckedUrl = getNavBeans(this@NewMall3Fragment)!!.get(index).unCheckChannelLogo
                if (!iconUnCheckedUrl.isNullOrEmpty()) {
                    imgViewUrl.element!!.setImageMaxHeight(iconUnCheckedUrl, textSize.element)
                } else if (!iconUrl.isNullOrEmpty()) {
                    imgViewUrl.element!!.setImageMaxHeight(iconUrl, textSize.element)
                }
                textView.element!!.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                textView.element!!.setScaleX(0.9f)
                textView.element!!.setScaleY(0.9f)
                imgViewUrl.element!!.setScaleX(0.9f)
                imgViewUrl.element!!.setScaleY(0.9f)
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }
        }

        /**
         * The tab count follows titles, which setupPages fills in step with the pages.
         */
        override fun getCount(): Int {
            return getTitles(this@NewMall3Fragment).size
        }

        protected fun onTabClick(fragment: NewMall3Fragment, index: Int, v: View?) {
            fragment.view?.findViewById<ViewPager?>(R.id.viewpager)?.setCurrentItem(index)
        }
    }

    /**
     * Static helpers that let the anonymous callbacks and nested classes reach private members.
     * Most accept a null fragment and then do nothing or return null, while getFragmentView,
     * getHostActivity and getTitles assert non-null.
     */
    companion object {

        protected fun getNavBeans(fragment: NewMall3Fragment?): MutableList<MallNavBean>? {
            return fragment?.navBeans
        }

        /**
         * Returns the base class's stateView, whose isShown decides whether the pages get rebuilt.
         */
        protected fun getFragmentView(fragment: NewMall3Fragment?): View {
            return fragment!!.stateView
        }

        protected fun getFragments(fragment: NewMall3Fragment?): MutableList<CoreKotFragment>? {
            return fragment?.fragments
        }

        protected fun getHostActivity(fragment: NewMall3Fragment?): Activity {
            return fragment!!.mActivity
        }

        protected fun rebuildPages(fragment: NewMall3Fragment?) {
            fragment?.setupPages()
        }

        /**
         * Shows the base class's loaded content view.
         */
        protected fun callInitData(fragment: NewMall3Fragment?) {
            fragment?.showContentView()
        }

        protected fun getTitles(fragment: NewMall3Fragment?): MutableList<CharSequence> {
            return fragment?.titles!!
        }

        protected fun rebuildBlockList(fragment: NewMall3Fragment?) {
            fragment?.setupBlockRecycler()
        }

        protected fun setupSearchWords(fragment: NewMall3Fragment?, words: MutableList<String>?) {
            fragment?.setupSearchFlipper(words)
        }

        protected fun setSearchLoaded(fragment: NewMall3Fragment?, value: Boolean) {
            fragment?.searchLoaded = value
        }

        /**
         * Shows the base class's status layout; called when the network failed and there is no
         * cached data.
         */
        protected fun dispatchRefreshPages(fragment: NewMall3Fragment?) {
            fragment?.showStatusLayout()
        }

        protected fun applyNavData(fragment: NewMall3Fragment?, o: JSONObject) {
            fragment?.parseNavBeans(o)
        }
    }
}
