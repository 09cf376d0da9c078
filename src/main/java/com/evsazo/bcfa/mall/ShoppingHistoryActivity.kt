/*
 * Shows a list of history products, fetched by posting the user id to SHOPPING_CART_API, above a
 * two-column staggered grid of GUESS_LIKE goods paged through MallRepository. initView builds both
 * lists and their LRecyclerViewAdapter wrappers, which initData, addListener and the callbacks
 * then use, several of them through !!. The grid's state, likeGoods and currentPage, is shared by
 * loadFirstLikePage, which resets it, and loadMoreLikeGoods, which appends and advances it when
 * the outer scroll view reaches its bottom. Item clicks use the clicked position as an index into
 * historyProducts or likeGoods to open a product detail screen.
 */
package com.evsazo.bcfa.mall

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.shoppingcart.HistoryProductBean
import com.evsazo.bcfa.shoppingcart.ShoppingHistoryAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceNestedScrollView
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.listview.CustomNoScrollRecycleView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.http.Callback
import app.http.HttpApiClient
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

/**
 * 描述：购物车-历史足迹页面
 */
@Route(path = "/qmyx/shopping/history")
class ShoppingHistoryActivity : BaseActivity() {


    private var notDataView: LinearLayout? = null
    private var historyRecyclerView: CustomNoScrollRecycleView? = null
    private var historyAdapter: ShoppingHistoryAdapter? = null
    private var headerText: TextView? = null
    private var headerImage: ImageView? = null
    private var historyLRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Filled in server order by the history request; history clicks index it by adapter position,
     * so it must match what historyAdapter shows.
     */
    private var historyProducts: MutableList<HistoryProductBean>? = null
    private var pageHelper: TabChangeListener? = null
    private var scrollOffset: Double = 0.0
    private var likeLRecyclerAdapter: LRecyclerViewAdapter? = null
    private var likeLayoutManager: CustomStaggerGridLayoutManager? = null
    private var likeAdapter: MallLikeGoodsAdapter? = null
    /**
     * Backing list of the grid; like clicks index it by position and cast each element to
     * MallGoodsBean.
     */
    private var likeGoods: MutableList<BaseMallGoodsBean>? = null
    /**
     * Next GUESS_LIKE page to request: loadFirstLikePage asks for 1 and then sets 2, and each
     * successful more-load adds one, so after the first page and one more-load it is 3.
     */
    private var currentPage = 1

    override fun getLayoutView(): Int = R.layout.activity_shopping_history

