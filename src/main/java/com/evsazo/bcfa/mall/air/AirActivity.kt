/*
 * Shows a scene page: a collapsing header of banner items above a tabbed pager of goods lists,
 * coloured by values that arrive with the head banner. initData starts the scene-info request and
 * the banner load at the same time. The banner load's onFinish starts the category request, and
 * its result builds one goods-list fragment per category and then the tab strip, so goods and
 * colours are known before initIndicator runs. App bar offsets drive the title bar look and the
 * anchor-tag strip. scrollToSegment and updateSegmentOnScroll share scrollBanner, prevScrollIndex,
 * segmentEnd, nextScrollIndex and currentSegment to keep the selected anchor in step with the
 * offset.
 */
package com.evsazo.bcfa.mall.air

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.AirAnchorBean
import com.evsazo.bcfa.bean.mall.ScenarioClassNavBean
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.banner.MallNineBean
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.bean.banner.ScenarioHeadBanner
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.coordinator.CustomHeightBehavior
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.JvmField
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import qmyx.callbacks.HomeDataCallback
import qmyx.dialog.coupon.CouponDialog
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import qmyx.indicator.FragmentContainerHelper
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

@Route(path = "/qmyx/main/air/Activity")
class AirActivity : BaseActivity(), MallBottomBannerAdapter.VideoCallback {
    /**
     * Wraps bannerAdapter for the LRecyclerView; submitAdvert notifies it after a banner's module
     * list is replaced.
     */
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var bannerAdapter: MallBottomBannerAdapter? = null
    var scroll = 0
    /**
     * Last app bar collapse distance seen, in positive pixels. updateSegmentOnScroll compares each
     * new offset with it to tell scrolling down from scrolling back, and scrollToSegment measures
     * jump distances from it.
     */
    var scrollBanner = 0
    var scrollDistanceY = 0

    /**
     * Taken from the app bar's CoordinatorLayout params in initView; scrollToSegment drives
     * scrolling through it, and loadCategories hands it the pager or null.
     */
    private var behavior: CustomHeightBehavior? = null

    private var requestFinished = false

    /**
     * Stored by the first repository callback; onBannerListLoaded puts it at position 0 of banners
     * only if it has arrived by then.
     */
    private var headBanner: ScenarioHeadBanner? = null

    private var marketDialog: CouponDialog? = null
    private var mallBanner: MallBannerBean? = null

    private var pagerAdapter: LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    private var titles: MutableList<CharSequence>? = null
    var mFragmentContainerHelper: FragmentContainerHelper? = null

    private var banners:MutableList<BaseHomeBanner>? = null

    /**
     * Scroll offset where the segment before the current one starts; 0 when there is none.
     */
    private var prevScrollIndex = 0
    /**
     * Scroll offset of the next anchor; reaching it while scrolling down advances currentSegment.
     * Values 0 and -1 stop that advance.
     */
    private var nextScrollIndex = 0
    private var classNavs: MutableList<ScenarioClassNavBean>? = null
    /**
     * 10dp in pixels, added to each reported banner height in bannerIndexs.
     */
    private var itemSpacing = 0
    /**
     * Despite its name, updateSegmentOnScroll keeps the start offset of the current segment here;
     * scrolling back below it selects the previous anchor.
     */
    private var segmentEnd = 0
    /**
     * Index into bannerItemIndexs of the selected anchor; scrollToSegment sets it to one less than
     * the target so the scroll callback makes the final step.
     */
    private var currentSegment = 0
    private var fragments: MutableList<CoreKotFragment>? = null

    /**
     * Filled by the ARouter syringe from the "id" extra before initData runs, and sent with the
     * scene-info, banner and category requests.
     */
    @JvmField
    @Autowired(name = "id")
    var sceneId : String=""
    /**
     * Cleared after the last banner reports its height, so heights are collected from one pass
     * only.
     */
    private var collectingBannerIndexes = true

    var sceneName : String=""
    var sceneLogo : String=""

    /**
     * One list object kept for the page: onGoodsLoaded refills it in place, and initFragments
     * hands the same reference to every fragment.
     */
    private var goods: MutableList<BaseMallGoodsBean>? = ArrayList<BaseMallGoodsBean>()

    /**
     * Height plus itemSpacing of each banner item, in adapter order, filled by the onBannerChanged
     * callback in initView.
     */
    var bannerIndexs = mutableListOf<Int>()
    /**
     * Scroll offsets at which the anchor segments start, read in ascending order by index; the
     * segment methods use the segment number as the index.
     */
    var bannerItemIndexs = mutableListOf<Int>()
    var bannerItemIds = mutableListOf<Int>()

