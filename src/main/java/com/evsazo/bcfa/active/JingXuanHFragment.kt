/*
 * Shows a paged vertical list of mall goods for one plate and subject, fetched 20 at a time from
 * the subject-products endpoint. initView reads the fragment arguments and wraps the goods adapter
 * in an LRecyclerViewAdapter; loadData runs getData for the first page, and reaching the list end
 * calls loadMore for later pages. Both share goodsList and pageNum: getData resets them, while
 * loadMore appends items and advances the page. Item clicks look up goodsList by position, so it
 * has to hold the same items in the same order as the adapter.
 */
package com.evsazo.bcfa.active

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.api.ApiEndpoints
import qmyx.http.RequestService
import app.http.SimpleRequest

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MallGoodsListModel
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import kotlinx.android.synthetic.main.frag_jingxuan_h.*
import kotlinx.coroutines.launch

class JingXuanHFragment : CoreKotFragment() {
    private var subjectId: String? = null
    private var type: String? = null
    private var plateId: String? = null
    /**
     * Rebuilt by each getData and appended to by loadMore, always with the same items that go to
     * the adapter.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null

    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var mallAdapter: MallBTGoodsAdapter? = null
    /**
     * Page to request next: starts at 1, goes up after a full page, and returns to 1 when a short
     * page ends the list.
     */
    private var pageNum = 1
    /**
     * Stops getData from starting while an earlier getData is still running; loadMore does not
     * check it.
     */
    private var isLoading = false

    companion object {
        const val ARG_ID: String = "id"
        const val ARG_SUBJECT_ID = "subjectId"
        const val ARG_TYPE: String = "type"
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_jingxuan_h
    }

    override fun initView(view: View?) {
        // Missing arguments leave these null, and they are sent to the request as they are.
        plateId = arguments?.getString(ARG_ID)
        subjectId = arguments?.getString(ARG_SUBJECT_ID)
        type = arguments?.getString(ARG_TYPE)

        // Pull-to-refresh is off, and refresh is empty, so getData is the only way to reload page
        // 1.
        recyclerview?.setPullRefreshEnabled(false)
        val layoutManager = CustomLinearLayoutManager(mActivity)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerview?.setLayoutManager(layoutManager)
        mallAdapter = MallBTGoodsAdapter(mActivity)
        recyclerAdapter = LRecyclerViewAdapter(mallAdapter)
        recyclerview?.setAdapter(recyclerAdapter)
        recyclerview?.setFooterViewColor(R.color.color_00, R.color.color_00, R.color.color_0000)
    }

    override fun refresh() {
    }

    override fun loadData() {
        getData()
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled when the fragment's lifecycle is
     * destroyed.
     */
    private fun getData() = lifecycleScope.launch {
        if (isLoading) {
            return@launch
        }
        isLoading = true
        // Resetting the page and the list makes every call start again at page 1 and replace what
        // the adapter shows.
        pageNum = 1
        goodsList = mutableListOf()
        val httpParams = SimpleRequest()
        httpParams.put("plateId", plateId)
        httpParams.put("subjectId", subjectId)
        httpParams.put("pageSize", 20)
        httpParams.put("pageNum", pageNum)
        LogUtil.d("==categorys subjectId:${subjectId}")
        val body: JSONObject? = RequestService.Instance.getService(mActivity)
            .request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, httpParams, JSONObject::class.java)
        val dataObj: JSONObject? = body?.getJSONObject("data")
        val jsonArray: JSONArray? = dataObj?.getJSONArray("list")
        // A missing or empty list leaves the adapter and pageNum as they were, but the flags below
        // are still set.
        jsonArray?.takeIf { it.isNotEmpty() }?.let {
            val size = it.size
            for (i in 0 until size) {
                val measurementBean = JSON.parseObject(it.getString(i), MallGoodsBean::class.java)
                MallGoodsListModel.setViewType(measurementBean)
                goodsList!!.add(measurementBean)
            }
            mallAdapter!!.replaceAll(goodsList)

            // A page shorter than 20 is treated as the last one. For example, 13 items set no-more
            // and keep pageNum at 1, while 20 items move pageNum to 2 for the first loadMore.
            if (goodsList!!.size < 20) {
                recyclerview?.setNoMore(true)
                pageNum = 1
            } else {
                pageNum++
            }
        }
        hasLoaded = true
        isLoading = false
    }

    private suspend fun loadMore() {
        val httpParams = SimpleRequest()
        httpParams.put("plateId", plateId)
        httpParams.put("subjectId", subjectId)
        httpParams.put("pageSize", 20)
        httpParams.put("pageNum", pageNum)
        LogUtil.d("==categorys subjectId:${subjectId}")
        val body: JSONObject? = RequestService.Instance.getService(mActivity)
            .request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, httpParams, JSONObject::class.java)
        val dataObj: JSONObject? = body?.getJSONObject("data")
        val jsonArray: JSONArray? = dataObj?.getJSONArray("list")
        jsonArray?.takeIf { it.isNotEmpty() }?.let {

            // New items go into their own list, so the same batch can be appended to goodsList and
            // to the adapter.
            val mutableList = mutableListOf<BaseMallGoodsBean>()
            val size = it.size
            for (i in 0 until size) {
                val measurementBean = JSON.parseObject(it.getString(i), MallGoodsBean::class.java)
                MallGoodsListModel.setViewType(measurementBean)
                mutableList.add(measurementBean)
            }
            goodsList?.addAll(mutableList)
            mallAdapter?.addAll2(mutableList)
            LogUtil.d("==categorys:${mutableList.size}")
            // For example, a third page with 7 items sets no-more and resets pageNum to 1.
            if (mutableList.size < 20) {
                recyclerview?.setNoMore(true)
                pageNum = 1
            } else {
                recyclerview?.setNoMore(false)
                pageNum++
            }
        } ?: run {
            recyclerview?.setNoMore(true)
            recyclerview?.setLoadMoreEnabled(false)
        }
    }

    override fun initData() {
        recyclerview?.setOnLoadMoreListener {
            triggerLoadMore()
        }
        // The clicked position is used as an index into goodsList, and only MallGoodsBean items
        // open the detail screen.
        recyclerAdapter!!.setOnItemClickListener { view, position ->
            val bean = goodsList!![position] ?: return@setOnItemClickListener
            if (bean is MallGoodsBean) {
                BaseJumpUtil.startShopDetail(mActivity, view, bean)
            }
        }
    }

    /**
     * Each call starts a new coroutine.
     */
    private fun triggerLoadMore() = lifecycleScope.launch { loadMore() }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
