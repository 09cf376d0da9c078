/*
 * Shows a vertical, paged list of goods for one subject plate. loadData first asks the subjects
 * endpoint for a fixed subject, takes plateId and subjectId from its plate list, then calls
 * refreshProducts to fetch page 1 and replace the adapter's rows. Reaching the end of the list
 * calls startLoadMore, which appends the next page of 20. goodsList holds the same rows as the
 * adapter so a click position can be mapped back to its bean, and pageNum moves on only after a
 * full page arrives.
 */
package com.evsazo.bcfa.shoppingcart

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.bcfa.bean.mall.ScenarioClassNavBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_cart_price_goods.*
import kotlinx.coroutines.launch

class CardPriceGoodsFragment: CoreKotFragment() {

    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    /**
     * Only refreshProducts checks and sets this flag; loadMoreProducts runs without it.
     */
    private var isLoading = false
    /**
     * Number of the next page to request, starting at 1.
     */
    private var pageNum = 1
    private var plateId: String ? = null
    private var subjectId: String ? = null

    private fun startLoadMore() {
        lifecycleScope.launch {
            loadMoreProducts()
        }
    }

    private suspend fun refreshProducts() {
        // A refresh already running makes a second call return at once.
        if (isLoading) return
        isLoading = true
        pageNum = 1
        // A new list replaces the old one, so goodsList and the adapter both start again from page
        // 1.
        goodsList = ArrayList()
        val simpleRequest = SimpleRequest()
        simpleRequest.putString("plateId", plateId)
        simpleRequest.putString("subjectId", subjectId)
        simpleRequest.putInt("pageSize", 20)
        simpleRequest.putInt("pageNum", pageNum)
        val json = HttpClient.getService(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, simpleRequest, JSONObject::class.java)
        val recommendArr: JSONArray? = json?.getJSONObject("data")?.getJSONArray("list")
        // A missing or empty list leaves the adapter and load-more state as they were, but
        // hasLoaded is still set below.
        if (recommendArr != null && !recommendArr.isEmpty()) {
            for (i in recommendArr.indices) {
                val bean = JSON.toJavaObject(recommendArr.getJSONObject(i), MallGoodsBean::class.java)
                bean.viewType = 25
                goodsList!!.add(bean)
            }
            // Uses !!, so initView must have created goodsAdapter before a refresh runs.
            goodsAdapter!!.replaceAll(goodsList)
            // A short page is the last one. For example, 13 rows stop paging, while exactly 20
            // rows move pageNum to 2.
            if (goodsList!!.size < 20) {
                recyclerview?.setNoMore(true)
                recyclerview?.setLoadMoreEnabled(false)
            } else {
                pageNum++
            }
        }
        hasLoaded = true
        isLoading = false
    }

    private suspend fun loadMoreProducts() {
        val simpleRequest = SimpleRequest()
        simpleRequest.putString("plateId", plateId)
        simpleRequest.putString("subjectId", subjectId)
        simpleRequest.putInt("pageSize", 20)
        simpleRequest.putInt("pageNum", pageNum)
        val json = HttpClient.getService(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, simpleRequest, JSONObject::class.java)
        val categorys = json?.getJSONObject("data")?.getJSONArray("list")
        if (categorys != null && !categorys.isEmpty()) {
            val cuxiaos: MutableList<BaseMallGoodsBean> = ArrayList<BaseMallGoodsBean>()
            for (i in categorys.indices) {
                val bean = JSON.toJavaObject(categorys.getJSONObject(i), MallGoodsBean::class.java)
                bean.viewType = 25
                cuxiaos.add(bean)
            }
            // Appends to goodsList and the adapter in the same order, so click positions keep
            // matching goodsList entries.
            goodsList?.addAll(cuxiaos)
            goodsAdapter?.addAll2(cuxiaos)
            LogUtil.d("==categorys:" + cuxiaos.size)
            // For example, page 3 returning 7 rows ends paging, while 20 rows clear noMore and
            // move pageNum to 4.
            if (cuxiaos.size < 20) {
                recyclerview?.setNoMore(true)
                recyclerview?.setLoadMoreEnabled(false)
            } else {
                recyclerview?.setNoMore(false)
                pageNum++
            }
        } else {
            // An empty or missing page also ends paging for good, because load-more is switched
            // off.
            recyclerview?.setNoMore(true)
            recyclerview?.setLoadMoreEnabled(false)
        }
    }


    private fun onItemClick(view: View, i: Int) {
        // The position indexes goodsList, so a refresh must have filled it; the !! fails
        // otherwise.
        val obj = goodsList!![i]
        LogUtil.d("beanIs", obj)
        // Only MallGoodsBean rows open the detail screen; other bean types are ignored on click.
        if (obj is MallGoodsBean){
            BaseJumpUtil.startShopDetail(mActivity, view, obj)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_cart_price_goods
    }

    override fun initData() {
        recyclerview?.setOnLoadMoreListener { startLoadMore() }
        // The click listener is attached only if initView has already created lRecyclerAdapter,
        // because of the ?. call.
        lRecyclerAdapter?.setOnItemClickListener { view, i -> onItemClick(view, i) }
    }

    override fun initView(view: View?) {
        val gridLayoutManager = LinearLayoutManager(mActivity)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview?.layoutManager = gridLayoutManager
        // With pull-to-refresh off, new data arrives only through loadData and load-more.
        recyclerview.setPullRefreshEnabled(false)
        goodsAdapter = MallBTGoodsAdapter(mActivity)
        // goodsAdapter is wrapped here, so the list's adapter is lRecyclerAdapter, while rows are
        // added through goodsAdapter.
        lRecyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        recyclerview?.adapter = lRecyclerAdapter
    }

    override fun loadData() {
        lifecycleScope.launch {
            val simpleRequest = SimpleRequest()
            simpleRequest.putInt("id", 354)
            val json = HttpClient.getService(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTS, simpleRequest, JSONObject::class.java)
            val categorys = json?.getJSONArray("data")
            if (categorys != null && !categorys.isEmpty()){
                // Only the first subject in the response is read.
                val obj = categorys.getJSONObject(0)
                if (obj != null){
                    val categorys2 = obj.getJSONArray("subjectPlateNewRespList")
                    if (categorys2 != null) {
                        // the last entry of the list determines the plate and subject
                        for (i in categorys2.indices) {
                            val bean = JSON.toJavaObject(categorys2.getJSONObject(i), ScenarioClassNavBean::class.java)
                            plateId = bean.id.toString()
                            subjectId = bean.subjectId.toString()
                        }
                    }
                }
            }
            // Products load only when a plate was found; otherwise the list stays empty and
            // hasLoaded is not set.
            if (!plateId.isNullOrEmpty()){
                refreshProducts()
            }
        }
    }

    /**
     * Does nothing, so an outside refresh request does not reload the list.
     */
    override fun refresh() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
