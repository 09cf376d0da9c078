package com.evsazo.bcfa.view.frag.newer

import com.evsazo.bcfa.bean.mall.MallNavBean
import kotlinx.android.synthetic.main.frag_newer.*
import kotlinx.coroutines.CoroutineScope
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * Loads the older newcomer page (NewerFragment): the first mall channel, then that channel's head
 * carousel and banner blocks, as Newer2Fragment loads its own. A failed banner request shows the
 * page's error state.
 */
internal class NewerDataCoroutine(
    private val showLoading: Boolean,
    private val fragment: NewerFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.showContentState()
        if (showLoading) {
            fragment.showLoading()
        }
        val navParams = JSONObject()
        navParams.put("pageNum", 1)
        navParams.put("pageSize", 10)
        val client = HttpClient.getInstance(fragment.activity)
        val navList = client.requestJson(ApiEndpoints.BCFA_MALL_CATEGORY, navParams, JSONObject::class.java)
            ?.getJSONObject("data")?.getJSONArray("list")
        var data: JSONObject? = null
        if (navList != null && !navList.isEmpty()) {
            val nav = JSON.parseObject(navList.getJSONObject(0).toJSONString(), MallNavBean::class.java)
            val request = SimpleRequest()
            request.putInt("channelId", nav.id.toInt())
            data = client.request(ApiEndpoints.NEW_COMMON_BANNERS, request, JSONObject::class.java)?.getJSONObject("data")
            fragment.applyTopBarColor(data)
            fragment.bindHeadBanners(data)
        }
        fragment.dismissLoading()
        fragment.smartRefresh?.finishRefresh()
        if (data == null) {
            fragment.showErrorState()
        }
    }
}
