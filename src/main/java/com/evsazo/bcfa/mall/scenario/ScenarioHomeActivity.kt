/*
 * Shows a scene home screen: it fetches up to 100 scene entries, then builds a three-column
 * category grid and one ScenarioSingleFragment page per entry, with a tab strip over the pager.
 * initData starts loadScenarioNavs; its success callback fills both bean lists and the
 * loadingStatus flags and calls setupCategoryList, while onFinish calls setupViewPager, which ends
 * in setupMagicIndicator. Both lists hold the same bean objects in the same order, so grid
 * position, tab index and page index agree. Fragments report banner and color changes back through
 * listeners; titleColor and titleLight then steer how the toolbar, tabs and indicator are drawn.
 */
package com.evsazo.bcfa.mall.scenario

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.ScenarioCategoryAdapter
import com.evsazo.bcfa.bean.mall.ScenarioNavBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_mall_scenario.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import qmyx.indicator.MagicIndicatorBinder
import qmyx.listener.FragmentVisibilityListener

/**
 * des：场景首页
 */
@Route(path = "/qmyx/main/scenario/Activity")
class ScenarioHomeActivity : BaseActivity() {

    /**
     * One fragment per entry of mallNavBeans, in the same order, so fragments[i] is page i; it is
     * rebuilt on each setupViewPager call.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    /**
     * Index of the entry whose id equals the routed id; stays 0 when nothing matches, and
     * setupMagicIndicator uses it as the first page and title.
     */
    private var selectedIndex = 0
    /**
     * One flag per fetched entry, all false after a fetch; a page's flag turns true when it is
     * first reported visible or when it is selected, so the visibility listener's preloading runs
     * at most once per index.
     */
    var loadingStatus: BooleanArray? = null
    var mLRecyclerBlockViewAdapter: LRecyclerViewAdapter? = null
    var scenarioCategoryAdapter: ScenarioCategoryAdapter? = null


    /**
     * Drives pages, tab titles and the toolbar title and logo.
     */
    private var mallNavBeans: MutableList<ScenarioNavBean>? = null
    /**
     * Drives the category grid; same bean instances as mallNavBeans, so setCheck on one shows in
     * the other.
     */
    private var categoryNavBeans: MutableList<ScenarioNavBean>? = null
    private var navigatorAdapter: TabAdapter? = null

    /**
     * Filled by ARouter from the "id" extra and compared with each bean's id.toString() to choose
     * the starting page.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String = ""

    /**
     * Parallel to mallNavBeans; its size is the tab count and the offscreen page limit.
     */
    private var pageTitles: MutableList<CharSequence> = ArrayList()

    override fun getLayoutView(): Int {
        return R.layout.activity_mall_scenario
    }

    /**
     * The first call configures the recycler: no pull refresh or load more, a non-scrolling
     * three-span staggered grid, and an item decoration. Later calls only replace the data.
     */
    private fun setupCategoryList() {
        if (scenarioCategoryAdapter == null) {
            block_recycler_view.setPullRefreshEnabled(false)
            // The decoration's column count of 3 matches the layout manager's span count.
            val decoration = CustomGridItemDecoration(ScreenUtil.dp2px(this, 0f).toFloat(), 3, ScreenUtil.dp2px(this, 8f).toFloat(), ScreenUtil.dp2px(this, 6f).toFloat())
            val manager = CustomStaggerGridLayoutManager(this, 3, StaggeredGridLayoutManager.VERTICAL)
            manager.setScrollEnabled(false)
            block_recycler_view.layoutManager = manager
            block_recycler_view.addItemDecoration(decoration)
            scenarioCategoryAdapter = ScenarioCategoryAdapter(this)
            mLRecyclerBlockViewAdapter = LRecyclerViewAdapter(scenarioCategoryAdapter)
            block_recycler_view.adapter = mLRecyclerBlockViewAdapter
            block_recycler_view?.setLoadMoreEnabled(false)
            //item点击事件
            mLRecyclerBlockViewAdapter?.setOnItemClickListener { _, i ->
                viewpager?.currentItem = i
                // Position i is used directly as the page index, which holds because the grid and
                // pager lists share order; the expanded category panel is then closed.
                block_view2?.visibility = View.GONE
            }
            scenarioCategoryAdapter?.replaceAll(categoryNavBeans)
        } else {
            scenarioCategoryAdapter?.replaceAll(categoryNavBeans)
        }
    }

