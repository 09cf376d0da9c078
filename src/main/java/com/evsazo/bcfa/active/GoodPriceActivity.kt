/*
 * Builds a promotional screen with a collapsing header, a rotating search hint, one pager page per
 * subject and a list of bottom banners. initData checks for a stored token first; without one it
 * opens login and finishes the screen. Otherwise loadData runs the keyword, banner and subject
 * loads in parallel. loadSubjects fills navTitles and fragments at matching indexes, builds the
 * pager and then calls setupIndicators. That method binds two tab strips to the same view pager,
 * and the app bar offset listener decides which strip is shown.
 */
package com.evsazo.bcfa.active

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.ScenarioClassNavBean
import com.evsazo.bcfa.databinding.ActivityGoodPriceBinding
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import com.alibaba.fastjson.JSONObject
import qmyx.json.JsonUtil
import qmyx.banner.AdvertRelationHelper
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import qmyx.network.RequestService
import qmyx.network.RequestParams
import app.analytics.StatisticsUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Job
import qmyx.indicator.MagicIndicatorBinder
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

@Route(path = "/qmyx/goodPrice/activity")
class GoodPriceActivity : BaseDataBindingActivity<ActivityGoodPriceBinding>(){

    /**
     * Filled from the "id" intent extra by the generated injector and sent as "sceneId" in
     * loadBanners; it stays empty when no extra is passed.
     */
    @Autowired(name = "id")
    @JvmField
    var id = ""

    /**
     * How far the app bar has scrolled up, in positive pixels (the negated verticalOffset);
     * updateIndicatorVisibility compares it against the header height.
     */
    private var scrollOffset = 0
    /**
     * One GoodPriceFragment per subject, at the same index as its title in navTitles; a new list
     * is created on every loadSubjects.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    // 底部banner
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null
    /**
     * Cleared before each parse in loadBanners and then copied into bottomBannerAdapter.
     */
    var bottomBanners: MutableList<BaseHomeBanner> = ArrayList()
    private var behavior: CustomBehavior? = null

    // indicator
    private var classNavBeans: MutableList<ScenarioClassNavBean>? = null
    private var navigator: CommonNavigator? = null
    /**
     * Stays null until loadSubjects runs; a null list or one with at most one title hides both
     * indicators.
     */
    private var navTitles: MutableList<CharSequence>? = null
    private var coroutineHandle: Job? = null

    override fun getLayoutView(): Int = R.layout.activity_good_price

