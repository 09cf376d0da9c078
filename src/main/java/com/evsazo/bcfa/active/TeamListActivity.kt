/*
 * Shows a paged list of team orders in a pull-up-to-load list and opens an order's detail screen
 * when a row is tapped. initView wires a TeamListAdapter inside an LRecyclerViewAdapter; initData
 * starts a one-second refresh timer and loads page one; loadNextPage appends later pages when the
 * list asks for more. pageNum and teamOrders are shared by all three paths: pageNum is the next
 * page to ask for, and teamOrders holds the same rows, in the same order, as the adapter, so a
 * tapped position can be looked up. onDestroy stops the timer.
 */
package com.evsazo.bcfa.active

import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.TeamListAdapter
import com.evsazo.bcfa.bean.active.TeamOrderBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.api.ApiEndpoints
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Timer
import java.util.TimerTask

@Route(path = "/qmyx/teamList/activity")
class TeamListActivity : BaseActivity() {
    override fun getLayoutView(): Int = R.layout.activity_team_list

    /**
     * Null until initData runs; addListener's click handler reads it by row position.
     */
    private var teamOrders: MutableList<TeamOrderBean>? = null
    private var timer: Timer? = null
    var lRecyclerAdapter: LRecyclerViewAdapter? = null
    var adapter: TeamListAdapter? = null
    /**
     * Advanced only after a page comes back with 20 rows, so it stays at 1 while the first page is
     * short or has not arrived.
     */
    var pageNum = 1

    protected override fun initView() {
        val linearLayoutManager = CustomLinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<LRecyclerView?>(R.id.team_list_view)?.setLayoutManager(linearLayoutManager)
        findViewById<LRecyclerView?>(R.id.team_list_view)?.setPullRefreshEnabled(false)
        adapter = TeamListAdapter(this)
        lRecyclerAdapter = LRecyclerViewAdapter(adapter)
        findViewById<LRecyclerView>(R.id.team_list_view).setAdapter(lRecyclerAdapter)
        showTitle("拼团列表")
        showBack()
        titleBar.setBackgroundColor(Color.WHITE)
        initTitleBar(titleBar)
    }

    override fun initData() {
        timer = Timer()
        // Runs on the timer's own thread, first at once and then every 1000 ms, so it redraws
        // every row once a second. The redraw is launched on MainScope because adapters must be
        // changed on the main thread.
        timer!!.schedule(object : TimerTask() {
            public override fun run() {
                MainScope().launch {
                    lRecyclerAdapter?.notifyDataSetChanged()
                    adapter?.notifyDataSetChanged()
                }
            }
        }, 0, 1000) // 每隔1000ms执行一次
        this.lifecycleScope.launch {
            // Starts a fresh list before page one is loaded, since replaceAll below swaps out the
            // adapter's whole content.
            teamOrders = mutableListOf<TeamOrderBean>()

            val params = SimpleRequest()
            params.put("pageNum", pageNum)
            params.put("pageSize", 20)

            val responseJson = HttpClient.Instance
                .getInstance(this@TeamListActivity)
                .request(ApiEndpoints.BCFA_TEAM_LIST, params, JSONObject::class.java)

            LogUtil.getInstance().d("==response:$responseJson")

            responseJson?.let { json ->
                val orders = json.getJSONObject("data").getJSONArray("list")
                for (i in 0 until orders.size) {
                    val order = JSON.toJavaObject(orders.getJSONObject(i), TeamOrderBean::class.java)
                    teamOrders!!.add(order)
                }
                adapter?.replaceAll(teamOrders!!)
                // A page shorter than pageSize ends the list. For example, 20 rows set pageNum to
                // 2 and leave loading on; 13 rows turn loading off and keep pageNum at 1.
                if (teamOrders!!.size < 20) {
                    findViewById<LRecyclerView?>(R.id.team_list_view)?.setNoMore(true)
                } else {
                    findViewById<LRecyclerView?>(R.id.team_list_view)?.setNoMore(false)
                    pageNum++
                }
            }
        }
    }

    private fun loadNextPage() {
        this.lifecycleScope.launch {
            val params = SimpleRequest()
            params.put("pageNum", pageNum)
            params.put("pageSize", 20)

            val responseJson = HttpClient.Instance
                .getInstance(this@TeamListActivity)
                .request(ApiEndpoints.BCFA_TEAM_LIST, params, JSONObject::class.java)

            LogUtil.getInstance().d("==response:$responseJson")

            responseJson?.let { json ->
                val orders = json.getJSONObject("data").getJSONArray("list")
                val list: MutableList<TeamOrderBean> = mutableListOf<TeamOrderBean>()
                for (i in 0 until orders.size) {
                    val order = JSON.toJavaObject(orders.getJSONObject(i), TeamOrderBean::class.java)
                    list.add(order)
                }
                // Appended in the same order as the adapter rows so that click positions still
                // match teamOrders.
                teamOrders?.addAll(list)
                adapter?.addAll2(list)
                // Same page-size rule as the first load: a full second page moves pageNum from 2
                // to 3.
                if (list.size < 20) {
                    findViewById<LRecyclerView?>(R.id.team_list_view)?.setNoMore(true)
                } else {
                    findViewById<LRecyclerView?>(R.id.team_list_view)?.setNoMore(false)
                    pageNum++
                }
            }
        }
    }

    protected override fun addListener() {
        lRecyclerAdapter!!.setOnItemClickListener { view: View?, position: Int ->
            val activityVO = teamOrders!!.get(position)
            ARouter.getInstance().build("/qmyx/activityTeamDetail/activity")
                .withString("groupId", activityVO.groupId.toString())
                .navigation()
        }
        findViewById<LRecyclerView?>(R.id.team_list_view)?.setOnLoadMoreListener {
            // The first page must have been loaded in full before more pages are requested
            if (pageNum <= 1) return@setOnLoadMoreListener
            loadNextPage()
        }
    }

    override fun onDestroy() {
        // The timer keeps running on its own thread until it is cancelled, so it is stopped here
        // along with the activity.
        super<BaseActivity>.onDestroy()
        if (timer != null) {
            timer!!.cancel()
        }
    }
}
