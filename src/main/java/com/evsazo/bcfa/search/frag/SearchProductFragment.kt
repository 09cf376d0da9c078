/*
 * Shows product search results for a stored keyword in a two-column staggered grid, fetched ten at
 * a time from the search endpoint. initView builds the list and its footer, then calls
 * updateSortUi, which sets the sort fields, raises hasLoaded and calls loadData to fetch page one
 * and replace the list. The load-more listener set in initData appends later pages to the same
 * goodsList. A header tap only changes sortTab and reruns updateSortUi. keyword, sortMode,
 * sortOrder, pageNum and goodsList are shared by both request paths. setKeyword must run before
 * initView, because storing a keyword does not reload by itself.
 */
package com.evsazo.bcfa.search.frag

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.fragment_search_product.*
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class SearchProductFragment:CoreKotFragment() {
    private var likeGoodsAdapter : MallLikeGoodsAdapter? = null
    private var recyclerAdapter : LRecyclerViewAdapter?= null
    private var goodsList: MutableList<BaseMallGoodsBean>?= null
    /**
     * The header tapped last: 0 for the default order, 1 for sales, 2 for price. Only updateSortUi
     * reads it.
     */
    private var sortTab: Int = 0
    private var layoutManager: CustomStaggerGridLayoutManager? = null
    private var itemDecoration: CustomGridItemDecoration? = null
    /**
     * Sent as sortField. It keeps the previous mode, so updateSortUi can tell a repeat tap on the
     * same header (flip the direction) from a switch to another header.
     */
    private var sortMode: Int = 0
    private var keyword : String = ""
    /**
     * The next page to request. loadData resets it to 1, and both paths raise it only after a full
     * page of 10, so it passes 1 only when more data may exist.
     */
    private var pageNum: Int = 1
    private var uniqueId: String = ""
    /**
     * Empty for the default order, and then no sortType is sent. Otherwise it holds "DESC" or
     * "ASC".
     */
    private var sortOrder: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_search_product
    override fun refresh() {
    }

    override fun initView(view: View?) {
        // Computed once per view. Every request sends it, and it is passed on to the detail
        // screen.
        uniqueId = TCSystemUtil.getUniqueId(mActivity, System.currentTimeMillis().toString())
        // Pull-to-refresh is off, so a new first page comes only through updateSortUi.
        product_list?.setPullRefreshEnabled(false)

        val decorationSpace = mActivity.resources.getDimensionPixelSize(R.dimen.dp_8)
        itemDecoration = CustomGridItemDecoration(0, 2, decorationSpace, mActivity.resources.getDimensionPixelSize(R.dimen.dp_8))
        product_list?.addItemDecoration(itemDecoration!!)
        layoutManager = CustomStaggerGridLayoutManager(mActivity, 2, 1)
        product_list?.layoutManager = layoutManager
        likeGoodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        recyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        product_list?.adapter = recyclerAdapter

        val loadFooter = LoadingFooter(mActivity)
        loadFooter.setLoadingHint("加载中...")
        loadFooter.setHintTextColor(R.color.color_99)
        loadFooter.setNoMoreHint("已到底部")
        loadFooter.setNoNetWorkHint("加载失败")
        product_list?.setLoadMoreFooter(loadFooter, true)
        sortTab = 0
        // With sortTab 0 this resets to the default order and starts the first load.
        updateSortUi()
    }

    override fun loadData() {
        // Acts as a one-shot gate. Inside this class only updateSortUi sets it true right before
        // calling, and it is cleared at once, so a plain loadData call does nothing.
        if (hasLoaded) {
            hasLoaded = false
            // A fresh list instance lets any load-more request still in flight see at its identity
            // check that its results are stale.
            goodsList = ArrayList()
            pageNum = 1
            lifecycleScope.launch {
                val jsonObject = JSONObject()
                jsonObject.put("productName", keyword)
                jsonObject.put("pageNum", pageNum)
                jsonObject.put("pageSize", 10)
                jsonObject.put("uniqueId", uniqueId)
                jsonObject.put("sortField", sortMode)
                if (sortOrder.isNotEmpty()) {
                    jsonObject.put("sortType", sortOrder)
                }
                val response = HttpClient.getInstance(mActivity).request(
                    ApiEndpoints.NEW_APP_SEARCH_LIST,
                    jsonObject,
                    JSONObject::class.java
                )
                // A null response or a missing "data" array leaves the list empty, which leads to
                // the empty placeholder.
                val goodsArray = response?.getJSONArray("data")
                goodsList?.clear()
                goodsArray?.forEach {
                    val goodsBean = JSON.parseObject(it.toString(), MallGoodsBean::class.java) as MallGoodsBean
                    goodsBean.viewType = 9
                    goodsList?.add(goodsBean)
                }
                likeGoodsAdapter?.replaceAll(goodsList)
                // For example, 0 items shows the placeholder, 7 items shows the list with paging
                // ended, and 10 items enables load-more and moves pageNum to 2.
                if (goodsList!!.size < 10) {
                    if (goodsList!!.size == 0) {
                        emptyImage.setImageResource(R.drawable.icon_no_search_result)
                        notDataView.visible()
                        product_list?.gone()
                    } else {
                        // Paging is marked finished only while the network is up. Offline, the
                        // footer state stays as it was.
                        if (SysUtil.isNetworkConnected(mActivity)) {
                            product_list?.setNoMore(true)
                            product_list?.setLoadMoreEnabled(false)
                        }
                        product_list?.visible()
                        notDataView.gone()
                    }
                } else {
                    product_list?.setNoMore(false)
                    product_list?.setLoadMoreEnabled(true)
                    pageNum++
                    product_list?.scrollToPosition(0)
                    product_list?.visible()
                    notDataView.gone()
                }
            }
        }
    }

    override fun initData() {
        //综合
        synthesis_view?.setOnClickListener {
            sortTab = 0
            updateSortUi()
        }

        //销量
        sale_view?.setOnClickListener {
            sortTab = 1
            updateSortUi()
        }

        price_view?.setOnClickListener {
            sortTab = 2
            updateSortUi()
        }

        product_list?.setOnLoadMoreListener {
            // Before a full first page has arrived, pageNum is still 1, so a load-more trigger
            // does nothing.
            if (pageNum > 1) {
                // Captures the list that was current when the request started.
                val requestList = goodsList
                lifecycleScope.launch {
                    val jsonObject = JSONObject()
                    jsonObject.put("productName", keyword)
                    jsonObject.put("pageNum", pageNum)
                    jsonObject.put("pageSize", 10)
                    jsonObject.put("uniqueId", uniqueId)
                    // Here sortField is sent as a string, while loadData sends the number itself.
                    jsonObject.put("sortField", "$sortMode")
                    if (sortOrder.isNotEmpty()) {
                        jsonObject.put("sortType", sortOrder)
                    }
                    val response = HttpClient.getInstance(mActivity)
                        .request(
                            ApiEndpoints.NEW_APP_SEARCH_LIST,
                            jsonObject,
                            JSONObject::class.java
                        )
                    // A re-sort in the meantime has replaced goodsList. This page belongs to the
                    // old query and is dropped, so it is not appended to the new results.
                    if (requestList !== goodsList) return@launch
                    val goodsArray = response?.getJSONArray("data")
                    val list : MutableList<BaseMallGoodsBean> = ArrayList()
                    goodsArray?.forEach {
                        val goodsBean = JSON.parseObject(
                            it.toString(),
                            MallGoodsBean::class.java
                        ) as MallGoodsBean
                        goodsBean.viewType = 9
                        list.add(goodsBean)
                    }
                    // Both the backing list and the adapter get the same items, so click positions
                    // keep matching goodsList indexes.
                    goodsList?.addAll(list)
                    likeGoodsAdapter?.addAll2(list)
                    // A short page ends paging. For example, if page 3 returns 4 items, the footer
                    // shows no-more and load-more is disabled.
                    if ((goodsArray?.size ?: 0) < 10) {
                        product_list?.setNoMore(true)
                        product_list?.setLoadMoreEnabled(false)
                    } else {
                        product_list?.setNoMore(false)
                        pageNum++
                    }
                }
            }
        }

        recyclerAdapter?.setOnItemClickListener { itemView, position ->
            if (goodsList != null && position < goodsList!!.size) {
                val bean = goodsList!![position]
                // The cast holds because both load paths add only MallGoodsBean items.
                BaseJumpUtil.startShopDetail(mActivity, itemView, bean as MallGoodsBean, uniqueId)
            }
        }
    }

    /**
     * Applies the tapped header. A first tap on sales sets mode 1 with DESC, and later taps
     * alternate ASC, DESC and so on. A first tap on price starts at ASC and then alternates. The
     * default header clears the order. Every call ends in a page-one reload.
     */
    private fun updateSortUi() {
        when (sortTab) {
            0 -> {
                synthesis_txt?.isSelected = true
                sale_txt?.isSelected = false
                price_txt?.isSelected  = false
                price_icon?.setImageResource(R.drawable.icon_option_default)
                sale_icon?.setImageResource(R.drawable.icon_option_default)
                sortMode = 0
                sortOrder = ""
            }

            1 -> {
                sale_txt?.isSelected = true
                synthesis_txt?.isSelected = false
                price_txt?.isSelected = false
                price_icon?.setImageResource(R.drawable.icon_option_default)
                if (sortMode == 1) {
                    if (sortOrder == "DESC") {
                        sortOrder = "ASC"
                        sale_icon?.setImageResource(R.drawable.icon_option_up)
                    } else {
                        sortOrder = "DESC"
                        sale_icon?.setImageResource(R.drawable.icon_option_down)
                    }
                } else {
                    sortMode = 1
                    sortOrder = "DESC"
                    sale_icon?.setImageResource(R.drawable.icon_option_down)
                }
            }

            2 -> {
                price_txt?.isSelected = true
                sale_txt?.isSelected  = false
                synthesis_txt?.isSelected = false
                sale_icon?.setImageResource(R.drawable.icon_option_default)
                if (sortMode == 2) {
                    if (sortOrder == "DESC") {
                        sortOrder = "ASC"
                        price_icon?.setImageResource(R.drawable.icon_option_up)
                    } else {
                        sortOrder = "DESC"
                        price_icon?.setImageResource(R.drawable.icon_option_down)
                    }
                } else {
                    sortMode = 2
                    sortOrder = "ASC"
                    price_icon?.setImageResource(R.drawable.icon_option_up)
                }
            }
        }
        // Opens the gate in loadData so the reload below actually runs.
        hasLoaded = true
        loadData()
    }

    /**
     * Only stores the value. The next page-one load, started by updateSortUi, will use it.
     */
    fun setKeyword(key: String) {
        this.keyword = key
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
