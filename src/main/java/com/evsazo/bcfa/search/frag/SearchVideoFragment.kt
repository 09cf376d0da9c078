/*
 * Shows search results for a keyword as a two-column staggered grid in an LRecyclerView, with a
 * loading footer that pages in more results. loadData fetches the first page and replaces the
 * list. loadMore appends later pages. The two share pageNum, keyword and uniqueId, and loadMore
 * runs only after a full first page has moved pageNum past 1. Clicks route to a video screen or a
 * banner target, and long clicks open a complaint screen. View lookups go through a per-id cache
 * that is emptied in onDestroyView.
 */
package com.evsazo.bcfa.search.frag

import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnItemLongClickListener
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.MeasurementAdapter
import com.evsazo.bcfa.bean.home.MeaVideoBannerBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil
import app.network.ShareUtil

class SearchVideoFragment : CoreKotFragment() {

    private var gridDecoration: CustomGridItemDecoration? = null
    private var layoutManager: CustomStaggerGridLayoutManager? = null
    private var adapter: MeasurementAdapter? = null
    private var lRecyclerViewAdapter: LRecyclerViewAdapter? = null

    /**
     * Holds the items in the same order as the adapter. The click handlers index it by the
     * reported position, so every replaceAll or addAll2 on the adapter is matched by a change
     * here. It stays null until the first loadData.
     */
    private var measurementList: MutableList<BaseMeasurementBean>? = null

    /**
     * 关键词
     */
    private var keyword: String = ""

    /**
     * 页码
     */
    private var pageNum = 1

    /**
     * 当前搜索唯一id  搜索的
     */
    private var uniqueId = ""

    /**
     * Caches views from getCachedView by id. Only non-null views are ever stored.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_video
    }

    override fun initView(rootView: View?) {
        // A new id is made each time the view is created from the current time in milliseconds. It
        // is sent with every search request and passed on to the video screen.
        uniqueId = TCSystemUtil.getUniqueId(mActivity, System.currentTimeMillis().toString())
        (getCachedView(R.id.video_list) as LRecyclerView?)?.setPullRefreshEnabled(false)
        // The 2 matches the span count of the layout manager below, and the two 10dp sizes are the
        // spacings between grid items.
        gridDecoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(mActivity, 0f), 2,
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_10)
        )
        layoutManager =
            CustomStaggerGridLayoutManager(mActivity, 2, StaggeredGridLayoutManager.VERTICAL)
                .apply {
                    isAutoMeasureEnabled = true
                }
        (getCachedView(R.id.video_list) as LRecyclerView?)?.layoutManager = layoutManager
        (getCachedView(R.id.video_list) as LRecyclerView?)?.addItemDecoration(gridDecoration!!)
        adapter = MeasurementAdapter(mActivity)
        // The wrapper adapter is what the LRecyclerView is given, and it is what makes the
        // load-more footer possible around MeasurementAdapter.
        lRecyclerViewAdapter = LRecyclerViewAdapter(adapter)
        (getCachedView(R.id.video_list) as LRecyclerView?)?.adapter = lRecyclerViewAdapter
        // Pull-to-refresh is turned off above, and refresh() is empty, so this footer is the only
        // paging control.
        val loadingFooter = LoadingFooter(mActivity)
        loadingFooter.setLoadingHint("加载中...")
        loadingFooter.setHintTextColor(R.color.color_99)
        loadingFooter.setNoMoreHint("已到底部")
        loadingFooter.setNoNetWorkHint("加载失败")
        (getCachedView(R.id.video_list) as LRecyclerView?)?.setLoadMoreFooter(loadingFooter, true)
    }

    /**
     * 设置搜索关键词
     */
    fun setSearchKey(key: String) {
        // Only stores the keyword. It is used by the next request, which starts again from the
        // first page.
        keyword = key
        pageNum = 1
    }

