/*
 * Builds a home screen that loads a list of evaluation types and turns each type into a
 * MeasurementListFragment page in a ViewPager. The MagicIndicator tab strip and the CategoryPopup
 * selector are driven from the same evaluationList. A reload runs loadBanner and then
 * loadFragments: while fragmentList is null it fetches the types and builds the pages, tabs and
 * popup, and after that it only asks pages that lack items to refresh. Most reloads go through
 * loadData, which only proceeds once hasLoaded has been set, as postRunnable does; the runnable
 * given to postRunnable runs when the load finishes. The fragment is subscribed to EventBus only
 * between onViewCreated and onDestroyView, so events posted outside that window do not reach it.
 */
package com.evsazo.bcfa.view.frag.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.home.EvaluationListBean
import com.evsazo.bcfa.bean.home.MeaBannerBean
import com.evsazo.bcfa.bean.home.MeaVideoBannerBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.event.CheckLive
import com.evsazo.lwblibrary.bean.event.MeaVideo
import com.evsazo.lwblibrary.bean.event.OnNetChanged
import com.evsazo.lwblibrary.bean.event.OnPageStatus
import com.evsazo.lwblibrary.bean.event.StartRedPackTask
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.indictors.HomePagerTitleView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.viewpager.CustomInterceptViewPager
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner
import com.google.android.material.appbar.AppBarLayout

import kotlin.jvm.JvmField

import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.ThreadMode

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import app.measurement.popup.CategoryPopup
import app.video.measure.MeasurementRepository
import app.callback.home.EvaluationCallback
import app.callback.home.IntCallback
import app.analytics.StatisticsUtil
import app.api.TabChangeListener
import app.ui.tab.TabAdapter
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener

