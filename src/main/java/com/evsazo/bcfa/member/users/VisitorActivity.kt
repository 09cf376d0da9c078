/*
 * Displays a vertically scrolling, paged list of the users who visited a given user, and keeps
 * each entry's follow state current. Both initData and addListener call loadVisitors(false), which
 * runs in lifecycleScope. It requests one page, parses data.list into VisitorUser objects and
 * appends them to the adapter, then sets the footer and switches among the loading, empty and
 * content layouts. The scroll listener asks for the next page once the last row is visible, and
 * the shared loading, noMoreData and pageNum fields coordinate these calls.
 */
package com.evsazo.bcfa.member.users

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.VisitorAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.PublishVideo
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.user.VisitorUser
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_user_visitor.*
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

@Route(path = "/qmyx/visitor/Activity")
class VisitorActivity : BaseActivity() {

    /**
     * Filled from the "userId" route extra; if still empty when a page loads, it is replaced with
     * the cached id of the signed-in user and kept for later pages.
     */
    @JvmField
    @Autowired(name = "userId")
    var userId: String = ""

    /**
     * True while a load coroutine runs; a loadVisitors call made meanwhile returns without
     * requesting anything.
     */
    private var loading = false
    /**
     * Set once a page returns fewer than pageSize items and cleared by a refresh; while set,
     * reaching the bottom only shows the end footer.
     */
    private var noMoreData = false
    /**
     * Last page confirmed full. With pageSize 20, page 2 returning 20 items sets it to 2; page 3
     * returning 7 leaves it at 2 and sets noMoreData.
     */
    private var pageNum = 1
    private var pageSize = 20
    private val adapter by lazy { VisitorAdapter(this) }

    override fun getLayoutView(): Int = R.layout.activity_user_visitor

    override fun initView() {
        showBack()
        showTitle("访客记录")

        com.evsazo.lwblibrary.utils.StatusBarUtil.setLightMode(this)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    override fun initData() {
        loadVisitors(false)
    }

    override fun addListener() {
        EventBus.getDefault().register(this)
        ll_publish?.setOnClickListener {
            EventBus.getDefault().post(PublishVideo())
        }

        //滑动加载更多处理
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition() //获取最后一个可见view的位置
                // Loads more only when the final adapter item is visible and the adapter holds at
                // least pageSize items, so a first page of 12 never triggers paging.
                if (lastVisibleItem == adapter.itemCount - 1) {
                    if (adapter.itemCount >= pageSize) {
                        if (!noMoreData) {
                            loadVisitors(true)
                        } else {
                            adapter.setFootState(false, true)
                        }
                    }
                }
            }
        })

        loadVisitors(false)
    }

    private fun loadVisitors(isLoadMore: Boolean) {
        lifecycleScope.launch {
            if (loading) return@launch
            loading = true

            var page = pageNum
            // A refresh empties the list, restarts from page 1 and shows the loading layout; a
            // load-more asks for the page after pageNum and shows the loading footer.
            if (!isLoadMore) {
                adapter.clear()
                page = 1
                pageNum = page
                noMoreData = false
                showLoading()
            } else {
                page = pageNum + 1
                adapter.setFootState(true, false)
            }

            val list = mutableListOf<VisitorUser>()

            //上送参数
            if (userId.isEmpty()) {
                userId = UserInfoCache.getUserId(this@VisitorActivity).toString()
            }
            val params = JSONObject()
            params.put("userId", userId)
            params["pageSize"] = pageSize
            params["pageNum"] = page

            val httpClient = HttpClient.getInstance(this@VisitorActivity)
            val json = httpClient.request(ApiEndpoints.GET_VISITOR, params, JSONObject::class.java)

            //解析数据
            val dataObj = json?.getJSONObject("data")
            val jsonArray = dataObj?.getJSONArray("list")
            // A null response or a missing or empty list yields no items, which the code below
            // treats as the last page.
            if (null != jsonArray && !jsonArray.isEmpty()) {
                for (i in 0 until jsonArray.size) {
                    val item = jsonArray.getJSONObject(i)
                    val visitorUser = JSON.parseObject(item.toJSONString(), VisitorUser::class.java)
                    list.add(visitorUser)
                }
            }

            rv.stopScroll()
            adapter.addVisitors(list)

            // A short page ends paging: the end footer shows unless nothing loaded at all, in
            // which case the footer is reset and the empty layout appears.
            if (list.size < pageSize) {
                noMoreData = true
                if (adapter.isEmpty()) {
                    adapter.resetFootState()
                } else {
                    adapter.setFootState(false, true)
                }
            } else {
                pageNum = page
                adapter.resetFootState()
            }

            if (adapter.isEmpty()) {
                showEmptyState()
            } else {
                showContent()
            }

            loading = false
        }
    }

    private fun showEmptyState() {
        layout_empty.visible()
        layout_loading.gone()
        rl_content.gone()
    }

    private fun showContent() {
        layout_empty.gone()
        layout_loading.gone()
        rl_content.visible()
    }

    private fun showLoading() {
        layout_empty.gone()
        layout_loading.visible()
        rl_content.gone()
    }

    /**
     * Pairs with the register call in addListener so the destroyed activity stops receiving
     * VideoUserStatusEvent.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 关注状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        // Refetches the profile of the user named in the event and hands its isAttention value to
        // the adapter; events without a userId are ignored.
        val userId = event.userId
        if (null != userId) {
            val params = SimpleRequest()
            params.put("userId", userId)
            //查询个人信息
            HttpApiClient.getInstance(this@VisitorActivity)
                .request(ApiEndpoints.API_USER_INFO, params, object : Callback {
                    override fun onSuccess(dataObj: JSONObject) {
                        val isAttention = dataObj.getIntValue("isAttention")
                        adapter.updateAttention(userId, isAttention)
                    }

                    override fun onFail(msg: String?) {

                    }

                    override fun onFinish() {

                    }

                })
        }
    }
}