    override fun initData() {
        (getCachedView(R.id.video_list) as LRecyclerView?)?.setOnLoadMoreListener {
            // Inside this lambda, `this` is the fragment, so loadMore reads the fragment's own
            // paging state.
            loadMore(this)
        }
        adapter?.onItemClickListener = OnItemClickListener { view, position ->
            onItemClick(view, position)
        }
        adapter?.onItemLongClickListener = OnItemLongClickListener { view, position ->
            onItemLongClick(view, position)
        }
    }

    /**
     * Two kinds of item are handled here. A MeasurementBean opens the video screen and logs a
     * click event. A MeaVideoBannerBean opens a mini program or a link, and any other type does
     * nothing.
     */
    private fun onItemClick(view: View, position: Int) {
        val measurement = measurementList!![position]
        if (measurement is MeasurementBean) {
            // Navigation and the statistics event both happen only when isFastClick returns true.
            if (BtnClickUtil.isFastClick(mActivity, view)) {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity").withParcelable("measurementBean", measurement)
                    .withString("from", "搜索视频")
                    .withString("uniqueId", uniqueId)
                    .navigation()
                val params = JSONObject()
                params.put("eventName", "测评内容")
                params.put("userId", measurement.userId)
                params.put("type", measurement.dynamicType)
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK,
                    "model_main_page", "main_recommend", params)
            }
        } else if (measurement is MeaVideoBannerBean) {
            val videoBanner = measurement
            // If the banner has a videoNum, the mini program opens at homePagePath plus
            // "?videoNum=" and that number. If not, the advert relation is opened, and only when
            // it is present.
            if (!TextUtils.isEmpty(videoBanner.videoNum) && videoBanner.videoNum != "") {
                ShareUtil.launchMiniProgram(mActivity, ShareUtil.homePagePath + "?videoNum=" + videoBanner.videoNum)
            } else {
                if (videoBanner.advertHomePageRelationResponse != null) {
                    BaseJumpUtil.openUrl(mActivity, view, videoBanner.advertHomePageRelationResponse)
                }
            }
        }
    }

    private fun onItemLongClick(view: View?, position: Int) {
        val measurement = measurementList!![position]
        if (measurement is MeasurementBean) {
            // Type "1" and the item's user and video ids are passed to the complaint screen. It is
            // started with request code 1 on the host activity.
            ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                .withString("type", "1")
                .withString("userId", measurement.userId.toString())
                .withString("videoId", measurement.id.toString())
                .navigation(mActivity, 1)
        }
    }

    private fun loadMore(view: SearchVideoFragment) {
        // pageNum is still 1 until loadData gets a full page of 10, so scrolling to the footer
        // before that sends no request.
        if (view.pageNum <= 1) return
        lifecycleScope.launch {
            val request = SimpleRequest()
            request.setString("name", view.keyword)
            request.setInt("pageNum", view.pageNum)
            request.setInt("pageSize", 10)
            request.setString("uniqueId", view.uniqueId)
            // Requests page pageNum of 10 items for the current keyword. A null response, or one
            // without "data", disables further loading in the else branch.
            val jsonObject = HttpClient.instance(view.mActivity).request(ApiEndpoints.NEW_APP_SEARCH_VIDEO_LIST, request, JSONObject::class.java)
            if (jsonObject != null && jsonObject.get("data") != null) {
                val data = jsonObject.getJSONObject("data")
                val items = data?.getJSONArray("list")
                val more = mutableListOf<BaseMeasurementBean>()
                if (items != null) {
                    for (any in items) {
                        // Each entry is parsed as a MeasurementBean with viewType 1, the same as
                        // in loadData, so the list holds one item type.
                        val bean = JSON.parseObject(any.toString(), MeasurementBean::class.java) as BaseMeasurementBean
                        bean.viewType = 1
                        more.add(bean)
                    }
                    // The list and the adapter are grown by the same items, which keeps positions
                    // aligned for the click handlers.
                    view.measurementList?.addAll(more)
                }
                view.adapter?.addAll2(more)
                // A short page marks the end. For example, with pageNum 3 and 4 items returned,
                // the footer shows no-more, loading is disabled and pageNum stays 3. A full 10
                // moves pageNum to 4.
                if (more.size < 10) {
                    (view.getCachedView(R.id.video_list) as LRecyclerView?)?.setNoMore(true)
                    (view.getCachedView(R.id.video_list) as LRecyclerView?)?.setLoadMoreEnabled(false)
                } else {
                    (view.getCachedView(R.id.video_list) as LRecyclerView?)?.setNoMore(false)
                    view.pageNum = view.pageNum + 1
                }
            } else {
                (view.getCachedView(R.id.video_list) as LRecyclerView?)?.setNoMore(true)
                (view.getCachedView(R.id.video_list) as LRecyclerView?)?.setLoadMoreEnabled(false)
            }
        }
    }

    /**
     * Runs only while the inherited hasLoaded flag is true, and clears it first so the same load
     * is not started twice. It requests whatever pageNum is current, and only setSearchKey resets
     * it to 1.
     */
    override fun loadData() {
        if (hasLoaded) {
            hasLoaded = false
            // A new empty list exists before the request returns, so a click during the request
            // finds an empty list instead of null.
            measurementList = mutableListOf()
            lifecycleScope.launch {
                val request = SimpleRequest()
                request.setString("name", keyword)
                request.setInt("pageNum", pageNum)
                request.setInt("pageSize", 10)
                request.setString("uniqueId", uniqueId)
                LogUtil.d("##video:")
                val result = HttpClient.instance(mActivity).request(ApiEndpoints.NEW_APP_SEARCH_VIDEO_LIST, request, JSONObject::class.java)
                // Cleared again after the response, so the new result is never mixed with old
                // items.
                measurementList?.clear()
                if (result != null && result.get("data") != null) {
                    val data = result.getJSONObject("data")
                    val jArray = data?.getJSONArray("list")
                    if (jArray != null) {
                        for (jsonValue in jArray) {
                            val measurement = JSON.parseObject(jsonValue.toString(), MeasurementBean::class.java) as BaseMeasurementBean
                            measurement.viewType = 1
                            measurementList?.add(measurement)
                        }
                    }
                }
                adapter?.replaceAll(measurementList)
                // Three outcomes. With 0 items, the empty layout shows and the list hides. With 1
                // to 9, the list shows and loading is disabled, but only when the network is up.
                // With 10 or more, paging is enabled and the list scrolls to the top.
                if (measurementList!!.size < 10) {
                    if (measurementList!!.size == 0) {
                        emptyImage?.setImageResource(R.drawable.icon_no_search_result)
                        emptyLayout?.visible()
                        (getCachedView(R.id.video_list) as LRecyclerView?)?.gone()
                    } else {
                        if (SysUtil.isNetworkConnected(mActivity)) {
                            (getCachedView(R.id.video_list) as LRecyclerView?)?.setNoMore(true)
                            (getCachedView(R.id.video_list) as LRecyclerView?)?.setLoadMoreEnabled(false)
                        }
                        (getCachedView(R.id.video_list) as LRecyclerView?)?.visible()
                        emptyLayout?.gone()
                    }
                } else {
                    (getCachedView(R.id.video_list) as LRecyclerView?)?.setNoMore(false)
                    (getCachedView(R.id.video_list) as LRecyclerView?)?.setLoadMoreEnabled(true)
                    // For example, 10 items on page 1 move pageNum to 2, which lets loadMore run.
                    pageNum = pageNum + 1
                    (getCachedView(R.id.video_list) as LRecyclerView?)?.scrollToPosition(0)
                    (getCachedView(R.id.video_list) as LRecyclerView?)?.visible()
                    emptyLayout?.gone()
                }
            }
        }
    }

    override fun refresh() {

    }

    /**
     * 清除缓存的 view
     */
    fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * 获取缓存的 view
     */
    fun getCachedView(viewId: Int): View? {
        // Looks up the id in the cache first. On a miss it searches the fragment's root view and
        // caches the result. It returns null when the view is not created or the id is absent.
        var view = viewCache.get(viewId)
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache.put(viewId, view)
            } else {
                return null
            }
        }
        return view
    }

    /**
     * The cache is cleared with the view hierarchy, so a recreated view never gets views from the
     * old, detached layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}