    override fun initView() {
        notDataView = findViewById(cn.jiguang.imui.R.id.not_data_view)

        historyRecyclerView = findViewById(R.id.shopping_history_recyclerview)
        historyRecyclerView?.setEmptyView(notDataView)
        // Pull-to-refresh is off; the history is loaded only once, from initData.
        historyRecyclerView?.setPullRefreshEnabled(false)
        val linearLayoutManager = CustomLinearLayoutManager(this)
        historyRecyclerView?.layoutManager = linearLayoutManager
        historyAdapter = ShoppingHistoryAdapter(this)
        // Clicks are registered on this wrapper in addListener, and the positions it reports are
        // used as indexes into historyProducts.
        historyLRecyclerAdapter = LRecyclerViewAdapter(historyAdapter)
        historyRecyclerView?.adapter = historyLRecyclerAdapter

        // The spacing values are given in dp and converted to pixels for this screen; the
        // decoration is added only to the recommend grid.
        val spaceItemDecoration = GridItemDecoration(
            ScreenUtil.dp2px(this, 0f),
            3,
            ScreenUtil.dp2px(this, 6f),
            ScreenUtil.dp2px(this, 4f),
        )

        val rv: CustomNoScrollRecycleView? = findViewById(R.id.recommend_recyclerview)
        rv?.setPullRefreshEnabled(false)

        //设置item之间的间隔
        likeLayoutManager = CustomStaggerGridLayoutManager(
            this,
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        rv?.addItemDecoration(spaceItemDecoration)
        // The grid does not scroll on its own, and nested scrolling is off below; more pages are
        // loaded from the outer scroll view's listener in addListener instead.
        likeLayoutManager?.setScrollEnabled(false)
        likeLayoutManager?.orientation = StaggeredGridLayoutManager.VERTICAL

        rv?.layoutManager = likeLayoutManager
        rv?.isNestedScrollingEnabled = false

        likeAdapter = MallLikeGoodsAdapter(this, "0")

        likeLRecyclerAdapter = LRecyclerViewAdapter(likeAdapter)
        rv?.adapter = likeLRecyclerAdapter
        StatusBarUtil.setColor(this, Color.WHITE)
    }

    /**
     * Resets paging to page 1 with a new empty likeGoods and requests that page; on success the
     * adapter's content is replaced rather than appended.
     */
    private fun loadFirstLikePage() {
        currentPage = 1
        likeGoods = ArrayList()
        MallRepository.loadActivityGoods(
            this,
            "GUESS_LIKE",
            currentPage,
            object : MallGoodsCallback {

                // Clearing before adding means a repeated first-page load leaves one copy of page
                // 1 in likeGoods and the grid.
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    likeGoods?.clear()
                    likeGoods?.addAll(categorys)
                    likeAdapter!!.replaceAll(likeGoods)
                    // Fewer than 20 goods, such as 12, removes the progress view with GONE and
                    // passes false to setNoMore; 20 or more only makes it INVISIBLE, so it keeps
                    // its space.
                    if (categorys.size < 20) {
                        findViewById<LinearLayout?>(R.id.progress)?.visibility = View.GONE
                        findViewById<CustomNoScrollRecycleView>(R.id.recommend_recyclerview).setNoMore(
                            false
                        )
                    } else {
                        findViewById<LinearLayout?>(R.id.progress)?.visibility = View.INVISIBLE
                    }
                    // The grid's own load-more stays off in both cases; further pages come only
                    // from loadMoreLikeGoods.
                    findViewById<CustomNoScrollRecycleView?>(R.id.recommend_recyclerview)?.setLoadMoreEnabled(
                        false
                    )
                    // Set, not counted up: the history's onFinish loads page 1 a second time.
                    currentPage = 2
                }

                // On failure the grid keeps whatever it held, likeGoods stays the new empty list
                // and currentPage stays 1.
                override fun onError(error: String) {
                    TCToastUtils.showToast(
                        this@ShoppingHistoryActivity,
                        error
                    )
                }

                override fun onFinish() {

                }
            })
    }

    override fun initData() {
        // The grid's first page is requested here, before the history request is sent.
        loadFirstLikePage()
        var jsonObject = JSONObject()

        // The request body holds only the user id from UserInfoCache.
        jsonObject.put("userId", UserInfoCache.getUserId(this))
        // A fresh list, so onSuccess appends to an empty list rather than to an earlier result.
        historyProducts = ArrayList()


        HttpApiClient.getInstance(this)
            .postObject(ApiEndpoints.SHOPPING_CART_API, jsonObject, object : Callback {


                override fun onSuccess(result: JSONObject) {

                    // Each element of the data array is converted by fastjson to a
                    // HistoryProductBean and added in array order.
                    var jsonArray = result.getJSONArray("data")
                    for (position in 0 until jsonArray.size) {

                        val historyProductBean = JSON.toJavaObject(
                            jsonArray.getJSONObject(position),
                            HistoryProductBean::class.java
                        )
                        historyProducts?.add(historyProductBean)

                    }
                    // The whole list is shown at once; the history has no paging, so load-more is
                    // turned off and no-more is set.
                    historyAdapter!!.replaceAll(historyProducts)
                    historyRecyclerView?.setNoMore(true)
                    historyRecyclerView?.setLoadMoreEnabled(false)
                    // Zero products hides the list with GONE; one or more shows it.
                    if (historyProducts?.size!! > 0) {
                        historyRecyclerView?.visibility = View.VISIBLE
                    } else {
                        historyRecyclerView?.visibility = View.GONE
                    }
                }

                // A failure is silent: historyProducts stays empty and the adapter is not updated.
                override fun onFail(error: String) {
                }

                // Reloading the first grid page also resets currentPage and likeGoods, discarding
                // pages a more-load may already have added.
                override fun onFinish() {
                    loadFirstLikePage()
                }

            })
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Uses the wrapper adapters built in initView; likeLRecyclerAdapter!! throws if initView has
     * not run.
     */
    override fun addListener() {
        findViewById<CustomImageView?>(R.id.shopping_cart_back)?.setOnClickListener {
            onBackClick(this, it)
        }

        historyLRecyclerAdapter?.setOnItemClickListener { view, id ->
            onHistoryItemClick(this, view, id)
        }

        // This listener on the outer scroll view is the only place that triggers loading more grid
        // pages.
        findViewById<AdvanceNestedScrollView?>(R.id.nestedScroll)?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onNestedScrollChanged(this, v, scrollX, scrollY, oldScrollX, oldScrollY)
            })