    override fun addListener() {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // negating gives a growing offset. Repeated identical offsets return early, so visibility
        // is only recomputed on real movement.
        binding.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (scrollOffset == -verticalOffset) {
                return@OnOffsetChangedListener
            }
            scrollOffset = -verticalOffset
            updateIndicatorVisibility()
        })
        binding.backImage.setOnClickListener { onBackPressed() }
        // The fast-click guard gates only the jump to search; the statistics event below is sent
        // on every click. The keyword comes from the tag of the flipper child currently shown, so
        // the untagged placeholder yields "".
        findViewById<LinearLayout>(R.id.search_view)
            ?.setOnClickListener { v ->
                if (BtnClickUtil.isFastClick(this,v)){
                    val flipper = binding.viewFlipper
                    val key = flipper?.getChildAt(flipper.getDisplayedChild())?.tag?.toString() ?: ""
                    BaseJumpUtil.openSearch(this, key, 1)
                }
                val map = JSONObject()
                map["eventName"] = "点击搜索"
                StatisticsUtil.sendPageEvent(this, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend", map)
            }
    }

    override fun initData() {
        if (!ensureLoggedIn()) {
            finish()
            return
        }

        loadData();
    }

    private fun ensureLoggedIn(): Boolean {
        if (UserInfoCache.getToken(this).isNullOrEmpty()){
            BaseJumpUtil.startLogin(this)
            return false
        }
        return true
    }

    private fun loadData() {
        // coroutineScope suspends until all three child loads finish, so cleanDialog runs once
        // after the last one. If one child throws, its siblings are cancelled and cleanDialog here
        // is skipped. loadBanners also calls cleanDialog itself, so the dialog can close before
        // the other two loads finish.
        lifecycleScope.launch{
            showDialog()
            coroutineScope{
                launch{
                    loadSearchKeywords()
                }
                launch{
                    loadBanners()
                }
                launch{
                    loadSubjects()
                }
            }
            cleanDialog()
        }
    }

    /**
     * A null or empty list becomes a new list holding the single placeholder hint, so the caller's
     * list is never modified in that case. Every word is inflated into its own flipper child.
     * Flipping, at 5000 ms per word, starts only when there are two or more children.
     */
    private fun showSearchWords(datas: MutableList<String>?) {
        var words = datas
        if (words == null || words.isEmpty()) {
            words = ArrayList()
        }
        val useDefault = words.isEmpty()
        if (useDefault) {
            words.add("搜索商品")
        }
        binding.viewFlipper?.removeAllViews()
        for (i in words.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_search_view, null)
            val textView = view.findViewById<TextView>(cn.jiguang.imui.R.id.content)
            textView.setTextColor(Color.parseColor("#555555"))
            val word = words[i]
            textView.text = word
            textView.setTextColor(Color.parseColor("#999999"))
            // Only real keywords get a tag, so a search started from the placeholder passes an
            // empty key.
            if (!useDefault) {
                view.tag = word
            }
            binding.viewFlipper?.addView(view)
        }
        binding.viewFlipper?.flipInterval = 5000
        if ((binding.viewFlipper?.childCount ?: 0) > 1) {
            binding.viewFlipper?.startFlipping()
        }
    }

    private suspend fun loadSearchKeywords() {
        // Shows the placeholder first so the flipper is never empty while the request is pending.
        // The callback replaces it only when at least one non-empty "keyword" was found; an empty
        // result or a failure leaves the placeholder in place.
        showSearchWords(null)
        val requestParams = RequestParams()
        HttpApiClient.getInstance(this).get(ApiEndpoints.findKeywordAllApi, requestParams, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val dataList: MutableList<String> = ArrayList()
                val dataArray = jsonObject?.getJSONArray("data")
                val size = dataArray?.size ?: 0
                for (i in 0 until size) {
                    val item = dataArray?.getJSONObject(i)
                    val keyword = item?.getString("keyword")
                    if (!keyword.isNullOrEmpty()) {
                        dataList.add(keyword)
                    }
                }
                if (dataList.isNotEmpty()) {
                    showSearchWords(dataList)
                }
            }

            override fun onFail(error: String?) {}

            override fun onFinish() {}
        })
    }

    /**
     * Requests the banners for this scene and parses "advertHomePageList" into bottomBanners. A
     * null response or missing data still clears both the list and the adapter, leaving the banner
     * area empty. Load-more is switched off because all banners arrive in this one response.
     */
    private suspend fun loadBanners() {
        val params = RequestParams()
        params.putString("sceneId", id)
        params.putString("advertLocation", "5")
        val response = RequestService.Instance.get(this).request(
            ApiEndpoints.NEW_COMMON_BANNERS, params, JSONObject::class.java
        )
        val data = response?.getJSONObject("data")
        bottomBanners.clear()
        data?.getJSONArray("advertHomePageList")?.let { AdvertRelationHelper.parseBanners(bottomBanners, it) }
        bottomBannerAdapter?.clear()
        bottomBannerAdapter?.replaceAll(bottomBanners)
        binding.recyclerView?.setNoMore(true)
        binding.recyclerView?.setLoadMoreEnabled(false)
        cleanDialog()
    }

    /**
     * With fewer than two titles both strips are hidden. Otherwise the switch point is the
     * header's measured height minus dp_82. For example, a 600 px header with dp_82 resolving to
     * 246 px gives 354, so an offset of 354 or more shows topIndicator. Before layout
     * measuredHeight is 0, so the threshold is negative and topIndicator is chosen even at offset
     * 0. hideTab is only logged.
     */
    private fun updateIndicatorVisibility() {
        val hideTab = navTitles.isNullOrEmpty() || navTitles!!.size <= 0
        LogUtil.d("==setStatus:$hideTab")
        if (navTitles.isNullOrEmpty() || navTitles!!.size <= 1) {
            binding.tabIndicator?.gone()
            binding.topIndicator?.gone()
        } else if (scrollOffset >= binding.headerImage.measuredHeight - resources.getDimensionPixelOffset(R.dimen.dp_82)) {
            // 头图滚出后改用顶部indicator
            binding.topIndicator?.visible()
            binding.tabIndicator?.gone()
        } else {
            binding.tabIndicator?.visible()
            binding.topIndicator?.gone()
        }
    }

    /**
     * Creates two navigators with separate adapters that read the same navTitles. The header strip
     * uses nav_good_price1 and the pinned top strip uses nav_good_price2. Selection is shown
     * through titleView.isSelected, because each line indicator is transparent with zero height.
     */
    private fun setupIndicators() {
        navigator = CommonNavigator(this)
        navigator!!.setAdapter(object : TabAdapter() {
            override fun getCount(): Int = navTitles?.size ?: 0

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setColors(Color.parseColor("#00000000"))
                indicator.setLineHeight(ScreenUtil.dp2px(this@GoodPriceActivity, 0f).toFloat())
                indicator.setRoundRadius(ScreenUtil.dp2px(this@GoodPriceActivity, 2f).toFloat())
                indicator.setLineWidth(ScreenUtil.dp2px(this@GoodPriceActivity, 20f).toFloat())
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val pagerTitleView = CommonPagerTitleView(context)
                pagerTitleView.setContentView(R.layout.nav_good_price1)
                val titleView = pagerTitleView.findViewById<TextView>(R.id.tag_title)
                titleView.text = navTitles!![index]
                var tabLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    resources.getDimensionPixelOffset(R.dimen.dp_23)
                )
                // With four or fewer tabs, the screen width minus 20dp, and minus 10dp for each
                // gap, is split evenly, and the value held in height is used as the tab width. For
                // example, a 1080 px screen at 3x density with 3 tabs gives 1080 − 60 − 2×30 =
                // 960, so each tab is 320 px wide. With more than four tabs each title keeps its
                // wrap-content width.
                if (navTitles!!.size <= 4) {
                    val dividerWidth = ScreenUtil.getScreenWidth(this@GoodPriceActivity) - ScreenUtil.dp2px(
                        this@GoodPriceActivity, 20f
                    ) - ScreenUtil.dp2px(
                        this@GoodPriceActivity, 10f
                    ) * (navTitles!!.size - 1)
                    val height = dividerWidth / navTitles!!.size
                    tabLayoutParams = LinearLayout.LayoutParams(
                        height,
                        resources.getDimensionPixelOffset(R.dimen.dp_23)
                    )
                }
                val titleLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    resources.getDimensionPixelOffset(R.dimen.dp_23)
                )
                titleLayoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)
                // The first title is marked selected as soon as it is created and gets an extra
                // start margin of dp_10; every title gets an end margin of dp_8.
                if (index == 0) {
                    titleView?.isSelected = true
                    titleLayoutParams.marginStart = resources.getDimensionPixelOffset(R.dimen.dp_10)
                    titleLayoutParams.marginEnd = resources.getDimensionPixelOffset(R.dimen.dp_8)
                } else {
                    titleLayoutParams.marginEnd = resources.getDimensionPixelOffset(R.dimen.dp_8)
                }
                titleView.setLayoutParams(titleLayoutParams)
                pagerTitleView.setLayoutParams(tabLayoutParams)
                // A tap makes the pager visible and switches its page; both strips then follow
                // through their pager bindings.
                pagerTitleView.setOnClickListener {
                    binding.viewPager.visibility = View.VISIBLE
                    binding.viewPager.currentItem = index
                }
                pagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                    override fun onSelected(index: Int, totalCount: Int) {
                        titleView?.isSelected = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleView?.isSelected = false
                    }
                })
                return pagerTitleView
            }
        })
        binding.tabIndicator.setNavigator(navigator)

        val navigator1 = CommonNavigator(this)
        navigator1.setAdapter(object : TabAdapter() {
            override fun getCount(): Int = navTitles?.size ?: 0

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setColors(Color.parseColor("#00000000"))
                indicator.setLineHeight(ScreenUtil.dp2px(this@GoodPriceActivity, 0f).toFloat())
                indicator.setRoundRadius(ScreenUtil.dp2px(this@GoodPriceActivity, 2f).toFloat())
                indicator.setLineWidth(ScreenUtil.dp2px(this@GoodPriceActivity, 20f).toFloat())
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val pagerTitleView = CommonPagerTitleView(context)
                pagerTitleView.setContentView(R.layout.nav_good_price2)
                val titleView = pagerTitleView.findViewById<TextView>(R.id.tag_title)
                titleView.text = navTitles!![index]
                var tabLayoutParams: LinearLayout.LayoutParams
                if (navTitles!!.size <= 4) {
                    val dividerWidth = ScreenUtil.getScreenWidth(this@GoodPriceActivity) - ScreenUtil.dp2px(
                        this@GoodPriceActivity, 20f
                    ) - ScreenUtil.dp2px(
                        this@GoodPriceActivity, 10f
                    ) * (navTitles!!.size - 1)
                    val height = dividerWidth / navTitles!!.size
                    tabLayoutParams = LinearLayout.LayoutParams(
                        height,
                        ScreenUtil.dp2px(this@GoodPriceActivity, 23f)
                    )
                } else {
                    // With more than four tabs each one is a third of the screen width minus 30dp.
                    // For example, 1080 − 90 = 990 px gives 330 px per tab, so the strip is wider
                    // than the screen.
                    val dividerWidth = ScreenUtil.getScreenWidth(this@GoodPriceActivity) - ScreenUtil.dp2px(
                        this@GoodPriceActivity, 30f
                    )
                    val height = dividerWidth / 3
                    tabLayoutParams = LinearLayout.LayoutParams(
                        height,
                        ScreenUtil.dp2px(this@GoodPriceActivity, 23f)
                    )
                    LogUtil.d("==width:$height")
                }

                val titleLayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    resources.getDimensionPixelOffset(R.dimen.dp_23)
                )
                titleLayoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)
                if (index == 0) {
                    titleView?.isSelected = true
                    titleLayoutParams.marginStart = resources.getDimensionPixelOffset(R.dimen.dp_10)
                    titleLayoutParams.marginEnd = resources.getDimensionPixelOffset(R.dimen.dp_8)
                } else {
                    titleLayoutParams.marginEnd = resources.getDimensionPixelOffset(R.dimen.dp_8)
                }
                titleView.setLayoutParams(titleLayoutParams)
                pagerTitleView.setLayoutParams(tabLayoutParams)
                pagerTitleView.setOnClickListener {
                    binding.viewPager.visibility = View.VISIBLE
                    binding.viewPager.currentItem = index
                }
                pagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                    override fun onSelected(index: Int, totalCount: Int) {
                        titleView?.isSelected = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleView?.isSelected = false
                    }
                })
                return pagerTitleView
            }
        })
        binding.topIndicator?.setNavigator(navigator1)
        // Both strips are bound to the same pager, so their selection stays in step whichever one
        // is visible.
        MagicIndicatorBinder.bind(binding.tabIndicator, binding.viewPager)
        MagicIndicatorBinder.bind(binding.topIndicator, binding.viewPager)
        binding.viewPager.currentItem = 0
        // With two or more tabs, the current scroll offset decides which one of them is shown.
        if (navTitles.isNullOrEmpty() || navTitles!!.size <= 1) {
            binding.tabIndicator?.gone()
            binding.topIndicator?.gone()
        } else {
            updateIndicatorVisibility()
        }
    }

    /**
     * Uses only the first element of "data" and converts each "subjectPlateNewRespList" entry into
     * a ScenarioClassNavBean. The non-null assertion throws if a conversion returns null. Each
     * subject's id, subjectId and subjectType are passed to its fragment as strings.
     */
    private suspend fun loadSubjects() {
        fragments = ArrayList()
        navTitles = ArrayList()
        classNavBeans = ArrayList()

        navTitles?.clear()
        classNavBeans?.clear()
        val requestParams = RequestParams()
        requestParams.putInt("id", 395)
        val response = RequestService.Instance.get(this).request(
            ApiEndpoints.NEW_GET_SUBJECTS, requestParams, JSONObject::class.java
        )
        val dataArray = response?.getJSONArray("data")
        val item = dataArray?.getJSONObject(0)
        val subjectPlateNewRespList = item?.getJSONArray("subjectPlateNewRespList")
        subjectPlateNewRespList?.forEachIndexed { index, _ ->
            classNavBeans!!.add(JsonUtil.toJavaObject(subjectPlateNewRespList.get(index), ScenarioClassNavBean::class.java)!!)
        }

        for (i in classNavBeans!!.indices) {
            if (fragments != null) {
                val fragment = GoodPriceFragment()
                val bundle = Bundle()
                bundle.putString("id", classNavBeans!![i].id.toString())
                bundle.putString("subjectId", classNavBeans!![i].subjectId.toString())
                bundle.putString("type", classNavBeans!![i].subjectType.toString())
                fragment.arguments = bundle
                fragments!!.add(fragment)
            }
            navTitles!!.add(classNavBeans!![i].title)
        }
        binding.viewPager?.removeAllViews()
        // The adapter receives fragments and navTitles in the same order, which keeps each page
        // matched with its tab title.
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, navTitles)
        // Setting the offscreen limit to the tab count keeps every page alive once it has been
        // created, so switching tabs does not rebuild fragments.
        binding.viewPager?.offscreenPageLimit = navTitles!!.size
        binding.viewPager?.adapter = pagerAdapter
        // Must run after navTitles is filled, because both tab adapters take their count and
        // titles from it.
        setupIndicators()
    }

    override fun initView() {
        binding.headerImage.setImage(R.drawable.good_price_top_bg)
        binding.titleBgImage.setImage(R.drawable.good_price_top_bg)

        // behavior
        behavior = (binding.appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams).behavior as CustomBehavior?
        behavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })

        // recyclerView
        binding.recyclerView?.setPullRefreshEnabled(false)
        // Scrolling is disabled on the layout manager and pull-to-refresh is off, so the banner
        // list only shows its content without scrolling. LRecyclerViewAdapter wraps the banner
        // adapter that loadBanners fills.
        val layoutManager = CustomLinearLayoutManager(this)
        layoutManager.setScrollEnabled(false)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView?.layoutManager = layoutManager
        bottomBannerAdapter = MallBottomBannerAdapter(this)
        recyclerAdapter = LRecyclerViewAdapter(bottomBannerAdapter)
        binding.recyclerView?.adapter = recyclerAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun useDeclaredTitleBar(): Boolean = false
}
