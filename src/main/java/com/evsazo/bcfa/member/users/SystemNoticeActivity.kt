/*
 * Shows a paged list of interaction notices fetched from the server, dropping entries whose data
 * is unusable. Opening the screen posts a ClearMessageEvent, fires a clear request, and loads page
 * 1. Scrolling to the last row loads the next page. The isLoading, isLastPage and pageNum fields
 * are shared by the scroll listener and loadNotices to prevent overlapping requests and to track
 * paging. An EventBus subscription refreshes one user's follow status in the adapter; it is
 * registered in addListener and removed in onDestroy.
 */
package com.evsazo.bcfa.member.users

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.SystemNoticeAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.ClearMessageEvent
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.SystemNotice
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import kotlinx.android.synthetic.main.activity_system_notice.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import app.api.ApiEndpoints
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import qmyx.http.RequestParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

@Route(path = "/qmyx/sysNotice/Activity")
class SystemNoticeActivity : BaseActivity() {
    /**
     * Builds the adapter with this activity as its context on first access, which here happens in
     * initView or the scroll listener.
     */
    private val adapterLazy = lazy {
        SystemNoticeAdapter(this)
    }
    private val adapter: SystemNoticeAdapter by adapterLazy

    /**
     * Set at the start of a loadNotices coroutine and cleared at its end, so a scroll during a
     * request starts no second request.
     */
    private var isLoading = false
    /**
     * Set once a server page comes back shorter than pageSize, and cleared only by a fresh
     * (non-footer) load.
     */
    private var isLastPage = false
    /**
     * Last page counted as fully loaded, so a footer load asks for pageNum + 1.
     */
    private var pageNum = 1
    private var pageSize = 20


    override fun getLayoutView(): Int {
        return R.layout.activity_system_notice
    }

    override fun addListener() {
        // Must stay paired with the unregister in onDestroy so onEvent receives events only while
        // the activity exists.
        EventBus.getDefault().register(this)
        rv.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast relies on the LinearLayoutManager set in initView.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // This loads only when the last row is visible. isLastPage, set from the server
                // page's size, tells when there is nothing more to fetch.
                if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    if (!isLastPage) {
                        loadNotices(true)
                    } else {
                        // No request is made here, so the footer just shows its end state again.
                        adapter.setFootState(false, true)
                    }
                }
            }
        })
    }

    override fun initData() {
        EventBus.getDefault().post(ClearMessageEvent())
        // The clear request runs in its own coroutine alongside the first page load, and its reply
        // is ignored.
        lifecycleScope.launch{
            val param = JSONObject().apply {
                put("userId", UserInfoCache.getUserId(this@SystemNoticeActivity))
            }
            val client = HttpClient.getInstance(this@SystemNoticeActivity)
            client.postObject(ApiEndpoints.CLEAR_DYNAMIC_MSG, param, JSONObject::class.java)
        }
        loadNotices(false)
    }

    override fun initView() {
        showBack()
        showTitle("互动消息")
        initTitleBar(titleBar)

        rv.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv.adapter = adapter
    }

    private fun showContent() {
        LogUtil.d("_show", "showContent")
        layout_empty.gone()
        layout_loading.gone()
        rv.visible()
    }

    private fun showEmpty() {
        LogUtil.d("_show", "showEmpty")
        layout_empty.visible()
        layout_loading.gone()
        rv.gone()
    }

    private fun showLoading() {
        LogUtil.d("_show", "showLoading")
        layout_empty.gone()
        layout_loading.visible()
        rv.gone()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN thread mode keeps the adapter update on the UI thread; an event with a null userId does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoUserStatusEvent) {
        event.userId?.let { userId ->
            val params = RequestParams().apply {
                put("userId", userId)
            }
            HttpApiClient.getInstance(this).get(ApiEndpoints.expertInfoByUserIdApi, params, object: Callback{
                override fun onFail(msg: String?) {
                }

                override fun onSuccess(dataObj: JSONObject) {
                    // fastjson's getIntValue yields 0 when the key is missing, and that 0 is
                    // passed to the adapter.
                    val isAttention = dataObj.getIntValue("isAttention")
                    adapter.updateFriendRelation(userId, isAttention)
                }

                override fun onFinish() {
                }
            })
        }
    }

    private fun loadNotices(isFoot: Boolean) {
        lifecycleScope.launch {
            // Checked before any state changes, so a rejected call leaves the list and footer
            // untouched.
            if (isLoading) return@launch
            isLoading = true
            var newPageNum: Int
            // A fresh load empties the list, restarts at page 1 and shows the loading layout
            // instead of the footer spinner.
            if (!isFoot) {
                adapter.clear()
                newPageNum = 1
                pageNum = newPageNum
                isLastPage = false
                showLoading()
            } else {
                adapter.setFootState(true, false)
                // Example: after two full pages, pageNum is 2 and this requests page 3.
                newPageNum = pageNum + 1
            }

            val resultList = arrayListOf<SystemNotice>()
            val param = JSONObject().apply {
                put("userId", UserInfoCache.getUserId(this@SystemNoticeActivity))
                put("pageNum", newPageNum)
                put("pageSize", pageSize)
            }
            val client = HttpClient.getInstance(this@SystemNoticeActivity)
            val reply = client.postObject(ApiEndpoints.QUERY_DYNAMIC_MSG, param, JSONObject::class.java)
            val dataObj = reply?.getJSONObject("data")
            val list = dataObj?.getJSONArray("list")
            if (list?.isNotEmpty() == true) {
                val size = list.size
                for (index in 0 until size) {
                    // Each element is re-serialized and parsed into SystemNotice so the bean's own
                    // field mapping applies.
                    val json = list.getJSONObject(index).toJSONString()
                    val notice = JSON.parseObject(json, SystemNotice::class.java)
                    if (!notice.isAvailable()) continue
                    // Skip notices whose sender id, name and avatar lists do not line up
                    if ((notice.senderIdList.isNullOrEmpty()
                            || notice.senderIdList.size != notice.senderNameList.size)
                        || notice.senderIdList.size != notice.senderHeadImgList.size){
                        continue
                    }
                    // Drops notices whose sender ids equal the receiver id.
                    if (notice.senderIds == notice.receiverId) continue
                    resultList.add(notice)
                }
            }

            // Stops any fling before rows are appended.
            rv.stopScroll()
            adapter.addNotices(resultList)
            // The count is taken from the server page before filtering. Fewer than pageSize returned
            // notices marks the list as finished, and pageNum only advances when a full page came back.
            if ((list?.size ?: 0) < pageSize) {
                isLastPage = true
                // With nothing shown, the footer is reset so only the empty layout appears.
                if (adapter.isEmpty()) {
                    adapter.resetFootState()
                } else {
                    adapter.setFootState(false, true)
                }
            } else {
                // Example: pageSize 20, server returns 20 rows, 5 are filtered out; 15 are added
                // and pageNum still advances. With 12 rows returned, isLastPage is set and pageNum
                // stays.
                pageNum = newPageNum
                adapter.resetFootState()
            }

            // The chosen layout depends on the adapter's whole contents, not only on this page's
            // results.
            if (adapter.isEmpty()) {
                showEmpty()
            } else {
                showContent()
            }

            isLoading = false
        }
    }


}
