/*
 * Builds a farming-products mall screen: a collapsing header whose title bar turns from
 * transparent to white as the AppBarLayout scrolls, three section tiles that open web pages, a tab
 * strip of product-list fragments, and an auto-advancing card banner. initData starts two
 * independent HTTP requests. The subjects response fills globalTagBeans, then initFragments builds
 * one FarmingGoodsListFragment per tag and initNavigator binds a MagicIndicator to the same
 * ViewPager. The banner runs on mHandler and scheduleNextTask: the runnable queues a delayed
 * message, handleMessage advances the pager by one page and posts the runnable again, so the loop
 * keeps going until onPause or onDestroy clears the handler. onPageSelected appends copies to
 * bannerBeans as the pager moves forward.
 */
package com.evsazo.bcfa.mall.farming

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.FarmingBannerBean
import com.evsazo.bcfa.bean.mall.GlobalTagBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.viewpager.CannotSlidingViewpager
import com.evsazo.lwblibrary.widget.viewpager.trasformer.CardPageTransformer
import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import app.api.ApiEndpoints
import qmyx.http.Callback
import app.http.HttpApiClient
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import com.alibaba.android.arouter.launcher.ARouter
import qmyx.scroller.ViewPagerScroller
import app.analytics.StatisticsUtil
import qmyx.pagetransformer.PageTransformListener
import app.ui.util.DisplayUtils

/**
 * Registered with ARouter under this path, so other screens open it by route string rather than by
 * class reference.
 */
@Route(path = "/qmyx/main/mallFarming/Activity")
class FarmingActivity : BaseActivity() {

    /**
     * Tab definitions parsed from the subjectPlateDtos array, in response order. It is created
     * empty in initData and read with !! by initFragments and the tab adapter.
     */
    private var globalTagBeans :MutableList<GlobalTagBean>? = null
    /**
     * Holds one fragment per entry of globalTagBeans in the same order, so tab i shows fragment i.
     */
    private var fragments: MutableList<CoreKotFragment>?= null
    //适配器
    private var pagerAdapter : LTPagerAdapter? = null
    /**
     * Kept as a field so initNavigator can reach its titleContainer after attaching it to the
     * MagicIndicator.
     */
    private var commonNavigator : CommonNavigator?= null

    override fun getLayoutView(): Int {
        return R.layout.activity_mall_farming
    }

