/*
 * Shows the progress records of one after-sales return as a single list with no paging. initView
 * wires a SaleSingleAdapter into the recycler view with pull-to-refresh off. initData then fetches
 * the records for returnGoodsId, turns each JSON entry into a SaleSingleBean and hands the whole
 * list to the adapter at once. A loading dialog is shown before the request and is hidden again in
 * the callback's onFinish.
 */
package com.soltalia.loginmodule.order.after

import android.annotation.SuppressLint
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.soltalia.loginmodule.R
import com.soltalia.loginmodule.bean.order.SaleSingleBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import kotlin.jvm.JvmField

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.DialogUtils

/**
 * 售后单
 */
@Route(path = "/memberCenter/saleLogistics/Activity")
class SaleLogisticsDetailActivity : BaseActivity(){
    companion object

    /**
     * Built in initView. The response handler reaches it through a safe call, so if it is still
     * null when data arrives, the list stays unchanged.
     */
    private var adapter: SaleSingleAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Filled from the route argument named returnGoodsId, and it is the only parameter of the
     * progress request.
     */
    @Autowired(name = "returnGoodsId")
    @JvmField
    var returnGoodsId: String? = null // 售后单id
    /**
     * Rebuilt from scratch on every successful response, so a repeated request never appends to
     * old entries.
     */
    private var saleBeans: MutableList<SaleSingleBean>? = null

    override fun getLayoutView(): Int {
        return R.layout.sale_logistics_detail_layout
    }

    override fun addListener() {}

    /**
     * Request flow: show the dialog and GET the progress endpoint. On success fill the list, on
     * failure show the error text as a toast, and in onFinish hide the dialog.
     */
    override fun initData() {
        val params = SimpleRequest()
        // The id travels as a request header, not as a query parameter.
        params.putHeader("returnGoodsId", returnGoodsId)
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).get(ApiEndpoints.returnGoodsProgressApi, params, object : Callback {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(obj: JSONObject) {
                // A fresh list replaces the previous one, and the non-null assertion below holds
                // because it is assigned here.
                saleBeans = mutableListOf()
                // If the response has no data array, nothing further happens and the adapter keeps
                // whatever it showed before.
                val dataArray: JSONArray? = obj.getJSONArray("data")

                dataArray?.let { array ->
                    for (i in 0 until array.size) {
                        // Each element is mapped onto SaleSingleBean by fastjson, so three entries
                        // give three rows in the same order.
                        val saleBean: SaleSingleBean = JSON.toJavaObject(array.getJSONObject(i), SaleSingleBean::class.java)
                        saleBeans!!.add(saleBean)
                    }
                    adapter?.replaceAll(saleBeans) // 一次性更新数据
                    // Footer loading is switched off once the data is in, because the whole
                    // history comes in one reply.
                    findViewById<LRecyclerView>(R.id.recyclerView)?.setLoadMoreEnabled(false) // 只加载这一页，不能加载更多
                }
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@SaleLogisticsDetailActivity, error)
            }

            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }

    /**
     * The adapter must exist before initData's response arrives, otherwise replaceAll is skipped.
     */
    override fun initView() {
        val manager = CustomLinearLayoutManager(this)
        adapter = SaleSingleAdapter(this)
        recyclerAdapter = LRecyclerViewAdapter(adapter)
        // With pull-to-refresh off, the user cannot reload the list by dragging.
        findViewById<LRecyclerView>(R.id.recyclerView)?.setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<LRecyclerView>(R.id.recyclerView)?.adapter = recyclerAdapter!!
        showBack()
        showTitle("售后单")
        showLoadingView(loadingView)
    }

    override fun onClick(v: View) {
    }

    /**
     * Reports a page-view event each time the screen comes to the foreground, including on return
     * from another screen.
     */
    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(
            this,
            StatisticsUtil.TYPE_VIEW,
            "退款/售后状态页",
            ""
        )
    }

    override fun onDestroy() {
        super.onDestroy()

    }


}
