/*
 * Refills a banner bean's market module list from a JSON response, then refreshes the fragment's
 * banner adapter. On success, each element of the marketModuleList array is parsed into a
 * MarketModuleLisBean and replaces the previous contents. A null response changes nothing, and the
 * failure and finish callbacks do nothing.
 */
package com.evsazo.bcfa.view.frag.mall

import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import app.http.Callback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
class MarketModuleCallback(
    private val bean: MallBannerBean,
    private val fragment: MallSingleCategoryFragment,
    private val position: Int
) : Callback {

    override fun onSuccess(response: JSONObject?) {
        response?.let {
            val jsonArray = it.getJSONArray("marketModuleList")
            // Clearing first keeps repeated responses from duplicating entries.
            bean.marketModuleList.clear()
            val count = jsonArray.size
            for (i in 0 until count) {
                val marketModuleLisBean = JSON.parseObject(jsonArray.getString(i), MarketModuleLisBean::class.java)
                bean.marketModuleList.add(marketModuleLisBean)
            }
            fragment.getBannerWrapperAdapter()?.let { adapter ->
                adapter.notifyItemChanged(position)
            }
            fragment.getBannerWrapperAdapter()?.notifyDataSetChanged()
        }

    }

    override fun onFail(message: String?) {
    }

    override fun onFinish() {
    }
}