    /**
     * Each lookup uses a safe call, so a view missing from the layout just goes without its
     * listener instead of crashing.
     */
    override fun addListener() {
        findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            updateTitleStyle(appBarLayout,i)
        })
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            onBackClick(it)
        }
        findViewById<RelativeLayout>(R.id.farming_section_view1)?.setOnClickListener {
            openHelpAgriculture(it)
        }
        findViewById<RelativeLayout>(R.id.farming_section_view2)?.setOnClickListener {
            openCostEffective(it)
        }
        findViewById<RelativeLayout>(R.id.farming_section_view3)?.setOnClickListener {
            openRegionalSpecialty(it)
        }
    }

    /**
     * 帮助农业
     */
    private fun openHelpAgriculture(view: View) {
        // The three open methods differ only in the page path appended to
        // UrlConfig.getH5PagesUrl(), which is passed under the key "url" to the webview route.
        // Navigation happens only when BtnClickUtil.isFastClick returns true for the clicked view.
        if (BtnClickUtil.isFastClick(this, view)) {
            ARouter.getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", UrlConfig.getH5PagesUrl() + "farmProducts/helpAgriculture.html")
                .navigation()
        }
    }

    /**
     * 性价比
     */
    private fun openCostEffective(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            ARouter.getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", UrlConfig.getH5PagesUrl() + "farmProducts/costEffective.html")
                .navigation()
        }
    }

    /**
     * 地方特产
     */
    private fun openRegionalSpecialty(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            ARouter.getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", UrlConfig.getH5PagesUrl() + "farmProducts/regionalSpecialty.html")
                .navigation()
        }
    }

    /**
     * Uses the same isFastClick gate as the section tiles before finishing the activity.
     */
    private fun onBackClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            finish()
        }
    }

    /**
     * Resets the tag list, requests the tab data, and sets up the banner without waiting for the
     * tab response.
     */
    override fun initData() {
        globalTagBeans = mutableListOf()
        // The subject id 4 is appended to the path, and the request carries no parameters.
        HttpApiClient.getInstance(this).getWithoutParams(
            ApiEndpoints.subjectsInfoApi + "/4",
            object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    // A null response, a missing array or an empty array leaves globalTagBeans
                    // empty, and no tabs are built. onFail and onFinish are empty, so a failed
                    // request also leaves the tab area without pages.
                    response?.getJSONArray("subjectPlateDtos")?.let { data ->
                        if (data.size > 0) {
                            // Converts each JSON object in order into a GlobalTagBean, so the tab
                            // order matches the server order.
                            repeat(data.size) {
                                globalTagBeans!!.add(
                                    JSON.toJavaObject(data.getJSONObject(it),GlobalTagBean::class.java))
                            }
                            initFragments()
                        }
                    }
                }

                override fun onFinish() {
                }

                override fun onFail(error: String?) {
                }
            }
        )

        // Banner setup runs right after the tab request is issued, so the two requests are in
        // flight at the same time.
        initBanner()
    }

    /**
     * Builds the fragments and titles in parallel lists for LTPagerAdapter. offscreenPageLimit is
     * then set to the tab count, so every tab fragment stays alive while the user switches tabs.
     */
    private fun initFragments() {
        fragments = mutableListOf()
        val array = mutableListOf<CharSequence>()

        for (index in 0 until globalTagBeans!!.size) {
            val ltHomeGoodsFragment = FarmingGoodsListFragment.newInstance(globalTagBeans!!.get(index))
            val title = globalTagBeans!!.get(index).title
            array.add(title)
            fragments?.add(ltHomeGoodsFragment)
        }

        //新建适配器
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, array)
        //设置缓存
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = array.size
        //设置适配器
        findViewById<ViewPager>(R.id.viewpager)?.setAdapter(pagerAdapter)

        // The navigator reads globalTagBeans directly, so it must be built after the list is
        // filled, as it is here.
        initNavigator()
    }

    private fun initNavigator() {
        commonNavigator = CommonNavigator(this)
        // The adapter's count and its title texts come from globalTagBeans, which keeps the tab
        // strip in step with the fragments given to the pager.
        commonNavigator!!.setAdapter(object : TabAdapter() {
            override fun getCount(): Int {
                return globalTagBeans!!.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the indicator at the fixed lineWidth of 20dp rather than
                // stretching it to the title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.setColors(Color.parseColor("#18C52A"))
                linePagerIndicator.lineHeight = ScreenUtil.dp2px(this@FarmingActivity,0f).toFloat()
                linePagerIndicator.roundRadius = ScreenUtil.dp2px(this@FarmingActivity,2f).toFloat()
                linePagerIndicator.lineWidth = ScreenUtil.dp2px(this@FarmingActivity,20f).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                return linePagerIndicator
            }

            // Inflates nav_farming for each tab and fills it with the tag's title and subtitle.
            // The colours are then handed to TitleStyleListener.
            override fun createItem(context: Context, index: Int): SelectionListener {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.nav_farming)
                val navLayout = commonPagerTitleView.findViewById<LinearLayout>(R.id.nav_layout)
                val title = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)
                val subTitle = commonPagerTitleView.findViewById<TextView>(R.id.nav_sub_title)

                title.setText(globalTagBeans!!.get(index).title)
                subTitle.setText(globalTagBeans!!.get(index).subtitle)

                //设置布局参数
                var layoutParams :  FrameLayout.LayoutParams = FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(this@FarmingActivity) / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The nav layout above is sized to a quarter of the screen width. For example, a
                // 1080 px wide screen gives 270 px per tab, centred inside the title view.
                layoutParams.gravity = Gravity.CENTER;
                navLayout.setLayoutParams(layoutParams);
                // The captured index makes a tap switch the content pager to that tab's fragment.
                commonPagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index) }
                //自定义回调监听
                commonPagerTitleView.setOnPagerTitleChangeListener(TitleStyleListener(title,subTitle))
                return commonPagerTitleView

            }
        })

        // CommonNavigator creates its title container when it is attached to the MagicIndicator,
        // so the divider setup below has to follow this call.
        findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)

        val titleContainer = commonNavigator!!.titleContainer
        // Dividers are drawn only between tabs, not before the first or after the last, with 15dp
        // of padding.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE // 显示分割线
        titleContainer.dividerPadding = DisplayUtils.dpToPx(this, 15.0) // 设置分割线的间距
        MagicIndicatorBinder.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewpager))
        // Selecting page 0 explicitly makes the first tab show its selected colours as soon as the
        // screen opens.
        findViewById<ViewPager>(R.id.viewpager)!!.setCurrentItem(0) //默认勾选第一个
    }

    /**
     * Switches the tab colours all at once on selection: a green title with white subtitle text on
     * a green tint when selected, and grey text when not. onLeave and onEnter are empty, so
     * nothing fades during a swipe. ColorStateList.valueOf(0) uses ARGB 0, a fully transparent
     * tint.
     */
    class TitleStyleListener(private val title: TextView, private val subTitle: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {

        override fun onSelected(index: Int, totalCount: Int) {
            subTitle.setTextColor(Color.WHITE); // 白色
            title.setTextColor(Color.parseColor("#16C527"))
            subTitle.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#16C527"))
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            title.setTextColor(Color.parseColor("#333333"))
            subTitle.setTextColor(Color.parseColor("#333333"))
            subTitle.backgroundTintList = ColorStateList.valueOf(0)
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        }

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        }
    }

    /****  以下代码 banner轮播 ***/

    @SuppressLint("WrongConstant")
    private fun initBanner() {
        // Handler() binds to the looper of the calling thread, the main thread here. Each message
        // moves the banner one page forward and posts scheduleNextTask, which queues the next
        // message, and this is how the loop keeps itself alive.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                findViewById<CannotSlidingViewpager>(R.id.banner_viewpager)!!.setCurrentItem(findViewById<CannotSlidingViewpager>(R.id.banner_viewpager)!!.getCurrentItem() + 1)
                post(scheduleNextTask)
            }
        }
        // Created before the request so scheduleNextTask and onPageSelected can read it even
        // before any banners arrive.
        bannerBeans = mutableListOf()

        val params = JSONObject()
        // The request body is a JSON object with type set to 2.
        params.put("type", 2)
        HttpApiClient.getInstance(this).postObject(
            ApiEndpoints.specialBannerListApi,
            params,
            object : Callback {
                override fun onSuccess(response: JSONObject?) {
                    response?.getJSONArray("data")?.let { data ->
                        if (data.size > 0) {
                            // Fewer than four banners are copied three times. For example, two
                            // items A and B become A B A B A B, so even a single item yields three
                            // pages. Four or more are used once.
                            if (data.size < 4) {
                                repeat(3) {
                                    repeat(data.size) {
                                        bannerBeans!!.add(
                                            JSON.toJavaObject(
                                                data.getJSONObject(it),
                                                FarmingBannerBean::class.java
                                            )
                                        )
                                    }
                                }
                            } else {
                                repeat(data.size) {
                                    bannerBeans!!.add(
                                        JSON.toJavaObject(
                                            data.getJSONObject(it),
                                            FarmingBannerBean::class.java
                                        )
                                    )
                                }
                            }

                            LogUtil.getInstance().d("==bannerBeans:${bannerBeans!!.size}")

                            // The adapter is set only when at least one banner arrived. Otherwise
                            // it stays null, and scheduleNextTask queues nothing.
                            bannerAdapter =
                                FarmingTopBannerAdapter(this@FarmingActivity, bannerBeans)
                            findViewById<CannotSlidingViewpager>(R.id.banner_viewpager).setAdapter(
                                bannerAdapter
                            )
                        }
                    }
                }

                // Restarts the loop only while the activity is resumed. removeCallbacks first
                // drops any pending runnable so only one new one is posted.
                override fun onFinish() {
                    if (!isBannerResumed) return
                    mHandler!!.removeCallbacks(scheduleNextTask)
                    mHandler?.post(scheduleNextTask)
                }

                override fun onFail(error: String?) {
                }

            })
        // Three off-screen pages are kept to match setMaxShowPage(3), so the stacked neighbouring
        // cards are already laid out when the transformer positions them.
        findViewById<CannotSlidingViewpager>(R.id.banner_viewpager).setOffscreenPageLimit(3)
        findViewById<CannotSlidingViewpager>(R.id.banner_viewpager)?.setPageTransformer(
            true, CardPageTransformer.newBuilder()
                .addAnimationType(99)
                .setMaxShowPage(3)
                .setPageTransformListener(ScalePageTransformer())
                .setTranslationOffset(ScreenUtil.dp2px(this,30f))
                .setPageOffset(ScreenUtil.dp2px(this,60f))
                .create(findViewById<CannotSlidingViewpager>(R.id.banner_viewpager))
        )
        // Passes a scroll duration of 2500 to the scroller installed on the banner pager. This is
        // separate from the 5000 ms wait between advances in scheduleNextTask.
        var scroller = ViewPagerScroller(this)
        scroller.setScrollDuration(2500)  //设置轮播时间
        scroller.initViewPagerScroll(findViewById<CannotSlidingViewpager>(R.id.banner_viewpager))

        findViewById<CannotSlidingViewpager>(R.id.banner_viewpager)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {//ViewPager滑动监听
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                // Records the last selected banner page.
                currentBannerPosition = position
                // Once the pager passes position 3, or reaches the last page, each selection
                // appends a copy of an existing banner so there is always a next page to advance
                // to. bannerLoopIndex picks which item is copied and goes back to 0 when it equals
                // the list's current size.
                if (position > 3 || position == bannerBeans!!.size - 1) {
                    // Worked example: with six entries, selecting position 4 appends entry 0 (size
                    // 7, index 1), and position 5 then appends entry 1 (size 8, index 2).
                    if (bannerLoopIndex == bannerBeans!!.size) {
                        bannerLoopIndex = 0
                    }
                    bannerBeans!!.add(bannerBeans!!.get(bannerLoopIndex))
                    bannerLoopIndex++
                    bannerAdapter?.notifyDataSetChanged()
                }
            }

        })
    }

    /**
     * Created in initBanner. onResume and onPause dereference it with !!, so they rely on
     * initBanner having already run.
     */
    var mHandler: Handler? = null
    private var bannerAdapter: FarmingTopBannerAdapter? = null
    private var bannerBeans: MutableList<FarmingBannerBean>? = null
    /**
     * Counts how many delayed advances scheduleNextTask has queued.
     */
    private var autoScrollCount = 0
    private var currentBannerPosition = 0
    /**
     * Index into bannerBeans of the next entry that onPageSelected copies to the end.
     */
    private var bannerLoopIndex = 0
    /**
     * True between onResume and onPause. The banner request's onFinish checks it, so a response
     * that arrives while paused does not start the loop.
     */
    private var isBannerResumed = false

    //创建一个Runnable，向Handler发送延时消息驱动banner轮播
    private val scheduleNextTask: Runnable = Runnable {

        // Queues nothing while the banner has no adapter or no items, which stops the loop until
        // onResume or the request's onFinish posts the runnable again.
        if (findViewById<CannotSlidingViewpager>(R.id.banner_viewpager).getAdapter() != null && bannerBeans!!.size != 0
        ) {
            autoScrollCount++
            val message = mHandler!!.obtainMessage()
            //发送
            message.what = 2
            // Each advance fires 5000 ms after the previous one. handleMessage does not check
            // message.what, so any message on this handler advances the pager.
            mHandler!!.sendMessageDelayed(message, 5000)
        }
    }


    /**
     * Clears the pending runnable and every queued message (the null token matches all of them)
     * before posting one fresh runnable. This way returning to the screen starts exactly one loop
     * instead of stacking them.
     */
    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "农副生鲜列表页","")
        isBannerResumed = true
        mHandler!!.removeCallbacks(scheduleNextTask)
        mHandler?.removeCallbacksAndMessages(null);
        mHandler?.post(scheduleNextTask)
    }

    /**
     * Stops the banner loop by dropping every pending runnable and delayed message.
     */
    override fun onPause() {
        super.onPause()
        isBannerResumed = false
        mHandler!!.removeCallbacks(scheduleNextTask)
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Clears the handler queue so no pending message touches the banner views after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The scale is 0.75 + 0.25 × (1 − |position|). Position 0 gives 1.0, −0.5 gives 0.875, −1
     * gives 0.75 and −2 gives 0.5. All three branches apply the same value, so every position ≤ 0
     * is scaled. Positive positions match no branch and keep whatever scale they had.
     */
    private class ScalePageTransformer : PageTransformListener {
        private var minScale = 0.75f

        override fun onTransform(page: View, position: Float) {
            val scaleFactor = (minScale
                    + (1 - minScale) * (1 - abs(position)))
            LogUtil.getInstance().d("==scaleFactor:${scaleFactor}")
            when {
                position <= -2f -> {
                    ViewCompat.setScaleX(page, scaleFactor)
                    ViewCompat.setScaleY(page, scaleFactor)
                }
                position <= -0.4 && position > -2f -> {
                    ViewCompat.setScaleX(page, scaleFactor)
                    ViewCompat.setScaleY(page, scaleFactor)
                }
                position <= 0f && position > -0.4 -> {
                    ViewCompat.setScaleX(page, scaleFactor)
                    ViewCompat.setScaleY(page, scaleFactor)
                }
            }

        }

    }

    /****  以下代码 监听AppBarLayout滚动位置，动态更改标题栏的样式***/
    private fun updateTitleStyle(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is negative as the header collapses. Past 120dp of scroll (360 px at
        // density 3) the bar turns white with a dark arrow, title and status-bar text. Otherwise
        // it returns to the transparent, white-text style.
        if (-verticalOffset > ScreenUtil.dp2px(this,120f)) {//滑动到一定距离后标题栏变成白色
            findViewById<RelativeLayout>(R.id.titleView)?.setBackgroundColor(Color.WHITE)
            findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
            StatusBarUtil.setTextDark(this, true)
            findViewById<TextView>(R.id.title_text)?.setTextColor(Color.BLACK);
        } else {
            findViewById<TextView>(R.id.title_text)?.setTextColor(Color.WHITE);
            findViewById<RelativeLayout>(R.id.titleView)?.setBackgroundColor(Color.TRANSPARENT)
            findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
            StatusBarUtil.setTextDark(this, false)
        }
    }

    /**
     * The casts throw if the app bar is missing, its layout params are not CoordinatorLayout
     * params, or its behavior is not an AppBarLayout.Behavior. The layout must therefore place the
     * app bar directly inside a CoordinatorLayout.
     */
    override fun initView() {
        //设置AppBarLayout可以一直滑动
        val appbar = findViewById<CustomAppbarLayout>(R.id.appbar_layout)
        val layoutParams = appbar?.layoutParams
        val behavior =
            (layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        behavior.setDragCallback(AlwaysDragCallback())
        //标题栏透明和黑色
        StatusBarUtil.setTransparentForWindow(this)

        // Each cover image turns off the default placeholder before loading its remote image, so
        // nothing is drawn in its place while the image loads.
        findViewById<CustomImageView>(R.id.mall_farming_cover)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.mall_farming_cover)?.setImage("https://img.mall.example/app/static/android/bg_mall_farming.webp")

        findViewById<CustomImageView>(R.id.prent_cover)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.prent_cover)?.setImage("https://img.mall.example/app/static/android/bg_mall_farming3.webp")

        findViewById<CustomImageView>(R.id.farming_section_cover)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.farming_section_cover)?.setImage("https://img.mall.example/app/static/android/bg_farming_section1.webp")

        findViewById<CustomImageView>(R.id.farming_section_cover2)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.farming_section_cover2)?.setImage("https://img.mall.example/app/static/android/bg_farming_section2.webp")

        findViewById<CustomImageView>(R.id.farming_section_cover3)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.farming_section_cover3)?.setImage("https://img.mall.example/app/static/android/bg_farming_section3.webp")

        findViewById<CustomImageView>(R.id.bg_mall_farming2)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.bg_mall_farming2)?.setImage("https://img.mall.example/app/static/android/bg_mall_farming2.webp")
    }

    /*
    * 允许AppBarLayout一直可以拖动
    * */
    private class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        /**
         * Returning true makes the behavior accept drags that start on the AppBarLayout itself in
         * every state.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

}
