/*
 * Builds a channel screen from two network loads that run side by side: a list of hot search
 * keywords, and a set of banner adverts. The keywords rotate in a search bar ViewFlipper, and the
 * banners fill a RecyclerView through ChannelsAdapter. Three views (loading, empty and the list)
 * are switched together by showLoading, showEmpty and showContent, so exactly one of them is
 * visible after each call. A tap on the search bar opens search with the keyword that is showing.
 * The retry action in the empty layout runs both loads again.
 */
package com.evsazo.bcfa.active

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.ChannelsAdapter
import com.evsazo.bcfa.bean.active.ChannelBean
import com.evsazo.bcfa.bean.active.ChannelHeadBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Routed screen whose layout, listeners and first data load come from the BaseActivity hooks it
 * overrides.
 */
@Route(path = "/qmyx/channel/activity")
class ChannelActivity : BaseActivity() {

    /**
     * Re-entry guard for loadBanners: a retry tapped while banners are still loading returns at
     * once instead of starting a second request.
     */
    private var loading = false
    /**
     * Stays true until real keywords have been shown. Once they have, later calls to loadAll skip
     * the hot search request.
     */
    private var showingDefaultWords = true
    /**
     * Lazy so the adapter is created on first use in initView, after the Activity exists to pass
     * as its context.
     */
    private val adapter: ChannelsAdapter by lazy { ChannelsAdapter(this) }

