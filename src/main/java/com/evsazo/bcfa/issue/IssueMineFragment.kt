/*
 * Loads the current user's evaluation products into a list and falls back to an empty view when
 * there are none. Its go_buy button posts a MainTabSwitch event and calls
 * ActivityUtil.finishWithoutMainActivity. Views are looked up through findCachedView, whose cache
 * lasts only as long as the fragment's view.
 */
package com.evsazo.bcfa.issue

import android.view.View
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.event.MainTabSwitch
import com.evsazo.lwblibrary.bean.product.ShoppingBean
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.widget.listview.SDListView
import qmyx.adapter.ShoppingAdapter
import app.api.ApiEndpoints
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 我的测评清单
 */
class IssueMineFragment : CoreKotFragment() {

    override fun getLayoutId() = R.layout.frag_issue_measure_list_mine

    private var shoppingBeans: MutableList<ShoppingBean>? = null

    override fun initView(layout: View?) {

    }

    override fun loadData() {
        loadUsableProducts()
    }

    /**
     * 我的测评清单
     */
    private fun loadUsableProducts() {
        // A fresh list is created on each load, so repeated loads do not pile up beans.
        shoppingBeans = ArrayList()
        shoppingBeans!!.clear()
        val httpApiClient = HttpApiClient.getInstance(activity)
        httpApiClient.getWithoutParams(ApiEndpoints.evaluationProductByUserIdApi, object : Callback {
            // Only a non-null usableProducts array with at least one entry shows the list; a
            // missing or empty array shows node_shopping_view. Failures leave the views as they
            // were.
            override fun onSuccess(t: JSONObject?) {
                val data = t!!
                val jsonArray: JSONArray? = data.getJSONArray("usableProducts")
                if (jsonArray != null) {
                    val len = jsonArray.size
                    for (i in 0 until len) {
                        val bean = JSON.toJavaObject(jsonArray.getJSONObject(i), ShoppingBean::class.java)
                        shoppingBeans!!.add(bean)
                    }

                    // A detached fragment has no context, so the callback stops here without
                    // touching any view.
                    val adapter = ShoppingAdapter(context ?: return, shoppingBeans)
                    (findCachedView(R.id.shelves_listview) as SDListView?)?.adapter = adapter
                    if (shoppingBeans != null && shoppingBeans!!.size > 0) {
                        findCachedView(R.id.node_shopping_view)?.visibility = View.GONE
                        findCachedView(R.id.shelves_listview)?.visibility = View.VISIBLE
                    } else {
                        findCachedView(R.id.node_shopping_view)?.visibility = View.VISIBLE
                        findCachedView(R.id.shelves_listview)?.visibility = View.GONE
                    }
                } else {
                    findCachedView(R.id.node_shopping_view)?.visibility = View.VISIBLE
                    findCachedView(R.id.shelves_listview)?.visibility = View.GONE
                }
            }

            override fun onFail(failMsg: String?) {

            }

            override fun onFinish() {
            }
        })
    }

    override fun initData() {
        findCachedView(R.id.go_buy)?.setOnClickListener {
            // Posts MainTabSwitch(0, 1, ...) on the default EventBus and then closes activities
            // through ActivityUtil.
            EventBus.getDefault().post(MainTabSwitch(0, 1, "购物"))
            ActivityUtil.finishWithoutMainActivity()
        }
    }

    override fun refresh() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so they are dropped and the next
        // view gets fresh lookups.
        viewCache.clear()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view for an id, or else finds it in the current view and caches it; with
     * no view or no match it returns null and caches nothing.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache[id] != null) {
            return viewCache[id]!!
        } else {
            val inflatedView = view ?: return null
            val findViewById = inflatedView.findViewById<View>(id) ?: return null
            viewCache[id] = findViewById
            return findViewById
        }
    }
}