        likeLRecyclerAdapter!!.setOnItemClickListener { view, id ->
            onLikeItemClick(this, view, id)
        }
    }

    /**
     * A non-empty shelvesId is passed on; a null or empty one is replaced by an empty string, and
     * all other arguments are the same in both branches.
     */
    private fun onHistoryItemClick(
        activity: ShoppingHistoryActivity,
        view: View,
        id: Int
    ) {
        activity.historyProducts!![id].let {
            if (!TextUtils.isEmpty(it.shelvesId)) {
                BaseJumpUtil.startShopDetail(
                    activity, view, null, it.activityType, it.id.toString(),
                    it.productImg, it.shelvesId, null, null, ""
                )
            } else {
                BaseJumpUtil.startShopDetail(
                    activity, view, null, it.activityType, it.id.toString(),
                    it.productImg, "", null, null, ""
                )
            }
        }
    }

    private fun onBackClick(activity: ShoppingHistoryActivity, v: View) {
        activity.finish()
    }

    /**
     * The bottom is reached when scrollY equals the content height minus the viewport height; with
     * content of 3000 px and a viewport of 1800 px, only scrollY 1200 loads the next page.
     */
    private fun onNestedScrollChanged(
        activity: ShoppingHistoryActivity,
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // 滑动到底部时加载下一页
        if (scrollY == v!!.getChildAt(0).measuredHeight - v.measuredHeight) {
            activity.loadMoreLikeGoods()
        }
    }


    /**
     * The clicked position indexes likeGoods, whose elements come only from the MallGoodsBean
     * lists the loaders return, so the cast holds for those entries; a click statistics event is
     * sent after the detail screen is started.
     */
    private fun onLikeItemClick(activity: ShoppingHistoryActivity, view: View, id: Int) {
        val mData = activity.likeGoods!![id] as MallGoodsBean
        BaseJumpUtil.startShopDetail(activity, view, mData)

        val args = JSONObject()
        args.put("eventName", "商品点击")
        StatisticsUtil.sendPageEvent(
            activity,
            StatisticsUtil.TYPE_CLICK,
            "model_mine",
            "MINE_ENTRANCE",
            args
        )
    }

    /**
     * Shows the progress view, then requests currentPage without changing it first.
     */
    private fun loadMoreLikeGoods() {
        findViewById<LinearLayout?>(R.id.progress)?.visibility = View.VISIBLE
        val currentTime = System.currentTimeMillis()
        MallRepository.loadActivityGoods(
            this,
            "GUESS_LIKE",
            currentPage,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    // The page advances only on success, so after a failure the next bottom scroll
                    // asks for the same page again.
                    currentPage++
                    likeGoods?.addAll(categorys)

                    // With 20 or more goods no-more is set to true and the progress view turns
                    // INVISIBLE after 2500 ms; with fewer, as 8, it is removed with GONE at once
                    // and no-more is set to false.
                    if (categorys.size >= 20) {
                        findViewById<CustomNoScrollRecycleView>(R.id.recommend_recyclerview).setNoMore(
                            true
                        )
                        findViewById<LinearLayout>(R.id.progress).postDelayed({
                            hideProgressView(this@ShoppingHistoryActivity)
                        }, 2500)
                    } else {
                        findViewById<LinearLayout?>(R.id.progress)?.visibility = View.GONE
                        findViewById<CustomNoScrollRecycleView>(R.id.recommend_recyclerview).setNoMore(
                            false
                        )
                    }
                    // Goods go into likeGoods before the adapter, keeping list positions and
                    // adapter positions aligned for clicks.
                    likeAdapter!!.addAll2(categorys)
                }

                // The progress view shown at the start of the load keeps its state here, and
                // currentPage is not advanced.
                override fun onError(error: String) {
                    TCToastUtils.showToast(
                        this@ShoppingHistoryActivity,
                        error
                    )
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * INVISIBLE hides the progress view but keeps its layout space; it runs from the delayed post
     * in loadMoreLikeGoods.
     */
    private fun hideProgressView(activity: ShoppingHistoryActivity) {
        activity.findViewById<LinearLayout?>(R.id.progress)?.visibility = View.INVISIBLE
    }

    /**
     * A view event is sent on every resume, not only on the first display.
     */
    override fun onResume() {
        super.onResume()
        // 统计
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "足迹页", "")
    }

    companion object
}
