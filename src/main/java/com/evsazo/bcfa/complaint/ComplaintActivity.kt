package com.evsazo.bcfa.complaint

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.complaint.ComplaintListBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 举报用户：从举报类型中选一个，提交。
 * Opened with the reported user's id ("userId"), from the user menu and the chat's complaint icon.
 */
@Route(path = "/qmyx/complaint/activity")
class ComplaintActivity : BaseActivity() {

    private val reasons: MutableList<ComplaintListBean> = mutableListOf()
    private var adapter: ComplaintListAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_complaint
    }

    override fun initView() {
        initTitleBar(true)
        showBack()
        showTitle("举报")
        adapter = ComplaintListAdapter(this)
        wrapperAdapter = LRecyclerViewAdapter(adapter)
        val list = findViewById<LRecyclerView>(R.id.complaint_list)
        list.setPullRefreshEnabled(false)
        list.setLoadMoreEnabled(false)
        list.setLayoutManager(LinearLayoutManager(this))
        list.setAdapter(wrapperAdapter)
    }

    override fun initData() {
        if (!UserInfoCache.isLogin(this)) {
            BaseJumpUtil.login(this)
            finish()
            return
        }
        // the report types: each tag group's name is a reason for reporting a user
        HttpApiClient.getInstance(this).get(ApiEndpoints.COMPLATINT_TAGS, SimpleRequest(), object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                val groups = dataObj.getJSONArray("data") ?: return
                reasons.clear()
                for (i in 0 until groups.size) {
                    reasons.add(JSON.parseObject(groups.getJSONObject(i).toJSONString(), ComplaintListBean::class.java))
                }
                adapter?.replaceAll(reasons)
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@ComplaintActivity, error)
            }

            override fun onFinish() {}
        })
    }

    override fun addListener() {
        // one reason at a time: a tap picks it and drops the one picked before
        wrapperAdapter?.setOnItemClickListener { _, pos ->
            for (i in reasons.indices) {
                reasons[i].isCheck = i == pos
            }
            findViewById<TextView>(R.id.submit_btn).isSelected = true
            wrapperAdapter?.notifyDataSetChanged()
        }
        findViewById<View>(R.id.submit_btn).setOnClickListener {
            if (BtnClickUtil.isFastClick(this, it)) {
                submit()
            }
        }
    }

    private fun submit() {
        val reason = reasons.firstOrNull { it.isCheck }
        if (reason == null) {
            TCToastUtils.showToast(this, "请选择举报类型")
            return
        }
        val params = SimpleRequest()
        params.putString("reportedUserId", intent.getStringExtra("userId"))
        params.putString("reportTypeFirst", reason.content)
        params.putString("contentType", "user")
        HttpApiClient.getInstance(this).post(ApiEndpoints.insertReportMessageApi, params, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                TCToastUtils.showToast("您的举报，我们将尽快核实并处理。")
                finish()
            }

            override fun onFail(error: String?) {
                TCToastUtils.showToast(this@ComplaintActivity, error)
            }

            override fun onFinish() {}
        })
    }
}
