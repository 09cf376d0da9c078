/*
 * Builds the shopping tab screen: a two-column list of goods whose header holds an image carousel,
 * a sideways block grid and seven fixed promotion tiles, plus search, cart and order buttons.
 * lazyLoad starts four separate requests (goods page 1, block list, carousel, tile data), and each
 * callback fills its own part of the header or list. Load-more and pull-to-refresh reuse the same
 * goods request, with pageIndex as the shared cursor. Views are found through findViewCached,
 * whose cache is emptied when the view is destroyed. The goods callback uses likeGoodsAdapter with
 * !!, so initView must have created it before any load, and setListeners runs from initData and
 * again after the tile data arrives.
 */
package com.evsazo.bcfa.view.frag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBlockAdapter
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.bcfa.bean.mall.MallTopBean
import com.evsazo.bcfa.res.ViewIds
import com.evsazo.bcfa.main.banner.LifeHallRepository
import com.evsazo.bcfa.main.banner.callback.LifeHallCallback
import com.evsazo.bcfa.view.frag.mall.MallDataLoader
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.HttpCallback
import com.evsazo.lwblibrary.http.HttpUtil
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomGridLayoutManager
import com.evsazo.lwblibrary.widget.listview.CustomRecycleView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.stx.xhb.xbanner.XBanner
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.transformer.TransformerType
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

import kotlin.math.abs

/**
 * Implements OnLoadMoreListener so the goods list can call onLoadMore directly; setListeners
 * registers this instance with the list.
 */
class NewMallFragment : CoreKotFragment(), OnLoadMoreListener {

    /**
     * Next goods page to request. loadLikeGoods resets it to 1, and each successful page moves it
     * on by one, so after the first page it holds 2 and the first load-more asks for page 2.
     */
    private var pageIndex: Int = 1

    /**
     * Set only by the pull-to-refresh listener; while it is null, loadLikeGoods shows and
     * dismisses its own loading indicator.
     */
    private var refreshLayout: RefreshLayout? = null

    /**
     * True once the fragment has a view; lazyLoad does nothing before that.
     */
    private val isPrepared get() = view != null


    /**
     * Lowest top margin, in px, that the search bar may reach while the list scrolls (-40.5dp,
     * converted in initView); baseTopMargin is the margin at rest, 0dp.
     */
    private var minOffset: Float = 0f
    private var baseTopMargin: Float = 0f

    //初始宽度
    private var baseWidth: Float = 0f
    //最终宽度
    private var minWidth: Float = 0f

    private var alphaRange: Float = 0f
    /**
     * Layout params of the search layout, captured once in initView, then changed and set back by
     * the scroll listener; it is used with !!, so initView must run before any scroll event.
     */
    private var headerLayoutParams: ViewGroup.MarginLayoutParams? = null

    /**
     * Only read when a carousel item points at the release path; while it is null, that click does
     * nothing.
     */
    private var mainTabController: TabChangeListener? = null


    private var topBanner: XBanner? = null      //轮播图
    /**
     * topBannerBeans replaces it with a new empty list each time initBanner runs, and the carousel
     * callback refills it.
     */
    private var bannerList: MutableList<CommonBannerBean>? = null    //banner数据列表

    private var topBeans: MutableList<MallTopBean> = ArrayList()
    /**
     * One bean per fixed tile, filled by position from the tile data list (index 0 to 6). Each
     * stays null until its entry arrives, and the matching click listener ignores taps while it is
     * null.
     */
    private var firstBean: MallTopBean? = null
    private var secondBean: MallTopBean? = null
    private var thirdBean: MallTopBean? = null
    private var fourthBean: MallTopBean? = null
    private var fifthBean: MallTopBean? = null
    private var sixthBean: MallTopBean? = null
    private var seventhBean: MallTopBean? = null


    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null          //猜你喜欢
    /**
     * Holds the same goods, in the same order, as the goods adapter, so onGoodsClick can pick the
     * tapped item by position; a first-page load replaces both, and load-more appends to both.
     */
    private var likeGoodsList: MutableList<MallGoodsBean>? = null       //猜你喜欢
    private var staggeredLayoutManager: StaggeredGridLayoutManager? = null      //猜你喜欢布局管理器

    private var recyclerAdapter: LRecyclerViewAdapter? = null       //猜你喜欢adapter
    /**
     * Inflated in initView and added as the header of recyclerAdapter; it holds the carousel and
     * the block grid.
     */
    private var headerView: View? = null            //猜你喜欢顶部轮播headerView

    private var blockAdapter: MallBlockAdapter? = null
    /**
     * Rebuilt from scratch on every successful block request.
     */
    private var blockList: MutableList<MallNavBean>? = null


