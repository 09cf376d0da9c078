/*
 * Shows the current user's topic records as a vertical list that is paged 20 entries at a time
 * through a POST request. loadRecords is the single entry point for the first load, a retry, an
 * EventBus TopicReloadEvent and scrolling to the end. The fields noMoreData, isLoading, loadFailed
 * and currentPage carry the paging state between these calls. The activity registers with EventBus
 * in initData and unregisters in onDestroy, and addListener starts the first load after it
 * attaches the scroll listener. onFinish chooses between the empty and content views based on what
 * the adapter holds.
 */
package com.evsazo.bcfa.topic

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.topics.TopicsRecordAdapter
import com.evsazo.bcfa.bean.topic.TopicRecordBean
import com.evsazo.bcfa.bean.topic.TopicReloadEvent
import com.evsazo.bcfa.databinding.ActivityTopicsRecordBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.Callback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

@Route(path = "/qmyx/main/topicRecord/activity")
class TopicsRecordActivity : BaseDataBindingActivity<ActivityTopicsRecordBinding>() {


    /**
     * Set once a page comes back empty; while it is true, reaching the list end only hides the
     * loading footer, and a refresh clears it.
     */
    private var noMoreData = false
    /**
     * Guards loadRecords so that only one request runs at a time; onFinish clears it.
     */
    private var isLoading = false
    /**
     * Records whether the last request failed, so that showEmpty can offer the retry button.
     */
    private var loadFailed = false
    /**
     * Last page number that returned data; it advances only on a non-empty result.
     */
    private var currentPage = 1
    private val adapter: TopicsRecordAdapter by lazy { TopicsRecordAdapter(this) }


    override fun getLayoutView(): Int {
        return R.layout.activity_topics_record
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }




    /**
     * Retry from the empty view: a full refresh from page 1 with the loading view shown.
     */
    private fun onReloadClick(view: View?) {
        loadRecords(true,true,false)
    }

    /**
     * The flags are independent: shouldShowLoading swaps in the full-screen loading view,
     * isRefresh resets paging, and isLoadMore asks for the page after currentPage. When offline or
     * while a request is running, the call returns at once and does not show the loading view
     * either.
     */
    private fun loadRecords(shouldShowLoading: Boolean,isRefresh: Boolean,isLoadMore: Boolean) {
        if (!SysUtil.isNetworkConnected(this) || isLoading){
            return
        }
        isLoading = true
        if (shouldShowLoading) {
            showLoading()
        }
        // A refresh always starts again from the first page
        var mIsLoadMore = isLoadMore
        if (isRefresh){
            mIsLoadMore = false
            currentPage = 1
            noMoreData = false
        }

        if (mIsLoadMore){
            adapter.setShowLoading(true)
        }
        // Example: with currentPage 3, a load-more asks for page 4, while a refresh has reset
        // currentPage and asks for page 1.
        val pageNum = if (mIsLoadMore) currentPage + 1 else currentPage


        val request = JSONObject()
        request.put("pageSize",20)
        request.put("pageNum",pageNum)

        HttpApiClient.getInstance(this).postObject(ApiEndpoints.listTopicByUserIdApi,request,object :Callback{
            override fun onSuccess(response: JSONObject?) {
                loadFailed = false
                val list = mutableListOf<TopicRecordBean>()
                val rArr : JSONArray?  = response?.getJSONArray("data")
                if (rArr != null && rArr.size > 0) {
                    for (i in 0 until rArr.size) {
                        val object1 = rArr.getJSONObject(i)
                        val topicBean = JSON.toJavaObject(object1,TopicRecordBean::class.java)
                        list.add(topicBean)
                    }
                }

                // Scrolling is stopped before the adapter contents change.
                binding.recyclerView.stopScroll()
                // Page 1 replaces the list, so a refresh never appends onto old records.
                if (pageNum == 1) {
                    adapter.clear()
                }
                // Example: if page 4 returns nothing, noMoreData becomes true and currentPage
                // stays 3; if it had returned items, currentPage would become 4.
                if (list.isEmpty()) {
                    noMoreData = true
                } else {
                    currentPage = pageNum
                }
                adapter.addData(list)
            }

            override fun onFail(errMsg: String?) {
                loadFailed = true
                TCToastUtils.showToast(this@TopicsRecordActivity,errMsg)
            }

            // Hides the footer, picks the view from the adapter contents rather than from the
            // response, and clears isLoading; until this runs, further loadRecords calls return
            // early.
            override fun onFinish() {
                adapter.setShowLoading(false)
                if (adapter.isEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                }
                isLoading = false
            }
        })

    }


    private fun showContent() {
        binding.emptyLayout.root.gone()
        binding.loadingLayout.root.gone()
        binding.recyclerView.visible()
    }

    private fun showEmpty() {
        binding.emptyLayout.root.visible()
        binding.loadingLayout.root.gone()
        binding.recyclerView.gone()

        binding.emptyLayout.errorIconView.setImageResource(R.drawable.no_topic_record)
        // When offline or after a failed request the empty view offers a retry button. Otherwise
        // an empty list is a real result and the button is hidden.
        if (!SysUtil.isNetworkConnected(this) || loadFailed) {
            binding.emptyLayout.message.text = "暂无数据"
            binding.emptyLayout.errorAction.visible()
        } else {
            binding.emptyLayout.message.text = "暂无申请记录~"
            binding.emptyLayout.errorAction.gone()
        }
    }

    private fun showLoading() {
        binding.emptyLayout.root.gone()
        binding.loadingLayout.root.visible()
        binding.recyclerView.gone()
    }

    override fun addListener() {
        binding.emptyLayout.errorAction.setOnClickListener { v ->
            onReloadClick(v)
        }

        // Checked on each scroll state change: when the last visible position is the adapter's
        // last item, the next page is requested unless noMoreData is set. Repeated triggers while
        // a page loads are dropped by the isLoading guard.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The cast holds because initView installs a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = adapter.itemCount

                if (lastVisibleItem == totalItemCount - 1) {
                    if (!noMoreData) {
                        loadRecords(false, false, true)
                    } else {
                        adapter.setShowLoading(false)
                    }
                }
            }
        })
        // The first load runs here, after the scroll listener is attached.
        loadRecords(true,true,false)
    }

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("申请记录")

        contentLayout?.let {
            setupTitleLayout(it)
        }


        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, so loadRecords can update views directly; it reloads from page
     * 1 with the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicReloadEvent) {
        loadRecords(true,true,false)

    }


}
