/*
 * Shows a home tab with a header of four fixed entry tiles and a banner image, above a paged list
 * of goods loaded from the backend. loadData runs three requests in turn inside one coroutine: the
 * banner endpoint, a subject list stored as goodsBanner, and then the first goods page.
 * Pull-to-refresh reloads from page one, and load-more requests the page held in pageNum, which
 * both fetch methods share and update. initData uses goodsAdapter with !!, so initView must run
 * before it. Whenever the fragment loads or its visibility changes, checkNewerDialog may launch
 * the subsidy dialog.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.event.StartRedPackTask
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.GoodsBannerBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.frag_home_newer_goods.*
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.invite.BuTieDialog
import org.greenrobot.eventbus.EventBus
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository
import com.alibaba.android.arouter.launcher.ARouter

class HomeNewerGoodsFragment : CoreKotFragment() {


    /**
     * Mirrors the list adapter's contents: it is replaced on each first-page fetch and appended on
     * each load-more, and onGoodsItemClick indexes into it by position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var goodsAdapter: LRecyclerViewAdapter? = null
    private var goodsListAdapter: MallBTGoodsAdapter? = null

    private var bannerWrapperAdapter: LRecyclerViewAdapter? = null
    private var bottomBannerAdapter: MallBottomBannerAdapter? = null

    /**
     * Public flag set once by showDialogOnce; nothing in this class resets it.
     */
    var dialogShown = false

    /**
     * Inflated with no parent and added as a header of goodsAdapter, so the entry tiles and
     * banners scroll with the goods list.
     */
    private var headerView: View? = null
    private var entryLayout1: LinearLayout? = null
    private var entryLayout2: LinearLayout? = null
    private var entryLayout3: LinearLayout? = null
    private var entryLayout4: LinearLayout? = null
    private var entryImage1: CustomImageView? = null
    private var entryImage2: CustomImageView? = null
    private var entryImage3: CustomImageView? = null
    private var entryImage4: CustomImageView? = null
    private var newerBannerImage: CustomImageView? = null
    private var bannerContainer: LinearLayout? = null
    private var bannerRecyclerView: LRecyclerView? = null
    /**
     * Filled by loadData from the subject 355 list only when that list is non-empty; otherwise it
     * stays null.
     */
    private var goodsBanner: GoodsBannerBean? = null

    private val homeBanners = mutableListOf<BaseHomeBanner>()
    /**
     * Next page number to request, shared by fetchFirstPage and fetchNextPage; it starts at 1 and
     * is 2 after a successful first page.
     */
    private var pageNum = 1

    /**
     * Set from outside through setMainActivity; while it is null, checkNewerDialog compares null
     * with 0 and never launches the dialog.
     */
    private var mainActivity: com.evsazo.bcfa.MainActivity? = null

    fun setMainActivity(mainActivity: MainActivity) {
        this.mainActivity = mainActivity
    }

    override fun getLayoutId(): Int = R.layout.frag_home_newer_goods

    override fun initView(view: View?) {
        val inflater = LayoutInflater.from(mActivity)
        headerView = inflater.inflate(R.layout.header_home_newer_goods, null)
        bannerRecyclerView = headerView?.findViewById(R.id.newer_bannerRecyclerView)
        newerBannerImage = headerView?.findViewById(R.id.home_newer_banner)
        bannerContainer = headerView?.findViewById(R.id.ll_banner_container)
        entryLayout1 = headerView?.findViewById(R.id.entry_1_layout)
        entryImage1 = headerView?.findViewById(R.id.entry_img_1)
        entryLayout2 = headerView?.findViewById(R.id.entry_2_layout)
        entryImage2 = headerView?.findViewById(R.id.entry_img_2)
        entryLayout3 = headerView?.findViewById(R.id.entry_3_layout)
        entryImage3 = headerView?.findViewById(R.id.entry_img_3)
        entryLayout4 = headerView?.findViewById(R.id.entry_4_layout)
        entryImage4 = headerView?.findViewById(R.id.entry_img_4)

        val mLayoutManager = CustomLinearLayoutManager(mActivity)
        // The header's banner list gets a layout manager with scrolling switched off; only the
        // outer recycler_view is meant to scroll.
        mLayoutManager.setScrollEnabled(false)
        bannerRecyclerView?.layoutManager = mLayoutManager
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        bottomBannerAdapter = MallBottomBannerAdapter(mActivity)
        bottomBannerAdapter!!.setShowBannerIndicator(false)
        // Wrapped in LRecyclerViewAdapter, the same way as the goods adapter below.
        bannerWrapperAdapter = LRecyclerViewAdapter(bottomBannerAdapter)
        bannerRecyclerView?.adapter = bannerWrapperAdapter

        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view?.layoutManager = layoutManager

        val divider = DividerDecoration.Builder(mActivity)
            .setHeight(R.dimen.dp_8)
            .setColorResource(R.color.color_0000).build()
        recycler_view?.addItemDecoration(divider)
        goodsListAdapter = MallBTGoodsAdapter(mActivity)
        goodsAdapter = LRecyclerViewAdapter(goodsListAdapter)
        recycler_view?.adapter = goodsAdapter
        // The header is added after the adapter is attached, so it sits above every goods row.
        goodsAdapter?.addHeaderView(headerView)

        val footer = LoadingFooter(mActivity)
        footer.setLoadingHint("加载中...")
        footer.setHintTextColor(R.color.color_99)
        footer.setNoMoreHint("已到底部")
        footer.setNoNetWorkHint("加载失败")
        // The footer holds the loading, no-more and failure hints; the setNoMore calls in the
        // fetch methods switch between these states.
        recycler_view?.setLoadMoreFooter(footer, true)
    }

    override fun initData() {
        // A refresh always restarts at page 1 through fetchFirstPage.
        recycler_view?.setOnRefreshListener {
            refreshGoods()
        }
        recycler_view?.setOnLoadMoreListener {
            loadMoreGoods()
        }
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every drag start posts a new StartRedPackTask on the default EventBus, but only
                // when the host is MainActivity.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mActivity is com.evsazo.bcfa.MainActivity) {
                    EventBus.getDefault().post(StartRedPackTask())
                }
            }
        })

        // The !! holds only if initView has already created goodsAdapter.
        goodsAdapter!!.setOnItemClickListener { v, position ->
            onGoodsItemClick(v, position)
        }

        // Each of the four tiles gets a fixed drawable and a click handler that routes to its own
        // screen.
        entryImage1?.setImage(R.drawable.icon_home_newer_banner1)
        entryLayout1?.setOnClickListener { v -> openNewMall(v) }

        entryImage2?.setImage(R.drawable.icon_home_newer_banner2)
        entryLayout2?.setOnClickListener { v -> openWelfare(v) }

        entryImage3?.setImage(R.drawable.icon_home_banner3)
        entryLayout3?.setOnClickListener { v -> openActivity99(v) }

        entryImage4?.setImage(R.drawable.icon_home_newer_banner4)
        entryLayout4?.setOnClickListener { v -> openAirActivity(v) }
    }

    override fun loadData() {
        // lifecycleScope ties these requests to the fragment's lifecycle; they run one after
        // another, not in parallel.
        lifecycleScope.launch {
            val bannerResp = HttpClient.getInstance(mActivity).get(ApiEndpoints.NEW_APP_VIDEO_BANNER, JSONObject::class.java)
            // The banner is bound only when the response has a non-null data field.
            if (bannerResp?.get("data") != null) {
                val bannerData = bannerResp.getJSONObject("data")
                bindBannerData(bannerData)
            }

            val r = SimpleRequest()
            // One request of up to 100 items; it reads pageNum before fetchFirstPage resets it,
            // which on first load is 1.
            r.put("subjectId", 355)
            r.put("pageSize", 100)
            r.put("pageNum", pageNum)
            val listResp = HttpClient.getInstance(mActivity).post(
                ApiEndpoints.NEW_GET_SUBJECTPRODUCT, r, JSONObject::class.java
            )
            val listData = listResp?.getJSONObject("data")
            val listArr = listData?.getJSONArray("list")
            val bannerGoods = mutableListOf<BaseMallGoodsBean>()
            // A null or empty list leaves goodsBanner as it was.
            if (listArr != null && !listArr.isEmpty()) {
                for (i in 0 until listArr.size) {
                    val bean = JSON.toJavaObject(listArr.getJSONObject(i), MallGoodsBean::class.java) as BaseMallGoodsBean
                    // Each subject item is tagged with viewType 12, and the wrapper below with
                    // 114.
                    bean.viewType = 12
                    bannerGoods.add(bean)
                }

                if (!bannerGoods.isEmpty() && bannerGoods.size > 0) {
                    goodsBanner = GoodsBannerBean().apply {
                        viewType = 114
                        // Every element was built as MallGoodsBean, so this list cast holds.
                        mallGoodsBeans = bannerGoods as List<MallGoodsBean>
                    }
                }
            }
            // The first goods page is fetched only after both header requests have returned.
            fetchFirstPage()
        }
        // Runs right away and does not wait for the coroutine, because launch returns at its first
        // suspension.
        checkNewerDialog()
    }

    private fun refreshGoods() {
        // Each refresh starts a new coroutine; nothing stops two refreshes from overlapping.
        lifecycleScope.launch {
            fetchFirstPage()
        }
    }

    private fun loadMoreGoods() {
        lifecycleScope.launch {
            fetchNextPage()
        }
    }

    private fun openNewMall(v: View) {
        // Navigation happens only when isFastClick returns true; the other entry handlers follow
        // the same pattern.
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            ARouter.getInstance().build("/qmyx/newMall2/activity").navigation()
        }
    }

    private fun openWelfare(v: View) {
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            ARouter.getInstance().build("/qmyx/welfare/activity").navigation()
        }
    }

    private fun openActivity99(v: View) {
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            ARouter.getInstance().build("/qmyx/activity99/activity").navigation()
        }
    }

    private fun openAirActivity(v: View) {
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            // Opens the route with an "id" extra of "138"; openGoodPrice does the same with "139".
            ARouter.getInstance()
                .build("/qmyx/main/air/Activity")
                .withString("id", "138")
                .navigation()
        }
    }

    private fun openGoodPrice(v: View) {
        if (BtnClickUtil.isFastClick(mActivity, v)) {
            ARouter.getInstance()
                .build("/qmyx/goodPrice/activity")
                .withString("id", "139")
                .navigation()
        }
    }

    private suspend fun fetchFirstPage() {
        // State is reset before the request, so the list stays empty while the first page loads.
        pageNum = 1
        goodsList = mutableListOf()
        goodsList?.clear()
        goodsListAdapter?.clear()
        val r = SimpleRequest()
        r.put("subjectId", 334)
        r.put("plateId", 319)
        r.put("pageSize", 20)
        r.put("pageNum", pageNum)
        val json = HttpClient.getInstance(mActivity).post(ApiEndpoints.BCFA_MALL_SCORE_LIST, r, JSONObject::class.java)
        // When data is null, the adapter stays cleared, pageNum stays 1, and load-more is
        // re-enabled with the no-more state off.
        if (json?.get("data") != null) {
            val dataObj = json.getJSONObject("data")
            val arr = dataObj?.getJSONArray("list")
            if (arr != null && arr.size > 0) {
                for (i in 0 until arr.size) {
                    val bean = JSON.toJavaObject(arr.getJSONObject(i), MallGoodsBean::class.java) as BaseMallGoodsBean
                    // Every first-page item gets viewType 14, while fetchNextPage lets
                    // MallRepository.applyViewType choose the type.
                    bean.viewType = 14
                    LogUtil.d("==onBindItemHolder type:" + bean.viewType +  " i=" + i)
                    goodsList?.add(bean)
                }
            }

            goodsListAdapter!!.replaceAll(goodsList)
            showContentView()
            // After this, pageNum is 2, unless updateLoadState resets it to 1 for a short page.
            pageNum++
            updateLoadState()
        } else {
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(true)
        }
        // Ends the refresh indicator in both branches; 20 matches the page size.
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.refreshComplete(20)
    }

    private suspend fun fetchNextPage() {
        // No request is sent while the fragment is not visible to the user.
        if (!visibleToUser) return
        // When offline, the no-more state is cleared and no request is sent, so pageNum is
        // unchanged.
        if (!SysUtil.isNetworkConnected(mActivity)) {
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
            return
        }
        val r = SimpleRequest()
        r.put("subjectId", 334)
        r.put("plateId", 319)
        r.put("pageSize", 20)
        r.put("pageNum", pageNum)
        val json = HttpClient.getInstance(mActivity).post(ApiEndpoints.BCFA_MALL_SCORE_LIST, r, JSONObject::class.java)
        // When data is null, pageNum, the list and the footer all stay unchanged.
        if (json?.get("data") != null) {
            val dataObj = json.getJSONObject("data")
            val newList = mutableListOf<MallGoodsBean>()
            val arr = dataObj?.getJSONArray("list")
            if (arr != null && arr.size > 0) {
                for (i in 0 until arr.size) {
                    val bean = JSON.toJavaObject(arr.getJSONObject(i), MallGoodsBean::class.java) as MallGoodsBean
                    MallRepository.applyViewType(bean)
                    LogUtil.d("==onBindItemHolder type:" + bean.viewType)
                    newList.add(bean)
                }
            }
            // Full pages advance the counter: after a full first page pageNum is 2, and another
            // full page of 20 makes it 3.
            pageNum++
            goodsList?.addAll(newList)
            // The list cast holds because MallGoodsBean is used as a BaseMallGoodsBean throughout
            // this class.
            goodsListAdapter!!.addAll2(newList as List<BaseMallGoodsBean>)
            // A page shorter than 20 items resets pageNum to 1 after the increment. For example,
            // page 3 returning 7 items leaves pageNum at 1, not 4.
            if (newList.size < 20) pageNum = 1
            // A page shorter than 20 items switches the footer to its no-more state, so load-more
            // stops until the next refresh.
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(newList.size < 20)
        }
    }

    /**
     * The banner image and its click target are fixed here; tapping the banner opens the
     * good-price route.
     */
    private fun bindBannerData(dataObj: JSONObject) {
        newerBannerImage?.setImage(R.drawable.banner_home_buy)
        newerBannerImage?.setOnClickListener { v -> openGoodPrice(v) }
    }

    /**
     * Decides the footer after the first page. A full page of 20 or more keeps load-more on with
     * pageNum at 2. A short page with network shows the no-more hint and resets pageNum to 1. With no
     * network, load-more is turned off and the no-more hint is shown.
     */
    private fun updateLoadState() {
        // With 20 first-page items the first branch runs; with 7 items while online the second
        // branch runs and pageNum goes back to 1.
        if (goodsList != null && goodsList!!.size >= 20) {
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(true)
        } else if (SysUtil.isNetworkConnected(mActivity)) {
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(true)
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(true)
            pageNum = 1
        } else {
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(true)
            view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(false)
        }
        // Scrolls to the top and makes the list visible 300 ms later, after the adapter has
        // applied the new rows.
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.postDelayed({ scrollListToTop() }, 300L)
    }

    private fun onGoodsItemClick(v: View, pos: Int) {
        // The click position indexes goodsList directly, and the action depends on the item's
        // class and then on its viewType.
        when (val item = goodsList!![pos]) {
            is MallGoodsBean -> {
                if (!item.shelvesId.isNullOrEmpty()) {
                    BaseJumpUtil.startShopDetail(mActivity, v, item)
                } else {
                    BaseJumpUtil.startShopDetail(mActivity, v, item)
                }
            }
            else -> when (item.viewType) {
                // viewType 1 opens the first relation entry; a null or empty relation list does
                // nothing.
                1 -> {
                    val b = item as MallGoodsBannerOneBean
                    if (b.advertHomePageRelationResponse.isNullOrEmpty()) return
                    BaseJumpUtil.openUrl(mActivity, v, b.advertHomePageRelationResponse[0])
                }
                // viewType 15 opens the item itself as an advert; any other viewType is ignored.
                15 -> {
                    val b = item as AdvertHomePageImageBean
                    BaseJumpUtil.openUrl(mActivity, v, b)
                }
            }
        }
    }

    // Marks the subsidy dialog as shown; only the first callback counts.
    private fun showDialogOnce(dialog: Dialog, view: View, addAmount: String) {
        // Locks the fragment, the same monitor used by @Synchronized checkNewerDialog, so the test
        // and set of dialogShown cannot interleave.
        synchronized(this) {
            if (dialogShown) return
            dialogShown = true
        }
    }

    private fun scrollListToTop() {
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
        // Visibility is set here as well, so the list shows once the delayed scroll has run.
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
    }

    /**
     * Returns false for every input, including null.
     */
    private fun isValidPath(androidPath: String?): Boolean = false

    override fun onResume() {
        super.onResume()
        LogUtil.d("==isUIVisible newer onResume:" + visibleToUser)
    }

    /**
     * Both showing and hiding the fragment re-run checkNewerDialog.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d("==isUIVisible newer isVisibleToUser:" + visibleToUser)
        checkNewerDialog()
    }

    @Synchronized
    private fun checkNewerDialog() {
        LogUtil.d("==isUIVisible:$visibleToUser ${mainActivity?.getCurrentIndex()}")
        // Logged-out users never see the dialog; logged-in users see it only while MainActivity
        // reports index 0.
        if (!UserInfoCache.isLogin(mActivity)) return
        if (mainActivity?.getCurrentIndex() == 0) {
            // The first callback is empty; the second passes the dialog result to showDialogOnce.
            BuTieDialog.launchButieDialog(mActivity as BaseActivity, false, {}, { dialog, view, addAmount ->
                showDialogOnce(dialog, view, addAmount)
            })
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
