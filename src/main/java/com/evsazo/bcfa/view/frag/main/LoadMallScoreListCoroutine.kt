/*
 * Fetches one page of mall score goods and appends them to the fragment's goodsList3. Each JSON
 * item is parsed to MallGoodsBean and typed by MallRepository.applyViewType first. When orderBean
 * is set, the product of its order is left out.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import app.api.ApiEndpoints
import app.http.HttpClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.mall.MallRepository

/**
 * 加载商品列表协程
 *
 * 获取商品数据，逐条交给 MallRepository 定视图类型，并加入 goodsList3 列表
 */
 internal suspend fun HomeGoodsFragment.loadMallScoreListCoroutine() {
    // Requests the page given by the fragment's pageIndex, 20 items per page.
    val params = RequestParams().apply {
        putInt("pageNum", pageIndex)
        putInt("pageSize", 20)
        putString("subjectId", "354")
    }
    val resultResp = HttpClient.getInstance(requireActivity()).requestWithParams(ApiEndpoints.BCFA_MALL_SCORE_LIST, params, JSONObject::class.java)
    // data.list is read only when data is present, so a missing data field or list leaves dataList
    // null and nothing is added.
    val dataList = if (resultResp?.getString("data") != null) resultResp.getJSONObject("data")?.getJSONArray("list") else null
    if (dataList != null && dataList.size > 0) {
        for (i in 0 until dataList.size) {
            val measurementBean = JSON.parseObject(dataList.getString(i), MallGoodsBean::class.java)

            MallRepository.applyViewType(measurementBean)

            // 如果有订单信息，则跳过与订单产品相同的商品
            if (orderBean != null) {
                // Only the first order line's productId is compared, so other products in the
                // order still pass through.
                if (measurementBean.id != orderBean!!.orderInfoList[0].productId) {
                    // While goodsList3 is null, items are dropped silently.
                    goodsList3?.add(measurementBean)
                }
            } else {
                goodsList3?.add(measurementBean)
            }
        }
    }
}
