package com.evsazo.bcfa.order

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.soltalia.loginmodule.bean.order.LogisticsBean
import com.soltalia.loginmodule.order.after.SaleLogisticsAdapter
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.DialogUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 物流详情: the parcel of one sub-order (id), with its express company, tracking number and the
 * steps of its trace, newest first.
 */
@Route(path = "/qmyx/logistics/Activity")
class LogisticsDetailActivity : BaseActivity() {

    @Autowired(name = "id")
    @JvmField
    var id: String? = null

    private var adapter: SaleLogisticsAdapter? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_logistics_detail
    }

    override fun initView() {
        showBack()
        showTitle("物流详情")
        adapter = SaleLogisticsAdapter(this)
        val list = findViewById<LRecyclerView>(R.id.logistics_list)
        list.setPullRefreshEnabled(false)
        list.layoutManager = CustomLinearLayoutManager(this)
        list.adapter = LRecyclerViewAdapter(adapter)
    }

    override fun addListener() {}

    override fun initData() {
        val params = SimpleRequest()
        params.put("orderInfoId", id)
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(this).get(ApiEndpoints.checkLogisticsApi, params, object : Callback {
            override fun onSuccess(obj: JSONObject) {
                findViewById<TextView>(R.id.logistics_company)?.text = obj.getString("expressCompany") ?: ""
                findViewById<TextView>(R.id.logistics_no)?.text = obj.getString("expressNo") ?: ""
                val steps = mutableListOf<LogisticsBean>()
                val array = obj.getJSONArray("list")
                for (i in 0 until (array?.size ?: 0)) {
                    steps.add(JSON.toJavaObject(array!!.getJSONObject(i), LogisticsBean::class.java)!!)
                }
                adapter?.replaceAll(steps)
                findViewById<LRecyclerView>(R.id.logistics_list)?.setLoadMoreEnabled(false)
            }

            override fun onFail(error: String) {
                TCToastUtils.showToast(this@LogisticsDetailActivity, error)
            }

            override fun onFinish() {
                DialogUtils.dismissSafely(loadingDialog)
            }
        })
    }

    override fun onClick(v: View) {}
}
