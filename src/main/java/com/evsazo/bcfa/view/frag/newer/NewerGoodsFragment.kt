/*
 * Shows a vertical list of subject goods for one plate, loaded page by page, with adverts mixed in
 * on the first tab. loadData fetches the adverts and the first page at the same time and waits for
 * both; mergeGoods then inserts the adverts at their relationSort positions and appends the rows
 * to both goodsList and the adapter. Later pages come from refreshProducts, which the list's
 * load-more callback starts. The loading flag is set when a page fetch starts and cleared only at
 * the end of mergeGoods, so every fetch path must end there before another fetch can run.
 */
package com.evsazo.bcfa.view.frag.newer

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.mall.MallRepository
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
class NewerGoodsFragment : CoreKotFragment() {
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * While true, both page loaders return at once.
     */
    private var loading = false
    private var subjectId: String? = null
    private var plateId: String? = null
    private var userType: String? = null
    /**
     * Filled by loadAdverts; each advert gets viewType 15 and is inserted into the goods at most
     * once, guarded by isRelation.
     */
    private var advertList: MutableList<AdvertHomePageImageBean>? = ArrayList()
    /**
     * Supplied through setAdvBanners and put ahead of the first page's goods, only when index is 0
     * and that page is non-empty.
     */
    private var advBanners: ArrayList<BaseMallGoodsBean>? = null

    /**
     * Next page to request: reset to 1 by loadMoreProducts and advanced only after a full page of
     * 20.
     */
    private var pageNum: Int = 1
    /**
     * Stays -1 when the argument is absent; only 0 turns on adverts and banners.
     */
    private var index: Int = -1
    override fun getLayoutId(): Int = R.layout.frag_goods

    override fun initView(view: View?) {
        index = arguments?.getInt(ARG_INDEX, -1) ?: -1
        plateId = arguments?.getString(ARG_ID)
        subjectId = arguments?.getString(ARG_SUBJECT_ID)
        userType = arguments?.getString(ARG_USER_TYPE)

        val llm = LinearLayoutManager(mActivity)
        llm.orientation = LinearLayoutManager.VERTICAL

        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(llm)
        val divider = DividerDecoration.Builder(mActivity).setHeight(R.dimen.dp_8)
            .setColorResource(R.color.color_0000).build()
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(divider)
        // With pull refresh off, new rows arrive only through load more.
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)

