/*
 * Shows topics from the server in a two-column staggered grid. Loading, empty and content states
 * are switched by toggling the visibility of three layouts. initView sets up the RecyclerView, and
 * initData wires the buttons and starts the first request. loadTopics also serves as the retry
 * action. Creating a topic and opening the topic record both pass through a login check first.
 */
package com.evsazo.bcfa.view.frag.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.topics.TopicsAdapter
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.MyItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest

class TopicFragment : CoreKotFragment() {

    /**
     * The adapter is built lazily on first use with mActivity, and the same instance is kept for
     * every later load.
     */
    private val adapter: TopicsAdapter by lazy { TopicsAdapter(mActivity) }

    override fun loadData() {}

    override fun getLayoutId(): Int {
        return R.layout.frag_topics
    }

    override fun initView(view: View?) {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv).itemAnimator = null
        // Item spacing is 10dp, converted to pixels for the current screen density.
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            MyItemDecoration(
                ScreenUtil.dp2px(
                    mActivity,
                    10f
                )
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_create).setOnClickListener { v: View ->
            onCreateClick(
                v
            )
        }
        // These two lookups use ?. so a layout without these views simply gets no listener;
        // tv_create has no such guard.
        requireView().findViewById<TextView>(R.id.error_action)?.setOnClickListener { v: View ->
            onErrorRetryClick(
                v
            )
        }
        requireView().findViewById<TextView>(R.id.tv_history)?.setOnClickListener { v: View ->
            onHistoryClick(
                v
            )
        }
        loadTopics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onCreateClick(v: View) {
        if (!ensureLoggedIn()) return
        ARouter.getInstance().build("/qmyx/main/topicCreate/activity").navigation()
    }

    private fun onErrorRetryClick(v: View) {
        loadTopics()
    }

    private fun onHistoryClick(v: View) {
        openTopicRecord()
    }

    fun loadTopics() {
        // The loading layout stays up until onSuccess or onFail switches to content or empty.
        showLoadingLayout()
        val request = SimpleRequest()
        request.put("topNum", 100)
        HttpApiClient.getInstance(mActivity)
            .get(ApiEndpoints.topsDynamicTopicsApi, request, object : Callback {
                override fun onSuccess(data: JSONObject?) {
                    val list: MutableList<TopicBean> = ArrayList()
                    // If data is null, has no "data" array or the array is empty, the list stays
                    // empty and the empty layout is shown.
                    val dataArr = data?.getJSONArray("data")
                    if (dataArr != null && dataArr.size > 0) {
                        for (i in 0 until dataArr.size) {
                            // Each element is read back as a JSON string and parsed into a
                            // TopicBean.
                            list.add(JSON.parseObject(dataArr.getString(i), TopicBean::class.java))
                        }
                    }
                    // The response can arrive after the view is destroyed. The show methods call
                    // requireView, which would throw in that case, so they are skipped.
                    if (this@TopicFragment.view == null) return
                    if (list.isEmpty()) {
                        showEmptyLayout()
                    } else {
                        adapter.addData(list)
                        showContentLayout()
                    }
                }

                override fun onFail(msg: String?) {
                    // The toast uses mActivity rather than the view, so it is shown before the
                    // view check.
                    TCToastUtils.showToast(mActivity, msg)
                    if (this@TopicFragment.view == null) return
                    showEmptyLayout()
                }

                override fun onFinish() {

                }
            })
    }

    fun openTopicRecord() {
        if (!ensureLoggedIn()) return
        ARouter.getInstance().build("/qmyx/main/topicRecord/activity").navigation()
    }

    /**
     * Returns true only when the cached token differs from ""; otherwise it opens the login screen
     * and returns false, so callers stop before navigating.
     */
    private fun ensureLoggedIn(): Boolean {
        return if (UserInfoCache.getToken(mActivity) == "") {
            BaseJumpUtil.startLogin(mActivity)
            false
        } else {
            true
        }
    }

    /**
     * Each show method makes exactly one of layout_empty, layout_loading and ll_content visible
     * and hides the other two. Through requireView they may only run while the fragment's view
     * exists.
     */
    private fun showEmptyLayout() {
        requireView().findViewById<View>(R.id.layout_empty).visible()
        requireView().findViewById<View>(R.id.layout_loading).gone()
        requireView().findViewById<View>(R.id.ll_content).gone()
    }

    private fun showContentLayout() {
        requireView().findViewById<View>(R.id.layout_empty).gone()
        requireView().findViewById<View>(R.id.layout_loading).gone()
        requireView().findViewById<View>(R.id.ll_content).visible()
    }

    private fun showLoadingLayout() {
        requireView().findViewById<View>(R.id.layout_empty).gone()
        requireView().findViewById<View>(R.id.layout_loading).visible()
        requireView().findViewById<View>(R.id.ll_content).gone()
    }
}
