package com.evsazo.bcfa.active

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_good_price.*
import kotlinx.coroutines.launch

/**
 * One tab of the good-price page: the goods of the plate GoodPriceActivity hands on ("id", "subjectId"),
 * in pages of 20, each shown as a good-price card.
 */
class GoodPriceFragment : CoreKotFragment() {

    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallBTGoodsAdapter? = null
    private val goodsList: MutableList<BaseMallGoodsBean> = ArrayList()
    private var pageNum = 1
    private var plateId: String? = null
    private var subjectId: String? = null

    override fun getLayoutId(): Int = R.layout.frag_good_price

    override fun initView(view: View?) {
        plateId = arguments?.getString("id")
        subjectId = arguments?.getString("subjectId")
        recyclerview?.layoutManager = LinearLayoutManager(mActivity)
        recyclerview?.setPullRefreshEnabled(false)
        goodsAdapter = MallBTGoodsAdapter(mActivity)
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        recyclerview?.adapter = recyclerAdapter
    }

    override fun initData() {
        recyclerview?.setOnLoadMoreListener { lifecycleScope.launch { loadPage() } }
        recyclerAdapter?.setOnItemClickListener { view, position ->
            (goodsList[position] as? MallGoodsBean)?.let { BaseJumpUtil.startShopDetail(mActivity, view, it) }
        }
    }

    override fun loadData() {
        lifecycleScope.launch { loadPage() }
    }

    override fun refresh() {
    }

    private suspend fun loadPage() {
        val request = SimpleRequest()
        request.putString("plateId", plateId)
        request.putString("subjectId", subjectId)
        request.putInt("pageSize", 20)
        request.putInt("pageNum", pageNum)
        val json = HttpClient.getService(mActivity).request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, request, JSONObject::class.java)
        val list = json?.getJSONObject("data")?.getJSONArray("list")
        val page = ArrayList<BaseMallGoodsBean>()
        for (i in 0 until (list?.size ?: 0)) {
            val bean = JSON.toJavaObject(list!!.getJSONObject(i), MallGoodsBean::class.java)
            bean.viewType = MallBTGoodsAdapter.TYPE_GOOD_PRICE
            page.add(bean)
        }
        goodsList.addAll(page)
        goodsAdapter?.addAll2(page)
        hasLoaded = true
        recyclerview?.refreshComplete(20)
        // a page shorter than 20 is the last one
        if (page.size < 20) {
            recyclerview?.setNoMore(true)
            recyclerview?.setLoadMoreEnabled(false)
        } else {
            pageNum++
        }
    }
}