    /**
     * Entries of the anchor-tag strip built by initTagIndicator; an empty list gives a strip with
     * no tabs.
     */
    private var anchors:MutableList<AirAnchorBean.AnchorListBean> = ArrayList<AirAnchorBean.AnchorListBean>()

    /**
     * nameColor of the head banner, or "" when none was given; it picks the light or dark scheme
     * of the category tabs.
     */
    private var bgColor=""
    /**
     * suckTop colour of the head banner, used for the title bar and anchor strip once the header
     * has collapsed; "" means white.
     */
    private var suckTopColor=""

    override fun getLayoutView(): Int {
        return R.layout.activity_mall_air
    }

    override fun initView() {
        // Pull-to-refresh is off because the page loads its banners only once, from initData.
        findViewById<LRecyclerView>(R.id.banner_recycler_view)!!.setPullRefreshEnabled(false)

        // The list's own scrolling is switched off; vertical movement comes from the app bar
        // offset that addListener tracks.
        val layoutManager = CustomLinearLayoutManager(this)
        layoutManager.setScrollEnabled(false)
        findViewById<LRecyclerView>(R.id.banner_recycler_view)?.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        bannerAdapter = MallBottomBannerAdapter(this)
        bannerAdapter?.setBottomBannerCallBack(this)

        itemSpacing = ScreenUtil.dp2px(this,10F)
        bannerAdapter?.setBannerCallBack(object : MallBottomBannerAdapter.BannerCallBack{
            // Records one height per banner item. Index 0 restarts the list, and the last index of
            // banners ends collection. With itemSpacing 30 px, banners of 200, 150 and 300 px give
            // [230, 180, 330]. banners has to be set before the adapter reports, which holds
            // because onBannerListLoaded fills it first.
            override fun onBannerChanged(height: Int, index: Int, itemId: Int) {
                if(collectingBannerIndexes){
                    //初始化了清空
                    if(index==0){
                        bannerIndexs.clear()
                    }
                    bannerIndexs.add(height + itemSpacing)
                    if(index==banners!!.size-1){
                        //最后一个了
                        collectingBannerIndexes = false
                    }

                }
            }

        })
        recyclerAdapter = LRecyclerViewAdapter(bannerAdapter)
        findViewById<LRecyclerView>(R.id.banner_recycler_view)?.adapter = recyclerAdapter

        // The cast requires the app bar to be a direct child of a CoordinatorLayout whose behavior
        // is a CustomHeightBehavior or null.
        val params = findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.layoutParams as CoordinatorLayout.LayoutParams
        behavior = params.behavior as CustomHeightBehavior?
        behavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun onResume() {
        super.onResume();
        // Sends a page-view event on each resume, not only on first display.
        StatisticsUtil.sendPageEventByName(this,StatisticsUtil.TYPE_VIEW,"国货","")
    }

    /**
     * Builds the category tab strip from titles and binds it to the pager. Callers must fill
     * titles first, as initFragments does, because the visibility check at the end dereferences
     * it.
     */
    private fun initIndicator(){
        commonNavigator = CommonNavigator(this)
        commonNavigator?.adapter = object : TabAdapter() {
            override fun getCount(): Int {
                return if (titles == null) 0 else titles!!.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                LogUtil.d("==bgColor:"+bgColor+"  suckTop:"+suckTopColor)
                // The check is case-sensitive: any non-empty value other than exactly "#FFFFFF",
                // including "#ffffff", gets a white line. Otherwise the line is dark.
                if(bgColor != "" && bgColor != "#FFFFFF"){
                    indicator.setColors(Color.parseColor("#ffffff"))
                }else{
                    indicator.setColors(Color.parseColor("#333333"))
                }

                indicator.lineHeight =ScreenUtil.dp2px(this@AirActivity, 3F).toFloat()
                indicator.roundRadius =ScreenUtil.dp2px(this@AirActivity, 2F).toFloat()
                indicator.lineWidth =ScreenUtil.dp2px(this@AirActivity, 20F).toFloat()

                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun createItem( context: Context, index: Int): SelectionListener {
                var simplePagerTitleView: ScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles!![index]
                simplePagerTitleView.minScale = 0.9f
                simplePagerTitleView.textSize = 17F

                // The outer tabs get 12dp on their outer side and the inner ones 6dp per side.
                // With one title, the index 0 branch applies.
                if(index==0){
                    simplePagerTitleView.setPadding(ScreenUtil.dp2px(this@AirActivity, 12F),0,ScreenUtil.dp2px(this@AirActivity, 6F),0)
                }else if(index==titles!!.size-1){
                    simplePagerTitleView.setPadding(ScreenUtil.dp2px(this@AirActivity, 6F),0,ScreenUtil.dp2px(this@AirActivity, 12F),0)
                }else{
                    simplePagerTitleView.setPadding(ScreenUtil.dp2px(this@AirActivity, 6F),0,ScreenUtil.dp2px(this@AirActivity, 6F),0)
                }
                LogUtil.d("==bgColor:"+bgColor)

                if(bgColor != "" && bgColor != "#FFFFFF"){
                    simplePagerTitleView.normalColor = Color.parseColor("#ffffff")
                    simplePagerTitleView.selectedColor = Color.parseColor("#ffffff")
                }else{
                    simplePagerTitleView.normalColor = Color.parseColor("#999999")
                    simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                }

                // Selecting by tap also makes the pager visible, in case it was hidden when no
                // categories came back.
                simplePagerTitleView.setOnClickListener(View.OnClickListener {
                    var pager =findViewById<ViewPager>(R.id.viewpager)
                    pager!!.visibility=View.VISIBLE
                    pager.currentItem=index
                })
                return simplePagerTitleView
            }
        }

        findViewById<MagicIndicator>(R.id.air_indicator)!!.navigator = commonNavigator
        // Reads the navigator back from the view and turns off reselectWhenLayout so later layout
        // passes do not reselect a tab.
        val commonNavigator = findViewById<MagicIndicator>(R.id.air_indicator)!!.navigator as CommonNavigator
        commonNavigator.reselectWhenLayout = false
        // initTagIndicator later replaces this helper with one for the anchor strip, and
        // updateSegmentOnScroll selects tabs through whichever helper was set last.
        mFragmentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.air_indicator))

        MagicIndicatorBinder.bind(findViewById<MagicIndicator>(R.id.air_indicator), findViewById(R.id.viewpager))

        // The strip is shown only when there are at least two categories.
        if (titles!!.size>1){
            findViewById<MagicIndicator>(R.id.air_indicator)?.visibility=View.VISIBLE
        }else{
            findViewById<MagicIndicator>(R.id.air_indicator)?.visibility=View.GONE
        }
        findViewById<ViewPager>(R.id.viewpager)!!.currentItem=0
    }

