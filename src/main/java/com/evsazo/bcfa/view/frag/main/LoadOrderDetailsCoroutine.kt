/*
 * Launches two concurrent requests in the fragment's lifecycle scope and writes their results into
 * the caller's Ref holders: a chosen address id into addressId and the product's shelvesId into
 * shelvesId. The function returns right after launching, so the holders are filled later. Each
 * holder is set only if its response has data, so callers must read them only after both blocks
 * finish.
 */
package com.evsazo.bcfa.view.frag.main

import androidx.lifecycle.lifecycleScope
import com.soltalia.loginmodule.bean.AddressBean
import com.soltalia.loginmodule.bean.OrderBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.http.HttpClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 加载收货地址和产品信息
 * 通过协程并发执行两个网络请求，获取收货地址和货架ID
 */
internal fun HomeGoodsFragment.loadOrderDetailsCoroutine(
    addressId: Ref.ObjectRef<String?>,
    orderInfoBean: OrderBean.OrderInfoListBean,
    shelvesId: Ref.ObjectRef<String?>
) {
    // Both async blocks are children of this launch and end with the fragment's lifecycle, and
    // their results are never awaited.
    lifecycleScope.launch {
        // 异步获取收货地址列表
        async {
            val addressListResp = HttpClient.getInstance(requireActivity()).request(ApiEndpoints.MEMBER_USER_SHOW_ADDRESS, JSONObject::class.java)
            if (addressListResp != null) {
                val addressList = addressListResp.getJSONArray("data")
                if (addressList != null) {
                    // 遍历地址列表，选择默认地址（status=1）或第一个地址
                    for (i in 0 until addressList.size) {
                        val element = addressList.getJSONObject(i)
                        val item = JSON.parseObject(element.toJSONString(), AddressBean::class.java)
                        // Index 0 always writes its id, and later items write only when status is
                        // 1, so the last default wins: statuses [0,1,1] pick index 2, and [0,0]
                        // keep index 0.
                        if (i != 0 && (item.status == null || item.status != 1)) {
                            continue
                        }
                        addressId.element = item.id?.toString()
                    }
                }
            }
        }
        // 异步获取产品详情（包含货架ID）
        async {
            val params = RequestParams().apply {
                putInt("productId", orderInfoBean.productId.toInt())
                putString("pageSourceV2", "")
            }
            val mallProductResp = HttpClient.getInstance(requireActivity()).requestWithParams(ApiEndpoints.BCFA_MALL_PRODUCT_DETAIL, params, JSONObject::class.java)
            val mallData = mallProductResp?.getJSONObject("data")
            if (mallData != null) {
                shelvesId.element = mallData.getString("shelvesId")
            }
        }
    }
}