    /**
     * Clears titles and pager views first, so calling it again replaces the tabs instead of
     * appending duplicates. Each fragment receives its bean, its index and two listeners that act
     * on this activity's views.
     */
    private fun setupViewPager() {
        fragments = ArrayList()
        pageTitles.clear()
        viewpager?.removeAllViews()

        for (i in mallNavBeans!!.indices) {
            pageTitles?.add(mallNavBeans!![i].sceneName)
            val fragment = ScenarioSingleFragment()
            //参数传递
            fragment.setNavBean(mallNavBeans!![i], i)
            fragment.visibilityListener = object : FragmentVisibilityListener {
                override fun onVisibilityChanged(index: Int) {
                    // Index -1 is ignored. Example with four pages: page 2 is reported while
                    // current item is 2, so flag[2] becomes true, work is posted to fragment 3,
                    // and because currentItem and index are both above 0, work is posted to
                    // fragment 1 as well.
                    if (index != -1 && !loadingStatus!![index]) {
                        loadingStatus!![index] = true
                        // 当前显示的 Fragment
                        if (index == viewpager.currentItem) { // 预加载下一个 Fragment
                            val nextIndex = index + 1
                            // Bounds check so the last page posts nothing forward.
                            if (nextIndex < mallNavBeans!!.size) { // 延迟加载下一个页面
                                (fragments!![nextIndex] as ScenarioSingleFragment).postRunnable { onLoadedNext() }
                            }
                        }

                        // 预加载上一个 Fragment
                        if (viewpager.currentItem > 0 && index > 0) { // 延迟加载上一个页面
                            (fragments!![viewpager.currentItem - 1] as ScenarioSingleFragment).postRunnable { onLoadedPrev() }
                        }
                    }
                }

                private fun onLoadedNext() {

                }

                private fun onLoadedPrev() {
                }
            }
            // Each fragment reports its top image and colors; the activity applies them to the
            // single shared banner and background.
            fragment.bannerStyleListener = object : BannerStyleListener {
                override fun onTopImageChanged(topImg: String, height: Int, algorithmColor: String) {
                    // An empty URL clears the banner image with resource 0.
                    if (topImg == "") {
                        top_banner.setImageResource(0)
                    } else { // 自动缩放图片
                        // Only a positive height replaces the layout params; the banner is then
                        // pulled up 1dp by a negative top margin. Otherwise the current size is
                        // kept.
                        if (height > 0) {
                            val layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    height)
                            layoutParams.topMargin = -ScreenUtil.dp2px(this@ScenarioHomeActivity,1f)
                            top_banner?.layoutParams = layoutParams
                        }
                        BitmapUtil.displayImage(topImg, top_banner, -1, this@ScenarioHomeActivity)
                    }
                    top_banner?.visibility = View.VISIBLE
                    // isShown is false when the banner or any ancestor is not visible, so in that
                    // case the banner ends up GONE again.
                    if (!top_banner!!.isShown){
                        top_banner.visibility=View.GONE
                    }
                    // An empty color gives white; any other string goes to Color.parseColor, which
                    // throws IllegalArgumentException on a string it cannot parse.
                    if (algorithmColor == "") {
                        prentView.setBackgroundColor(Color.WHITE)
                    } else {
                        prentView.setBackgroundColor(Color.parseColor(algorithmColor))
                    }
                }

                // Stores the colors on the activity so tab items and the indicator rebuilt by
                // notifyChanged pick them up. The checks are exact string matches: "#00000000"
                // gives a white arrow and the logo, "#FFFFFF" a black arrow with #333333 text, and
                // anything else, "#ffffff" included, white text and arrow.
                override fun onColorChanged(algorithmColor: String, algorithmColor2light: Boolean) {
                    this@ScenarioHomeActivity.titleColor = algorithmColor
                    this@ScenarioHomeActivity.titleLight = algorithmColor2light
                    if (algorithmColor != "") {
                        //更新toolbar
                        if (titleColor == "#00000000") {
                            navigator?.adapter?.notifyChanged()
                            back?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                            title_tv?.visibility = View.GONE
                            title_icon?.visibility = View.VISIBLE

                        } else {
                            navigator?.adapter?.notifyChanged()
                            if (titleColor == "#FFFFFF") {
                                back?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                                title_tv?.setTextColor(Color.parseColor("#333333"))
                            } else {
                                title_tv?.setTextColor(Color.parseColor("#FFFFFF"))
                                back?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                            }
                            title_tv?.visibility = View.VISIBLE
                            title_icon?.visibility = View.GONE
                        }
                        discover_toolbar?.setBackgroundColor(Color.parseColor(algorithmColor))
                    } else {
                        // An empty color still stores "" in titleColor, which the tab and
                        // indicator code treat as the non-white case.
                        navigator?.adapter?.notifyChanged()
                        discover_toolbar?.setBackgroundColor(Color.WHITE)
                    }


                }
            }
            fragments?.add(fragment)

        }
        // An offscreen limit equal to the page count keeps every page attached once created.
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, pageTitles)
        viewpager?.offscreenPageLimit = pageTitles.size
        viewpager?.adapter = pagerAdapter
        // Runs last because the tab adapter reads pageTitles and mallNavBeans and then selects a
        // page.
        setupMagicIndicator()
    }

    /**
     * Starts true, so tab text is white until a fragment reports otherwise.
     */
    private var titleLight = true
    internal var titleColor = "#00000000"
    /**
     * Fresh empty lists are assigned before the request, so a failed call leaves setupViewPager in
     * onFinish with zero entries.
     */
    private fun loadScenarioNavs() {
        categoryNavBeans = ArrayList()
        mallNavBeans = ArrayList()
        val jsonObject = JSONObject()
        jsonObject["pageNum"] = 1
        jsonObject["pageSize"] = 100
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.classifySceneApi, jsonObject, object : Callback {
            override fun onSuccess(returnObj: JSONObject?) {
                // returnObj is forced non-null; the entries are read from its "list" array.
                val data: JSONArray = returnObj!!.getJSONArray("list")
                val bool = BooleanArray(data.size)
                loadingStatus = bool
                for (i in 0 until data.size) {
                    val navBean = JSON.toJavaObject(data.getJSONObject(i), ScenarioNavBean::class.java)
                    loadingStatus?.set(i, false)
                    // If several entries match, the last one wins.
                    if (id != null && id == navBean.id.toString()) {
                        selectedIndex = i
                    }
                    mallNavBeans!!.add(navBean)
                    // Only the first entry starts checked; onPageSelected moves the check when
                    // another page is selected.
                    navBean?.setCheck(i == 0)
                    categoryNavBeans!!.add(navBean)
                }
                setupCategoryList()
            }

            override fun onFail(msg: String?) {

            }

            override fun onFinish() {
                setupViewPager()
            }
        })
    }

    /**
     * Implemented in setupViewPager for each fragment; both methods act on shared activity views,
     * so the most recent caller decides the look.
     */
    interface BannerStyleListener {
        fun onTopImageChanged(topImg: String, height: Int, algorithmColor: String)
        fun onColorChanged(algorithmColor: String, algorithmColor2light: Boolean)
    }

    /**
     * Tab and indicator colors are read when items are created or selected, so notifyChanged from
     * onColorChanged re-creates them with the current titleColor and titleLight.
     */
    private fun setupMagicIndicator() {
        navigator = CommonNavigator(this)
        navigator?.setAdapter(object : TabAdapter() {
            internal var indicator: LinePagerIndicator? = null
            override fun getCount(): Int {
                return pageTitles!!.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context)
                indicator?.mode = 2
                // Dark #333333 only when titleColor is exactly "#FFFFFF"; otherwise white.
                if (titleColor != "" && titleColor == "#FFFFFF") {
                    indicator?.setColors(Color.parseColor("#333333"))
                } else {
                    indicator?.setColors(Color.parseColor("#FFffff"))
                }
                indicator?.lineHeight = ScreenUtil.dp2px(this@ScenarioHomeActivity, 4f).toFloat()
                indicator?.roundRadius = ScreenUtil.dp2px(this@ScenarioHomeActivity, 1f).toFloat()
                indicator?.lineWidth = ScreenUtil.dp2px(this@ScenarioHomeActivity, 20f).toFloat()
                indicator?.startInterpolator = AccelerateInterpolator()
                return indicator!!
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.nav_scenario)
                val nav_title_view = commonPagerTitleView.findViewById<LinearLayout>(R.id.nav_title_view)
                val titleView = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)
                val flag = commonPagerTitleView.findViewById<AppCompatImageView>(R.id.nav_icon)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // Same source and index as pageTitles, so tab text matches page order.
                titleView.text = mallNavBeans!![index].sceneName
                flag.visibility = View.GONE
                nav_title_view.visibility = View.VISIBLE
                // Initial color follows the selected-state rule below.
                if (titleLight) {
                    titleView.setTextColor(Color.parseColor("#ffffff"))
                } else {
                    if (titleColor != "" && titleColor == "#FFFFFF") {
                        titleView.setTextColor(Color.parseColor("#333333"))
                    } else {
                        titleView.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
                // Also makes the pager visible before jumping to this tab's page.
                commonPagerTitleView.setOnClickListener { view ->
                    viewpager?.visibility = View.VISIBLE
                    viewpager?.currentItem = index
                }
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        if (titleLight) {
                            titleView.setTextColor(Color.parseColor("#ffffff"))
                        } else {
                            if (titleColor != "" && titleColor == "#FFFFFF") {
                                titleView.setTextColor(Color.parseColor("#333333"))
                            } else {
                                titleView.setTextColor(Color.parseColor("#FFFFFF"))
                            }
                        }
                    }

                    // Deselected text is translucent white when titleLight, #666666 on a "#FFFFFF"
                    // title color, and white otherwise.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        if (titleLight) {
                            titleView.setTextColor(Color.parseColor("#8affffff"))
                        } else {
                            if (titleColor != "" && titleColor == "#FFFFFF") {
                                titleView.setTextColor(Color.parseColor("#666666"))
                            } else {
                                titleView.setTextColor(Color.parseColor("#ffffff"))
                            }
                        }
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                })
                return commonPagerTitleView
            }
        }
        )
        scenario_magicIndicator?.navigator = navigator
        magicIndicator_view?.visibility = View.VISIBLE
        MagicIndicatorBinder.bind(scenario_magicIndicator, viewpager)
        // Selecting the starting page here runs onPageSelected when it differs from the current
        // item.
        viewpager?.currentItem = selectedIndex
        // Guard for an empty fetch; the logo is loaded only for a non-empty sceneLogo.
        if (mallNavBeans!!.size > 0) {
            if (mallNavBeans!![selectedIndex].sceneLogo != null && "" != mallNavBeans!![selectedIndex].sceneLogo) {
                BitmapUtil.displayImage(mallNavBeans!![selectedIndex].sceneLogo, title_icon, this)
            }
            title_tv?.text = mallNavBeans!![selectedIndex].sceneTitle
            title_icon?.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun initData() {
        loadScenarioNavs()
    }

    /**
     * Back finishes the screen only when BtnClickUtil.isFastClick returns true for this view.
     */
    override fun addListener() {
        back?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this@ScenarioHomeActivity, it)) {
                finish()
            }
        }
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Marks only the selected category checked and refreshes both the inner adapter and
            // its LRecyclerViewAdapter wrapper. An empty logo leaves the previous one in place.
            // Example with three pages: selecting 2 gives nextIndex 3, which is not below 3, so
            // nothing is posted.
            override fun onPageSelected(position: Int) {
                for (i in categoryNavBeans!!.indices) {
                    categoryNavBeans!![i].setCheck(i == position)
                }
                scenarioCategoryAdapter?.notifyDataSetChanged()
                mLRecyclerBlockViewAdapter?.notifyDataSetChanged()
                if (mallNavBeans!![position].sceneLogo != null && "" != mallNavBeans!![position].sceneLogo) {
                    BitmapUtil.displayImage(mallNavBeans!![position].sceneLogo, title_icon, this@ScenarioHomeActivity)
                }
                title_tv?.text = mallNavBeans!![position].sceneTitle


                // 更新上一个页面和下一个页面的加载状态
                loadingStatus!![position] = true // 当前页面已加载
                val nextIndex = position + 1
                if (nextIndex < mallNavBeans!!.size) { // 延迟加载下一个页面
                    (fragments!![nextIndex] as ScenarioSingleFragment).postRunnable { onPageLoaded() }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            private fun onPageLoaded() {
            }
        })
        // Opens the category panel; up and a grid item click close it.
        mall_category?.setOnClickListener {
            block_view2?.visibility = View.VISIBLE
        }

        up?.setOnClickListener {
            block_view2?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends a view event on every resume, including returns from other screens.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "场景", "")
    }
}