    /**
     * Requests the head banner, banner list and goods for sceneId through MallRepository.
     * Categories are requested from onFinish, so the pager is built only after the repository
     * reports it is done, when bgColor is already set.
     */
    @SuppressLint("WrongConstant")
    private fun loadBanners() {
        var repository = MallRepository.instance
        repository.loadAdvertBanners(this, "", sceneId, "5",object : HomeDataCallback {
            override fun onScenarioHeadBannerLoaded(banner: ScenarioHeadBanner?) {
                if(banner!=null){
                    headBanner = banner
                    // Only the first background entry is used. Its image fills both header layers
                    // at screen width, its suckTop becomes suckTopColor, and its nameColor
                    // repaints the page containers and is kept in bgColor.
                    if (banner.advertBackImgVos.isNotEmpty()) {
                        val scrollBanner = banner.advertBackImgVos[0]
                        if (scrollBanner.backgroundImg != null && scrollBanner.backgroundImg != "") {
                            findViewById<CustomImageView>(R.id.bg_banner).setImageMaxWidth(scrollBanner.backgroundImg, ScreenUtil.getScreenWidth(this@AirActivity))
                            findViewById<CustomImageView>(R.id.top_bg_banner)?.setImageMaxWidth(scrollBanner.backgroundImg, ScreenUtil.getScreenWidth(this@AirActivity))
                            LogUtil.d("_backgroundImg",scrollBanner.backgroundImg)
                        }
                        if (scrollBanner.suckTop != null) {
                            suckTopColor = scrollBanner.suckTop
                        }
                        if (scrollBanner.nameColor != null && scrollBanner.nameColor != "") {
                            bgColor = scrollBanner.nameColor
                            findViewById<RelativeLayout>(R.id.root_view)?.setBackgroundColor(Color.parseColor(bgColor))
                            findViewById<CoordinatorLayout>(R.id.coordinator)?.setBackgroundColor(Color.parseColor(bgColor))
                            findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.setBackgroundColor(Color.parseColor(bgColor))
                            findViewById<MagicIndicator>(R.id.air_indicator)?.setBackgroundColor(Color.parseColor(bgColor))
                            findViewById<ViewPager>(R.id.viewpager)?.setBackgroundColor(Color.parseColor(bgColor))
                        }
                    }
                }
            }

            // Rebuilds banners with the head banner first and the page items after it, then fills
            // the adapter, checks for a coupon dialog, and turns off load-more. forumPage must be
            // non-null here.
            override fun onBannerListLoaded(forumPage: List<BaseHomeBanner>?) {
                banners = java.util.ArrayList()
                if(headBanner!=null)  banners!!.add(headBanner!!)

                if (banners != null) {
                    banners!!.addAll(forumPage!!)
                }
                if (bannerAdapter != null) {
                    bannerAdapter!!.replaceAll(banners)
                }
                setupAdvanceDialog()
                findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setNoMore(true)
                findViewById<LRecyclerView>(R.id.banner_recycler_view)?.setLoadMoreEnabled(false)
                // An empty result hides the list and shows the divider line instead.
                if (banners!!.size > 0) {
                    findViewById<LRecyclerView>(R.id.banner_recycler_view)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.line_view)?.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.line_view)?.visibility = View.VISIBLE
                    findViewById<LRecyclerView>(R.id.banner_recycler_view)?.visibility = View.GONE
                }
            }
            // Clears and refills the shared goods list; fragments built later receive this same
            // list.
            override fun onGoodsLoaded(goods: List<BaseMallGoodsBean>?) {
                this@AirActivity.goods?.clear()
                this@AirActivity.goods?.addAll(goods!!)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@AirActivity,error)
            }

