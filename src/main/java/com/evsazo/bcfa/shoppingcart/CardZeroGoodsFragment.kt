/*
 * Shows a paged vertical list of mall goods for the first plate of the first mall category,
 * fetched in three steps. loadData first gets the first category entry's subjectsIdNew. It then
 * asks the subjects endpoint for that subject's first plate and stores plateId and subjectId. Only
 * after that does it request page 1 of the plate's products. Later pages come from the list's
 * load-more callback, which reuses the stored ids and pageNum. The loading flag is set by both
 * page loaders and cleared in appendGoods, so a load-more fired while a page is in flight returns
 * without sending a request.
 */
package com.evsazo.bcfa.shoppingcart

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository

class CardZeroGoodsFragment : CoreKotFragment() {

    /**
     * The wrapper around goodsAdapter that the LRecyclerView actually shows; initData attaches the
     * click listener to it, so initView has to run first.
     */
    private var recyclerViewAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null

    /**
     * Mirrors the items handed to goodsAdapter in the same order, so onItemClick can index it by
     * the clicked position; null until the first append.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null

    private var plateId: String? = null   // subjectPlateNewRespList[0].id
    private var subjectId: String? = null // subjectPlateNewRespList[0].subjectId

    /**
     * Next page to request; loadGoodsPage resets it to 1, and it advances only after a page that
     * holds pageSize items.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 20
    /**
     * Blocks overlapping page requests until appendGoods clears it.
     */
    private var loading = false

    /**
     * Items get viewType 13 only when this is "3" or "4"; with the initial "1",
     * MallRepository.applyViewType alone decides.
     */
    private var goodsType: String? = "1"

    override fun getLayoutId() = R.layout.frag_cart_zero_goods

    override fun initView(view: View?) {
        val layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = RecyclerView.VERTICAL
        }
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager

        val itemDecoration = DividerDecoration.Builder(mActivity)
            .setHeight(R.dimen.dp_10)
            .setColorResource(R.color.color_0000)
            .build()
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(itemDecoration)

