/*
 * Shows one scene page. It asks for the scene's head carousel, advert list and waterfall goods by
 * the scene id, and feeds the banners to a recycler adapter. Once that request ends, it asks for
 * the scene's class navs and builds one goods-list page per nav, with a tab navigator above them.
 * setNavBean must run before loadData, because both requests dereference navBean. The vertical
 * offset of the banner list and the offsets reported by the child pages are added together. That
 * sum moves the background banner up, and the list offset alone toggles the video and the title
 * state.
 */
package com.evsazo.bcfa.mall.scenario

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.ScenarioClassNavBean
import com.evsazo.bcfa.bean.mall.ScenarioNavBean
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.banner.BannerViewFactory
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.banner.view.BannerTwelveView
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.banner.MallNineBean
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.bean.banner.ScenarioHeadBanner
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomHeightBehavior
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import kotlinx.android.synthetic.main.frag_secenario_single.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import qmyx.banner.AdvertRelationHelper
import app.api.ApiEndpoints
import qmyx.dialog.coupon.CouponDialog
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import qmyx.indicator.MagicIndicatorBinder
import qmyx.listener.FragmentVisibilityListener

/**
 * Registers itself as the banner adapter's VideoCallback, so the adapter passes its video views
 * through showVideo/showMoreProductVideo and the background settings through showBack.
 */
class ScenarioSingleFragment : CoreKotFragment(), MallBottomBannerAdapter.VideoCallback {

    /**
     * Its id is sent with both the advert request and the class-nav request; it must be set before
     * loading, or the !! there throws.
     */
    private var navBean: ScenarioNavBean? = null
    private var moreProductVideo: IjkVideoView? = null
    /**
     * Set by initMarketDialog to the last banner with viewType 19; it stays null when no banner
     * has that type.
     */
    var marketBanner: MallBannerBean? = null
    var bannerStyleListener: ScenarioHomeActivity.BannerStyleListener? = null
    /**
     * Rebuilt as a new list on each successful scenario response, then handed to
     * bottomBannerAdapter.
     */
    private var banners: MutableList<BaseHomeBanner>? = null
    private var videoView: IjkVideoView? = null
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Set only when the scenario request succeeds; loadData skips reloading while it is true, and
     * refreshData and onDestroyView clear it.
     */
    private var dataLoaded = false
    private var classNavs: MutableList<ScenarioClassNavBean>? = null
    private var topImageHeight = 0
    private var navigator: CommonNavigator? = null
    /**
     * Stays -1 until setNavBean runs; it is the value reported to visibilityListener after each
     * scenario request.
     */
    private var navPosition = -1
    private var minScale = 0.85f
    private var couponDialog: CouponDialog? = null
    /**
     * Last vertical offset received from the banner list's scroll listener; a repeated value is
     * ignored.
     */
    var scrollY = 0
    /**
     * Running sum of the offsets that child goods pages report through OnScrollOffsetListener.
     */
    var pageScroll = 0
    var totalScroll = 0
    /**
     * Lower bound for the top banner's height once its image has loaded.
     */
    private var headerMinHeight = BaseApplication.getInstance().resources.getDimensionPixelSize(R.dimen.dp_120)
    /**
     * Filled from the waterfall list of each scenario response and handed to every goods page in
     * initFragments.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = ArrayList()
    /**
     * True while the list offset is below the header's measured height, and false once it reaches
     * it.
     */
    private var titleLight = true
    var visibilityListener: FragmentVisibilityListener? = null
    private var backImg: String = ""
    private var backImgHeight = 0
    private var backColor: String = ""
    private var suckTopColor: String? = ""
    private var headerBehavior: CustomHeightBehavior? = null
    private var fragments: MutableList<CoreKotFragment>? = null
    private var titles: MutableList<CharSequence>? = null
    private var pagerAdapter: LTPagerAdapter? = null

    /**
     * Child goods pages report their scroll deltas through this, and initFragments adds each delta
     * to pageScroll.
     */
    interface OnScrollOffsetListener {
        fun onScrollOffset(offset: Int)
    }

    override fun getLayoutId() = R.layout.frag_secenario_single

    /**
     * Turns pull-to-refresh off, sets a vertical layout manager, and wraps the banner adapter in
     * an LRecyclerViewAdapter. The fragment becomes the adapter's callback so it can receive video
     * views and background settings.
     */
    override fun initView(view: View) {
        banner_recycler_view.setPullRefreshEnabled(false)
        val layoutManager: LinearLayoutManager = CustomLinearLayoutManager(mActivity)
        banner_recycler_view?.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        bottomBannerAdapter = MallBottomBannerAdapter(mActivity)
        bottomBannerAdapter?.setBottomBannerCallBack(this)
        lRecyclerAdapter = LRecyclerViewAdapter(bottomBannerAdapter)
        banner_recycler_view?.adapter = lRecyclerAdapter
    }

