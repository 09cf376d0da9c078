/*
 * Shows a two-column staggered grid of popular topics, fetched with one GET request that asks for
 * up to 100 entries through topNum. initData starts loadTopics, which switches to the loading
 * view, parses the response's data array into TopicBean objects, and then shows either the empty
 * view or the filled adapter. The record and create entries go through checkLogin first, so a user
 * without a stored token is sent to login instead of the target screen. The empty view's action
 * button and an activity result with code 10 both run loadTopics again.
 */
package com.evsazo.bcfa.topic

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.topics.TopicsAdapter
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.bcfa.databinding.ActivityTopicsBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.MyItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/main/topic/activity")
class TopicsActivity : BaseDataBindingActivity<ActivityTopicsBinding>() {

    /**
     * Created on first access, which happens in initView when it is attached to the RecyclerView;
     * each later load refills this same instance.
     */
    private val adapter: TopicsAdapter by lazy { TopicsAdapter(this) }


    override fun getLayoutView(): Int {
        return R.layout.activity_topics
    }

    override fun initData() {
        loadTopics()
    }

    /**
     * Navigates by ARouter path only after checkLogin succeeds; the clicked view is not used.
     */
    private fun openTopicRecord(view: View?){
        if (checkLogin()) {
            ARouter.getInstance().build("/qmyx/main/topicRecord/activity").navigation()
        }
    }

    private fun openTopicCreate(view: View?){
        if (checkLogin()) {
            ARouter.getInstance().build("/qmyx/main/topicCreate/activity").navigation()
        }
    }


    /**
     * Each call rebuilds the whole list: a non-empty response clears the adapter before adding, so
     * repeated reloads never duplicate entries.
     */
    private fun loadTopics() {
        showLoading()
        val url = ApiEndpoints.topsDynamicTopicsApi
        val request = SimpleRequest()
        request.put("topNum", 100)
        HttpApiClient.getInstance(this).get(url,request,object : Callback{
            override fun onSuccess(response: JSONObject?) {
                val list = mutableListOf<TopicBean>()

                // A null response or a missing data array is handled like an empty array and ends
                // in the empty view.
                val rArr : JSONArray?  = response?.getJSONArray("data")
                if (rArr != null && rArr.size > 0) {
                    for (i in 0 until rArr.size) {
                        val object1 = rArr.getJSONObject(i)
                        val topicBean = JSON.toJavaObject(object1,TopicBean::class.java)
                        list.add(topicBean)
                    }
                }

                // On an empty result the adapter keeps its old items, but the content layout is
                // hidden behind the empty view.
                if (list.isEmpty()) {
                    showEmpty()
                } else {
                    adapter.clear()
                    adapter.addData(list)
                    showContent()
                }

            }

            override fun onFinish() {
            }

            // The error message is shown as a toast, and the empty view appears, whose action
            // button calls loadTopics again.
            override fun onFail(errMsg: String?) {
                TCToastUtils.showToast(this@TopicsActivity,errMsg)
                showEmpty()
            }
        })
    }

    private fun onReloadClick(view: View?) {
        loadTopics()
    }

    // Opens the login screen when no token is stored
    private fun checkLogin(): Boolean {
        if (UserInfoCache.getToken(this) == ""){
            BaseJumpUtil.startLogin(this)
            return false
        }
        return true
    }


    /**
     * Each of the three show methods makes exactly one of the empty, loading and content layouts
     * visible and hides the other two.
     */
    private fun showContent() {
        binding.emptyLayout.root.gone()
        binding.loadingLayout.root.gone()
        binding.contentLayout.visible()
    }

    private fun showEmpty() {
        binding.emptyLayout.root.visible()
        binding.loadingLayout.root.gone()
        binding.contentLayout.gone()
    }

    private fun showLoading() {
        binding.emptyLayout.root.gone()
        binding.loadingLayout.root.visible()
        binding.contentLayout.gone()
    }

    /**
     * Record and create clicks are login-gated, and the empty view's action button reloads the
     * list.
     */
    override fun addListener() {
        binding.tvRecord.setOnClickListener { v ->
            openTopicRecord(v)
        }
        binding.tvExtra.setOnClickListener { v ->
            openTopicCreate(v)
        }
        binding.emptyLayout.errorAction.setOnClickListener { v ->
            onReloadClick(v)
        }
    }

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("热门话题")

        contentLayout?.let {
            setupTitleLayout(it)
        }


        // Two vertical columns of items with varying heights; item animations are off, and each
        // item gets a 10dp decoration converted to pixels for this screen.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(MyItemDecoration(ScreenUtil.dp2px(this,10f)))
        binding.recyclerView.adapter = adapter
    }



    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 10 triggers a reload; any other result leaves the current list as it
        // is.
        if (resultCode == 10) {
            loadTopics()
        }
    }


}