        // Pull-to-refresh is off and refresh() does nothing, so the list only grows through
        // load-more.
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)

        goodsAdapter = MallBTGoodsAdapter(mActivity)
        recyclerViewAdapter = LRecyclerViewAdapter(goodsAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.adapter = recyclerViewAdapter
    }

    override fun refresh() = Unit

    override fun initData() {
        // Each time the list reaches its end, a new coroutine fetches the next page.
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener { startLoadMore() }
        recyclerViewAdapter?.setOnItemClickListener { view, position -> onItemClick(view, position) }
    }

    override fun loadData() {
        lifecycleScope.launch {
            // 取第一个分类的 subjectsIdNew
            val subjectsId = getSubjectsId()

            // NEW_GET_SUBJECTS → 拿 plateId + subjectId
            val subjectsParams = SimpleRequest()
            subjectsParams.putString("id", subjectsId)
            val subjectsJson = HttpClient.instance(mActivity).request(
                ApiEndpoints.NEW_GET_SUBJECTS,
                subjectsParams,
                JSONObject::class.java
            )
            // Only data[0].subjectPlateNewRespList[0] is used; a missing or empty array at either
            // level leaves plateId and subjectId unchanged.
            subjectsJson?.getJSONArray("data")?.takeIf { it.isNotEmpty() }?.let { data ->
                val plates = data.getJSONObject(0)?.getJSONArray("subjectPlateNewRespList")
                if (!plates.isNullOrEmpty()) {
                    val p = plates.getJSONObject(0)
                    plateId = p.getString("id")
                    subjectId = p.getString("subjectId")
                }
            }

            // Without a plate, no product request is sent and the list stays empty.
            if (plateId.isNullOrEmpty()) return@launch

            val newList = mutableListOf<BaseMallGoodsBean>()
            loadGoodsPage(newList)
            appendGoods(newList)
        }
    }

    /**
     * Fills target with page 1 of the plate's products; the caller appends them, which also clears
     * loading.
     */
    private suspend fun loadGoodsPage(target: MutableList<BaseMallGoodsBean>) {
        if (loading) return
        loading = true
        pageNum = 1
        val params = SimpleRequest()
        params.putString("plateId", plateId)
        params.putString("subjectId", subjectId)
        params.putInt("pageSize", pageSize)
        params.putInt("pageNum", pageNum)
        val goodsJson = HttpClient.instance(mActivity).request(
            ApiEndpoints.NEW_GET_SUBJECTPRODUCT,
            params,
            JSONObject::class.java
        )
        val dataList = goodsJson?.getJSONObject("data")?.getJSONArray("list")
        if (!dataList.isNullOrEmpty()) {
            for (i in 0 until dataList.size) {
                val bean = JSON.parseObject(dataList.getString(i), MallGoodsBean::class.java)
                MallRepository.applyViewType(bean)
                if (goodsType == "3" || goodsType == "4") bean.viewType = 13
                target.add(bean)
            }
            // With pageSize 20, a first page of 20 items moves pageNum to 2 for the next
            // load-more. A page of 7 marks the list as complete and stops load-more. An empty
            // reply changes neither.
            if (target.size < pageSize) {
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
            } else {
                pageNum++
            }
        }
        hasLoaded = true
    }

    private fun appendGoods(newItems: List<BaseMallGoodsBean>) {
        if (goodsList == null) goodsList = mutableListOf()
        goodsList?.addAll(newItems)
        goodsAdapter?.addAll2(newItems)
        // Clearing the flag only after the items reach the adapter lets the next load-more start.
        loading = false
    }

    private fun startLoadMore() {
        lifecycleScope.launch { loadProductPage() }
    }

    private suspend fun loadProductPage() {
        // A load-more that arrives while a request is running is dropped, not queued.
        if (loading) return
        loading = true
        val params = SimpleRequest()
        params.putString("plateId", plateId)
        params.putString("subjectId", subjectId)
        params.putInt("pageSize", pageSize)
        params.putInt("pageNum", pageNum)
        val goodsJson = HttpClient.instance(mActivity).request(
            ApiEndpoints.NEW_GET_SUBJECTPRODUCT,
            params,
            JSONObject::class.java
        )
        val dataList = goodsJson?.getJSONObject("data")?.getJSONArray("list")
        val newItems = mutableListOf<BaseMallGoodsBean>()
        if (!dataList.isNullOrEmpty()) {
            for (i in 0 until dataList.size) {
                val bean = JSON.parseObject(dataList.getString(i), MallGoodsBean::class.java)
                MallRepository.applyViewType(bean)
                if (goodsType == "3" || goodsType == "4") bean.viewType = 13
                newItems.add(bean)
            }
            if (newItems.size < pageSize) {
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
            } else {
                // A full page clears the no-more state so further pages can follow.
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                pageNum++
            }
        } else {
            // An empty or missing list ends paging here, unlike the first-page load, where an
            // empty reply leaves load-more enabled.
            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
            view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
        }
        // Called even with no new items so that loading is reset.
        appendGoods(newItems)
    }

    private fun onItemClick(view: View, position: Int) {
        // Relies on goodsList matching the adapter order; a position past its end throws.
        val bean = goodsList!![position]
        if (bean is MallGoodsBean) {
            BaseJumpUtil.startShopDetail(mActivity, view, bean)
        } else if (bean is AdvertHomePageImageBean) {
            BaseJumpUtil.openUrl(mActivity, view, bean)
        }
    }

    /**
     * Sends pageNum 1 and pageSize 10 as a JSON body to the category endpoint. It returns the
     * first entry's subjectsIdNew, or an empty string when the list is absent or empty.
     */
    private suspend fun getSubjectsId(): String {
        val params = JSONObject()
        params.put("pageNum", 1)
        params.put("pageSize", 10)
        val categoryJson = HttpClient.instance(mActivity).requestWithJson(ApiEndpoints.BCFA_MALL_CATEGORY, params, JSONObject::class.java)
        var subjectsNewId = ""
        categoryJson?.getJSONObject("data")?.getJSONArray("list")?.takeIf { it.isNotEmpty() }?.run {
            subjectsNewId = JSON.parseObject(getJSONObject(0).toJSONString(), MallNavBean::class.java).subjectsIdNew
        }
        return subjectsNewId
    }
}