    override fun initData() {
        banner_recycler_view?.setLScrollListener(object : LRecyclerView.LScrollListener {
            // Once the combined scroll (list plus pages) passes this 679dp converted to pixels,
            // the banner's top margin stops being updated.
            var threshold = ScreenUtil.dp2px(mActivity, 679f)
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                if (scrollY != distanceY) {
                    scrollY = distanceY
                    if (videoView != null) {
                        // Past 340dp of list scroll the head video pauses, and above that it
                        // resumes; onResume and setUserVisibleHint apply the same rule.
                        if (scrollY >= ScreenUtil.dp2px(mActivity, 340f)) videoView?.pause() else videoView?.resume()
                    }
                    if ((scrollY + pageScroll) <= threshold) {
                        // move the background image up along with the list
                        var layoutParams = scenario_applayout_banner?.layoutParams as RelativeLayout.LayoutParams?
                        if (layoutParams != null) {
                            // The margin is the 120dp base offset plus the combined scroll,
                            // negated. For example, at a density where 120dp is 240px, with
                            // scrollY 100 and pageScroll 50, topMargin becomes -(240+150) = -390.
                            layoutParams.topMargin = -(ScreenUtil.dp2px(mActivity, 120.0f) + (scrollY + pageScroll))
                        }
                        if (layoutParams != null) scenario_applayout_banner?.layoutParams = layoutParams
                    }
                    totalScroll = scrollY + pageScroll

                    // Compares only the list offset, not pageScroll, against the header's current
                    // measured height.
                    if (scrollY >= header_view.measuredHeight) {
                        if (suckTopColor != null && suckTopColor != "") {
                            if (titleLight) {
                                titleLight = false
                            }
                        } else if (titleLight) {
                            titleLight = false
                        }
                    } else {
                        if (!titleLight) {
                            titleLight = true
                        }
                    }
                }
            }

            override fun onScrollUp() {
            }

            override fun onScrollStateChanged(state: Int) {
            }

            override fun onScrollDown() {
            }
        })
    }

    /**
     * Must be called before the fragment loads data; position is later reported to
     * visibilityListener.
     */
    fun setNavBean(navBean: ScenarioNavBean?, position: Int) {
        this.navBean = navBean
        navPosition = position
    }

    override fun refresh() {
    }

    /**
     * Clearing dataLoaded first forces loadData to issue a new request even after an earlier
     * success.
     */
    override fun refreshData(runnable: Runnable?) {
        super.refreshData(runnable)
        dataLoaded = false
        loadData()
    }

    override fun loadData() {
        // A null viewpager means the layout is not available yet, so nothing is requested.
        if (viewpager == null) return
        // dataLoaded gates reloading; a successful scenario request sets it, so loadData does
        // nothing after that until it is cleared.
        if (!dataLoaded) {

            //加载所有广告列表
            hasLoaded = false
            dataLoaded = false
            loadScenarioData()
        }
    }

    //加载所有广告
    private fun loadScenarioData() {
        // Resets the values derived from the previous response, so a reload starts from an empty
        // goods list.
        topImageHeight = 0
        goodsList?.clear()
        val params = SimpleRequest()
        params.put("sceneId", navBean!!.id.toInt())
        // The loading indicator is shown only when the page is visible; it is dismissed in the
        // class-nav request's onFinish.
        if (visibleToUser) showLoading()
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.homePageAdvertAllApi, params, object : Callback {
            override fun onSuccess(responseParams: JSONObject?) {
                banners = ArrayList()
                val bannerArray: JSONArray? = responseParams!!.getJSONArray("headImgCarouselResponseList")
                // Each head carousel entry is parsed as ScenarioHeadBanner with viewType 12, added
                // to banners, and also inflated into a view appended to banner_view.
                if (bannerArray != null) for (i in 0 until bannerArray.size) {
                    val homeApiBanner: BaseHomeBanner = JSON.toJavaObject(bannerArray.getJSONObject(i), ScenarioHeadBanner::class.java)
                    homeApiBanner.viewType = 12
                    banners!!.add(homeApiBanner)
                    val bannerView = BannerViewFactory.createBannerView(
                        mActivity,
                        homeApiBanner,
                        this@ScenarioSingleFragment)
                    // The cast expects the factory to return a BannerTwelveView for a viewType 12
                    // banner.
                    val bannerTwelveView = bannerView as BannerTwelveView
                    banner_view.addView(bannerTwelveView)
                }
                // The home-page advert list is passed to AdvertRelationHelper together with the
                // banner list built above.
                val advertPosition = responseParams.getJSONArray("advertHomePageList")
                if (advertPosition != null) {
                    AdvertRelationHelper.parseBanners(banners!!, advertPosition)
                }

                // Scans the finished banner list for a viewType 19 entry before the adapter
                // receives it.
                initMarketDialog()

                bottomBannerAdapter?.replaceAll(banners)

                banner_recycler_view?.setNoMore(true)
                banner_recycler_view?.setLoadMoreEnabled(false)
                // The recycler is shown only when at least one banner exists.
                if (banners!!.size > 0) banner_recycler_view?.visibility = View.VISIBLE else banner_recycler_view?.visibility = View.GONE

                //底部横线显示
                if (banners != null && banners!!.size != 0) {
                    line_view?.visibility = View.GONE
                } else if (banners!!.isEmpty()) {
                    line_view?.visibility = View.VISIBLE
                }

                //对应商品列表class参数
                val bottomCollectionArray: JSONArray? = responseParams.getJSONArray("waterfallSaleResponseList")
                if (bottomCollectionArray != null) for (j in 0 until bottomCollectionArray.size) {
                    val bottomOneBean: MallGoodsBannerOneBean = JSON.toJavaObject(bottomCollectionArray.getJSONObject(j),
                        MallGoodsBannerOneBean::class.java)
                    // An entry with exactly one relation gets viewType 1, and any other count,
                    // zero included, gets 2. For example, three relations give viewType 2.
                    if (bottomOneBean.advertHomePageRelationResponse.size == 1) {
                        bottomOneBean.viewType = 1
                        goodsList?.add(bottomOneBean)
                    } else {
                        bottomOneBean.viewType = 2
                        goodsList?.add(bottomOneBean)
                    }
                }
                // Set only here, so after a failed request the next loadData call tries again.
                dataLoaded = true
            }

            override fun onFinish() {
                // Reports navPosition and then chains the class-nav request, so the tab pages are
                // built after the scenario request completes.
                visibilityListener?.onVisibilityChanged(navPosition)
                //加载场景标签页
                loadClassNavs()
            }

            override fun onFail(errorMsg: String?) {
                TCToastUtils.showToast(mActivity, errorMsg)
            }
        })
    }

    //加载场景标签页
    private fun loadClassNavs() {
        // The list is replaced for each request, so the tabs rebuilt in initFragments reflect only
        // the latest response.
        classNavs = ArrayList()
        HttpApiClient.getInstance(mActivity).postWithoutParams(
            ApiEndpoints.subjectPlateBySceneApi + navBean!!.id,
            object : Callback {
                override fun onSuccess(responseParams: JSONObject?) {
                    // The "data" array is read without a null check; each entry becomes a
                    // ScenarioClassNavBean in order.
                    val array = responseParams!!.getJSONArray("data")
                    for (i in 0 until array.size) {
                        val navBean = JSON.toJavaObject(array.getJSONObject(i),
                            ScenarioClassNavBean::class.java)
                        classNavs!!.add(navBean)
                    }
                    // Pages and tabs are rebuilt only after a successful class-nav response.
                    initFragments()
                }

                override fun onFinish() {
                    //清除加载标识
                    dismissLoading()
                }

                override fun onFail(errorMsg: String?) {
                    TCToastUtils.showToast(mActivity, errorMsg)
                }
            })
    }

    //场景标签页对应的商品列表: one goods page per class nav, the scene's waterfall goods ahead of each page's own
    private fun initFragments() {
        // Builds one goods page and one title per class nav, in the same order, so tab index i
        // always matches page i.
        fragments = ArrayList()
        titles = ArrayList()
        for (classNav in classNavs!!) {
            val fragment = ScenarioSingleGoodsListFragment()
            fragment.setData(navBean, classNav, goodsList!!)
            fragment.scrollListener = object : OnScrollOffsetListener {
                override fun onScrollOffset(offset: Int) {
                    // Offsets from every page add to one shared total that onScrolled adds to
                    // scrollY.
                    pageScroll += offset
                }
            }
            fragments!!.add(fragment)
            titles!!.add(classNav.title)
        }
        // The adapter and titles must exist before setupNavigator, because the tab adapter reads
        // titles for its count and labels.
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        viewpager?.adapter = pagerAdapter
        setupNavigator()
        scenario_single_indicator?.navigator = navigator
        // Links the indicator to the pager so that swiping pages and selecting tabs stay in step.
        MagicIndicatorBinder.bind(scenario_single_indicator, viewpager)
    }

    override fun showVideo(ijkVideoView1: IjkVideoView) {
        // Kept so that scrolling, pause, resume and visibility changes can control the head video,
        // and so it can be released with the view.
        videoView = ijkVideoView1
    }

    override fun showMoreProductVideo(ijkVideoView: IjkVideoView) {
        moreProductVideo = ijkVideoView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases both players and clears dataLoaded, so a recreated view loads its data again.
        videoView?.release()
        moreProductVideo?.release()
        videoView = null
        moreProductVideo = null
        dataLoaded = false
    }

    override fun onPause() {
        super.onPause()
        // The head video is paused here only while the page is visible; the other video is always
        // paused.
        if (visibleToUser) videoView?.pause()
        moreProductVideo?.pause()
    }

    override fun onResume() {
        super.onResume()
        moreProductVideo?.resume()
        if (scrollY >= ScreenUtil.dp2px(mActivity, 340f)) videoView?.pause() else videoView?.resume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Backgrounds are reapplied only after data has loaded. topImageHeight only grows,
            // taking the larger of itself and the top banner's measured height.
            if (dataLoaded) {
                if (backImg != null) {
                    if (topImageHeight < scenario_top_home_banner.measuredHeight) topImageHeight = scenario_top_home_banner.measuredHeight

                    if (backColor != null && backColor != "") {
                        prent_view?.setBackgroundColor(Color.parseColor(backColor))
                        header_view?.setBackgroundColor(Color.parseColor(backColor))
                    } else {
                        // With no stored colour, both views fall back to #f5f7fa, as showBack
                        // does.
                        prent_view?.setBackgroundColor(Color.parseColor("#f5f7fa"))
                        header_view?.setBackgroundColor(Color.parseColor("#f5f7fa"))
                    }
                } else {
                    if (backColor != null && backColor != "") {
                        header_view?.setBackgroundColor(Color.parseColor(backColor))
                    } else {
                        header_view?.setBackgroundColor(Color.parseColor("#f5f7fa"))
                    }
                }
            }

            if (scrollY >= ScreenUtil.dp2px(mActivity, 340f)) videoView?.pause() else videoView?.resume()
            moreProductVideo?.resume()
        } else {
            // A hidden page pauses both videos; they resume when it becomes visible again.
            videoView?.pause()
            moreProductVideo?.pause()
        }
    }

    //根据活动id加载对应活动
    private fun loadMarketModules(marketResponse: MallBannerBean, position: Int) {
        // Requests the modules for one advert id and replaces the banner's module list in place.
        // It then refreshes the adapter row at position, so the list shows the new modules.
        val params = SimpleRequest()
        params.put("advertId", marketResponse.id.toInt())
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.msgByAdvertIdApi, params, object : Callback {
            override fun onSuccess(resObj: JSONObject?) {
                if (resObj != null) {
                    val moduleArray: JSONArray = resObj.getJSONArray("marketModuleList")
                    marketResponse.marketModuleList.clear()
                    for (j in 0 until moduleArray.size) {
                        val moduleLisBean: MarketModuleLisBean = JSON.toJavaObject(moduleArray.getJSONObject(j), MarketModuleLisBean::class.java)
                        marketResponse.marketModuleList.add(moduleLisBean)
                    }
                    lRecyclerAdapter?.notifyItemChanged(position)
                    lRecyclerAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFinish() {}
            override fun onFail(errorMsg: String?) {}
        })
    }

    private fun setupNavigator() {
        // Builds the tab bar: its count follows titles, it draws a white 20dp-wide, 3dp-high
        // rounded underline, and every title is white at 18sp.
        navigator = CommonNavigator(mActivity)
        navigator!!.adapter = object : TabAdapter() {
            override fun getCount(): Int {
                return if (titles != null) titles!!.size else 0
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(Color.parseColor("#ffffff"))
                indicator.lineHeight = ScreenUtil.dp2px(mActivity, 3f).toFloat()
                indicator.roundRadius = ScreenUtil.dp2px(mActivity, 2f).toFloat()
                indicator.lineWidth = ScreenUtil.dp2px(mActivity, 20f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun createItem(context: Context, position: Int): SelectionListener {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = titles!![position]
                titleView.setMinScale(minScale)
                titleView.textSize = 18f
                // The first tab gets 12dp of left padding and the others get none; every tab gets
                // 12dp on the right.
                if (position == 0) titleView.setPadding(ScreenUtil.dp2px(mActivity, 12f),
                    0,
                    ScreenUtil.dp2px(mActivity, 12f),
                    0) else titleView.setPadding(ScreenUtil.dp2px(mActivity, 0f),
                    0,
                    ScreenUtil.dp2px(mActivity, 12f),
                    0)
                titleView.normalColor = Color.parseColor("#ffffff")
                titleView.selectedColor = Color.parseColor("#ffffff")
                // Tapping a tab makes the pager visible and moves it to that tab's page.
                titleView.setOnClickListener {
                    viewpager.visibility = View.VISIBLE
                    viewpager.currentItem = position
                }
                return titleView
            }
        }
        // Each rebuild of the navigator starts on the first page.
        viewpager.currentItem = 0
    }

    private fun initMarketDialog() {
        //优惠券弹框显示并获取数据
        var dialogPosition = -1
        for (i in banners!!.indices) {
            if (banners!![i].viewType == 19) {
                dialogPosition = i
                marketBanner = banners!![i] as MallBannerBean
            }
        }
        //取出优惠券列表
        if (marketBanner != null) {
            // On confirm, a user without a stored token is sent to login and the dialog stays
            // open; otherwise the advert's modules are reloaded and the dialog closes.
            couponDialog = CouponDialog(mActivity, object : CouponDialog.OnConfirmListener {
                override fun onConfirm() {
                    if (UserInfoCache.getToken(mActivity).equals("")) {
                        BaseJumpUtil.login(mActivity)
                        return
                    }
                    loadMarketModules(marketBanner!!, dialogPosition)
                    couponDialog?.dismiss()
                }
            })

            LogUtil.getInstance().d("==isVisible:" + isVisible)
            var marketModuleList: MutableList<MarketModuleLisBean> = marketBanner!!.marketModuleList
            // The dialog appears only while the fragment is visible and the banner has modules.
            if (isVisible() && marketModuleList.size > 0) { //只有可见才有优惠券弹框显示
                var couponList: MutableList<MarketModuleLisBean> = ArrayList<MarketModuleLisBean>()
                for (i in marketModuleList.indices) {
                    // Only modules with receiveConfig 2 and isReceive 0 are offered. For example,
                    // from modules with the pairs (2,0), (2,1) and (1,0), only the first is shown.
                    if (marketModuleList[i].receiveConfig == 2) {
                        if (marketModuleList[i].isReceive == 0) couponList.add(marketModuleList[i])
                    }
                }
                if (couponList.size > 0) {
                    couponDialog?.show()
                    couponDialog?.setCouponList(couponList)
                }
            }
        }
    }

    /**
     * This overload is part of VideoCallback and does nothing here.
     */
    override fun showBack(backImgVosBean: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean, height: Int) {}
    /**
     * Stores the background image, height and colours so setUserVisibleHint can reapply them
     * later. It also paints both backgrounds with the given colour, or with #f5f7fa when the
     * colour is empty.
     */
    override fun showBack(backImg: String, height: Int, color: String, suckTopColor: String) {
        this.backImg = backImg
        backImgHeight = height
        backColor = color
        this.suckTopColor = suckTopColor
        if (color != "") {
            prent_view?.setBackgroundColor(Color.parseColor(color))
            header_view?.setBackgroundColor(Color.parseColor(color))
        } else {
            prent_view?.setBackgroundColor(Color.parseColor("#f5f7fa"))
            header_view?.setBackgroundColor(Color.parseColor("#f5f7fa"))
        }
        if (backImg != "") {
            LogUtil.d("showBack", "bgImg=$backImg")
            scenario_top_home_banner?.setSizeChangeListener(CustomImageView.SizeChangeListener { w: Int, h: Int ->
                val layoutParams = scenario_top_home_banner.layoutParams
                // Keeps the top banner at least headerMinHeight tall after the image is sized; a
                // 180px height with a 240px minimum becomes 240px.
                layoutParams.height = Math.max(layoutParams.height, headerMinHeight)
                scenario_top_home_banner?.layoutParams = layoutParams
            })
            // Both banner images are limited to the screen width plus 2dp.
            val maxImgWidth = ScreenUtil.getScreenWidth(mActivity) + ScreenUtil.dp2px(mActivity, 2f)
            scenario_applayout_banner?.setImageMaxWidth(backImg, maxImgWidth)
            scenario_top_home_banner?.setImageMaxWidth(backImg, maxImgWidth)
        } else {
            // With no image, the listener receives empty strings together with the current
            // topImageHeight.
            bannerStyleListener?.onTopImageChanged("", topImageHeight, "")
        }
    }
}
