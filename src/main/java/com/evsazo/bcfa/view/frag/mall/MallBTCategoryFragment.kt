/*
 * Shows one mall channel: a header of banners in a collapsing app bar, above a tab strip and a
 * pager of per-category child fragments. Loading starts in loadData, which fetches the channel's
 * header images and banners. When that request finishes, the category list is loaded from cache
 * and then from the network, and each source rebuilds the pager and the tab navigator. The app bar
 * offset listener toggles appBarExpanded once the header is fully scrolled away; this switches the
 * tabs between an underline style and a filled style and gates the parent's pull-to-refresh. A
 * bottom banner with viewType 19 drives a coupon dialog of unclaimed market modules, and a video
 * player reported by the banner adapter is paused and resumed with visibility and lifecycle.
 */
package com.evsazo.bcfa.view.frag.mall

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.BTNavBean
import com.evsazo.bcfa.bean.mall.MallHeadBgBean
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.banner.MallNineBean
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.cache.ApiCache
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import qmyx.banner.AdvertRelationHelper
import app.api.ApiEndpoints
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.callbacks.IndexCallback
import qmyx.callbacks.PageLoadCallback
import qmyx.dialog.coupon.CouponDialog
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import qmyx.indicator.FragmentContainerHelper
import qmyx.indicator.MagicIndicatorBinder
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import kotlin.math.max

/**
 * Implements the banner adapter's video and banner-click callbacks. setNavBean has to be called
 * before loading, because loadHeadImages returns early without navBean and buildPager reads its id
 * with a non-null assertion.
 */
