/*
 * Builds a store-style page with a collapsing white header over a vertical banner list and a
 * swipeable top carousel. initView sets up the list, and its adapter calls back into showBanner,
 * which configures the carousel and sizes it from its first background image. initData wires
 * pull-to-refresh, search, category and app-bar listeners, and loadData starts the first load.
 * loadNewerData hands the fragment to NewerDataCoroutine; the internal methods fill the list, tint
 * the background and switch between content and error layouts. scrollRange and lastOffset are
 * shared only by updateHeaderAlpha, and initView must run first so scrollRange is set.
 */
package com.evsazo.bcfa.view.frag.newer

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.active.AppBarDragCallback
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.MallNineBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.frag_newer.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import qmyx.banner.AdvertRelationHelper
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest

class NewerFragment : CoreKotFragment() {

    /**
     * Created in initView and null before it; bindHeadBanners replaces all of its items in one
     * call.
     */
    private var bannerAdapter: MallBottomBannerAdapter? = null
    /**
     * LRecyclerView wrapper around bannerAdapter; this wrapper, not bannerAdapter itself, is
     * installed on the list.
     */
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Collapse distance in pixels over which the header goes from transparent to opaque white.
     */
    private var scrollRange: Int = 0
    /**
     * Last header offset applied, as a positive pixel count; it starts at 0, so a first call with
     * offset 0 changes nothing.
     */
    private var lastOffset: Int = 0

    override fun getLayoutId(): Int = R.layout.frag_newer

    override fun initView(view: View?) {
        scrollRange = resources.getDimensionPixelSize(R.dimen.dp_150)
        // The list's own pull-to-refresh is off because refreshing comes from the smartRefresh
        // wrapper set up in initData.
        banner_recycler_view?.setPullRefreshEnabled(false)

        val layoutManager = CustomLinearLayoutManager(mActivity)
        banner_recycler_view?.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        // The adapter also receives top_banner_alive, and hands the carousel data and indicator
        // view back through bindIndicator to showBanner.
        bannerAdapter = MallBottomBannerAdapter(mActivity).apply {
            isShowBannerIndicator = true
            setBannerDataCallback(object : MallBottomBannerAdapter.BannerDataCallback {
                override fun bindIndicator(scenesCollectionBeans: List<MallNineBean.ScenesCollectionBean>, indicatorView: View) {
                    showBanner(scenesCollectionBeans as MutableList<MallNineBean.ScenesCollectionBean>, indicatorView)
                }
            }, top_banner_alive)
        }
        recyclerAdapter = LRecyclerViewAdapter(bannerAdapter)
        banner_recycler_view?.adapter = recyclerAdapter
    }