    /**
     * 初始化轮播图
     */
    private fun initBanner() {
        // Gives the carousel a fresh list before any callback can write to it.
        topBannerBeans()

        topBanner?.setPageTransformer(TransformerType.Default)
        // Each page's layout must contain an ImageView with id thumb; the model is a
        // CommonBannerBean from the list passed to setBannerData.
        topBanner?.loadImage {banner: XBanner, model: Any, view: View, position: Int ->
            val imgUrl = (model as CommonBannerBean)?.imgUrl
            val thumb = view.findViewById<ImageView>(R.id.thumb)
            BitmapUtil.displayImage(imgUrl, thumb, mActivity)
        }
        topBanner?.setOnItemClickListener { banner: XBanner, model: Any, view: View, pos: Int ->
            val bean = (model as CommonBannerBean)
            // An item with an empty apath does nothing and sends no click event.
            if(!TextUtils.isEmpty(bean?.apath)){
                val eventParams = JSONObject()
                eventParams["eventName"] = "点击banner"
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
                // Routing order: web addresses open in the web view route, paths containing /main/
                // are handled here as in-app destinations, and anything else goes to the router as
                // a path. For example, /main/release/fragment switches to tab index 2 instead of
                // navigating, while /main/other matches neither branch and does nothing.
                if (bean.apath.startsWith("http://") || bean.apath.startsWith("https://")) {
                    ARouter.getInstance().build("/qmyx/webview/activity").withString("url", bean.apath).navigation()
                } else if (bean.apath.contains("/main/")) {
                    if (bean.apath == "/main/shopping/cart/fragment") {
                        // Opens the cart with request code 1 against mActivity, so the result goes
                        // back to that activity.
                        ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation(mActivity, 1)
                    } else if(bean.apath == "/main/release/fragment"){
                        mainTabController?.onTabChange(2, 0, "发布")
                    }

                } else {
                    ARouter.getInstance().build(bean.apath).navigation()
                }
            }
        }

        // Requests carousel items for the LIFE_HALL_INDEX position; on success the list is cleared
        // and refilled, and the carousel is rebound to it.
        LifeHallRepository.getBanners(mActivity,"LIFE_HALL_INDEX",object : LifeHallCallback {
            override fun onSuccess(categoryBeans: MutableList<CommonBannerBean>) {
                bannerList?.clear()
                bannerList?.addAll(categoryBeans)

                // topBannerBeans set bannerList to a new list at the start of initBanner, so the
                // !! here reads that list.
                topBanner?.setBannerData(R.layout.item_banner_image, bannerList!!)

                // An empty result hides the carousel instead of showing an empty pager; a later
                // result with at least one item shows it again.
                if (bannerList!!.isNotEmpty()) {
                    topBanner?.visibility = View.VISIBLE
                } else {
                    topBanner?.visibility = View.GONE
                }
            }

            override fun onFinish() {

            }
        })
    }

    //顶部banner
    private fun topBannerBeans() {
        bannerList = ArrayList()
    }

    private fun initBlockList(){
        // The grid lives inside headerView, so this is null until initView has inflated the
        // header; in that case no layout manager or adapter is attached.
        val recyclerView = headerView?.findViewById<RecyclerView>(R.id.block_listview)
        // Span count 2 with horizontal orientation lays the blocks out in two rows that scroll
        // sideways.
        val manager = CustomGridLayoutManager(mActivity, 2)
        manager.setScrollEnabled(true)
        manager.orientation = RecyclerView.HORIZONTAL
        recyclerView?.layoutManager = manager
        blockAdapter = MallBlockAdapter(mActivity)
        recyclerView?.adapter = blockAdapter
        recyclerView?.setVerticalScrollBarEnabled(true)

        // A failed request leaves the previous blocks on screen; onFail and onFinish do nothing.
        HttpUtil.getInstance(mActivity).request(ApiEndpoints.BlockList,object : HttpCallback{
            override fun onSuccess(resultObj: JSONObject?) {
                blockList = ArrayList()
                // Expects the reply to carry a data array. Each element is turned back into a JSON
                // string and parsed into a MallNavBean, so an array of three objects gives three
                // beans in the same order.
                val dataArray = resultObj!!.getJSONArray("data")
                for (index in 0 until dataArray.size) {
                    val blockBean = JSON.parseObject(dataArray.getString(index), MallNavBean::class.java)
                    blockList?.add(blockBean)
                }
                // Passes the whole new list, so the adapter shows exactly this response rather
                // than a merge with older ones.
                blockAdapter?.replaceAll(blockList)
            }

            override fun onFail(error: String?) {

            }

            override fun onFinish() {

            }
        })
    }

    private fun onSearchClick(view: View) {
        // The action runs only when isFastClick returns true for this layout; otherwise the tap is
        // dropped, with no navigation and no event.
        if(BtnClickUtil.isFastClick(mActivity, findViewCached<LinearLayout>(ViewIds.searchLayout))) {
            // The search page is the shared web base address plus a fixed path, opened in the web
            // view route.
            val url = ApiEndpoints.WEB_BASE_URL + "search/goodLife"
            ARouter.getInstance().build("/qmyx/webview/activity").withString("url", url).navigation()

            val eventParams = JSONObject()
            eventParams["eventName"] = "搜索"
            StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
        }
    }