        goodsAdapter = MallBTGoodsAdapter(mActivity)
        // The wrapper reports click positions, and onItemClick uses them directly as indexes into
        // goodsList.
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setAdapter(recyclerAdapter)
    }


    override fun initData() {
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            onLoadMore()
        }
        recyclerAdapter?.setOnItemClickListener { view, position -> onItemClick(view, position) }
    }

    override fun refresh() {}


    /**
     * 加载瀑布流广告
     */
    private suspend fun loadAdverts() {
        // Only the first tab (index 0) fetches adverts; other tabs keep advertList empty.
        if (index != 0) return
        val types = ArrayList<String>()
        types.add("WATERFALL_SALE_ALTERNATELY")
        val request = JSONObject()
        request.put("channelType", "1")
        request.put("advertLocation", "1")
        request.put("advertTypes", types)
        val response: JSONObject? = HttpClient.getInstance(mActivity)
            .requestWithJson(ApiEndpoints.NEW_APP_LIST_BANNER, request, JSONObject::class.java)
        val data: JSONObject? = response?.getJSONObject("data")
        // A missing data object or array returns early and leaves advertList as it was.
        val adArr: JSONArray = data?.getJSONArray("waterfalLAlternately") ?: return
        if (adArr.isEmpty()) return
        // Only the first element of the returned array supplies adverts.
        val adList = adArr.getJSONObject(0).getJSONArray("advertHomePageRelationResponse")

        advertList?.clear()
        for (i in adList) {
            val adv = JSON.parseObject(i.toString(), AdvertHomePageImageBean::class.java)
            adv.viewType = 15
            advertList?.add(adv)
        }

    }

    private fun onItemClick(view: View, position: Int) {
        // goodsList receives the same rows, in the same order, as goodsAdapter.addAll2, so a
        // position maps to its bean.
        val goods = goodsList!![position]
        if (goods is MallGoodsBean) {
            BaseJumpUtil.startShopDetail(mActivity, view, goods)
        } else if (goods is AdvertHomePageImageBean) {
            BaseJumpUtil.openUrl(mActivity, view, goods)
        }
    }

    private fun onLoadMore() {
        // Runs in lifecycleScope, so the fetch is cancelled along with the fragment's lifecycle.
        this@NewerGoodsFragment.lifecycleScope.launch {
            this@NewerGoodsFragment.refreshProducts()
        }
    }

    /**
     * 合并加入广告和商品
     */
    private fun mergeGoods(goods: MutableList<BaseMallGoodsBean>) {
        // 按 relationSort 插入广告
        if (advertList != null) {
            for (i in advertList!!.indices) {
                val adv = advertList!![i]
                val advSort = adv.relationSort
                // The position is counted within this page, not the whole list. For example,
                // relationSort 5 on a page of 20 goes in at index 5, and the former item 5 moves
                // to 6. Later adverts then see a page size of 21.
                if (advSort != null && goods.size > advSort.toInt() && !adv.isRelation) {
                    LogUtil.d(
                        "mergeAdvertisement",
                        "relationSort:" + adv.relationSort + " " + adv.viewType + " " + adv.img
                    )
                    goods.add(advSort.toInt(), adv)
                    // Marks the advert as placed, so later pages skip it.
                    adv.isRelation = true
                }
            }

        }
        if (goodsList == null) goodsList = ArrayList()
        goodsList?.addAll(goods)
        goodsAdapter?.addAll2(goods)
        // Clearing the flag here lets the next load-more fetch proceed.
        loading = false
    }

    fun setAdvBanners(advBanners: ArrayList<BaseMallGoodsBean>?) {
        this.advBanners = advBanners
    }

    /**
     * 首次加载广告和商品
     */
    override fun loadData() {
        lifecycleScope.launch {
            // Filled by loadMoreProducts and then handed to mergeGoods.
            var list: ArrayList<BaseMallGoodsBean> = ArrayList()
            // coroutineScope waits for both children, so mergeGoods sees the adverts and the first
            // page together. An exception in either child cancels the other and skips mergeGoods.
            coroutineScope {
                launch { loadAdverts() }
                launch { loadMoreProducts(list = list) }
            }
            mergeGoods(list)
        }
    }

    /**
     * 加载第一页商品
     */
    private suspend fun loadMoreProducts(list: MutableList<BaseMallGoodsBean>) {
        if (loading) return
        loading = true
        // Always starts from the first page.
        pageNum = 1
        // 加载专题商品
        val req = SimpleRequest()
        req.putString("plateId", plateId)
        req.putString("subjectId", subjectId)
        // Must match the 20 used below to detect the last page.
        req.putInt("pageSize", 20)
        req.putInt("pageNum", pageNum)
        LogUtil.d("NewerGoods", "plateId=$plateId, subjectId=$subjectId")
        val response = HttpClient.getInstance(mActivity)
            .requestWithParams(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, req, JSONObject::class.java)
        val data = response?.getJSONObject("data")
        val goods_arr = data?.getJSONArray("list")
        if (goods_arr?.isEmpty() == false) {
            if (index == 0) {
                // index 为 0 时添加 Banner
                advBanners?.let { list.addAll(it) }
            }
            for (i in 0 until goods_arr.size) {
                val good = JSON.parseObject(goods_arr.getString(i), MallGoodsBean::class.java)
                // applyViewType sets the style first; user types 3 and 4 then override it with 13.
                MallRepository.applyViewType(good)
                if ("3" == userType || "4" == userType) {
                    // 用户类型 3、4 使用固定样式
                    good.viewType = 13
                }
                list.add(good)
            }
            // A short page is the last one. For example, 12 items set no-more and leave pageNum at
            // 1.
            if (goods_arr.size < 20) {
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
            }else{
                pageNum++
            }
        }
        // This is set whether or not the page had goods.
        this.hasLoaded = true
    }

    /**
     * 加载下一页商品
     */
    private suspend fun refreshProducts() {
        if (loading) return
        loading = true
        // 加载专题商品
        val req = SimpleRequest()
        req.putString("plateId", plateId)
        req.putString("subjectId", subjectId)
        req.putInt("pageSize", 20)
        req.putInt("pageNum", pageNum)
        val response = HttpClient.getInstance(mActivity)
            .requestWithParams(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, req, JSONObject::class.java)
        val data = response?.getJSONObject("data")
        val goods_arr = data?.getJSONArray("list")
        // This local shadows the field; mergeGoods appends it to the field.
        val goodsList: MutableList<BaseMallGoodsBean> = ArrayList()
        // Requests the page stored in pageNum without resetting it.
        if (goods_arr != null && goods_arr.isEmpty() == false) {
            for (i in 0 until goods_arr.size) {
                val good = JSON.parseObject(goods_arr.getString(i), MallGoodsBean::class.java)
                MallRepository.applyViewType(good)
                if ("3" == userType || "4" == userType) {
                    // 用户类型 3、4 使用固定样式
                    good.viewType = 13
                }
                goodsList.add(good)
            }
            if (goodsList.size < 20) {
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
            } else {
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                pageNum++
            }
        }else{
            // A missing or empty list ends paging.
            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
        }
        // Runs even for an empty page, so loading is always cleared on this path.
        mergeGoods(goodsList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Argument keys read in initView.
     */
    companion object {
        const val ARG_ID: String = "id"
        const val ARG_SUBJECT_ID: String = "subjectId"
        const val ARG_USER_TYPE: String = "userType"
        const val ARG_INDEX: String = "index"
    }
}
