/*
 * Starts three sibling coroutines in the caller's scope for one order. The first claims the
 * order's red packets and ignores the reply. The second reads the order's pay detail and sets
 * matched if the target product is in it. The third only waits two seconds. Only the waiting job
 * is returned, so joining it waits two seconds but not for the two requests.
 */
package com.evsazo.bcfa.issue

import kotlin.jvm.internal.Ref

import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 按订单领取红包，查询订单中是否含有目标商品，并等待2秒
 */
internal fun CoroutineScope.launchDataCoroutine(
    activity: IssueListActivity2,
    targetProductId: Ref.ObjectRef<String?>,
    matched: Ref.BooleanRef
): Job {
    launch {
        val requestParams = SimpleRequest().apply {
            put("orderId", activity.orderId)
        }

        HttpClient.getInstance(activity).request(
            ApiEndpoints.GET_RED_PACK_FROM_ORDER,
            requestParams,
            JSONObject::class.java
        )
        // 注意：这里不需要处理 response，只是为了完成请求
    }

    launch {
        val requestParams = SimpleRequest().apply {
            put("orderId", activity.orderId)
        }

        HttpClient.getInstance(activity).request(
            ApiEndpoints.BCFA_ORDER_PAY_DETAIL,
            requestParams,
            JSONObject::class.java
        )?.getJSONObject("data")
            ?.getJSONArray("orderInfoList")?.let {
                // Stops at the first item whose productId equals the target. A null response,
                // missing data or missing orderInfoList leaves matched as it was.
                for (i in 0 until it.size()) {
                    val productId = it.getJSONObject(i)?.getString("productId") ?: ""
                    if (targetProductId.element == productId) {
                        matched.element = true
                        break
                    }
                }
            }
    }

    // This job does not wait for the pay detail coroutine, so matched may still be false when the
    // delay ends.
    return launch {
        delay(2000) // 协程友好的延迟方法
    }
}
