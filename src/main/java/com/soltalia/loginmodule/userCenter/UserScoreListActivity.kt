/*
 * Shows a paged list of score records. initData requests page 1 with 20 items per page, rebuilds
 * scores and replaces the adapter contents. loadMore requests the current page and appends the
 * results. page holds the next page to fetch and advances only when a full page of 20 arrives. A
 * shorter page shows the no-more state and turns off loading more. An empty first result swaps the
 * list for the empty layout.
 */
package com.soltalia.loginmodule.userCenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.lwblibrary.base.BaseActivity
import com.soltalia.loginmodule.LoginResources
import com.soltalia.loginmodule.bean.ScoreBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

@Route(path = "/memberCenter/scoreList/Activity")
class UserScoreListActivity : BaseActivity() {
    override fun getLayoutView(): Int {
        return LoginResources.LayoutIds.activityScoreList
    }

    override fun initView() {
        headerText = findViewById(LoginResources.LoginIds.headerText)
        val recyclerView = findViewById<LRecyclerView?>(LoginResources.LoginIds.scoreRecyclerView)
        if (recyclerView != null) {
            // Pull-to-refresh is off, so the list pages only through load-more.
            recyclerView.setPullRefreshEnabled(false)
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(LinearLayoutManager(this))
        }
        scoreAdapter = ScoreListAdapter(this)
        // The LRecyclerView gets the wrapper, while data changes go through scoreAdapter.
        wrapperAdapter = LRecyclerViewAdapter(scoreAdapter)
        if (recyclerView != null) {
            recyclerView.setAdapter(wrapperAdapter)
        }

        showBack()
        showTitle("积分记录")
        initTitleBar(titleBar)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // Result code 2 from any launched activity reloads from page 1; the request code is
            // ignored.
            2 -> initData()
        }
    }

    override fun initData() {
        // A fresh list on each reload keeps earlier pages from lingering in scores.
        scores = mutableListOf()

        val params = JSONObject()
        // page is reset here, and a full first page moves it to 2, so the first loadMore asks for
        // page 2.
        page = 1
        params.put("pageNum", 1)
        params.put("pageSize", 20)
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.scoreQueryPageApi, params, object: Callback {
            override fun onSuccess(jsonObject: JSONObject) {
                val data = jsonObject.getJSONArray("data")
                if (data != null) {
                    val tmp = data.size
                    for (i in 0 until tmp) {
                        val score = JSON.toJavaObject(
                            data.getJSONObject(i),
                            ScoreBean::class.java
                        )
                        scores?.add(score)
                    }
                    // The first page replaces everything in the adapter rather than being
                    // appended.
                    scoreAdapter!!.replaceAll(scores)
                    // A present but empty array shows the empty layout, the same as a missing data
                    // field.
                    if (scores?.size == 0) {
                        findViewById<View?>(LoginResources.LoginIds.scoreRecyclerView)?.visibility = View.GONE
                        findViewById<View?>(LoginResources.LoginIds.emptyLayout)?.visibility = View.VISIBLE
                    } else {
                        // Fewer than 20 results means the last page. For example, 13 records shows
                        // the no-more state and disables loading more, while exactly 20 advances
                        // page and re-enables it.
                        if (scores!!.size < 20) {
                            val recycerView = findViewById<LRecyclerView?>(LoginResources.LoginIds.scoreRecyclerView)
                            if (recycerView != null) {
                                recycerView.setNoMore(true)
                            }
                            if (recycerView != null) {
                                recycerView.setLoadMoreEnabled(false)
                            }
                        } else {
                            page++
                            val recycerView = findViewById<LRecyclerView?>(LoginResources.LoginIds.scoreRecyclerView)
                            recycerView?.setLoadMoreEnabled(true)
                            recycerView?.setNoMore(false)
                        }
                        findViewById<View?>(LoginResources.LoginIds.scoreRecyclerView)?.visibility = View.VISIBLE
                        findViewById<View?>(LoginResources.LoginIds.emptyLayout)?.visibility = View.GONE
                    }
                } else {
                    findViewById<View?>(LoginResources.LoginIds.scoreRecyclerView)?.visibility = View.GONE
                    findViewById<View?>(LoginResources.LoginIds.emptyLayout)?.visibility = View.VISIBLE
                }
            }

            // If the first load fails, views and page are left as they were.
            override fun onFail(error: String) {
            }

            override fun onFinish() {
            }
        })
    }

    override fun addListener() {
        val recyclerView = findViewById<LRecyclerView?>(LoginResources.LoginIds.scoreRecyclerView)
        if (recyclerView != null) {
            // Each load-more trigger reads page at that moment, so it depends on the last
            // successful response having advanced it.
            recyclerView.setOnLoadMoreListener({
                loadMore()
            })
        }
    }

    private fun loadMore(){
        val params = JSONObject()
        params.put("pageNum", page)
        params.put("pageSize", 20)
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.scoreQueryPageApi, params, object: Callback {
            override fun onSuccess(jsonObject: JSONObject) {
                val data = jsonObject.getJSONArray("data")
                // loaded holds only this response, so the adapter appends just the new rows, while
                // scores builds up across all pages.
                val loaded = ArrayList<ScoreBean>()
                if (data != null) {
                    val tmp = data.size
                    for (i in 0 until tmp) {
                        val score = JSON.toJavaObject(
                            data.getJSONObject(i),
                            ScoreBean::class.java
                        )!!
                        loaded.add(score)
                        scores?.add(score)
                    }
                    scoreAdapter!!.addAll2(loaded)
                    // For example, a third page of 7 records ends paging, while a third page of 20
                    // sets page to 4.
                    if (loaded.size < 20) {
                        val recycerView =
                            findViewById<LRecyclerView?>(LoginResources.LoginIds.scoreRecyclerView)
                        if (recycerView != null) {
                            recycerView.setNoMore(true)
                        }
                        if (recycerView != null) {
                            recycerView.setLoadMoreEnabled(false)
                        }
                    } else {
                        page++
                        findViewById<LRecyclerView?>(LoginResources.LoginIds.scoreRecyclerView)?.setNoMore(
                            false
                        )
                    }
                    findViewById<View?>(LoginResources.LoginIds.scoreRecyclerView)?.visibility = View.VISIBLE
                }
            }

            override fun onFail(error: String) {
                // page does not change on failure, so the next load-more asks for the same page
                // again.
                findViewById<LRecyclerView?>(LoginResources.LoginIds.scoreRecyclerView)?.setNoMore(false)
            }

            override fun onFinish() {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A view event is sent on every resume.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW,"积分记录", "")
    }

    override fun onClick(v: View) {
    }

    private var headerText: TextView? = null
    private var scoreAdapter: ScoreListAdapter? = null
    private var scores: MutableList<ScoreBean>? = null
    /**
     * This is the next page number to request; it is public and can be changed from outside.
     */
    var page: Int = 1
    private var wrapperAdapter: LRecyclerViewAdapter? = null
}
