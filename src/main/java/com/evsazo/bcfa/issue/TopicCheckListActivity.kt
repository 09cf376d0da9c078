/*
 * Presents a full-screen list of topics from which the user picks one to send back to the caller.
 * initView sets up the list and its loading footer, and initData fetches the topics once through
 * TopicLoader. The loaded topics are kept in topicBeans and handed to the adapter. Tapping a row
 * returns that topic as the result, and tapping the parent layout closes the screen without one.
 */
package com.evsazo.bcfa.issue

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.lssue.TopicCheckAdapter
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.activity_topic_check_list.*
import app.analytics.StatisticsUtil
import app.topic.TopicLoader
import qmyx.topiccallback.TopicCallback

@Route(path = "/qmyx/main/topicCheck/activity")
class TopicCheckListActivity: BaseActivity(){
    private var adapter: TopicCheckAdapter? = null
    private var recyclerViewAdapter: LRecyclerViewAdapter? = null
    private var pageNum: Int = 1
    /**
     * Backing list for click lookups; replaced wholesale on each load so positions match the
     * adapter.
     */
    private val topicBeans: MutableList<TopicBean> =
        mutableListOf<TopicBean>()
    override fun onClick(v: View) {

    }

    override fun addListener() {
        // The caller receives the picked topic under the "topicBean" extra with result code 2.
        recyclerViewAdapter?.setOnItemClickListener{view, position ->
            val topicBean: TopicBean = topicBeans[position]
            val intent = Intent()
            intent.putExtra("topicBean", topicBean)
            setResult(2, intent)
            finish()
        }
        // The outer layout acts as a dismiss area around the list.
        findViewById<RelativeLayout>(R.id.prent_view)?.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        // -1 is MATCH_PARENT, stretching the window to fill the screen in both directions.
        window.setLayout(-1, -1)
        recyclerview.setPullRefreshEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview?.setLayoutManager(layoutManager)
        adapter = TopicCheckAdapter(this)
        recyclerViewAdapter = LRecyclerViewAdapter(adapter)
        recyclerview?.setAdapter(recyclerViewAdapter)
        val footView = LoadingFooter(this)
        footView.setLoadingHint("加载中...")
        footView.setHintTextColor(R.color.color_99)
        footView.setNoMoreHint("已到底部")
        footView.setNoNetWorkHint("加载失败")
        // Installs the footer that shows the loading, no-more and failed hints set above.
        recyclerview?.setLoadMoreFooter(footView, true)
    }


    override fun onResume() {
        super.onResume()
        // Reports a page view on every resume, not just the first showing.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "热门话题列表页", "")
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_topic_check_list
    }

    override fun initData() {
        loadTopics()
    }

    private fun loadTopics(){
        TopicLoader.loadTopics(this, object : TopicCallback {
            override fun onTopicsLoaded(mTopicBeans: List<TopicBean>) {
                topicBeans.clear()
                topicBeans.addAll(mTopicBeans)
                // An empty result swaps the list for the empty-state view.
                if(mTopicBeans.isEmpty()){
                    findViewById<LinearLayout>(R.id.not_data_view)?.visibility = View.VISIBLE
                    findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.not_data_view)?.visibility = View.GONE
                    // Visibility is touched only when the list is not already shown.
                    if(!recyclerview.isShown) {
                        findViewById<LRecyclerView>(R.id.recyclerview)?.visibility = View.VISIBLE
                    }
                }
                adapter?.replaceAll(topicBeans)
                // Fewer than 20 topics marks the end and disables load-more; a full 20 advances
                // pageNum, which is not passed to TopicLoader.
                if(mTopicBeans.size < 20){
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                }else{
                    recyclerview?.setNoMore(false)
                    pageNum ++
                }
                // 10dp spacer view attached to the list
                val view = View(this@TopicCheckListActivity)
                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(this@TopicCheckListActivity, 10f))
                // Adds one more 10dp spacer footer on each successful load.
                recyclerViewAdapter?.addFooterView(view)
            }

            // This overrides the callback's own finish hook, not the activity's finish, and does
            // nothing.
            override fun finish() {

            }
        })
    }
}