    private fun onCartClick(view: View) {
        if(BtnClickUtil.isFastClick(mActivity, findViewCached<LinearLayout>(ViewIds.cartLayout))) {
            // Uses the same cart route and request code 1 as the carousel's cart path.
            ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation(mActivity, 1)

            val eventParams = JSONObject()
            eventParams["eventName"] = "购物车"
            StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
        }
    }
    private fun onOrderClick(view: View) {
        if(BtnClickUtil.isFastClick(mActivity, findViewCached<LinearLayout>(ViewIds.orderLayout))) {
            // An empty stored token means no signed-in user, so the login screen opens instead of
            // the orders list; the click event below is sent in both cases.
            if (UserInfoCache.getToken(mActivity) != "") {
                ARouter.getInstance().build("/memberCenter/order/Activity").withInt("select_index",0).navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }

            val eventParams = JSONObject()
            eventParams["eventName"] = "订单"
            StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
        }
    }


    //缓存已查找过的View
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Returns the view with the given id from the fragment's current view and stores each hit in
     * viewCache, so later lookups skip findViewById. Misses are not stored, so an absent id is
     * searched again on every call and returns null. The cast to T is unchecked: asking for the
     * wrong view type fails where the result is used, not here. Cached views belong to one view
     * hierarchy, which is why clearFindViewByIdCache runs when that view is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        var view = viewCache[id]
        view ?: run {
            getView()?.findViewById<View>(id)?.let {
                view = it
                viewCache[id] = it
            }
        }
        return view as T?
    }

    /**
     * Also the pull-to-refresh entry point: each call reruns all four loads from scratch, and
     * nothing happens until the view exists and visibleToUser is true.
     */
    override fun lazyLoad() {
        LogUtil.getInstance().d("==newMall:"+isPrepared+"/" +visibleToUser)
        if (isPrepared && visibleToUser) {
            // loadLikeGoods must start first, since it resets pageIndex and creates likeGoodsList
            // before any load-more can use them.
            loadLikeGoods()
            initBlockList()
            initBanner()
            // The tile request's success handler calls initListener, so the listeners are set
            // again once the tiles exist.
            loadTopData()
        }
    }

    /**
     * Appends the next page: it requests pageIndex, then on success moves pageIndex on and adds
     * the goods to both likeGoodsList and the adapter, keeping their positions aligned. On error
     * only a toast is shown and pageIndex stays the same, so the next load-more asks for the same
     * page again.
     */
    override fun onLoadMore() {
        LogUtil.getInstance().d("==scrollY onLoadMore:$pageIndex")
        MallRepository.loadActivityGoods(mActivity, "GUESS_LIKE", pageIndex, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                pageIndex++
                likeGoodsList?.addAll(categorys)

                // A reply of 20 or more goods keeps load-more open; fewer marks the list as having
                // no more, so for example 12 goods on page 3 ends paging.
                if (categorys.size >= 20) {
                    findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setNoMore(false)
                } else {
                    findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setNoMore(true)
                }
                likeGoodsAdapter?.addAll2(categorys)
            }

            override fun onFinish() {

            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }
        })
    }

    /**
     * Loads the first page of goods and replaces what is shown. pageIndex is 1 for the request and
     * becomes 2 after success, which is where onLoadMore continues.
     */
    private fun loadLikeGoods(){
        pageIndex = 1
        if (likeGoodsList == null) likeGoodsList = ArrayList()

        // The indicator is shown unless refreshing is true and a refresh layout has been recorded;
        // the layout is first recorded when the user pulls to refresh.
        if(refreshing == false || refreshLayout == null){
            showLoading()
        }


        MallRepository.loadActivityGoods(mActivity, "GUESS_LIKE", pageIndex, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                likeGoodsList?.clear()
                likeGoodsList?.addAll(categorys)
                // Fewer than 20 goods means the first page is also the last, so load-more is
                // turned off. With 20 or more, load-more is switched back on only when this load
                // came from a refresh with a recorded layout.
                if (categorys.size < 20) {
                    findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setLoadMoreEnabled(false)

                    if(refreshing && refreshLayout != null){
                        refreshLayout?.finishRefresh()
                    }
                } else {
                    if(refreshing && refreshLayout != null){
                        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setNoMore(false)
                        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setLoadMoreEnabled(true)
                        refreshLayout?.finishRefresh()
                    }
                }
                // Hands the adapter a copy of likeGoodsList, so afterwards the two are separate
                // lists; later appends are made to both.
                likeGoodsAdapter!!.replaceAll(likeGoodsList!!.toList())
                pageIndex++
            }

            // Dismisses the loading indicator under the same condition that showed it and ends any
            // running refresh animation. Setting refreshing to true here means that, once
            // refreshLayout is set, every later load skips the indicator.
            override fun onFinish() {
                if(refreshing == false || refreshLayout == null){
                    dismissLoading()
                }
                refreshLayout?.finishRefresh()
                refreshing = true

            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

        })
    }

    protected fun setListeners(){
        // If the refresh layout is missing, nothing is wired, not even the click listeners below.
        findViewCached<SmartRefreshLayout>(ViewIds.refreshView)?:return
        // A pull marks the load as a refresh and records the layout, so loadLikeGoods skips its
        // own indicator and can finish the refresh animation.
        findViewCached<SmartRefreshLayout>(ViewIds.refreshView)?.setOnRefreshListener { //刷新数据
            refreshing = true
            refreshLayout = it
            lazyLoad()
        }

        //点击订单
        findViewCached<LinearLayout>(ViewIds.orderLayout)?.setOnClickListener { v ->
            onOrderClick(v)
        }

        //滑动回弹
        findViewCached<CustomRecycleView>(ViewIds.goodsListView)!!.setListener { scrollY->
            val offset = scrollY.toInt()
            scrollOffset = offset


            // Shrinks and lifts the search bar as the list scrolls. The top margin follows the
            // offset down to minOffset, and the width shrinks 1.3 px per px of offset down to
            // minWidth. Example where dp2px doubles dp on a 720 px screen: baseWidth is 680,
            // minWidth 520 and minOffset -81. An offset of -50 gives top -50 and width 615; an
            // offset of -150 gives top -81 and width 485, which is clamped to 520.
            var top = baseTopMargin + offset //计算头部top margin 值
            var w = baseWidth + offset*1.3f
            val al = alphaRange  +  offset*0.7
            if(w < minWidth){
                w = minWidth
            }

            if(top < minOffset){
                top = minOffset
            }
            if(w < minWidth){
                w = minWidth
            }
            val alpha = abs(al)/ alphaRange *255

            // A top ad hidden with GONE means no picture was loaded, and it stays hidden.
            // Otherwise the ad becomes INVISIBLE once the width is within 20 px of minWidth, that
            // is at 540 or less in the example above, and VISIBLE again once the bar is wider than
            // that.
            if(findViewCached<AppCompatImageView>(ViewIds.topAd)?.visibility == View.GONE){
                // No top picture was loaded, so the ad stays hidden.
            }else if(w <= minWidth+20){
                findViewCached<AppCompatImageView>(ViewIds.topAd)?.visibility = View.INVISIBLE
            }else{
                findViewCached<AppCompatImageView>(ViewIds.topAd)?.visibility = View.VISIBLE
            }

            // The shared params object is changed and then set back on the search layout, so the
            // new margin and width take effect.
            headerLayoutParams!!.topMargin = top.toInt()
            headerLayoutParams!!.width = w.toInt()
            findViewCached<LinearLayout>(ViewIds.searchLayout)!!.layoutParams =headerLayoutParams
        }

        // The list calls this fragment's onLoadMore when it reaches its end.
        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setOnLoadMoreListener(this)

        //点击猜你喜欢item
        recyclerAdapter?.setOnItemClickListener { view, position ->
            onGoodsClick(view, position)
        }

        //购物车
        findViewCached<LinearLayout>(ViewIds.cartLayout)?.setOnClickListener {
            onCartClick(it)
        }

        //搜索
        findViewCached<LinearLayout>(ViewIds.searchLayout)?.setOnClickListener {
            onSearchClick(it)
        }

        /**********************************点击顶部banner********************************/
        findViewCached<RelativeLayout>(ViewIds.firstLayout)?.setOnClickListener { view->
            if(null == firstBean){
                // Taps are ignored until the tile data has arrived, since this tile's bean is
                // still null before then.
                return@setOnClickListener
            }
            // The tile opens its bean through openTopBean, then logs a click event named after the
            // tile's title; the six listeners below repeat this for their own tile and bean.
            if(BtnClickUtil.isFastClick(mActivity, findViewCached<RelativeLayout>(ViewIds.firstLayout))) {
                openTopBean(firstBean!!)

                val eventParams = JSONObject()
                eventParams["eventName"] = firstBean!!.title
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
            }
        }

        findViewCached<RelativeLayout>(ViewIds.secondLayout)?.setOnClickListener { view->
            if(null == secondBean){
                return@setOnClickListener
            }
            if(BtnClickUtil.isFastClick(mActivity, findViewCached<RelativeLayout>(ViewIds.secondLayout))) {
                openTopBean(secondBean!!)

                val eventParams = JSONObject()
                eventParams["eventName"] = secondBean!!.title
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
            }
        }

        findViewCached<RelativeLayout>(ViewIds.thirdLayout)?.setOnClickListener { view->
            if(null == thirdBean){
                return@setOnClickListener
            }
            if(BtnClickUtil.isFastClick(mActivity, findViewCached<RelativeLayout>(ViewIds.thirdLayout))) {
                openTopBean(thirdBean!!)
                val eventParams = JSONObject()
                eventParams["eventName"] = thirdBean!!.title
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
            }
        }

        findViewCached<RelativeLayout>(ViewIds.fourthLayout)?.setOnClickListener { view->
            if(null == fourthBean){
                return@setOnClickListener
            }
            if(BtnClickUtil.isFastClick(mActivity, findViewCached<RelativeLayout>(ViewIds.fourthLayout))) {
                openTopBean(fourthBean!!)

                val eventParams = JSONObject()
                eventParams["eventName"] = fourthBean!!.title
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
            }

        }

        findViewCached<RelativeLayout>(ViewIds.fifthLayout)?.setOnClickListener { view->
            if(null == fifthBean){
                return@setOnClickListener
            }

            if(BtnClickUtil.isFastClick(mActivity, findViewCached<RelativeLayout>(ViewIds.fifthLayout))) {
                openTopBean(fifthBean!!)

                val eventParams = JSONObject()
                eventParams["eventName"] = fifthBean!!.title
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
            }
        }

        findViewCached<RelativeLayout>(ViewIds.sixthLayout)?.setOnClickListener { view->
            if(null == sixthBean){
                return@setOnClickListener
            }

            if(BtnClickUtil.isFastClick(mActivity, findViewCached<RelativeLayout>(ViewIds.sixthLayout))) {
                openTopBean(sixthBean!!)

                val eventParams = JSONObject()
                eventParams["eventName"] = sixthBean!!.title
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
            }
        }

        findViewCached<RelativeLayout>(ViewIds.seventhLayout)?.setOnClickListener { view->
            if(null == seventhBean){
                return@setOnClickListener
            }

            if(BtnClickUtil.isFastClick(mActivity, findViewCached<RelativeLayout>(ViewIds.seventhLayout))) {
                openTopBean(seventhBean!!)

                val eventParams = JSONObject()
                eventParams["eventName"] = seventhBean!!.title
                StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
            }
        }
    }

    /**
     * Fetches the tile data and fills the seven fixed tiles and the top ad. Entries match tiles by
     * position in the list: index 0 fills the first tile, index 6 the seventh, and entries past
     * index 6 are ignored. With fewer entries, the later tiles keep what they showed before and
     * their beans keep their earlier values. After filling, initListener runs so the click and
     * scroll listeners are attached to the filled views.
     */
    private fun loadTopData() {
        MallDataLoader.getMallData(mActivity, object : HttpCallback{
            override fun onSuccess(dataObj: JSONObject) {
                val resultArray = dataObj.getJSONArray("list")
                dataObj.getString("groupAmount")
                val topUrl = dataObj.getString("topUrl")
                val topPic = dataObj.getString("topPic")
                // With a picture, the ad is shown, and if topUrl is given a tap opens it. Without
                // a picture the ad is set to GONE, which the scroll listener treats as never to be
                // shown.
                if(!topPic.isNullOrEmpty()){
                    BitmapUtil.displayImage(topPic, findViewCached<AppCompatImageView>(ViewIds.topAd), mActivity)
                    if (!topUrl.isNullOrEmpty()) {
                        findViewCached<AppCompatImageView>(ViewIds.topAd)?.setOnClickListener {view->
                            BaseJumpUtil.openUrl(mActivity, topUrl)
                        }
                    }
                    findViewCached<AppCompatImageView>(ViewIds.topAd)?.visibility = View.VISIBLE
                }else{
                    findViewCached<AppCompatImageView>(ViewIds.topAd)?.visibility = View.GONE
                }

                // Used only by the second tile when it has no main image; an empty value is shown
                // as 0.
                val score = dataObj.getString("score")

                for (index in 0..resultArray.size - 1) {
                    when (index) {
                        0 -> {
                            firstBean = JSON.parseObject(resultArray.getString(index), MallTopBean::class.java)
                            findViewCached<TextView>(ViewIds.firstTitle)?.text = firstBean?.title
                            // An empty subtitle sets the subtitle row to GONE, so only the title
                            // is laid out.
                            if(!TextUtils.isEmpty(firstBean!!.subTitle) && firstBean!!.subTitle.isNotEmpty()){
                                findViewCached<TextView>(ViewIds.firstSubTitle)?.text = firstBean!!.subTitle
                                findViewCached<TextView>(ViewIds.firstSubTitle)?.visibility = View.VISIBLE
                            }else{
                                findViewCached<TextView>(ViewIds.firstSubTitle)?.visibility = View.GONE
                            }
                            // Product images fill slots in order: two or more products fill both
                            // slots, one fills only the first, and none leaves both as they were.
                            // Tiles 2, 3, 4, 6 and 7 use the same rule.
                            if(firstBean?.products!!.size > 1){
                                //多张图
                                BitmapUtil.displayImage(firstBean?.products!![0].productImg, findViewCached<ImageView>(ViewIds.firstImage1), mActivity)
                                BitmapUtil.displayImage(firstBean!!.products!![1].productImg, findViewCached<ImageView>(ViewIds.firstImage2), mActivity)
                            }else if(firstBean!!.products!!.size > 0){
                                //只有一张图
                                BitmapUtil.displayImage(firstBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.firstImage1), mActivity)
                            }
                        }
                        1 -> {
                            secondBean = JSON.parseObject(resultArray.getString(index), MallTopBean::class.java)

                            findViewCached<TextView>(ViewIds.secondTitle)?.text = secondBean!!.title

                            // A main image replaces the score area; without one, the score area
                            // and its background are shown instead.
                            if(!TextUtils.isEmpty(secondBean!!.mainUrl) && secondBean!!.mainUrl.isNotEmpty()){
                                BitmapUtil.displayImage(secondBean!!.mainUrl, findViewCached<ImageView>(ViewIds.secondMainImage), mActivity)
                                findViewCached<AppCompatImageView>(ViewIds.secondMainImage)?.visibility = View.VISIBLE
                                findViewCached<RelativeLayout>(ViewIds.secondScoreLayout)?.visibility = View.GONE
                                findViewCached<AppCompatImageView>(ViewIds.secondScoreBg)?.visibility = View.GONE
                            }else{
                                if (!TextUtils.isEmpty(score) && score!!.isNotEmpty()) {
                                    findViewCached<TextView>(ViewIds.secondScore)?.text = "${score}"
                                }else{
                                    findViewCached<TextView>(ViewIds.secondScore)?.text = "0"
                                }
                                findViewCached<RelativeLayout>(ViewIds.secondScoreLayout)?.visibility = View.VISIBLE
                                findViewCached<AppCompatImageView>(ViewIds.secondScoreBg)?.visibility = View.VISIBLE
                                findViewCached<AppCompatImageView>(ViewIds.secondMainImage)?.visibility = View.GONE
                            }
                            if(secondBean!!.products!!.size > 1) {
                                BitmapUtil.displayImage(secondBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.secondImage1), mActivity)
                                BitmapUtil.displayImage(secondBean!!.products!![1].productImg, findViewCached<ImageView>(ViewIds.secondImage2), mActivity)
                            }else if(secondBean!!.products!!.size > 0){
                                //只有一张图
                                BitmapUtil.displayImage(secondBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.secondImage1), mActivity)
                            }
                        }
                        2 -> {
                            thirdBean = JSON.parseObject(resultArray.getString(index), MallTopBean::class.java)
                            findViewCached<TextView>(ViewIds.thirdTitle)?.text = thirdBean!!.title

                            // This tile shows the main image first, then the subtitle, then
                            // neither; at most one of the two is visible at a time.
                            if(!TextUtils.isEmpty(thirdBean!!.mainUrl) && thirdBean!!.mainUrl.isNotEmpty()){
                                BitmapUtil.displayImage(thirdBean!!.mainUrl, findViewCached<ImageView>(ViewIds.thirdMainImage), mActivity)
                                findViewCached<AppCompatImageView>(ViewIds.thirdMainImage)?.visibility = View.VISIBLE
                                findViewCached<TextView>(ViewIds.thirdSubTitle)?.visibility = View.GONE
                            }else if(!TextUtils.isEmpty(thirdBean!!.subTitle) && thirdBean!!.subTitle.isNotEmpty()){
                                findViewCached<TextView>(ViewIds.thirdSubTitle)?.text = thirdBean!!.subTitle
                                findViewCached<TextView>(ViewIds.thirdSubTitle)?.visibility = View.VISIBLE
                                findViewCached<AppCompatImageView>(ViewIds.thirdMainImage)?.visibility = View.GONE
                            }else{
                                findViewCached<TextView>(ViewIds.thirdSubTitle)?.visibility = View.GONE
                                findViewCached<AppCompatImageView>(ViewIds.thirdMainImage)?.visibility = View.GONE
                            }
                            if(thirdBean!!.products!!.size > 1) {
                                BitmapUtil.displayImage(thirdBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.thirdImage1), mActivity)
                                BitmapUtil.displayImage(thirdBean!!.products!![1].productImg, findViewCached<ImageView>(ViewIds.thirdImage2), mActivity)
                            }else if(thirdBean!!.products!!.size > 0){
                                //只有一张图
                                BitmapUtil.displayImage(thirdBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.thirdImage1), mActivity)
                            }
                        }
                        3 -> {
                            fourthBean = JSON.parseObject(resultArray.getString(index), MallTopBean::class.java)
                            findViewCached<TextView>(ViewIds.fourthTitle)?.text = fourthBean!!.title

                            // Uses the same main image, then subtitle, then neither rule as the
                            // third tile.
                            if(!TextUtils.isEmpty(fourthBean!!.mainUrl) && fourthBean!!.mainUrl.isNotEmpty()){
                                BitmapUtil.displayImage(fourthBean!!.mainUrl, findViewCached<ImageView>(ViewIds.fourthMainImage), mActivity)
                                findViewCached<AppCompatImageView>(ViewIds.fourthMainImage)?.visibility = View.VISIBLE
                                findViewCached<TextView>(ViewIds.fourthSubTitle)?.visibility = View.GONE
                            }else if(!TextUtils.isEmpty(fourthBean!!.subTitle) && fourthBean!!.subTitle.isNotEmpty()){

                                findViewCached<TextView>(ViewIds.fourthSubTitle)?.text = fourthBean!!.subTitle
                                findViewCached<TextView>(ViewIds.fourthSubTitle)?.visibility = View.VISIBLE
                                findViewCached<AppCompatImageView>(ViewIds.fourthMainImage)?.visibility = View.GONE
                            }else{
                                findViewCached<TextView>(ViewIds.fourthSubTitle)?.visibility = View.GONE
                                findViewCached<AppCompatImageView>(ViewIds.fourthMainImage)?.visibility = View.GONE
                            }
                            if(fourthBean!!.products!!.size > 1) {
                                //两张图
                                BitmapUtil.displayImage(fourthBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.fourthImage1), mActivity)
                                BitmapUtil.displayImage(fourthBean!!.products!![1].productImg, findViewCached<ImageView>(ViewIds.fourthImage2), mActivity)
                            }else if(fourthBean!!.products!!.size > 0){
                                //只有一张图
                                BitmapUtil.displayImage(fourthBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.fourthImage1), mActivity)
                            }
                        }
                        4 -> {
                            fifthBean = JSON.parseObject(resultArray.getString(index), MallTopBean::class.java)

                            // The fifth tile fills its product slots only when it has at least
                            // four products.
                            BitmapUtil.displayImageDrawable(fifthBean!!.mainUrl, findViewCached<ImageView>(ViewIds.fifthMainImage), mActivity)
                            // Products past the fourth are not shown, so six products fill slots 1
                            // to 4 with products 0 to 3. With fewer than four, all four image and
                            // price slots are left as they were.
                            if (fifthBean!!.products!!.size > 3) {
                            BitmapUtil.displayImage(fifthBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.fifthImage1), mActivity)
                            BitmapUtil.displayImage(fifthBean!!.products!![1].productImg, findViewCached<ImageView>(ViewIds.fifthImage2), mActivity)
                            BitmapUtil.displayImage(fifthBean!!.products!![2].productImg, findViewCached<ImageView>(ViewIds.fifthImage3), mActivity)
                            BitmapUtil.displayImage(fifthBean!!.products!![3].productImg, findViewCached<ImageView>(ViewIds.fifthImage4), mActivity)

                            findViewCached<TextView>(ViewIds.fifthPrice1)?.text = fifthBean!!.products!![0].price
                            findViewCached<TextView>(ViewIds.fifthPrice2)?.text = fifthBean!!.products!![1].price
                            findViewCached<TextView>(ViewIds.fifthPrice3)?.text = fifthBean!!.products!![2].price
                            findViewCached<TextView>(ViewIds.fifthPrice4)?.text = fifthBean!!.products!![3].price
                            }

                            // bgColor goes to Color.parseColor, which accepts forms such as
                            // #RRGGBB or #AARRGGBB and throws on text it cannot parse. The
                            // background of this layout must be a GradientDrawable for the cast to
                            // work.
                            if (!TextUtils.isEmpty(fifthBean!!.bgColor) && fifthBean!!.bgColor != "") {
                                (findViewCached<LinearLayout>(ViewIds.fifthBackground)?.background as GradientDrawable).setColor(Color.parseColor(fifthBean!!.bgColor))
                            }

                        }
                        5 -> {
                            sixthBean = JSON.parseObject(resultArray.getString(index), MallTopBean::class.java)
                            findViewCached<MediumBoldTextView>(ViewIds.sixthTitle)?.text = sixthBean!!.title
                            if(!TextUtils.isEmpty(sixthBean!!.subTitle) && sixthBean!!.subTitle.isNotEmpty()){
                                findViewCached<MediumBoldTextView>(ViewIds.sixthSubTitle)?.text = sixthBean!!.subTitle
                                findViewCached<MediumBoldTextView>(ViewIds.sixthSubTitle)?.visibility = View.VISIBLE
                            }else{
                                findViewCached<MediumBoldTextView>(ViewIds.sixthSubTitle)?.visibility = View.GONE
                            }
                            // Same slot rule as the earlier tiles, but each filled image slot also
                            // gets its price text.
                            if(sixthBean!!.products!!.size > 1){
                                BitmapUtil.displayImage(sixthBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.sixthImage1), mActivity)
                                BitmapUtil.displayImage(sixthBean!!.products!![1].productImg, findViewCached<ImageView>(ViewIds.sixthImage2), mActivity)
                                findViewCached<TextView>(ViewIds.sixthPrice1)?.text = sixthBean!!.products!![0].price
                                findViewCached<TextView>(ViewIds.sixthPrice2)?.text = sixthBean!!.products!![1].price
                            }else if(sixthBean!!.products!!.size > 0){
                                //只有一张图
                                BitmapUtil.displayImage(sixthBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.sixthImage1), mActivity)
                                findViewCached<TextView>(ViewIds.sixthPrice1)?.text = sixthBean!!.products!![0].price
                            }
                        }
                        6 -> {
                            seventhBean = JSON.parseObject(resultArray.getString(index), MallTopBean::class.java)
                            findViewCached<MediumBoldTextView>(ViewIds.seventhTitle)?.text = seventhBean!!.title
                            if(!TextUtils.isEmpty(seventhBean!!.subTitle) && seventhBean!!.subTitle.isNotEmpty()){
                                findViewCached<MediumBoldTextView>(ViewIds.seventhSubTitle)?.text = seventhBean!!.subTitle
                                findViewCached<MediumBoldTextView>(ViewIds.seventhSubTitle)?.visibility = View.VISIBLE
                            }else{
                                findViewCached<MediumBoldTextView>(ViewIds.seventhSubTitle)?.visibility = View.GONE
                            }
                            if(seventhBean!!.products!!.size > 1){
                                BitmapUtil.displayImage(seventhBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.seventhImage1), mActivity)
                                BitmapUtil.displayImage(seventhBean!!.products!![1].productImg, findViewCached<ImageView>(ViewIds.seventhImage2), mActivity)
                                findViewCached<TextView>(ViewIds.seventhPrice1)?.text = seventhBean!!.products!![0].price
                                findViewCached<TextView>(ViewIds.seventhPrice2)?.text = seventhBean!!.products!![1].price
                            }else if(seventhBean!!.products!!.size > 0){
                                //只有一张图
                                BitmapUtil.displayImage(seventhBean!!.products!![0].productImg, findViewCached<ImageView>(ViewIds.seventhImage1), mActivity)
                                findViewCached<TextView>(ViewIds.seventhPrice1)?.text = seventhBean!!.products!![0].price
                            }

                        }

                    }
                }
                // Attaches the listeners again now that the beans exist.
                initListener()   //设置监听
            }
        })

    }

    private var scrollOffset: Int = 0
    /**
     * False only until the first goods load finishes. onFinish and the refresh listener set it to
     * true, and nothing here sets it back to false.
     */
    private var refreshing: Boolean = false


    /**
     * index is used directly as a position in likeGoodsList, which holds the goods in the same
     * order as the adapter.
     */
    private fun onGoodsClick(view: View, index: Int) {
        BaseJumpUtil.startShopDetail(mActivity, view, likeGoodsList!![index])

        val eventParams = JSONObject()
        eventParams["eventName"] = "点击商品"
        StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", eventParams)
    }


    /**
     * Sets up the goods list and the search-bar geometry. The width bounds are the screen width
     * minus 20dp and minus 100dp, and alphaRange is 11.5dp, all converted to px once here. The
     * header is inflated here, so initBlockList and initBanner depend on this having run first.
     */
    override fun initView(view: View) {
        // Pulling is handled by the SmartRefreshLayout listener set in setListeners, so the list's
        // own pull-to-refresh is switched off.
        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setPullRefreshEnabled(false)
        // This cast requires the search layout's parent to give it margin layout params; the
        // scroll listener later changes the same object.
        headerLayoutParams = findViewCached<LinearLayout>(ViewIds.searchLayout)?.layoutParams as ViewGroup.MarginLayoutParams

        minOffset = ScreenUtil.dp2px(mActivity, -40.5f).toFloat()
        baseTopMargin = ScreenUtil.dp2px(mActivity, 0f).toFloat()

        baseWidth = (ScreenUtil.getScreenWidth(mActivity) - ScreenUtil.dp2px(mActivity, 20f)).toFloat()
        minWidth = (ScreenUtil.getScreenWidth(mActivity) - ScreenUtil.dp2px(mActivity, 100f)).toFloat()
        alphaRange = ScreenUtil.dp2px(mActivity, 11.5f).toFloat()


        val decoration =
            GridItemDecoration(
                ScreenUtil.dp2px(mActivity, 0f),
                3,
                ScreenUtil.dp2px(mActivity, 6f),
                ScreenUtil.dp2px(mActivity, 5f)
            )

        // Inflated with no parent; it becomes part of the list only through addHeaderView below.
        headerView = LayoutInflater.from(mActivity)
            .inflate(R.layout.header_mall_top, null)
        topBanner = headerView?.findViewById(R.id.top_banner)

        // Two columns of goods, each item measured by its own content, with gap handling turned
        // off.
        staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredLayoutManager?.setAutoMeasureEnabled(true)
        staggeredLayoutManager?.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setLayoutManager(staggeredLayoutManager)
        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.addItemDecoration(decoration)
        likeGoodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        // Wraps the goods adapter so a header and a load-more footer can sit around the goods; the
        // list uses this wrapper, not the inner adapter.
        recyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setAdapter(recyclerAdapter)

        recyclerAdapter?.addHeaderView(headerView)

        findViewCached<CustomRecycleView>(ViewIds.goodsListView)?.setFooterViewColor(R.color.black, R.color.black, R.color.color_0000)
        
    }



    /**
     * Wires the listeners only when the refresh layout exists in the current view.
     */
    private fun initListener() {
        if(null == findViewCached<SmartRefreshLayout>(ViewIds.refreshView)){
            return
        }
        setListeners()
    }

    override fun getLayoutId() = R.layout.frag_new_mall_tab
    /**
     * Listeners are first wired here, before any data has arrived; loadTopData wires them again
     * later.
     */
    override fun initData() {
        initListener()
    }

    override fun loadData() {}

    /**
     * Drops every cached view; onDestroyView calls it so that lookups after a new view is created
     * search the new view, not the old one.
     */
    fun clearFindViewByIdCache(){
        viewCache.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }



    /**
     * Opens a tile target. A jumpUrl containing http goes to the web view route, but
     * integralCenter/index and group/list first need a non-empty token and open the login screen
     * otherwise. Any other jumpUrl is passed straight to the router as a path.
     */
    private fun openTopBean(bean: MallTopBean){
        if(bean.jumpUrl.contains("http")){
            if(bean.jumpUrl.contains("integralCenter/index") || bean.jumpUrl.contains("group/list")){
                //需要登录后使用
                if (UserInfoCache.getToken(mActivity) == "") {
                    //未登录
                    BaseJumpUtil.startLogin(mActivity)
                    return
                }
            }
            ARouter.getInstance().build("/qmyx/webview/activity").withString("url", bean.jumpUrl).navigation()
        }else{
            ARouter.getInstance().build(bean.jumpUrl).navigation()
        }
    }

}