import com.alibaba.android.arouter.launcher.ARouter
import qmyx.indicator.MagicIndicatorBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainFragment2 : CoreKotFragment() {
    private var tabType = "VIDEO"
    /**
     * Single source for tabs, pages, popup items and click tracking; page i, tab i and
     * evaluationList[i] describe the same type, because initViewPager builds one page per entry in
     * list order.
     */
    private val evaluationList = mutableListOf<EvaluationListBean.DataBean>()
    /**
     * Rebuilt from scratch on each parseBannerList call, with sale entries first and then video
     * entries.
     */
    private var bannerList: MutableList<BaseMeasurementBean>? = null

    private var commonNavigator: CommonNavigator? = null
    private var fragmentList: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * Zero means the cover has not reported a height yet; onBannerCoverSize sizes the banners only
     * while it is still zero.
     */
    private var bannerHeight = 0

    private var isFirstLoad = false
    private var loaded = false
    /**
     * True from postRunnable until the load completes. It is also copied into the first page's
     * loadMoreEnabled when the pages are built.
     */
    private var pendingRefresh = false
    /**
     * Callback from postRunnable. It runs at most once per load, on either the refresh branch or
     * the repository's finish, and is then cleared.
     */
    private var finishRunnable: Runnable? = null
    private var tabsDirty = false

    private var tabChangeListener: TabChangeListener? = null
    /**
     * Handed to every page as scrollCallback when the pages are built, so assigning it later does
     * not reach pages that already exist.
     */
    var dataListener: IntCallback? = null
    /**
     * Receives each distinct app bar vertical offset; repeated identical offsets are filtered out
     * in onAppBarOffsetChanged.
     */
    var offsetListener: IntCallback? = null
    var hiddenByOffset = false
    private var lastOffset = 0
    private var scrollOffset = 0
    /**
     * Created only in initEvaluationSelector, so it stays null until the evaluation types have
     * loaded once.
     */
    private var evaluationSelector: CategoryPopup? = null
    private var selectedEvaluation: EvaluationListBean.DataBean? = null

    fun setOnHomeSelectTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        tabChangeListener = onHomeSelectTabChangeListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated so the subscription does not outlive the
        // view that the handlers look up with requireView.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_main2
    }

    override fun initView(view: View?) {
        val params =
            requireView().findViewById<CustomAppbarLayout>(R.id.main_appbar_layout).getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior = params.getBehavior() as AppBarLayout.Behavior
        // Always allows the app bar to be dragged by touching it directly, whatever the scroll
        // state of the content below.
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        requireView().findViewById<CustomInterceptViewPager?>(R.id.main_viewpager)?.setIntercept(false)
    }

    override fun initData() {
        // An empty listener still makes the layer clickable, so touches on it are consumed instead
        // of reaching views underneath.
        requireView().findViewById<FrameLayout>(R.id.fl_default_bg).setOnClickListener { v: View? -> }
        requireView().findViewById<CustomAppbarLayout?>(R.id.main_appbar_layout)
            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffse: Int -> this.onAppBarOffsetChanged(verticalOffse) })
        requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Fires for tab taps, swipes and programmatic setCurrentItem alike, so each page
            // change posts StartRedPackTask and records a click for that type; only the first page
            // also posts CheckLive.
            override fun onPageSelected(position: Int) {
                EventBus.getDefault().post(StartRedPackTask())
                if (position == 0) {
                    EventBus.getDefault().post(CheckLive())
                }
                trackEvaluationClick(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        requireView().findViewById<LinearLayout?>(R.id.right_view)?.setOnClickListener { v: View? ->
            this.onRightViewClick(
                v
            )
        }
        // The top banner's reported top value is stored in scrollOffset each time its size
        // changes.
        requireView().findViewById<CustomImageView>(R.id.top_banner).setSizeChangeListener { nLeft: Int, nTop: Int ->
            this.onBannerSizeChanged(
                nLeft,
                nTop
            )
        }
    }

    override fun loadData() {
        // hasLoaded works as a one-shot request flag. It is cleared before reloading so that
        // repeated visibility changes do not start more reloads until someone sets it again.
        if (hasLoaded) {
            hasLoaded = false
            reloadContent()
        }
    }

    private fun loadFragments() {
        initFragments()
    }

    private fun loadBanner() {
        // initTopBg touches views, and lifecycleScope runs on the main thread and is cancelled
        // when the lifecycle is destroyed.
        lifecycleScope.launch {
            initTopBg()
        }
    }


    private fun initTopBg() {
        //获取屏幕宽度
        val width = ScreenUtil.getScreenWidth(mActivity)
        val iv_top_bg1 = view?.findViewById<CustomImageView?>(R.id.iv_top_bg1)
        iv_top_bg1?.setImage("https://img.shop.example/app/static/android/home_bg_cover1.png")

        val iv_top_bg2 = view?.findViewById<CustomImageView?>(R.id.iv_top_bg2)
        iv_top_bg2?.setImageMaxWidth(com.evsazo.bcfa.R.drawable.bg_zhongcao_cover, width)
        val bg_cover3 = view?.findViewById<CustomImageView?>(R.id.bg_cover3)
        bg_cover3?.setImageMaxWidth(com.evsazo.bcfa.R.drawable.bg_zhongcao_cover, width)
        //热门测评 点击
        val iv_bg_check = view?.findViewById<CustomImageView?>(R.id.iv_top_bg2)
        iv_bg_check?.setOnClickListener { v: View? ->
            ARouter.getInstance().build("/qmyx/issue/measureList/Activity")
                .navigation()
        }
    }

    /**
     * Shows the image at pos with its width capped at the given width. Tapping it opens that
     * bean's target through BaseJumpUtil; pos must be a valid index into imgList.
     */
    private fun bindBannerCover2(imgList: MutableList<AdvertHomePageImageBean>, width: Int, banner: View?, pos: Int) {
        val iv_cover2 = banner?.findViewById<CustomImageView?>(R.id.bg_cover2)
        val bean = imgList[pos]
        iv_cover2?.setImageMaxWidth(bean.img, width)
        iv_cover2?.setOnClickListener { v: View -> this.openBannerUrl(bean, v) }
    }

    private fun bindBannerCover3(imgList: MutableList<AdvertHomePageImageBean>, width: Int, banner: View?, pos: Int) {
        val iv_cover3 = banner?.findViewById<CustomImageView?>(R.id.bg_cover3)
        val bean = imgList[pos]
        // The first non-zero size reported by this cover decides the height of both banners
        // through onBannerCoverSize.
        iv_cover3?.setSizeChangeListener { nLeft: Int, nTop: Int ->
            this.onBannerCoverSize(
                nLeft,
                nTop
            )
        }
        LogUtil.d("==initTags:" + bean.img)
        iv_cover3?.setImageMaxWidth(bean.img, width)
        iv_cover3?.setOnClickListener { v: View -> this.openBannerUrl(bean, v) }
    }

    private fun openBannerUrl(bean: AdvertHomePageImageBean?, v: View) {
        BaseJumpUtil.openUrl(mActivity, v, bean)
    }

    private fun initFragments() {
        LogUtil.d("==initTags")
        if (fragmentList != null) {
            // Pages exist already, so the type list is not fetched again; only pages without
            // enough items get load-more turned on and a refresh.
            for (i in fragmentList!!.indices) {
                // The cast holds because initViewPager only adds MeasurementListFragment instances
                // to fragmentList.
                val frag = fragmentList!![i] as MeasurementListFragment
                if (!frag.hasEnoughItems()) {
                    frag.loadMoreEnabled = true
                    frag.refreshList()
                }
            }
            // The refresh branch completes immediately, so the pending flag and the runnable are
            // settled here rather than in the repository's finish callback.
            pendingRefresh = false
            finishRunnable?.run()
            finishRunnable = null
        } else {
            lifecycleScope.launch {
                //加载测评类型列表
                MeasurementRepository
                    .loadEvaluation(
                        mActivity,
                        object : EvaluationCallback {

                            // The cache write runs in its own coroutine so it does not hold up the
                            // list being replaced and the pages being rebuilt.
                            override fun onSuccess(evaluationListBean: EvaluationListBean) {
                                // 缓存数据
                                lifecycleScope.launch {
                                    ApiCache.getInstance(mActivity)
                                        .saveData(ApiCache.CacheType.HOME_TEST_TAG, evaluationListBean, "1")
                                }
                                evaluationList.clear()
                                // A response with null data leaves the list empty, which builds no
                                // pages and hides the tab strip.
                                evaluationListBean.data?.let { evaluationList.addAll(it) }
                                initViewPager()
                            }

                            // The repository calls this after the load; resetting here means the
                            // runnable from postRunnable runs once per load, and a second call
                            // finds it already null.
                            override fun finish() {
                                this@MainFragment2.pendingRefresh = false
                                finishRunnable?.run()
                                finishRunnable = null
                            }

                        }
                    )
            }
        }

    }

    private fun reloadContent() {
        loadBanner()
        loadFragments()
    }

    private fun onBannerSizeChanged(nLeft: Int, nTop: Int) {
        scrollOffset = nTop
        onTabsUpdated()
    }


    private fun onBannerCoverSize(nLeft: Int, nTop: Int) {
        // Guarded so the heights are set only once. A first report of zero leaves bannerHeight at
        // zero, so a later report can still apply.
        if (bannerHeight == 0) {
            bannerHeight = nTop
            //设置高度
            val params = requireView().findViewById<CustomXBanner>(R.id.top_bg).getLayoutParams()
            // Both banners get the same height so that they line up with the cover that was
            // measured.
            params.height = bannerHeight
            requireView().findViewById<CustomXBanner>(R.id.top_bg).setLayoutParams(params)

            val params2 = requireView().findViewById<CustomXBanner>(R.id.top_bg2).getLayoutParams()
            params2.height = bannerHeight
            requireView().findViewById<CustomXBanner>(R.id.top_bg2).setLayoutParams(params2)
            onTabsUpdated()
        }
    }

    @JvmField
    var verticalOffset = -1

    private fun onAppBarOffsetChanged(verticalOffse: Int) {
        // AppBarLayout reports 0 when expanded and negative values as it collapses, so
        // -verticalOffse is the collapsed distance in px.
        if (verticalOffset!=verticalOffse) {
            verticalOffset = verticalOffse
            offsetListener?.onResult(verticalOffse)
            // For example, with dp_45 at 45 px an offset of -30 gives 30 <= 45, so lastOffset
            // becomes -30. Beyond 45 px it changes only while lastOffset is below 45.
            if (-verticalOffse <= resources.getDimensionPixelOffset(R.dimen.dp_45)) {
                lastOffset = verticalOffse
            } else {
                if (lastOffset<resources.getDimensionPixelOffset(R.dimen.dp_45)){
                    lastOffset = verticalOffse
                }

            }
        }
    }

    private fun initTabNavigator() {
        val iconSize = resources.getDimensionPixelSize(R.dimen.dp_20)
        commonNavigator = CommonNavigator(mActivity)
        // Adjust mode is off, so tabs keep their own widths and the strip scrolls instead of being
        // stretched to fill the screen.
        commonNavigator!!.setAdjustMode(false)
        commonNavigator!!.setAdapter(object : TabAdapter() {
            override fun createIndicator(context: Context): IndicatorListener {
                val lineIndicator: LinePagerIndicator = LinePagerIndicator(context)
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                lineIndicator.setLineHeight(resources.getDimension(R.dimen.dp_0))
                lineIndicator.setRoundRadius(resources.getDimension(R.dimen.dp_2))
                lineIndicator.setLineWidth(resources.getDimension(R.dimen.dp_27))
                lineIndicator.setStartInterpolator(AccelerateInterpolator())
                return lineIndicator
            }

            // Called once per index up to getCount. When unselectedImg is set, the tab shows an
            // icon and its name is hidden; otherwise it shows the name and the icon is hidden.
            override fun createItem(context: Context, index: Int): SelectionListener {
                val simpleTitleView: HomePagerTitleView = HomePagerTitleView(context)
                val view = LayoutInflater.from(mActivity).inflate(R.layout.nav_home_mea2, null, true)
                simpleTitleView.setContentView(view, null)
                val navIcon = simpleTitleView.findViewById<CustomImageView>(R.id.nav_home_icon)
                val navName = simpleTitleView.findViewById<TextView>(R.id.nav_name)
                val line = simpleTitleView.findViewById<View>(R.id.line)
                if (!TextUtils.isEmpty(evaluationList[index].unselectedImg)) {
                    if (index == 0) {
                        // The first tab uses the unselected image and its line shown, while the
                        // other tabs use the selected image; each icon is scaled to a height of
                        // dp_20.
                        navIcon?.setImageMaxHeight(evaluationList[index].unselectedImg, iconSize)
                     line?.visible()

                    } else {
                        navIcon?.setImageMaxHeight(evaluationList[index].selectedImg, iconSize)
                        line?.invisible()
                        // 计算每个项目的宽度
                        val itemWidth = (ScreenUtil.getScreenWidth(mActivity) -
                                resources.getDimensionPixelOffset(R.dimen.dp_46)) / 5 -
                                resources.getDimensionPixelOffset(R.dimen.dp_6)

                        // 设置项目的布局参数
                        val layoutParams = FrameLayout.LayoutParams(itemWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.gravity = Gravity.CENTER // 居中对齐
                        view.layoutParams = layoutParams
                    }
                    navIcon?.visible()
                    navName?.gone()
                } else {
                    // Text mode: the first tab starts bold and dark with its line shown, and the
                    // other tabs start normal and lighter with a fixed width like the icon tabs.
                    navName.text = evaluationList[index].name
                    if (index == 0) {
                        navName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        navName.setTextColor(Color.parseColor("#111111"))
                        line?.visible()
                    } else {
                        navName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        navName.setTextColor(Color.parseColor("#555555"))
                        line?.invisible()
                        // 计算每个项目的宽度
                        val itemWidth = (ScreenUtil.getScreenWidth(mActivity) -
                                resources.getDimensionPixelOffset(R.dimen.dp_46)
                                ) / 5 -
                                resources.getDimensionPixelOffset(R.dimen.dp_6)

                        // 设置项目的布局参数
                        val layoutParams = FrameLayout.LayoutParams(itemWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.gravity = Gravity.CENTER // 居中对齐
                        view.layoutParams = layoutParams
                    }
                    navIcon?.gone()
                }
                simpleTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // On selection or deselection the line is hidden and the icon scale is reset
                    // to 1.0, so the first tab's initial line only lasts until the first selection
                    // change.
                    override fun onSelected(index: Int, totalCount: Int) {
                        navName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        navName.setTextColor(Color.parseColor("#333333"))
                        line?.invisible()
                        navIcon.setScaleX(1.0f)
                        navIcon.setScaleY(1.0f)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        navName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        navName.setTextColor(Color.parseColor("#555555"))
                        line?.invisible()
                        navIcon.setScaleX(1.0f)
                        navIcon.setScaleY(1.0f)
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        percent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        percent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                })
                // A tap shows the pager and jumps to this tab's page, which then triggers
                // onPageSelected.
                simpleTitleView.setOnClickListener { v: View? -> onTabClick(index) }

                return simpleTitleView
            }

            override fun getCount(): Int {
                // Reads the live list, so the strip reflects evaluationList as it is when the
                // navigator lays out its tabs.
                return evaluationList.size
            }
        })
        requireView().findViewById<MagicIndicator>(R.id.top_magicIndicator).setNavigator(commonNavigator)
        val titleContainer = commonNavigator!!.getTitleContainer() // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        // Keeps the tab strip and the pager in step in both directions.
        MagicIndicatorBinder.bind(
            requireView().findViewById<MagicIndicator>(R.id.top_magicIndicator),
            requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager)
        )
        // A single type, or none, hides the whole tab strip, because there is nothing to switch
        // between.
        if(evaluationList.size>1){
            requireView().findViewById<RelativeLayout?>(R.id.top_magicIndicator_view)?.visibility = View.VISIBLE
        }else{
            requireView().findViewById<RelativeLayout?>(R.id.top_magicIndicator_view)?.visibility = View.GONE
        }

    }

    private fun onTabClick(index: Int) {
        requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager).visibility=View.VISIBLE
        requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager).setCurrentItem(index)
    }

    private fun initViewPager() {
        val outTransAnim: Animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_home_invite_out_trans)
        val inTransAnim: Animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_home_invite_in_trans)

        // 两个动画共用的状态标记
        var isAnimShowing = false
        // Set by the two animations in turn: the out animation marks showing on start and ended on
        // end, and the in animation clears ended on start and showing on end.
        var isAnimEnded = false
        outTransAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimShowing = true
            }

            override fun onAnimationEnd(animation: Animation?) {
                isAnimEnded = true
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        inTransAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimEnded = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                isAnimShowing = false
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        fragmentList = mutableListOf<CoreKotFragment>()

        val titleDatas: MutableList<CharSequence> = mutableListOf<CharSequence>()
        // Clears any pages left from an earlier build before the new adapter is set.
        requireView().findViewById<CustomInterceptViewPager?>(R.id.main_viewpager)?.removeAllViews()
        for (i in evaluationList.indices) {
            val measureListFragment = MeasurementListFragment.newInstance(evaluationList[i].num.toString())
            measureListFragment.scrollCallback = dataListener
            if (i == 0) {
                // Only the first page inherits the pending-refresh state as its load-more flag.
                measureListFragment.loadMoreEnabled = this@MainFragment2.pendingRefresh
            }
            measureListFragment.selectedIndex = i
            // Each page starts with an empty banner list; refreshView replaces it when banners are
            // parsed.
            measureListFragment.newDataList = ArrayList()
            fragmentList?.add(measureListFragment)

        }
        // titleDatas stays empty, because tab titles come from the navigator adapter, not the
        // pager adapter.
        val adapter = LTPagerAdapter(childFragmentManager, fragmentList, titleDatas)
        pagerAdapter = adapter
        // The limit is larger than the page count, so every page is kept alive and none are
        // destroyed while swiping.
        requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager).setOffscreenPageLimit(fragmentList!!.size + 5)
        requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager).setAdapter(pagerAdapter)

        //初始化tab以及指示器
        initTabNavigator()
        // 初始化右侧折叠弹窗
        initEvaluationSelector()
    }
    private fun onRightViewClick(v: View?) {
        // 点击事件处理
        if (!evaluationList.isNullOrEmpty()) {
            selectedEvaluation = evaluationList[requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager).currentItem.toInt()]
            requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager)?.postDelayed({
                // 更新弹窗的锚点位置
                updatePopupAnchor()
            }, 300)
        }
    }

    private fun updatePopupAnchor() {
        // Does nothing until the types have loaded once and the popup exists.
        if (evaluationSelector == null) return

        val coordinator = requireView().findViewById<CoordinatorLayout>(R.id.coordinator)


        // 使用顶部分割线作为锚点
        val topLine = requireView().findViewById<View>(R.id.header_view_top_line)

        // Anchored under the header's top line inside the coordinator with no extra x or y offset;
        // the empty string is passed as the file type.
        evaluationSelector?.showAnchored(
            selectedEvaluation,"",
            coordinator,
            topLine,0,0
        )
    }

    private fun onTabsUpdated() {
    }

    private fun initEvaluationSelector() {
        // 初始化弹窗
        evaluationSelector = CategoryPopup(mActivity)
        evaluationSelector!!.setListener(object : CategoryPopup.CategoryListener {
            override fun onItemSelected(bean: EvaluationListBean.DataBean?) {
                selectedEvaluation = bean
                // 根据选择的类型切换ViewPager的页面
                var index = -1
                // Matches by num without stopping early, so if two entries share a num the last
                // one wins.
                for (i in evaluationList.indices) {
                    if (selectedEvaluation!!.num == evaluationList[i].num) {
                        index = i
                    }
                }
                // When no type matches, the pager stays where it is and the popup is left open.
                if (index != -1) {
                    // 切换到选中的页面
                    requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager)?.setCurrentItem(index)
                    // 隐藏弹窗
                    evaluationSelector?.dismiss()
                }
            }

            override fun reset() {
            }

            override fun onConfirm(bean: EvaluationListBean.DataBean?, fileType: String) {

            }
        })
        // 初始化弹窗数据
        evaluationSelector?.initPopup(evaluationList)
        // 设置默认选中第一个测评类型
        if (evaluationList.isNotEmpty()) {
            selectedEvaluation = evaluationList[0]

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MeaVideo) {
        // Jumps back to the first page, but only once pages have been built.
        if (fragmentList != null && fragmentList!!.size > 0) {
            LogUtil.d("@@@currentItem onEvent " )
            requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager)?.setCurrentItem(0)
        }
    }

    override fun postRunnable(r: Runnable?) {
        // Sets up a forced reload: pendingRefresh and the runnable are checked by initFragments,
        // and setting hasLoaded lets the next loadData actually reload.
        pendingRefresh = true
        finishRunnable = r
        this.tabType = ""
        hasLoaded = true
        tabsDirty = false
        loadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible reloads only if a reload was requested earlier through hasLoaded.
        if (isVisibleToUser) loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNetChanged) {
        if (event.isConnected) {
            // Reconnecting reloads directly, without the hasLoaded check or any pending runnable.
            reloadContent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPageStatus) {
        LogUtil.d("==onEvent OnPageStatus:" + event.status)
        if (event.status == 1) {
            // Status 1 forces a reload through postRunnable with a no-op runnable.
            postRunnable { }
        }
    }

    // 解析瀑布流与视频横幅数据
    private fun parseBannerList(dataObj: JSONObject) {
        // A missing array is skipped, so the result can contain only sale entries, only video
        // entries, or nothing.
        val saleList = dataObj.getJSONArray("waterfallSaleResponseList")
        bannerList = ArrayList()
        bannerList?.clear()
        if (saleList != null) {
            for (i in 0 until saleList.size) {
                val videoBannerBean: BaseMeasurementBean =
                    JSON.toJavaObject(saleList.getJSONObject(i), MeaBannerBean::class.java)
                // View type 5 marks sale waterfall items and view type 4 marks video advert items,
                // so each page can tell them apart when merging.
                videoBannerBean.setViewType(5)
                bannerList?.add(videoBannerBean)
            }
        }
        val videoList = dataObj.getJSONArray("videoAdvertResponse")
        if (videoList != null) {
            for (i in 0 until videoList.size) {
                val videoBannerBean: BaseMeasurementBean =
                    JSON.toJavaObject(videoList.getJSONObject(i), MeaVideoBannerBean::class.java)
                videoBannerBean.setViewType(4)
                bannerList?.add(videoBannerBean)
            }
        }
        refreshView()
    }

    /**
     * Hands the parsed banners to each page, which merges them into its list on its next load.
     */
    private fun refreshView() {
        // Does nothing before the pages exist; every page then receives the same bannerList
        // reference.
        fragmentList?.forEach { (it as? MeasurementListFragment)?.newDataList = bannerList }
    }

    private fun trackEvaluationClick(index: Int) {
        // The index comes from the pager, so it relies on the pages matching evaluationList one to
        // one.
        val bean = evaluationList[index]

        val extra = JSONObject()
        // Sends the type's code as the event id and its name under eventName, on the
        // model_main_page page.
        extra.put("eventName", bean.getName())
        StatisticsUtil.sendPageEvent(
            mActivity,
            StatisticsUtil.TYPE_CLICK,"model_main_page",
            bean.getCode(),
            extra
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the page currently shown, since child pages may have started the
        // activity that returned.
        fragmentList?.apply {
            if (this.isNotEmpty()) {
                val currentItem = requireView().findViewById<CustomInterceptViewPager>(R.id.main_viewpager).currentItem
                get(currentItem).onActivityResult(requestCode, resultCode, data)
            }
        }

        // Result code 2 asks for a reload, which still happens only if hasLoaded was set.
        if (resultCode == 2) {
            loadData()
        }
    }

}
