/*
 * Shows the user's withdrawal records as a vertical list, fetched 20 rows per page from the
 * withdrawal record endpoint. addListener attaches the scroll listener and starts the first load.
 * loadData is the single entry point for every load, and the loading flag lets only one request
 * run at a time. A page's rows are appended to the adapter, currentPage moves forward only when a
 * page returns rows, and onFinish chooses between the list and the empty layout, whose text and
 * retry action showEmpty picks from loadFailed and the network state.
 */
package com.evsazo.bcfa.member.wallet

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.wallet.WithdrawalRecordAdapter
import com.evsazo.bcfa.bean.wallet.WithdrawalRecordBean
import com.evsazo.bcfa.databinding.ActivityWithdrawalRecordBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest

class WithdrawalRecordActivity : BaseDataBindingActivity<ActivityWithdrawalRecordBinding>(),View.OnClickListener {

    /**
     * Built lazily on first use, which is when initView attaches it to the list.
     */
    private val adapter: WithdrawalRecordAdapter by lazy {
        WithdrawalRecordAdapter(this)
    }

    /**
     * Set when a page comes back with no rows; the scroll listener then stops asking for more
     * pages until a reset clears it.
     */
    private var reachedEnd = false
    /**
     * True while a request is in flight; loadData ignores every call until onFinish clears it.
     */
    private var loading = false
    /**
     * Last page that returned rows, starting at 1; a load-more asks for currentPage + 1.
     */
    private var currentPage = 1
    /**
     * Tells showEmpty whether the latest request failed so it can offer retry; cleared at the
     * start of each load.
     */
    private var loadFailed = false

    override fun getLayoutView(): Int {
        return R.layout.activity_withdrawal_record
    }

    override fun initData() {

    }

    private fun showContent() {
        gone(binding.layoutEmpty.root)
        gone(binding.layoutLoading.root)
        visible(binding.rv)
    }

    /**
     * showLoading swaps in the full-screen loading layout, reset goes back to page 1 and overrides
     * loadMore, and loadMore asks for the page after currentPage. The method does nothing when
     * offline or when a request is already running.
     */
    private fun loadData(showLoading: Boolean, reset: Boolean, loadMore: Boolean) {
        if (!SysUtil.isNetworkConnected(this)) return
        if (loading) return
        loading = true
        loadFailed = false
        if (showLoading) showLoadingState()
        // a reset always starts over from the first page
        var nextPage = loadMore
        if (reset) {
            currentPage = 1
            reachedEnd = false
            nextPage = false
        }
        // The adapter's loading footer is shown only for next-page loads.
        if (nextPage) adapter.setLoading(true)
        // Example: with currentPage 3, a load-more asks for page 4, while a reset asks for page 1.
        val queryPage = if (nextPage) currentPage + 1 else currentPage
        // Stays empty if data or its "list" array is missing, and that case is treated like an
        // empty last page.
        val temList = mutableListOf<WithdrawalRecordBean>()
        val params = SimpleRequest()
        params.put("pageSize", 20)
        params.put("pageNum", queryPage)
        HttpApiClient.getInstance(this)
            .get(
                ApiEndpoints.usersWithdrawalRecordApi,params, object : Callback {
                    override fun onSuccess(
                        data: JSONObject?
                    ) {
                        if (data != null){
                            val jsonArray = data.getJSONArray("list")
                            if (jsonArray != null) {
                                for (i in 0 until jsonArray.size) {
                                    temList.add(
                                        JSON.toJavaObject(
                                            jsonArray.getJSONObject(i),
                                            WithdrawalRecordBean::class.java
                                        )
                                    )
                                }
                            }
                        }
                        // Stops any fling before the list contents change.
                        findViewById<RecyclerView>(R.id.rv).stopScroll()
                        // A page-1 result replaces the current rows, which covers both the first
                        // load and a retry.
                        if (queryPage == 1) adapter.clear()
                        // An empty page marks the end and leaves currentPage as it was; a page
                        // with rows becomes current, so page 4 with rows sets currentPage to 4.
                        if (temList.isEmpty()) {
                            reachedEnd = true
                        } else {
                            currentPage = queryPage
                        }
                        adapter.addData(temList)
                    }

                    // Hides the footer and chooses the list or the empty layout by row count, and
                    // only then releases the loading guard so another load can start.
                    override fun onFinish() {
                        adapter.setLoading(false)
                        if (adapter.itemCount > 0) {
                            showContent()
                        } else {
                            showEmpty()
                        }
                        loading = false
                    }
                    // Rows already on screen stay visible after a failure; the retry layout
                    // appears only when the list is empty.
                    override fun onFail(msg: String?) {
                        loadFailed = true
                        if (adapter.itemCount == 0) showEmpty()
                    }
                })
    }

    private fun showEmpty() {
        visible(binding.layoutEmpty.root)
        gone(binding.layoutLoading.root)
        gone(binding.rv)
        // When offline or after a failed request, the retry action is shown. When online with no
        // rows, only the no-records message appears.
        if (loadFailed || !SysUtil.isNetworkConnected(this)) {
            binding.layoutEmpty.message.text = "暂无数据"
            visible(binding.layoutEmpty.errorAction)
        } else {
            binding.layoutEmpty.message.text = "无提现记录"
            gone(binding.layoutEmpty.errorAction)
        }
    }

    private fun showLoadingState() {
        gone(binding.layoutEmpty.root)
        visible(binding.layoutLoading.root)
        gone(binding.rv)
    }

    override fun addListener() {
        binding.layoutEmpty.errorAction.setOnClickListener(this)
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Relies on initView having set a LinearLayoutManager.
                val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Example: with 20 rows, position 19 being visible when the scroll state changes
                // requests page 2, unless the end was already reached.
                if (lastVisible == adapter.itemCount - 1) {
                    if (reachedEnd) {
                        adapter.setLoading(false)
                    } else {
                        loadData(showLoading = false, reset = false, loadMore = true)
                    }
                }
            }
        })
        // First load, with the full-screen loading state and starting from page 1.
        loadData(showLoading = true, reset = true, loadMore = false)
    }

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("提现记录")
        titleBar?.let { setStatusBarColorFromView(it) }
        binding.rv.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        binding.rv.itemAnimator = null
        binding.rv.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Retry reloads from page 1 with the full-screen loading state.
            cn.jiguang.imui.R.id.error_action -> loadData(showLoading = true, reset = true, loadMore = false)
        }
    }

}
