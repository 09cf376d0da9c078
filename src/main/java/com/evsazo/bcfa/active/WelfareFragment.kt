/*
 * Shows a two-column staggered grid of goods for one plate and activity session, fetched from the
 * subject-product endpoint 20 items per page. loadData starts loadFirstPage, which resets paging
 * and replaces the adapter contents. Scrolling to the end runs loadNextPage, which appends to both
 * the field list and the adapter. Both loaders turn each entry of "data.list" into a MallGoodsBean
 * and apply its view type. A page with fewer than 20 items ends paging.
 */
package com.evsazo.bcfa.active

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_welfare.*
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import qmyx.http.RequestParams
import qmyx.http.RequestService
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository

class WelfareFragment : com.evsazo.lwblibrary.base.CoreKotFragment() {

    /**
     * Argument keys read in initView; both values go unchanged into every request.
     */
    companion object {
        const val ARG_ID = "id"
        const val ARG_SUBJECT_ID = "subjectId"
    }

    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Rebuilt by loadFirstPage and extended by loadNextPage, so the item click handler can look up
     * the tapped goods by adapter position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Page to request next; it moves forward only after a full page of 20 arrives.
     */
    private var pageNum = 1
    /**
     * Only loadFirstPage checks and sets this flag, so a second first-page load is dropped while
     * one is running.
     */
    private var isLoading: Boolean = false
    private var plateId: String? = null

    private var subjectId: String? = null     //活动场次id

    override fun getLayoutId(): Int {
        return R.layout.frag_welfare
    }

    override fun initView(view: View?) {
        plateId = arguments?.getString(ARG_ID)
        subjectId = arguments?.getString(ARG_SUBJECT_ID)

        layoutManager = CustomStaggerGridLayoutManager(mActivity, 2, StaggeredGridLayoutManager.VERTICAL)
        (layoutManager as CustomStaggerGridLayoutManager).gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        layoutManager?.setAutoMeasureEnabled(true)
        // Item animations are turned off for this list.
        recyclerview?.itemAnimator = null
        recyclerview?.addItemDecoration(CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 2, resources.getDimensionPixelSize(R
            .dimen.dp_8), resources.getDimensionPixelSize(R
            .dimen.dp_8)))

        recyclerview?.setLayoutManager(layoutManager)

        // Pull-to-refresh is off, which matches the empty refresh() below.
        recyclerview.setPullRefreshEnabled(false)

        goodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        recyclerview?.adapter = recyclerAdapter
    }

    override fun initData() {

        // Each load-more event starts loadNextPage in lifecycleScope, so an unfinished request is
        // cancelled along with the fragment.
        recyclerview?.setOnLoadMoreListener { lifecycleScope.launch { loadNextPage() } }
        recyclerAdapter?.setOnItemClickListener { view, position ->
            val entity = goodsList!!.get(position) as MallGoodsBean
            BaseJumpUtil.startShopDetail(mActivity, view, entity)
        }
    }

    /**
     * 活动场次的数据
     */
    private suspend fun loadFirstPage() {
        if (isLoading)
            return
        isLoading = true
        // Resetting here means a repeated first load begins again at page 1 with a new list.
        pageNum = 1
        goodsList = ArrayList()
        val requestParams = RequestParams()
        requestParams.putString("plateId", plateId)
        requestParams.putString("subjectId", subjectId)
        requestParams.putInt("pageSize", 20)
        requestParams.putInt("pageNum", pageNum)
        val result = RequestService.getInstance(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, requestParams, JSONObject::class.java)
        val listArray = result?.getJSONObject("data")?.getJSONArray("list")
        // A null or empty list leaves the adapter as it is and keeps load-more enabled.
        if (null != listArray && !listArray.isEmpty()) {
            for (i in 0 until listArray.size) {
                val goods = JSON.toJavaObject(listArray.getJSONObject(i), MallGoodsBean::class.java)
                MallRepository.applyViewType(goods)
                goodsList!!.add(goods)
            }
            goodsAdapter!!.replaceAll(goodsList!!)
            // For example, 20 items move pageNum to 2, while 13 items mark the end and turn off
            // load-more.
            if (goodsList!!.size < 20) {
                recyclerview?.setNoMore(true)
                recyclerview?.setLoadMoreEnabled(false)
            } else
                pageNum++
        }
        // This is set even when the request returned no goods.
        hasLoaded = true
        isLoading = false

    }

    private suspend fun loadNextPage() {
        var requestParams = RequestParams()
        requestParams.putString("plateId", plateId)
        requestParams.putString("subjectId", subjectId)
        requestParams.putInt("pageSize", 20)
        requestParams.putInt("pageNum", pageNum)
        val result = RequestService.getInstance(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, requestParams, JSONObject::class.java)
        val listArray = result?.getJSONObject("data")?.getJSONArray("list")
        if (null != listArray && !listArray.isEmpty()) {
            // This local list shadows the field, which is reached through this@WelfareFragment.
            val goodsList = ArrayList<BaseMallGoodsBean>()
            for (i in 0 until listArray.size) {
                val goods = JSON.toJavaObject(listArray.getJSONObject(i), MallGoodsBean::class.java)
                MallRepository.applyViewType(goods)
                goodsList.add(goods)
            }
            this@WelfareFragment.goodsList?.addAll(goodsList)
            goodsAdapter!!.addAll2(goodsList)
            // a page shorter than the page size is the last one
            if (goodsList.size < 20) {
                recyclerview?.setNoMore(true)
                recyclerview?.setLoadMoreEnabled(false)
            } else {
                recyclerview?.setNoMore(false)
                pageNum++
            }
        } else if (null != listArray) {
            recyclerview?.setNoMore(true)
            recyclerview?.setLoadMoreEnabled(false)
        } else {
            recyclerview?.setNoMore(false)
        }
    }

    override fun loadData() {
        lifecycleScope.launch { loadFirstPage() }
    }

    /**
     * Nothing happens on refresh.
     */
    override fun refresh() {
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
