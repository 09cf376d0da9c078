/*
 * Shows a vertical list of topics in an LRecyclerView with pull-to-refresh turned off, loaded once
 * through TopicLoader when initData runs. Each loaded batch replaces topicList, and item clicks
 * index into that list to open the detail route with the topic id. A batch of fewer than 20 items
 * marks the list as having no more data, and an empty batch swaps the list for the empty-state
 * view. The create button and page-view statistics are the screen's other actions.
 */
package com.evsazo.bcfa.topic

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.topic.TopicAdapter
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.analytics.StatisticsUtil
import qmyx.topiccallback.TopicCallback
import app.topic.TopicLoader
import com.alibaba.android.arouter.launcher.ARouter

class TopicListActivity : BaseActivity() {
    companion object

    /**
     * The topic adapter is wrapped by lRecyclerAdapter, which is what the recycler view and the
     * click listener use.
     */
    private var adapter: TopicAdapter? = null
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Starts at 1 and is incremented only after a batch of at least 20 items.
     */
    private var page = 1
    /**
     * Mirrors the adapter's contents so that a clicked position can be mapped back to its
     * TopicBean.
     */
    private val topicList = mutableListOf<TopicBean>()

    override fun addListener() {
        // With the safe call, no listener is registered if lRecyclerAdapter has not yet been
        // created by initView.
        lRecyclerAdapter?.setOnItemClickListener { view, position -> onItemClick(view, position) }
        findViewById<TextView>(R.id.create_topic)?.setOnClickListener { view -> onCreateTopicClick(view) }

    }

    override fun initView() {
        val recyclerView = findViewById<LRecyclerView>(R.id.recyclerview)

        // 禁用下拉刷新
        recyclerView.setPullRefreshEnabled(false)

        val layoutManagerAdapter: RecyclerView.LayoutManager
        // Adds a transparent 10dp gap between items.
        val itemDecoration = DividerDecoration.Builder(this).setHeight(R.dimen.dp_10).setColorResource(R.color.colorTransparent).build()
        layoutManagerAdapter = LinearLayoutManager(this)
        layoutManagerAdapter.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManagerAdapter
        recyclerView?.addItemDecoration(itemDecoration)
        adapter = TopicAdapter(this)
        lRecyclerAdapter = LRecyclerViewAdapter(adapter)
        recyclerView?.adapter = lRecyclerAdapter
        showTitle("热门话题")
        showBack()
        // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        StatusBarUtil.setColor(this, -0x1)

    }

    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "热门话题列表页","")
    }

    private fun onCreateTopicClick(view: View) {
        ARouter.getInstance().build("/qmyx/main/createTopic/activity").navigation()
    }

    private fun onItemClick(view: View, position: Int) {
        // The position must lie within topicList, because indexing past its end throws.
        val topicBean = topicList[position]
        if (topicBean != null) {
            ARouter.getInstance().build("/qmyx/main/topic/detail")
                .withString("topicId", topicBean.id.toString())
                .navigation()
        }
    }

    private fun loadTopics() {
        TopicLoader.loadTopics(this, object : TopicCallback {
            override fun onTopicsLoaded(topicBeans: List<TopicBean>) {
                // The list is cleared before the add, so it holds only the latest batch rather
                // than appending to earlier ones.
                topicList.clear() // 清空之前的数据
                topicList.addAll(topicBeans)
                adapter?.replaceAll(topicList)
                // For example, 12 items set no-more and disable load-more, while 20 items keep
                // load-more on and raise page from 1 to 2.
                if (topicBeans.size < 20) {
                    findViewById<LRecyclerView?>(R.id.recyclerview)?.setNoMore(true)
                    findViewById<LRecyclerView?>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                } else {
                    findViewById<LRecyclerView?>(R.id.recyclerview)?.setNoMore(false)
                    page++
                }
                // With no items, the empty-state view replaces the list.
                if (topicBeans.isEmpty()) {
                    findViewById<LinearLayout?>(R.id.not_data_view)?.setVisibility(View.VISIBLE)
                    findViewById<LRecyclerView?>(R.id.recyclerview)?.setVisibility(View.GONE)
                } else {
                    // 如果有数据，则显示RecyclerView
                    findViewById<LinearLayout>(R.id.not_data_view)?.setVisibility(View.GONE)
                    val recyclerView = findViewById<LRecyclerView>(R.id.recyclerview)
                    // The list is made visible only if it is not already shown, such as after an
                    // earlier empty result hid it.
                    if (!recyclerView.isShown) {
                        recyclerView?.setVisibility(View.VISIBLE)
                    }
                }
            }

            override fun finish() {
            }
        })
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_topic_list
    }

    override fun initData() {
        // This is the only call to loadTopics, so the list loads once for each creation of the
        // activity.
        loadTopics()
    }

    override fun onClick(v: View) {

    }
}