class MallBTCategoryFragment : CoreKotFragment(), MallBottomBannerAdapter.VideoCallback,
    MallBottomBannerAdapter.BannerClickListener {
    /**
     * Channel this page shows. Its id is sent as channelId and passed to each child category
     * fragment.
     */
    private var navBean: MallNavBean? = null
    /**
     * Set by loadGoods; loadHeadImages only calls loadGoods while this is false and isUserVisible
     * is true.
     */
    var headLoaded = false
    private var bannerAdapter: MallBottomBannerAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    var pageLoadCallback: PageLoadCallback? = null
    private var topHeight = 0

    private var indexCallback: IndexCallback? = null
    private var headBgList: MutableList<MallHeadBgBean>? = null
    private var loadStarted = false
    private var ijkVideoView: IjkVideoView? = null
    private var couponDialog: CouponDialog? = null
    /**
     * Last head banner with viewType 19, cast to MallBannerBean; its marketModuleList feeds the
     * coupon dialog. setupBottomBanner never clears it, so a previous value survives a reload that
     * finds no such banner.
     */
    var bottomBannerBean: MallBannerBean? = null
    private var commonNavigator: CommonNavigator? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var classNavBeans: MutableList<BTNavBean>? = null
    private var backImgVo: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean? = null
    /**
     * True while the header view is fully scrolled off, meaning its measured height equals minus
     * the app bar offset. It selects the filled tab style in createItem and in the tab listeners.
     */
    private var appBarExpanded = false // 是否已滚动到顶部
    private var behavior: CustomBehavior? = null
    /**
     * Last offset seen by onAppBarOffsetChanged, used to drop repeated callbacks with the same
     * value; 0 means the app bar is fully expanded.
     */
    var appBarOffset = 0
    private var pendingHeadCount = 0

    private var titles: MutableList<CharSequence>? = null
    var indicatorHelper: FragmentContainerHelper? = null
    private var headBanners :MutableList<BaseHomeBanner>?= null
    private var fragments: MutableList<CoreKotFragment>? = null

    /**
     * True while the header request is in flight, so overlapping loadHeadImages calls return
     * early; onFinish resets it.
     */
    private var headFetched = false
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the cache is emptied. Otherwise
     * findCachedView would keep returning views from the old layout after the fragment's view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Maps a view id to the View found for it; filled lazily by findCachedView and emptied by
     * clearViews.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap() // 视图缓存容器


    /**
     * Registers the offset listener on the app bar; if the app bar view is not found, nothing is
     * registered.
     */
    override fun initData() {
        val appBarLayoutV = findCachedView(R.id.bt_appbar_layout) as CustomAppbarLayout?
        appBarLayoutV?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            onAppBarOffsetChanged(appBarLayout, offset)
        })
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int){
        // Equal consecutive offsets are ignored, which avoids redundant navigator refreshes.
        if (appBarOffset == offset) return
        // Pull-to-refresh in the parent's SmartRefreshLayout is allowed only while the app bar is
        // fully expanded (offset 0); any scroll into the bar disables it.
        refreshLayout?.setEnabled(offset == 0)
        appBarOffset = offset
        // Example: a 300 px header with offset -300 sets appBarExpanded, while offset -299 falls
        // through and clears it. A header with no measured height (0) never counts as scrolled
        // away.
        val view = findCachedView(R.id.bt_header_view) as RelativeLayout?
        if (view?.measuredHeight?:0 >0){
            if ((findCachedView(R.id.bt_header_view) as RelativeLayout?)?.measuredHeight == -offset) {
                if (!appBarExpanded){
                    appBarExpanded = true
                    // Refreshes the navigator's adapter so the tab views built in createItem pick
                    // up the new style. The flag check limits this to one refresh per transition.
                    commonNavigator?.adapter?.notifyChanged()
                }
                return
            }
        }
        // Any offset short of the full header height, or an unmeasured header, switches back to
        // the underline tab style.
        if (appBarExpanded){
            appBarExpanded = false
            commonNavigator?.adapter?.notifyChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_mall_bt_category
    }

    //MARK 开始加载数据
    override fun loadData() {
        // Loading needs the pager in the view hierarchy; before the view exists, findCachedView
        // returns null and nothing happens.
        if (findCachedView(R.id.viewpager) as ViewPager? == null) return
        if (!loadStarted){
            // hasLoaded comes from the base class and is consumed here (set back to false). A
            // second loadData call therefore does not start another header request until hasLoaded
            // is set again.
            if (hasLoaded){
                hasLoaded = false
                loadStarted = false
                //加载数据
                loadHeadImages()
            }
        }
    }

    /**
     * Runs the base behaviour and then tries loadData, so posting to this fragment also starts its
     * loading when the conditions in loadData hold.
     */
    override fun postRunnable(run: Runnable?) {
        super.postRunnable(run)
        loadData()
    }

    //MARK 刷新
    override fun refresh() {
        // On refresh, the coupon dialog is offered again and a banner video, if one was reported,
        // resumes.
        showMarketDialog()
        ijkVideoView?.resume()
    }
    //MARK 展示营销模块弹窗
    private fun showMarketDialog(){
        // Requires a bottom banner and a visible fragment. Only modules with receiveConfig 2 and
        // isReceive 0 are listed; for example, modules (2,0), (2,1) and (1,0) give a one-item
        // list. The dialog exists only after setupBottomBanner created it, and canShowDialog can
        // veto showing it.
        val bannerBean = bottomBannerBean?:return
        val dataList = bannerBean.marketModuleList
        if (!isVisible )return
        val bestRecordBeans: MutableList<MarketModuleLisBean> = java.util.ArrayList()
        if (dataList.size > 0) {
            for (i in dataList.indices) {
                if (dataList[i].receiveConfig == 2 && dataList[i].isReceive == 0) {
                    bestRecordBeans.add(dataList[i])
                }
            }
            if (bestRecordBeans.size > 0) {
                if (!canShowDialog) return
                couponDialog?.show()
                couponDialog?.setCouponList(bestRecordBeans)
            }
        }
    }

    //MARK 请求营销模块数据
    private fun openMarketModule(mallBannerBean: MallBannerBean?, position: Int){
        // Remembers the banner's list position, then asks the server for that advert's market
        // modules. mallBannerBean must be non-null, since its id is read through a non-null
        // assertion.
        bannerPosition = position
        val marketBodyBean: SimpleRequest = SimpleRequest()
        marketBodyBean.putParam("advertId", mallBannerBean!!.id.toInt())
        HttpApiClient.getInstance(mActivity).postObject(ApiEndpoints.home_page_advert_all, marketBodyBean, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                data?.let {
                    val jsonList = it.getJSONArray("marketModuleList")
                    // The banner's module list is replaced rather than appended, so repeated calls
                    // do not accumulate entries. The adapter is then notified at position and
                    // again as a whole.
                    mallBannerBean.marketModuleList.clear()
                    for (i in 0 until jsonList.size) {
                        val moduleListBean = JSON.toJavaObject(jsonList.getJSONObject(i), MarketModuleLisBean::class.java)
                        mallBannerBean.marketModuleList.add(moduleListBean)
                    }
                    recyclerAdapter?.notifyItemChanged(position)
                    recyclerAdapter?.notifyDataSetChanged()
                }
            }

            // A failure only shows the server message as a toast; the banner keeps its old
            // modules.
            override fun onFail(msg: String?) {
                TCToastUtils.showToast(mActivity, msg)
            }

            override fun onFinish() {
            }
        })
    }

    //MARK 加载头部图
    private fun loadHeadImages(){
        // headBgList and pendingHeadCount are reset before the guards, even when the method then
        // returns early.
        headBgList = ArrayList()
        pendingHeadCount = 0
        if (headFetched) return
        if (navBean==null)return

        // The first tab's goods are requested before the header request, but only while this page
        // is visible and headLoaded is still false.
        if (!headLoaded && isUserVisible){
            loadGoods()
        }
        val request = SimpleRequest()
        request.putParam("channelId", navBean!!.id.toInt() )
        // Marked before the request is sent, so a call that arrives before onFinish is rejected.
        headFetched = true
        HttpApiClient.getInstance(mActivity).postObject(ApiEndpoints.homeImageApi, request, object : Callback{
            override fun onSuccess(data: JSONObject?) {
                headBanners = ArrayList()
                // data is asserted non-null, but the carousel array itself may be absent; that
                // case is handled below.
                val array = data!!.getJSONArray("headImgCarouselResponseList")
                LogUtil.d("==headImgArr:$data")
                array?.let {
                    for (i in 0 until it.size){
                        val mallHeadBgBean: BaseHomeBanner = JSON.toJavaObject(it.getJSONObject(i), MallNineBean::class.java)
                        // Each carousel entry is parsed as MallNineBean and tagged viewType 9.
                        // AdvertRelationHelper then merges the home-page adverts into the same
                        // list.
                        mallHeadBgBean.viewType = 9
                        headBanners!!.add(mallHeadBgBean)
                    }
                }
                data.getJSONArray("advertHomePageList")?.let {
                    AdvertRelationHelper.parseBanners(headBanners!!, it)
                }

                // Runs after the list is complete, so the viewType 19 scan sees every advert.
                setupBottomBanner()
                // The banner list is fixed, so load-more is switched off, and the list is hidden
                // when it has no entries.
                bannerAdapter?.addAll2(headBanners?: mutableListOf())
                (findCachedView(R.id.banner_recycler_view) as LRecyclerView?)?.setNoMore(true)
                (findCachedView(R.id.banner_recycler_view) as LRecyclerView?)?.setLoadMoreEnabled(false)
                if (headBanners!!.size > 0) {
                    (findCachedView(R.id.banner_recycler_view) as LRecyclerView?)?.visibility = View.VISIBLE
                } else {
                    (findCachedView(R.id.banner_recycler_view) as LRecyclerView?)?.visibility = View.GONE
                }

                // The divider line shows only when the carousel array is missing or empty and no
                // banner at all was collected.
                if ((array == null || array.size == 0) && headBanners!!.isEmpty()) {
                    findCachedView(R.id.line_view)?.visibility = View.VISIBLE
                } else {
                    findCachedView(R.id.line_view)?.visibility = View.GONE
                }
                }

            // Releases the in-flight guard, reports navPosition to the index callback, then starts
            // the category tab load. Tabs are therefore requested only once this callback is
            // reached.
            override fun onFinish() {
                headFetched = false
                indexCallback?.onIndexSelected(navPosition)
                loadNavBeans()
                dismissLoading()
            }

            override fun onFail(msg: String?) {
                LogUtil.d("==headImgArr onFail:$msg")
                TCToastUtils.showToast(mActivity, msg)
            }

        })

    }

    var canShowDialog = true

    /** The goods of the channel's first tab, once. */
    private fun loadGoods() {
        headLoaded = true
        fragments?.firstOrNull()?.postRunnable(null)
    }

    var needsRefresh = false

    var pageListener: ViewPager.OnPageChangeListener? = null

    private var bannerPosition = -1

    private var bgImg = ""
    //MARK 找到底部的banner 并展示优惠卷
    private fun setupBottomBanner(){
        // Scans every head banner and keeps the last one with viewType 19, together with its
        // index. The cast assumes such entries are MallBannerBean.
        var bottomIndex = -1
        headBanners!!.forEachIndexed { index, element ->
            if (element.viewType == 19) {
                bottomIndex = index
                bottomBannerBean = element as MallBannerBean
            }
        }

        //有红包广告
        if (bottomBannerBean != null && UserInfoCache.getToken(mActivity) != "") {
            // The dialog is created only when a bottom banner exists and UserInfoCache returns a
            // non-empty token. Otherwise couponDialog is not (re)created here.
            couponDialog = CouponDialog(mActivity, object : CouponDialog.OnConfirmListener{
                override fun onConfirm() {
                    // The token is checked again at confirm time; when it is empty, the login
                    // screen opens instead of the market module request.
                    if (UserInfoCache.getToken(mActivity)==""){
                        BaseJumpUtil.login(mActivity)
                        return
                    }
                    // bottomIndex is the position captured by the scan above, and openMarketModule
                    // stores it in bannerPosition.
                    openMarketModule(bottomBannerBean!!, bottomIndex)
                    couponDialog?.dismiss()
                }
            })
            // Offers the dialog immediately, using the modules already on the banner.
            showMarketDialog()
        }
    }



    //MARK 初始化 recyclerView
    override fun initView(view1: View) {
        (findCachedView(R.id.banner_recycler_view) as LRecyclerView?)!!.setPullRefreshEnabled(false)
        // The banner list uses a vertical manager with its own scrolling switched off.
        val linearLayoutManager = CustomLinearLayoutManager(mActivity)
        linearLayoutManager.setScrollEnabled(false)
        (findCachedView(R.id.banner_recycler_view) as LRecyclerView?)?.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        bannerAdapter = MallBottomBannerAdapter(mActivity)
        bannerAdapter?.setBottomBannerCallBack(this)
        // The banner adapter is wrapped in LRecyclerViewAdapter, which is the adapter that
        // openMarketModule notifies.
        recyclerAdapter = LRecyclerViewAdapter(bannerAdapter)
        (findCachedView(R.id.banner_recycler_view) as LRecyclerView?)?.adapter = recyclerAdapter

        // The app bar's layout params must carry a CustomBehavior; the cast and the non-null
        // assertion fail otherwise. AppBarDragCallback lets the bar be dragged.
        val params = (findCachedView(R.id.bt_appbar_layout) as CustomAppbarLayout?)?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as CustomBehavior?
        this.behavior = behavior
        behavior!!.setDragCallback(AppBarDragCallback())
    }
    //MARK 配置tab滚动
    private fun setupTabNavigator(){
        // Rebuilt on every buildPager call. It reads titles, so buildPager must fill titles first.
        commonNavigator = CommonNavigator(mActivity)
        commonNavigator!!.adapter = object : TabAdapter(){
            override fun createItem(context: Context, index: Int): SelectionListener {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.nav_mall_bt)
                val llMainView = commonPagerTitleView.findViewById<LinearLayout>(R.id.item_view)
                val llojMain = commonPagerTitleView.findViewById<LinearLayout>(R.id.nav_view1)
                val viewLine = commonPagerTitleView.findViewById<View>(R.id.nav_view)
                val navTitle = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)
                val navTitle2 = commonPagerTitleView.findViewById<TextView>(R.id.nav_title2)
                // Each tab holds two title views: navTitle inside nav_view1 with the nav_view
                // underline, and navTitle2 as a filled label. appBarExpanded decides which of the
                // two is shown.
                navTitle!!.text = titles!![index]
                navTitle2.text = titles!![index]
                if (appBarExpanded){
                    LogUtil.getInstance().d("==c:${(findCachedView(R.id.viewpager) as ViewPager).currentItem} index:$index")
                    // Filled style: the selected tab gets white text on bg_bt_nav, and the others
                    // get dark text on white.
                    if (index == (findCachedView(R.id.viewpager) as ViewPager).currentItem) {
                        navTitle2.setTextColor(Color.parseColor("#ffffff"))
                        navTitle2.setBackgroundResource(R.drawable.bg_bt_nav)
                    }else{
                        navTitle2.setTextColor(Color.parseColor("#333333"))
                        navTitle2.setBackgroundColor(Color.parseColor("#ffffff"))
                    }
                    navTitle2.visibility = View.VISIBLE
                    llojMain.visibility = View.GONE
                }else{
                    // Underline style: the selected tab is 18 sp bold with the line visible, and
                    // the others are 14 sp normal with the line hidden.
                    if (index == (findCachedView(R.id.viewpager) as ViewPager).currentItem) {
                        navTitle.isSelected = true
                        viewLine.visibility = View.VISIBLE
                        navTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        navTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    }else{
                        viewLine.visibility = View.GONE
                        navTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        navTitle.isSelected = false
                        navTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                    llojMain.visibility = View.VISIBLE
                    navTitle2.visibility = View.GONE
                }

                // Keeps the style in step when the selection changes without a rebuild, branching
                // on appBarExpanded at the moment of the change.
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        if (appBarExpanded){
                            navTitle2.setTextColor(Color.parseColor("#ffffff"))
                            navTitle2.setBackgroundResource(R.drawable.bg_bt_nav)
                        }else{
                            viewLine.visibility = View.VISIBLE
                            navTitle.isSelected = true
                            navTitle.textSize = 18f
                            navTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        }
                    }
                    override fun onDeselected(index: Int, totalCount: Int) {
                        if (appBarExpanded) {
                            navTitle2.setTextColor(Color.parseColor("#333333"))
                            navTitle2.setBackgroundColor(Color.parseColor("#ffffff"))
                        }else {
                            viewLine.visibility = View.GONE
                            navTitle.isSelected = false
                            navTitle.textSize = 14f
                            navTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        }
                    }
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                })
                // Tapping a title makes the pager visible and moves it to that index.
                commonPagerTitleView.setOnClickListener {
                    (findCachedView(R.id.viewpager) as ViewPager?)!!.visibility = View.VISIBLE
                    (findCachedView(R.id.viewpager) as ViewPager?)!!.currentItem = index
                }
                return commonPagerTitleView
            }

            // Both branches set the same dp2px(0) line height, so the indicator's height does not
            // change with appBarExpanded.
            override fun createIndicator(context: Context): IndicatorListener{
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                if (appBarExpanded){
                    linePagerIndicator.lineHeight = ScreenUtil.dp2px(mActivity, 0f).toFloat()
                }else linePagerIndicator.lineHeight = ScreenUtil.dp2px(mActivity, 0f).toFloat()
                linePagerIndicator.setColors(Color.parseColor("#333333"))
                linePagerIndicator.roundRadius = ScreenUtil.dp2px(mActivity, 2f).toFloat()
                linePagerIndicator.lineWidth = ScreenUtil.dp2px(mActivity, 20f).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                return linePagerIndicator
            }

            // Reports zero tabs until titles is built.
            override fun getCount(): Int {
                return titles?.size?:0
            }
        }

        (findCachedView(R.id.magicIndicator_bt) as MagicIndicator?)?.navigator = commonNavigator
        ((findCachedView(R.id.magicIndicator_bt) as MagicIndicator?)?.navigator as CommonNavigator).setReselectWhenLayout(false)
        // The helper and the binder link the indicator to the pager. The strip is shown only when
        // there is more than one tab, and the pager returns to the first page after each rebuild.
        indicatorHelper = FragmentContainerHelper(findCachedView(R.id.magicIndicator_bt) as MagicIndicator?)
        MagicIndicatorBinder.bind(findCachedView(R.id.magicIndicator_bt) as MagicIndicator?, findCachedView(R.id.viewpager) as ViewPager?)
        if (titles!!.size > 1) {
            (findCachedView(R.id.magicIndicator_bt) as MagicIndicator?)?.visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.magicIndicator_bt) as MagicIndicator?)?.visibility = View.GONE
        }
        (findCachedView(R.id.viewpager) as ViewPager?)!!.currentItem = 0
    }
   /**
    * Recreates one MallBTItemCategoryFragment per nav bean and swaps in a new adapter.
    * offscreenPageLimit is set to the tab count so the pages stay alive. With an empty
    * classNavBeans, the pager gets no pages and the indicator is hidden.
    */
   private fun buildPager(){
    fragments = ArrayList()
    titles = ArrayList()
    (findCachedView(R.id.viewpager) as ViewPager?)?.removeAllViews()
    for (element in classNavBeans!!) {
        val categoryFragment = MallBTItemCategoryFragment()
        // navBean must be set; the non-null assertion throws otherwise.
        categoryFragment.setCategory(navBean!!.id.toString(), element)
        titles!!.add(element.title)
        fragments?.add(categoryFragment)
    }
    pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
    (findCachedView(R.id.viewpager) as ViewPager?)?.offscreenPageLimit = titles!!.size
    (findCachedView(R.id.viewpager) as ViewPager?)?.adapter = pagerAdapter
    setupTabNavigator()
   }

    //MARK 里面为频道数据
    private fun loadNavBeans() {
        // Two sources fill classNavBeans. The cached response is read in a coroutine and builds
        // the pager as soon as it is read. The network response replaces the list, and the pager
        // is rebuilt in onFinish.
        classNavBeans = ArrayList()
        lifecycleScope.launch {
            // Reads cache type MALL_CHILD_TAG with key "1", the same key the network success path
            // saves under.
            val data = ApiCache.getInstance(mActivity).getData(ApiCache.CacheType.MALL_CHILD_TAG, JSONObject::class.java, "1")
            data?.let {
                val array = it.getJSONArray("data")
                for (i in 0 until array.size) {
                    val btNavBean = JSON.toJavaObject(array.getJSONObject(i), BTNavBean::class.java)
                    classNavBeans!!.add(btNavBean)
                }
                buildPager()
            }
        }

        HttpApiClient.getInstance(mActivity).postWithoutParams(ApiEndpoints.productListApi, object : Callback{
            // Rebuilds from whatever classNavBeans holds when the request ends, whether it came
            // from the network, the cache read or neither.
            override fun onFinish() {
                buildPager()
            }
            override fun onSuccess(data: JSONObject?) {
                lifecycleScope.launch {
                    // The raw response is stored so later cache reads in this method can build
                    // tabs before the network answers.
                    ApiCache.getInstance(mActivity).saveData(ApiCache.CacheType.MALL_CHILD_TAG, data, "1")
                }
                // Cleared so entries added by the cache read are replaced by the network list.
                classNavBeans?.clear()
                val array = data!!.getJSONArray("data")
                for (i in 0 until array.size) {
                    val btNavBean = JSON.toJavaObject(array.getJSONObject(i), BTNavBean::class.java)
                    classNavBeans!!.add(btNavBean)
                }
                showContentView()
            }

            // The status page is shown only for one specific error message and only when no cached
            // tab data exists; other failures leave the current view.
            override fun onFail(msg: String?) {
                lifecycleScope.launch {
                    val data = ApiCache.getInstance(mActivity).getData(ApiCache.CacheType.MALL_CHILD_TAG, JSONObject::class.java, "1")
                    // 网络异常且没有缓存时展示状态页
                    if (msg == "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01" && data == null) {
                        showStatusLayout()
                    }
                }
            }

        })
    }


    /**
     * This callback receives navPosition when the header request finishes.
     */
    fun setIndexCallback(onMallIndexCallback: IndexCallback) {
        indexCallback = onMallIndexCallback
    }

    private var navPosition = -1
    /**
     * position is the channel index that is reported through indexCallback.
     */
    fun setNavBean(navBean: MallNavBean?, position: Int) {
        this.navBean = navBean
        navPosition = position
    }

    fun setTopHeight(topHeight: Int) {
        this.topHeight = topHeight
    }

    /**
     * The parent's refresh layout, which onAppBarOffsetChanged enables only while the offset is 0.
     */
    fun setRefreshLayout(smartRefreshLayout: SmartRefreshLayout?) {
        refreshLayout = smartRefreshLayout
    }

    /**
     * Clicking a market banner reloads its modules for the clicked list position.
     */
    override fun onMarketBannerClick(mallBannerBean: MallBannerBean, position: Int) {
        openMarketModule(mallBannerBean, position)
    }

    /**
     * The player kept from showMoreProductVideo is released here, paused in onPause, and resumed
     * or paused with user visibility.
     */
    override fun onDestroy() {
        super.onDestroy()
        ijkVideoView?.release()
    }

    override fun onPause() {
        super.onPause()
        ijkVideoView?.pause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible also offers the coupon dialog again.
        if (isVisibleToUser) {
            showMarketDialog()
            ijkVideoView?.resume()
        } else {
            ijkVideoView?.pause()
        }
    }

    override fun showVideo(ijkVideoView: IjkVideoView) {
    }

    /**
     * Keeps the player so refresh, visibility changes and lifecycle callbacks can control it; only
     * the latest reported player is kept.
     */
    override fun showMoreProductVideo(ijkVideoView: IjkVideoView) {
        this.ijkVideoView = ijkVideoView
    }


    /**
     * Loads the advert background into both header images at screen width plus 2 dp.
     */
    override fun showBack(advertBackImgVosBean: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean, height: Int) {
        backImgVo = advertBackImgVosBean
        bgImg = advertBackImgVosBean.backgroundImg
        LogUtil.d("==bgImg:$bgImg")
        (findCachedView(R.id.bt_top_home_banner) as CustomImageView).setImageMaxWidth(bgImg, ScreenUtil.getScreenWidth(mActivity) + ScreenUtil.dp2px(mActivity, 2f))
        (findCachedView(R.id.bt_appbar_home_banner) as CustomImageView).setImageMaxWidth(bgImg, ScreenUtil.getScreenWidth(mActivity) + ScreenUtil.dp2px(mActivity, 2f))

        // Size listeners resize each image from the advert's height; the images are then loaded
        // again at the same width, with the listeners in place.
        backImgVo = advertBackImgVosBean
        bgImg = advertBackImgVosBean.backgroundImg
        LogUtil.d("showBack", "bgImg=$bgImg")
        (findCachedView(R.id.bt_appbar_home_banner) as CustomImageView?)?.setSizeChangeListener{ i1,i2->
            updateBannerHeight(advertBackImgVosBean,i1,i2)
        }
        (findCachedView(R.id.bt_top_home_banner) as CustomImageView?)?.setSizeChangeListener{ i1,i2->
            updateTopBannerHeight(advertBackImgVosBean,i1,i2)
        }
        val width = ScreenUtil.getScreenWidth(mActivity) + ScreenUtil.dp2px(mActivity, 2f)
        (findCachedView(R.id.bt_appbar_home_banner) as CustomImageView?)?.setImageMaxWidth(bgImg, width)
        (findCachedView(R.id.bt_top_home_banner) as CustomImageView?)?.setImageMaxWidth(bgImg, width)
    }
    override fun showBack(backImg: String, height: Int, color: String, suckTopColor: String) {
        LogUtil.d("==bgImg2:$bgImg")
    }

    /**
     * A non-zero advert height sets the image height to that value plus one; a zero height leaves
     * the layout height unchanged. Reassigning layoutParams requests a new layout.
     */
    private fun updateBannerHeight(item: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean, width: Int, height: Int){
        val imageView = findCachedView(R.id.bt_appbar_home_banner) as CustomImageView?
        val layoutParams = imageView!!.layoutParams as RelativeLayout.LayoutParams
        if (item.height != 0) {
            layoutParams.height = item.height + 1
        }
        imageView.layoutParams = layoutParams
    }


    /**
     * Uses the same height rule, then applies a floor of the dp_140 dimension. For example, if
     * dp_140 resolves to 420 px, an advert height of 200 gives 420, while 500 gives 501.
     */
    private fun updateTopBannerHeight(item: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean, width: Int, height: Int){
        val imageView = findCachedView(R.id.bt_top_home_banner) as CustomImageView?
        val layoutParams = imageView!!.layoutParams
        if (item.height != 0) {
            layoutParams.height = item.height + 1
        }
        val ll = BaseApplication.getInstance().resources.getDimensionPixelSize(R.dimen.dp_140)
        layoutParams.height = max(layoutParams.height, ll)
        imageView.layoutParams = layoutParams
    }

    /**
     * Looks the id up in the fragment's view only on a cache miss. It returns null without caching
     * when the fragment has no view or the id is missing, so a later call retries.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]  // 从缓存获取视图
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null  // 从布局查找并缓存
            viewCache[id] = view
        }
        return view
    }


}