    override fun initData() {
        // A pull-to-refresh reloads without the loading indicator, unlike the first load in
        // loadData.
        smartRefresh?.setOnRefreshListener { loadNewerData(false) }
        search_view?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(mActivity, v)) {
                // Sends the tag of the keyword view now showing; placeholder views have no tag, so
                // an empty string is sent then.
                BaseJumpUtil.openSearch(mActivity, home_search_content_txt?.currentView?.tag?.toString() ?: "", 2)
            }
        }
        iv_categories?.setOnClickListener {
            ARouter.getInstance().build("/qmyx/newMall2/activity").navigation()
        }

        // Requires bt_appbar_layout to sit directly in a CoordinatorLayout, since this cast is not
        // null-safe.
        val appBarLayoutParams = bt_appbar_layout?.layoutParams as CoordinatorLayout.LayoutParams
        val appBarLayoutBehavior = appBarLayoutParams.behavior as AppBarLayout.Behavior?
        appBarLayoutBehavior?.setDragCallback(AppBarDragCallback())
        // Every collapse or expand step of the app bar passes its offset to updateHeaderAlpha.
        bt_appbar_layout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateHeaderAlpha(verticalOffset)
        })
        banner_recycler_view?.setLScrollListener(Newer2Fragment.BannerScrollListener())
    }

    /**
     * Also used as the retry action from showErrorState, so a retry resets the icons and reloads
     * both the banners and the keywords.
     */
    override fun loadData() {
        iv_categories?.setImage(R.drawable.ic_newer_page_types)
        iv_top_left?.setColorFilter(Color.WHITE)
        loadNewerData(true)
        loadSearchKeywords()
    }

    override fun refresh() {
    }

    /**
     * Resets the list and header to the expanded state, then triggers smartRefresh, whose listener
     * from initData reloads the data.
     */
    fun scrollToTopAndRefresh() {
        banner_recycler_view?.scrollToPosition(0)
        banner_recycler_view?.scrollTo(0, 0)
        // Offset 0 gives progress 0, which means a transparent header, a white icon and a fully
        // visible line, unless lastOffset is already 0, in which case the call returns early.
        updateHeaderAlpha(0)
        smartRefresh?.autoRefresh()
        // Ends the refresh animation after 6000 ms whether or not loading has finished; the job
        // belongs to lifecycleScope, so it is cancelled when the lifecycle is destroyed.
        lifecycleScope.launch {
            delay(6000)
            smartRefresh?.finishRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadNewerData(showLoading: Boolean) {
        // The coroutine gets this fragment and the flag, so it can call the internal state and
        // binding methods below.
        lifecycleScope.launch(block = NewerDataCoroutine(showLoading, this))
    }

    private fun loadSearchKeywords() {
        // Shows the placeholder right away, so the search bar is not empty while the request runs.
        setSearchWords(null)
        val request = SimpleRequest()
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.findKeywordAllApi, request, object : Callback {
            // Keeps only non-empty "keyword" values from the "data" array, and a missing array
            // counts as size 0; with no keywords, or on failure, the placeholder stays.
            override fun onSuccess(`object`: JSONObject?) {
                val words = ArrayList<String>()
                val data = `object`?.getJSONArray("data")
                val size = data?.size ?: 0
                for (index in 0 until size) {
                    val item = data?.getJSONObject(index)
                    val keyword = item?.getString("keyword")
                    if (!keyword.isNullOrEmpty()) {
                        words.add(keyword)
                    }
                }
                if (words.isNotEmpty()) {
                    setSearchWords(words)
                }
            }

            override fun onFail(error: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    private fun setSearchWords(words: MutableList<String>?) {
        // A null or empty list falls back to a single placeholder entry; otherwise the list is
        // copied before the placeholder check.
        val list = if (words.isNullOrEmpty()) mutableListOf() else words.toMutableList()
        val useDefault = list.isEmpty()
        if (useDefault) {
            list.add("搜索商品")
        }
        // Clears earlier views so that repeated calls do not stack keyword entries in the flipper.
        home_search_content_txt?.removeAllViews()
        list.forEachIndexed { index, item ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            (view.findViewById<View>(cn.jiguang.imui.R.id.content) as TextView).text = item
            if (!useDefault) {
                // The tag carries the real keyword for the search click, and placeholder views are
                // left untagged.
                view.tag = item
            }
            home_search_content_txt?.addView(view)
        }
        home_search_content_txt?.flipInterval = 5000
        // Flipping starts only with two or more entries; a single view stays still.
        if (home_search_content_txt?.childCount ?: 0 > 1) {
            home_search_content_txt?.startFlipping()
        }
    }

    /**
     * For example, with scrollRange 300 and verticalOffset -150: offset is 150, progress is 1 -
     * 150/300 = 0.5, header alpha is 127, the icon color is SysUtil's blend at 0.5 and the line
     * alpha is 0.5. Offsets past 300 are clamped, so progress stops at 1.0.
     */
    private fun updateHeaderAlpha(verticalOffset: Int) {
        val offset = -verticalOffset
        if (lastOffset == offset) {
            return
        }
        lastOffset = offset
        val offSetTemp = if (offset < scrollRange) offset else scrollRange
        val progress = 1.0f - (scrollRange - offSetTemp).toFloat() / scrollRange
        header_bar.setBackgroundColor(Color.argb((255 * progress).toInt(), 0xFF, 0xFF, 0xFF))
        iv_top_left.setColorFilter(SysUtil.getTransformColor(Color.WHITE, Color.BLACK, progress))
        line_top_left.alpha = 1.0f - progress
    }

    /**
     * An empty list returns early and leaves the carousel unconfigured.
     */
    private fun showBanner(scenesCollectionBeans: MutableList<MallNineBean.ScenesCollectionBean>, indicatorView: View) {
        if (scenesCollectionBeans.isEmpty()) {
            return
        }
        val width = ScreenUtil.getScreenWidth(mActivity)
        top_banner_alive.setAllowUserScrollable(true)
        top_banner_alive.loadImage { banner, model, view, position ->
            val temp = view.findViewById<CustomRoundImageView>(cn.jiguang.imui.R.id.thumb)
            val advertBackImgVos = scenesCollectionBeans[position].advertBackImgVos
            // Only pages with background images load one; the first image is sized to the screen
            // width.
            if (!advertBackImgVos.isNullOrEmpty()) {
                temp.setSizeChangeListener(object : CustomImageView.SizeChangeListener {
                    // Makes the carousel as tall as the loaded image and pulls the list up over
                    // it, leaving room for the header; for example, h=600 with a 150 px header
                    // gives a topMargin of -450.
                    override fun onSizeChanged(w: Int, h: Int) {
                        LogUtil.d("showBanner", "height=$h")
                        var layoutParams = top_banner_alive?.layoutParams
                        if (layoutParams != null) {
                            layoutParams.height = h
                            top_banner_alive?.layoutParams = layoutParams
                        }
                        layoutParams = banner_recycler_view?.layoutParams
                        if (layoutParams != null) {
                            val layoutparams: CoordinatorLayout.LayoutParams = layoutParams as CoordinatorLayout.LayoutParams
                            layoutparams.topMargin = -h + (header_bar?.height ?: 0)
                            banner_recycler_view?.layoutParams = layoutparams
                        }
                    }
                })
                temp.setImageMaxWidth(advertBackImgVos[0].backgroundImg, width)
            }
        }
        top_banner_alive.setOnItemClickListener({ banner, model, view, position ->
            val advertList = scenesCollectionBeans[position].advertList
            // Uses only the first advert of the tapped page; when isLogin equals 2 and the cached
            // token is empty, the login screen opens instead of the link.
            if (!advertList.isNullOrEmpty()) {
                val bean = advertList[0]
                val isLogin = bean.isLogin
                if (isLogin != null && isLogin == 2 && UserInfoCache.getToken(mActivity) == "") {
                    BaseJumpUtil.startLogin(mActivity)
                    return@setOnItemClickListener
                }
                BaseJumpUtil.openUrl(mActivity, view, bean)
            }
        })
        top_banner_alive.setOnPageChangeListener(BannerPageChangeListener(indicatorView))
        // Data is set last, after the loader and listeners, so the first pages it binds use them.
        top_banner_alive.setBannerData(R.layout.item_fill_banner_image, scenesCollectionBeans)
    }

    /**
     * Head carousel entries are parsed as MallNineBean and tagged with view type 9 before the
     * advert array is handed to AdvertRelationHelper; a missing array is skipped, and if both are
     * missing the adapter is emptied. Load-more is then turned off, because the whole list comes
     * from this one response.
     */
    internal fun bindHeadBanners(obj: JSONObject?) {
        val mallBottomBannerBeans = ArrayList<BaseHomeBanner>()
        val headArray = obj?.getJSONArray("headImgCarouselResponseList")
        headArray?.let {
            for (i in 0 until it.size) {
                val mallHeadBgBean = JSON.parseObject(it.getString(i), MallNineBean::class.java)
                mallHeadBgBean.setViewType(9)
                mallBottomBannerBeans.add(mallHeadBgBean)
            }
        }

        val advertList = obj?.getJSONArray("advertHomePageList")
        advertList?.let {
            LogUtil.d("setAdvs", it.size)
            AdvertRelationHelper.parseBanners(mallBottomBannerBeans, it)
        }
        LogUtil.d("setAdvs", mallBottomBannerBeans.size)

        bannerAdapter?.replaceAll(mallBottomBannerBeans)
        banner_recycler_view?.setNoMore(true)
        banner_recycler_view?.setLoadMoreEnabled(false)
    }

    /**
     * Follows the first head entry, then its first scenesCollection entry, then its first
     * advertBackImgVos entry, to reach nameColor; any missing or empty level returns and leaves
     * v_bg unchanged.
     */
    internal fun applyTopBarColor(obj: JSONObject?) {
        val headArray = obj?.getJSONArray("headImgCarouselResponseList")
        if (headArray == null || headArray.size <= 0) {
            return
        }
        val mallBottomBannerBean = headArray.getJSONObject(0)
        val collectionArray = mallBottomBannerBean?.getJSONArray("scenesCollection")
        if (collectionArray == null || collectionArray.size <= 0) {
            return
        }

        val mallBottomBannerBeanInner = collectionArray.getJSONObject(0)
        val backgroundArray = mallBottomBannerBeanInner?.getJSONArray("advertBackImgVos")
        if (backgroundArray == null || backgroundArray.size <= 0) {
            return
        }

        var nameColor: String? = null
        backgroundArray.getJSONObject(0)?.let { json -> nameColor = json.getString("nameColor") }
        if (!nameColor.isNullOrEmpty()) {
            try {
                // Color.parseColor accepts strings such as "#FF3366" and throws for anything it
                // cannot read; the catch leaves the background as it was.
                val color = Color.parseColor(nameColor)
                v_bg.setBackgroundColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Swaps the content for the empty layout, with a fixed message and a retry button that reruns
     * loadData.
     */
    internal fun showErrorState() {
        rl_content?.gone()
        layout_empty?.visible()
        error_text?.text = "请求超时"
        error_action?.setOnClickListener { loadData() }
    }

    /**
     * The reverse of showErrorState: it hides the empty layout and shows the content again.
     */
    internal fun showContentState() {
        layout_empty?.gone()
        rl_content?.visible()
    }
}