            override fun onAirAnchorsLoaded(anchors: List<AirAnchorBean>?) {
            }

            override fun onFinish() {
                loadCategories()
            }

        })
    }

    /**
     * Resets classNavs and posts to palletSubjectPlateApi with sceneId appended. Each element of
     * the "data" array is converted into a ScenarioClassNavBean with fastjson.
     */
    private fun loadCategories(){
        classNavs = ArrayList<ScenarioClassNavBean>()
        //分类
        LogUtil.d("==initCategory:"+ApiEndpoints.palletSubjectPlateApi + sceneId)
        HttpApiClient.getInstance(this).postWithoutParams(
            ApiEndpoints.palletSubjectPlateApi + sceneId,
            object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    val resultArray = data!!.getJSONArray("data")
                    val size = resultArray.size
                    for (i in 0 until size) {
                        val `object` = resultArray.getJSONObject(i)
                        val scenarioClassNavBean = JSON.toJavaObject(`object`, ScenarioClassNavBean::class.java)
                        classNavs!!.add(scenarioClassNavBean)
                    }
                    // With categories, the fragments and tabs are built and the behavior is given
                    // the pager. With none, the behavior is given null and the pager is hidden.
                    if(resultArray.size>0){
                        initFragments()
                        behavior?.setViewPager(findViewById<ViewPager>(R.id.viewpager))
                        findViewById<ViewPager>(R.id.viewpager)?.visibility = View.VISIBLE
                    }else{
                        behavior?.setViewPager(null)
                        findViewById<ViewPager>(R.id.viewpager)?.visibility = View.GONE
                    }
                }

                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(this@AirActivity,msg)
                }

                override fun onFinish() {
                    // Set by both this request and loadSceneInfo, so it becomes true when either
                    // one finishes.
                    requestFinished = true
                }
            })
    }

    /**
     * Creates one AirGoodsListFragment per category, in response order, each holding its category
     * bean and the shared goods list. Every category needs a non-null title.
     */
    private fun initFragments() {
        fragments = ArrayList()
        titles = ArrayList<CharSequence>()
        for (i in classNavs!!.indices) {
            val fra:AirGoodsListFragment = AirGoodsListFragment()
            fra.setScenarioData(classNavs!![i], goods!!)
            titles!!.add(classNavs!![i].title!!)
            fragments?.add(fra)
        }
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // The offscreen limit equals the page count, so every fragment stays alive after its first
        // creation.
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = titles!!.size
        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
        initIndicator()
    }
    override fun initData() {
        // Both requests run at the same time, and either response may arrive first.
        loadSceneInfo()
        loadBanners()
    }

    override fun showBack(
        backImgVosBean: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean,
        height: Int
    ) {
    }

    override fun showBack(backImg: String, height: Int, color: String, suckTopColor: String) {
    }

    override fun showVideo(ijkVideoView: IjkVideoView) {
    }

    override fun showMoreProductVideo(ijkVideoView: IjkVideoView) {
    }

    override fun addListener() {
        // Converts the app bar offset into the header image position, title bar style and anchor
        // state.
        findViewById<CustomAppbarLayout>(R.id.appbar_layout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset -> // Vertical offset == 0 indicates appBar is fully expanded.
            var verticalOffset = verticalOffset
            // Negated so the value grows from 0 (fully expanded) as the bar collapses.
            verticalOffset = -verticalOffset
            // While the collapse is less than the banner height, the top image stays visible and
            // its top margin follows the offset. For example, a 150 px collapse gives a margin of
            // -150. Beyond the banner height it is hidden.
            if (verticalOffset < (findViewById<CustomImageView>(R.id.bg_banner)?.height ?: 0)) {
                if(findViewById<CustomImageView>(R.id.top_bg_banner)!=null){
                    findViewById<CustomImageView>(R.id.top_bg_banner)!!.visible()
                }
                val params = findViewById<CustomImageView>(R.id.top_bg_banner)?.layoutParams as RelativeLayout.LayoutParams?
                params?.topMargin = -verticalOffset
                if (params != null) {
                    findViewById<CustomImageView>(R.id.top_bg_banner)?.layoutParams = params
                }
            } else {
                if(findViewById<CustomImageView>(R.id.top_bg_banner)!=null){
                    findViewById<CustomImageView>(R.id.top_bg_banner)!!.invisible()
                }
            }
            // scrollBanner changes only inside updateSegmentOnScroll, so with no anchor offsets
            // this block runs for every non-zero offset.
            if (scrollBanner != verticalOffset) {
                val titleHeight = resources.getDimensionPixelOffset(R.dimen.dp_120)
                // Past the dp_120 threshold, the title bar takes the suckTop colour, or white. The
                // text and back arrow turn white for a non-white suckTop and black otherwise, and
                // the title text replaces the logo.
                if(verticalOffset>titleHeight){
                    if(suckTopColor!=""){
                        findViewById<RelativeLayout>(R.id.titleView1)?.setBackgroundColor(Color.parseColor(suckTopColor))
                    }else{
                        findViewById<RelativeLayout>(R.id.titleView1)?.setBackgroundColor(Color.parseColor("#ffffff"))
                    }
                    StatusBarUtil.setTextDark(this@AirActivity, true)
                    if(suckTopColor!="" && suckTopColor!="#FFFFFF" && suckTopColor!="#ffffff"){
                        findViewById<TextView>(R.id.title_text)?.setTextColor(Color.WHITE)
                        findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                    }else{
                        findViewById<TextView>(R.id.title_text)?.setTextColor(Color.BLACK)
                        findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                    }
                    findViewById<TextView>(R.id.title_text)?.visibility = View.VISIBLE
                    findViewById<CustomImageView>(R.id.title_logo)?.visibility = View.GONE
                }else{
                    findViewById<CustomImageView>(R.id.title_logo)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.title_text)?.visibility = View.GONE
                    findViewById<TextView>(R.id.title_text)?.setTextColor(Color.WHITE)
                    findViewById<RelativeLayout>(R.id.titleView1)?.setBackgroundColor(Color.TRANSPARENT)
                    findViewById<CustomImageView>(R.id.back)?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                    StatusBarUtil.setTextDark(this@AirActivity, false)
                }

                if(bannerItemIds!=null && bannerItemIndexs.isNotEmpty()){
                    updateSegmentOnScroll(verticalOffset)
                    //锚点
                    if(bannerItemIndexs.isNotEmpty()){
                        // updateSegmentOnScroll has just stored the current offset in
                        // scrollBanner. The anchor strip appears once the collapse reaches the
                        // first anchor offset, and only if that offset is at least 1.
                        val scrollY = scrollBanner
                        if (1<=bannerItemIndexs[0] && bannerItemIndexs[0] <= scrollY) {
                            if(suckTopColor!=""){
                                findViewById<MagicIndicator>(R.id.air_title_magicIndicator)?.setBackgroundColor(Color.parseColor(suckTopColor))
                            }else{
                                findViewById<MagicIndicator>(R.id.air_title_magicIndicator)?.setBackgroundColor(Color.parseColor("#ffffff"))
                            }
                            findViewById<MagicIndicator>(R.id.air_title_magicIndicator)?.visibility = View.VISIBLE
                        } else {
                            findViewById<MagicIndicator>(R.id.air_title_magicIndicator)?.setBackgroundColor(Color.TRANSPARENT)
                            findViewById<MagicIndicator>(R.id.air_title_magicIndicator)?.visibility = View.GONE
                        }
                    }
                }
            }
        })

        findViewById<CustomImageView>(R.id.back)?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(this, v)) {
                finish()
            }
        }

    }

    /**
     * Posts sceneId with page 1 of size 100 to palletChannelApi, and takes the title and logo from
     * the first "list" entry. A missing or empty list leaves the title bar as it is.
     */
    private fun loadSceneInfo() {
        val emptyParams = JSONObject()
        emptyParams["sceneId"] = sceneId
        emptyParams["pageNum"] = 1
        emptyParams["pageSize"] = 100
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.palletChannelApi, emptyParams, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val list = data!!.getJSONArray("list") ?: return
                if (list.isEmpty()) return
                var dataObj = list.getJSONObject(0)
                sceneName = dataObj.getString("sceneName")
                sceneLogo = dataObj.getString("sceneLogo")
                if(sceneName!=null){
                    findViewById<TextView>(R.id.title_text)?.text = sceneName
                }
                LogUtil.getInstance().d("==sceneLogo:" + sceneLogo + " sceneName:" + sceneName)
                // The logo view is made visible only for a non-empty logo address.
                if (sceneLogo != "") {
                    BitmapUtil.displayImage(sceneLogo, findViewById<CustomImageView>(R.id.title_logo), this@AirActivity)
                    findViewById<CustomImageView>(R.id.title_logo)?.visibility = View.VISIBLE
                }
            }

            override fun onFail(msg: String?) {
                TCToastUtils.showToast(this@AirActivity,msg)
            }

            override fun onFinish() {
                requestFinished = true
            }
        })
    }
    /**
     * Builds the anchor-tag strip from anchors. startColor paints the selected tag and endColor
     * the others; an empty colour leaves that background unchanged. The line indicator is
     * transparent and 0 px high, so only the tag backgrounds show the selection.
     */
    private fun initTagIndicator(endColor: String,startColor: String){
        var helper = this
        val navigator = CommonNavigator(helper)
        navigator.adapter = object : TabAdapter() {
            override fun getCount(): Int {
                return anchors.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY

                indicator.setColors(Color.parseColor("#00000000"))
                indicator.lineHeight =ScreenUtil.dp2px(helper, 0F).toFloat()
                indicator.roundRadius =ScreenUtil.dp2px(helper, 0F).toFloat()
                indicator.lineWidth =ScreenUtil.dp2px(helper, 20F).toFloat()

                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun createItem(context: Context, index: Int): SelectionListener {
                var simplePagerTitleView: CommonPagerTitleView = CommonPagerTitleView(context)
                simplePagerTitleView.setContentView(R.layout.item_air_tag)
                var tagTitle = simplePagerTitleView.findViewById<TextView>(R.id.tag_title)
                tagTitle?.text = anchors.get(index).anchorName

                var params:ViewGroup.MarginLayoutParams
                // Up to four tags share the screen width after a 20dp total outer margin and 10dp
                // gaps. For example, a 1080 px screen at 3 px per dp with 3 tags gives (1080 - 60
                // - 60) / 3 = 320 px each. More tags keep their text width.
                if(anchors.size<=4){
                    var itemTagWidth:Int = ScreenUtil.getScreenWidth(helper)-ScreenUtil.dp2px(helper, 20F)-ScreenUtil.dp2px(helper, 10F)*(anchors.size-1)
                    itemTagWidth = itemTagWidth/anchors.size
                    params = LinearLayout.LayoutParams(itemTagWidth, ScreenUtil.dp2px(helper, 32F))
                }else{
                    params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(helper, 32F))
                }
                // The first tag gets 10dp on both sides and the rest 10dp at the end, which
                // matches the width sum above. It is also drawn selected from the start.
                if(index==0){
                    tagTitle?.isSelected = true
                    if(startColor!=""){
                        tagTitle!!.setBackgroundColor(Color.parseColor(startColor))
                    }
                    params.marginStart = ScreenUtil.dp2px(helper, 10F)
                    params.marginEnd = ScreenUtil.dp2px(helper, 10F)
                }else{
                    params.marginEnd = ScreenUtil.dp2px(helper, 10F)
                }

                tagTitle!!.layoutParams = params

                simplePagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        tagTitle?.isSelected = true

                        if(startColor!=""){
                            tagTitle!!.setBackgroundColor(Color.parseColor(startColor))
                        }
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tagTitle?.isSelected = false
                        if(endColor!=""){
                            tagTitle!!.setBackgroundColor(Color.parseColor(endColor))
                        }
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }
                // A tap scrolls the header to that tag's anchor instead of switching a pager page.
                simplePagerTitleView.setOnClickListener { view -> scrollToSegment(index) }
                return simplePagerTitleView
            }
        }

        findViewById<MagicIndicator>(R.id.air_title_magicIndicator)!!.navigator = navigator
        val commonNavigator = findViewById<MagicIndicator>(R.id.air_title_magicIndicator)!!.navigator as CommonNavigator
        commonNavigator.reselectWhenLayout = false
        // From here on, updateSegmentOnScroll selects tabs on this strip.
        mFragmentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.air_title_magicIndicator))
    }

    /**
     * Moves the app bar so the collapse offset reaches bannerItemIndexs[position], setting the
     * segment fields first so the offset listener finishes the selection. Positions past the end
     * are ignored.
     */
    private fun scrollToSegment(position: Int) {
        if (position >= bannerItemIndexs.size) return
        val scrollY = scrollBanner
        // Target further down: the app bar collapses by the difference through onNestedPreScroll.
        // Example with offsets [100, 300, 600] at scrollBanner 0, tapping position 1:
        // nextScrollIndex 300, segmentEnd 100, currentSegment 0, distance 300. At offset 300 the
        // listener advances to segment 1.
        if(bannerItemIndexs[position]>scrollY){
            nextScrollIndex = bannerItemIndexs[position]
            var distance:Int
            // The first and last anchors ask for one pixel more than the plain difference.
            if(position==0){
                segmentEnd = bannerItemIndexs[position]
                distance = bannerItemIndexs[position]-scrollBanner +1
            }else if(position==bannerItemIndexs.size-1){
                distance = bannerItemIndexs[position]-scrollBanner +1
                segmentEnd = bannerItemIndexs[position-1]
            }else{
                segmentEnd = bannerItemIndexs[position-1]
                distance = bannerItemIndexs[position]-scrollBanner
            }
            currentSegment = position -1
            behavior?.onNestedPreScroll(findViewById<CoordinatorLayout>(R.id.coordinator), findViewById<CustomAppbarLayout>(R.id.appbar_layout),
                findViewById<RelativeLayout>(R.id.root_view), 0, distance, intArrayOf(0, 0), ViewCompat.TYPE_NON_TOUCH )
        }else{
            // Target at or above the current offset: the behavior's nested scroll is stopped, then
            // the negative distance is passed as unconsumed scroll so the app bar expands back.
            behavior?.onStopNestedScroll(findViewById<CoordinatorLayout>(R.id.coordinator), findViewById<CustomAppbarLayout>(R.id.appbar_layout),
                findViewById<RelativeLayout>(R.id.root_view), 0 )
            // prevScrollIndex becomes the target and segmentEnd the anchor after it, or -1 when
            // none follows, which sets up the range the backward branch of updateSegmentOnScroll
            // checks.
            var distance = bannerItemIndexs[position]-scrollBanner
            prevScrollIndex = bannerItemIndexs[position]
            if(position==0){
                distance = bannerItemIndexs[position]-scrollBanner +1
                if(position+1 < bannerItemIndexs.size){
                    segmentEnd = bannerItemIndexs[position+1]
                }else{
                    segmentEnd = -1
                }
            }else if(position==bannerItemIndexs.size-1){
                distance = bannerItemIndexs[position]-scrollBanner +1
                segmentEnd = -1
            }else{
                segmentEnd = bannerItemIndexs[position+1]
            }

            behavior?.onNestedScroll(findViewById<CoordinatorLayout>(R.id.coordinator), findViewById<CustomAppbarLayout>(R.id.appbar_layout),
                findViewById<RelativeLayout>(R.id.root_view), 0, 0, 0, distance, ViewCompat.TYPE_NON_TOUCH, intArrayOf(0, 0))
        }
    }

    /**
     * Moves at most one segment per offset change and stores the offset in scrollBanner.
     */
    private fun updateSegmentOnScroll(verticalOffset:Int){
        // Scrolling back: if the offset lies in [prevScrollIndex, segmentEnd) and a previous
        // segment exists, every field shifts back by one. With offsets [100, 300, 600] in segment
        // 1 (prev 100, segmentEnd 300), offset 250 selects segment 0 with prev 0, segmentEnd 100
        // and next 300.
        if(scrollBanner > verticalOffset){
            scrollBanner = verticalOffset
            var beginScroll:Int = prevScrollIndex
            if(beginScroll<=verticalOffset && verticalOffset<segmentEnd){
                if((currentSegment-1)>=0){
                    currentSegment = currentSegment -1
                    nextScrollIndex = segmentEnd
                    segmentEnd = beginScroll
                    mFragmentContainerHelper?.handlePageSelected(currentSegment);
                    if(currentSegment-1>=0){ //可能到顶了，没有上一个锚点了
                        prevScrollIndex = bannerItemIndexs[currentSegment-1]
                    }else{
                        prevScrollIndex =0
                    }
                }
            }
        }else{
            // Scrolling down: once the offset reaches nextScrollIndex, the fields shift forward by
            // one. From segment 0 (segmentEnd 100, next 300), offset 320 gives segment 1, prev
            // 100, segmentEnd 300 and next 600. The last segment sets next to -1.
            scrollBanner = verticalOffset
            if(nextScrollIndex!=-1
                &&(1<=nextScrollIndex)
                && (nextScrollIndex<=verticalOffset)
            ){
                //需要判断这个不越界
                if(currentSegment+1<bannerItemIndexs.size){
                    currentSegment = currentSegment + 1
                    prevScrollIndex = segmentEnd
                    segmentEnd = nextScrollIndex
                    mFragmentContainerHelper?.handlePageSelected(currentSegment);
                    if(currentSegment+1<bannerItemIndexs.size){
                        nextScrollIndex = bannerItemIndexs[currentSegment + 1]
                    }else{
                        nextScrollIndex =-1
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Looks at the coupon modules of the banner with view type 19, and the last such banner wins
     * for both mallBanner and index. A dialog is made only when such a banner exists and a login
     * token is present.
     */
    private fun setupAdvanceDialog() {
        var index = -1
        for( indx in 0 until (banners!!.size)){
            val banner = banners!!.get(indx);
            if(banner.viewType == 19){
                index= indx
                mallBanner = banner as MallBannerBean
            }
        }
        if(mallBanner!=null && UserInfoCache.getToken(this) != ""){
            marketDialog = CouponDialog(this,object : CouponDialog.OnConfirmListener {
                // The token is checked again on confirm. With no token the user is sent to login;
                // otherwise the banner is refreshed and the dialog closed.
                override fun onConfirm() {
                    if(UserInfoCache.getToken(this@AirActivity) == ""){
                        BaseJumpUtil.login(this@AirActivity)
                    }else{
                        submitAdvert(mallBanner!!,index)
                        if (marketDialog != null) {
                            marketDialog!!.dismiss()
                        }
                    }
                }
            })
            val marketModuleList:MutableList<MarketModuleLisBean> = mallBanner!!.marketModuleList
            LogUtil.getInstance().d("==isVisible:")
            if (marketModuleList.size > 0) {
                var receiveList:MutableList<MarketModuleLisBean> = java.util.ArrayList()
                for( indx in 0 until (marketModuleList.size)){
                    // Only modules with receiveConfig 2 and isReceive 0 go into the dialog. The
                    // dialog is shown only if at least one module matches.
                    if (marketModuleList.get(indx).receiveConfig!=null && marketModuleList.get(indx).receiveConfig == 2) {//弹窗
                        val isReceive = marketModuleList.get(indx).isReceive
                        if (isReceive != null && isReceive == 0) {//未领取
                            receiveList.add(marketModuleList.get(indx))
                        }
                    }
                }
                if (receiveList.size > 0) {
                    if (marketDialog != null) {
                        marketDialog!!.show()
                    }
                    if (marketDialog != null) {
                        marketDialog!!.setCouponList(receiveList)
                    }
                }
            }
        }
    }

    /**
     * Requests the banner's current modules by advertId with a GET and replaces its
     * marketModuleList contents in place. Failures are silent, because onFail and onFinish do
     * nothing.
     */
    private fun submitAdvert(mallBanner: MallBannerBean, position: Int) {
        val m = SimpleRequest()
        m.put("advertId",mallBanner.id.toInt())
        HttpApiClient.getInstance(this).get(ApiEndpoints.msgByAdvertIdApi, m, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                if (data != null) {
                    val array = data.getJSONArray("marketModuleList")
                    mallBanner.marketModuleList.clear()
                    val size = array.size
                    for (i in 0 until size) {
                        val `object` = array.getJSONObject(i)
                        val moduleLisBean = JSON.toJavaObject(`object`, MarketModuleLisBean::class.java)
                        mallBanner.marketModuleList.add(moduleLisBean)
                    }
                    // Notifies the changed position and then the whole data set, so every row
                    // rebinds either way.
                    if (recyclerAdapter != null) {
                        recyclerAdapter!!.notifyItemChanged(position)
                    }
                    if (recyclerAdapter != null) {
                        recyclerAdapter!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onFail(msg: String?) {}
            override fun onFinish() {}
        })
    }
}