    private fun onRetryClick(view: View) {
        loadAll()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Opens search with the keyword that the flipper is showing right now. The keyword is read
     * from the child view's tag. Placeholder children carry no tag, so the word stays empty for
     * them.
     */
    private fun onSearchViewClick(view: View) {
        // The body runs only when BtnClickUtil.isFastClick returns true.
        if (BtnClickUtil.isFastClick(this, view)) {
            val search_flipper: ViewFlipper? = findViewById(R.id.search_flipper)
            var word = ""
            if (search_flipper != null) {
                val childView = search_flipper.getChildAt(search_flipper.displayedChild)
                val tag = childView?.tag
                if (tag != null) {
                    word = tag.toString()
                }
            }
            BaseJumpUtil.openSearch(this, word, 2)
            val extParams = JSONObject()
            extParams.put("eventName", "搜索")
            StatisticsUtil.sendPageEvent(
                this,
                StatisticsUtil.TYPE_CLICK,
                "model_life",
                "shopping_entrance",
                extParams
            )
        }
    }

    /**
     * Same behaviour as onSearchViewClick, but bound to the tv_search text view instead of the
     * search container.
     */
    private fun onSearchTextClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            val search_flipper: ViewFlipper? = findViewById(R.id.search_flipper)
            var word = ""
            if (search_flipper != null) {
                val childView: View? = search_flipper.getChildAt(search_flipper.displayedChild)
                val tag: Any? = childView?.tag
                if (tag != null) {
                    word = tag.toString()
                }
            }
            BaseJumpUtil.openSearch(this, word, 2)
            val extParams = JSONObject()
            extParams.put("eventName", "搜索")
            StatisticsUtil.sendPageEvent(
                this,
                StatisticsUtil.TYPE_CLICK,
                "model_life",
                "shopping_entrance",
                extParams
            )
        }
    }

    /**
     * Shows the placeholder first, so the bar is never blank while the request runs. It replaces
     * the placeholder only if the response yields at least one non-empty keyword. A null response,
     * or a data array that is missing or empty, leaves the placeholder in place and keeps
     * showingDefaultWords true.
     */
    @Synchronized
    private suspend fun loadHotSearch() {
        if (!showingDefaultWords) {
            return
        }
        showSearchWords(null)
        val result =
            HttpClient.getInstance(this).request(ApiEndpoints.NEW_APP_HOTSEARCH, JSONObject::class.java)
        if (result != null) {
            val list: MutableList<String> = ArrayList<String>()
            val arr = result.getJSONArray("data")
            // A missing data array counts as zero entries, so the loop does not run.
            val count = arr?.size ?: 0
            for (i in 0 until count) {
                val keyword = arr?.getJSONObject(i)?.getString("keyword")
                if (!keyword.isNullOrEmpty()) {
                    list.add(keyword)
                }
            }
            if (list.isNotEmpty()) {
                showSearchWords(list)
            }
        }
    }

    /**
     * Rebuilds every child of the flipper from scratch. A null or empty list becomes a single
     * placeholder entry. The list passed in is only read, because the placeholder is added to a
     * fresh list.
     */
    private fun showSearchWords(list: MutableList<String>?) {
        val tempList: MutableList<String> = if (list.isNullOrEmpty()) ArrayList() else list
        // This flag also controls loadHotSearch. It turns false only when real words are
        // displayed.
        showingDefaultWords = tempList.isEmpty()
        if (showingDefaultWords) {
            tempList.add("搜索商品")
        }
        val flipper1: ViewFlipper? = this.findViewById(R.id.search_flipper)
        flipper1?.removeAllViews()
        for (i in tempList.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_search_view, null)
            val tv: TextView = view.findViewById(cn.jiguang.imui.R.id.content)
            val word = tempList[i]
            tv.text = word
            tv.setTextColor(Color.parseColor("#999999"))
            // only real keywords are tagged, the placeholder opens an empty search
            if (!showingDefaultWords) {
                view.tag = word
            }
            val flipper: ViewFlipper? = this.findViewById(R.id.search_flipper)
            flipper?.addView(view)
        }
        val flipper: ViewFlipper? = this.findViewById(R.id.search_flipper)
        flipper?.setFlipInterval(5000)
        // A single child, such as the lone placeholder, is never flipped. Two or more children
        // rotate every 5000 ms.
        if ((flipper?.childCount ?: 0) > 1) {
            flipper?.startFlipping()
        }
    }

    /**
     * Builds the adapter list as one ChannelHeadBean followed by one ChannelBean per banner entry.
     * Example: a response with four entries gives five items. Any null response, data object or
     * advertHomePageList gives an empty list, and that ends in showEmpty.
     */
    private suspend fun loadBanners() {
        if (loading) return
        loading = true
        showLoading()
        var list = ArrayList<ChannelBean>()
        val params = SimpleRequest()
        params.addParam("sceneId", 112)
        params.addParam("advertLocation", 5)
        val result = HttpClient.getInstance(this).requestWithParams(
            ApiEndpoints.NEW_COMMON_BANNERS,
            params,
            JSONObject::class.java
        )
        if (result != null) {
            val data = result.getJSONObject("data")
            if (data != null) {
                val bannerList = data.getJSONArray("advertHomePageList")
                if (bannerList != null) {
                    list.add(ChannelHeadBean(2))

                    val bannerCount = bannerList.size
                    for (i in 0 until bannerCount) {
                        val infoData = bannerList.getJSONObject(i)
                        // The try/catch covers one entry at a time. An entry that fails to parse
                        // is skipped, and the others are still added.
                        try {
                            var bannerBean: CommonBannerBean? = null
                            var relationList = ArrayList<AdvertHomePageRelationResponseBean>()
                            val advertBackImgVOS = infoData.getJSONArray("advertBackImgVOS")
                            // Only the first background image object is used. If the array is
                            // missing or empty, the bean stays null.
                            if (advertBackImgVOS != null && advertBackImgVOS.isNotEmpty()) {
                                val inData = advertBackImgVOS.getJSONObject(0)
                                bannerBean = JSON.parseObject(inData.toString(), CommonBannerBean::class.java)
                            }
                            val advertHomePageRelationResponse = infoData.getJSONArray("advertHomePageRelationResponse")
                            if (advertHomePageRelationResponse != null && advertHomePageRelationResponse.isNotEmpty()) {
                                // At most three relation items are kept per banner. Example: six
                                // relations give three items, and two relations give two.
                                for (j in 0 until Math.min(3, advertHomePageRelationResponse.size)) {
                                    val inData = advertHomePageRelationResponse.getJSONObject(j)
                                    val advertHomePageRelationResponseBean: AdvertHomePageRelationResponseBean =
                                        JSON.parseObject(inData.toString(), AdvertHomePageRelationResponseBean::class.java)
                                    relationList.add(advertHomePageRelationResponseBean)
                                }
                            }
                            list.add(ChannelBean(1, bannerBean, relationList))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Scrolling is stopped before the adapter data is replaced.
                    val rv: RecyclerView = this.findViewById(R.id.rv)
                    rv.stopScroll()

                }
            }
        }
        // This runs even when the request failed, so a retry always leaves the loading state.
        adapter.setData(list)
        adapter.setShowLoading(false)
        // The choice uses the adapter's own item count, not the size of the built list.
        if (adapter.itemCount > 0) {
            showContent()
        } else {
            showEmpty()
        }
        loading = false
    }

    private fun showContent() {
        val layout_empty: View = this.findViewById(R.id.layout_empty)
        layout_empty.gone()
        val layout_loading: View = this.findViewById(R.id.layout_loading)
        layout_loading.gone()
        val rv: RecyclerView = this.findViewById(R.id.rv)
        rv.visible()
    }

    /**
     * The message depends on connectivity at the moment this runs. With no network it shows the
     * connection prompt, and otherwise the no-data text. The icon and colours are set again on
     * every call.
     */
    private fun showEmpty() {
        val cl: View = this.findViewById(R.id.layout_empty)
        cl.visible()
        val layout_loading: View = this.findViewById(R.id.layout_loading)
        layout_loading.gone()
        val rv: RecyclerView = this.findViewById(R.id.rv)
        rv.gone()
        val icon = cl.findViewById<ImageView>(cn.jiguang.imui.R.id.error_icon)
        val text = cl.findViewById<TextView>(cn.jiguang.imui.R.id.error_text)
        val action = cl.findViewById<TextView>(cn.jiguang.imui.R.id.error_action)
        icon.setImageResource(R.drawable.no_topic_record)
        text.setTextColor(Color.WHITE)
        action.setTextColor(Color.WHITE)
        action.setBackgroundResource(R.drawable.bg_000_and_fff_15corner)
        if (!SysUtil.isNetworkConnected(this)) {
            text.text = "请检查网络连接"
        } else {
            text.text = "暂无数据"
        }
    }

    private fun showLoading() {
        val layout_empty: View = this.findViewById(R.id.layout_empty)
        layout_empty.gone()
        val layout_loading: View = this.findViewById(R.id.layout_loading)
        layout_loading.visible()
        val rv: RecyclerView = this.findViewById(R.id.rv)
        rv.gone()
        val progress = layout_loading.findViewById<ProgressBar>(cn.jiguang.imui.R.id.progress)
        // Tints the spinner white to match the white empty-state text.
        progress.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_channels
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<LinearLayout>(R.id.searchView).setOnClickListener { onSearchViewClick(it) }
        findViewById<TextView>(R.id.tv_search).setOnClickListener { onSearchTextClick(it) }
        findViewById<View>(R.id.layout_empty).findViewById<View>(cn.jiguang.imui.R.id.error_action)
            .setOnClickListener { onRetryClick(it) }
        // The category view is looked up as nullable, so a layout without it still works.
        val categoryView: LinearLayout? = findViewById(R.id.category_view)
        categoryView?.setOnClickListener { onCategoryClick(it) }
    }

    /**
     * Attaches the lazily created adapter. loadBanners later fills this same instance through
     * setData.
     */
    override fun initView() {
        //浅色模式(黑色透明顶部)
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)

        val layoutManager = LinearLayoutManager(this)
        val rv = this.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    private fun onCategoryClick(view: View) {
        // Navigates by ARouter path.
        ARouter.getInstance().build("/qmyx/newMall2/activity").navigation()
    }

    override fun initData() {
        loadAll()
    }

    /**
     * Both loads run as children of one coroutineScope, inside lifecycleScope. They share the main
     * thread and interleave at their suspension points. They are cancelled when the Activity's
     * lifecycle is destroyed. On a retry, the two flags decide which loads actually do work again.
     */
    private fun loadAll() {
        this.lifecycleScope.launch {
            coroutineScope {
                launch {
                    loadHotSearch()
                }
                launch {
                    loadBanners()
                }
            }
        }
    }
}
