/*
 * Lists the current user's pending settlement entries from unbalancedBrokerageApi, page by page,
 * and asks for the next page when the list is scrolled to its last row. Every request goes through
 * loadData. The flags isLoading, isEndReached and lastLoadFailed, together with currentPage, are
 * shared by loadData, its callback, the scroll listener and the retry button. The loading, empty
 * and list layouts are switched by showLoading4, showEmptyState and showList, and onFinish picks
 * between the last two by the adapter's item count. The scroll listener depends on the
 * LinearLayoutManager that initView installs.
 */
package com.evsazo.bcfa.view.frag.wallet

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.wallet.MyWalletJieSuanAdapter
import com.evsazo.bcfa.bean.wallet.MyWalletJieSuanBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
class MyWalletJieSuanFragment : CoreKotFragment() {


    /**
     * The adapter is created once, on the first getAdapter call, and the RecyclerView and all
     * callbacks share it.
     */
    private val adapterLazy = lazy {
        MyWalletJieSuanAdapter(this@MyWalletJieSuanFragment)
    }
    private fun getAdapter(): MyWalletJieSuanAdapter {
        return adapterLazy.value
    }

    /**
     * This flag is set when a request starts and cleared in onFinish. While it is set, any further
     * loadData call returns at once.
     */
    private var isLoading = false
    /**
     * It is set when a page comes back empty, and only a pull refresh clears it.
     */
    private var isEndReached = false // 标记是否已到最后一页
    /**
     * Set by onFail and cleared when a new request starts, it makes showEmptyState show the retry
     * action.
     */
    private var lastLoadFailed = false
    /**
     * This is the last page that returned data. An empty page does not advance it.
     */
    private var currentPage = 1 // 初始页码

    /**
     * When offline or after a failed load, the empty layout shows the retry action and its error
     * text. Otherwise the action is hidden and the text says there is no pending amount.
     */
    @SuppressLint("SetTextI18n")
    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.layout_empty).visible()
        requireView().findViewById<View>(R.id.layout_loading).gone()
        requireView().findViewById<RecyclerView>(R.id.rv).gone()
        // 先设置图标
        requireView().findViewById<View>(R.id.layout_empty).findViewById<ImageView>(cn.jiguang.imui.R.id.error_icon).setImageResource(R.drawable.ic_no_amount)
        // 再设置文字和按钮
        if (!SysUtil.isNetworkConnected(mActivity) || lastLoadFailed) {
            requireView().findViewById<View>(R.id.layout_empty).findViewById<TextView>(cn.jiguang.imui.R.id.error_text).text = "暂无数据"
            requireView().findViewById<View>(R.id.layout_empty).findViewById<View>(cn.jiguang.imui.R.id.error_action).visible()
        }else {
            requireView().findViewById<View>(R.id.layout_empty).findViewById<TextView>(cn.jiguang.imui.R.id.error_text).text = "无待结算返利金额"
            requireView().findViewById<View>(R.id.layout_empty).findViewById<View>(cn.jiguang.imui.R.id.error_action).gone()
        }
    }

    /**
     * Retry works as a pull refresh with the loading layout, so it restarts from page 1.
     */
    private val onRetryClick = View.OnClickListener {
        loadData(true, true, false)
    }

    private fun loadData(showLoading: Boolean,isPullRefresh: Boolean, isLoadMore: Boolean) {
        // A local copy is kept because a pull refresh must override a load-more request.
        var loadMore = isLoadMore
        val isNetworkConnected = SysUtil.isNetworkConnected(mActivity)
        // When offline, this returns before isLoading is set, so nothing is blocked; an empty
        // list shows the offline empty state.
        if (!isNetworkConnected) {
            if (getAdapter().itemCount == 0) {
                showEmptyState()
            }
            return
        }
        // 防止重复请求
        if (isLoading) {
            return
        }
        isLoading = true
        // This is reset so that an earlier failure does not keep the retry action once a new load
        // succeeds.
        lastLoadFailed = false

        if (showLoading) {
            showLoading4()
        }
        // 下拉刷新时重置分页状态，且不再按下一页加载
        if (isPullRefresh) {
            currentPage = 1
            isEndReached = false
            loadMore = false
        }
        // 控制 loading
        if (loadMore) {
            // The footer loading state is shown only for next-page loads, and onFinish clears it.
            getAdapter().setLoading(true)
        }
        // 分页逻辑
        val targetPage = if (loadMore) currentPage + 1 else currentPage
        // This holds only the rows parsed from this one response.
        val dataList: MutableList<MyWalletJieSuanBean> = ArrayList<MyWalletJieSuanBean>()

        val params = SimpleRequest()
        params.addParam("userId", UserInfoCache.getUserId(mActivity))
        // Each page holds 20 rows, and page numbers start at 1.
        params.addParam("pageSize", 20)
        params.addParam("pageNum", targetPage)
        HttpApiClient.getInstance(requireActivity()).get(
            ApiEndpoints.unbalancedBrokerageApi, params,
            object : Callback {
                override fun onSuccess(o: JSONObject?) {
                    // A null response or a missing "list" leaves dataList empty, which is then
                    // treated as the end of the list.
                    if (o != null) {
                        val temListArr = o.getJSONArray("list")
                        if (temListArr != null) {
                            var i1: Int = 0
                            val len1: Int = temListArr.size
                            while (i1 < len1) {
                                val bean: MyWalletJieSuanBean =
                                    JSON.parseObject(temListArr.getString(i1), MyWalletJieSuanBean::class.java)
                                dataList.add(bean)
                                i1++
                            }
                        }
                    }
                    // The view is null here once the fragment's view is gone.
                    view?.findViewById<RecyclerView>(R.id.rv)?.stopScroll()
                    // 第一页时清空旧数据
                    if (targetPage == 1) {
                        // Page 1 replaces the older rows, both on the first load and on any
                        // refresh.
                        getAdapter().clear();
                    }

                    // 判断是否已经到底
                    if (dataList.isEmpty()) {
                        isEndReached = true;
                    } else {
                        currentPage = targetPage;
                    }

                    // 把本页数据追加到列表
                    getAdapter().addData(dataList)
                }

                override fun onFail(errorMsg: String?) {
                    // Only the flag is recorded here. The layout change for a failure happens in
                    // onFinish, where an empty list brings up the retry action.
                    lastLoadFailed = true
                }

                override fun onFinish() {
                    // 更新 Footer 的状态
                    getAdapter().setLoading(false)
                    // The guard is released here, so both success and failure let the next load
                    // run.
                    isLoading = false
                    // Once the user has left the screen there is no layout to update.
                    view ?: return

                    // 处理 Loading 动画和空 UI 图层
                    if (getAdapter()!!.itemCount > 0) {
                        showList()
                    } else {
                        showEmptyState()
                    }
                }
            }
        )
    }

    private fun showList() {
        requireView().findViewById<View>(R.id.layout_empty).gone()
        requireView().findViewById<View>(R.id.layout_loading).gone()
        requireView().findViewById<RecyclerView>(R.id.rv).visible()
    }

    /**
     * Only the loading layout stays visible, and this is used only when loadData is called with
     * showLoading true.
     */
    private fun showLoading4() {
        requireView().findViewById<View>(R.id.layout_empty).gone()
        requireView().findViewById<View>(R.id.layout_loading).visible()
        requireView().findViewById<RecyclerView>(R.id.rv).gone()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_my_wallet_jiesuan
    }

    override fun loadData() {

    }

    override fun initData() {
        // 滚动监听，实现加载下一页
        requireView().findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This cast relies on the LinearLayoutManager set in initView.
                val l = recyclerView.getLayoutManager() as LinearLayoutManager
                //获取最后一个可见的itemPosition
                val lastItemPosition = l.findLastVisibleItemPosition()
                val itemCount = getAdapter().itemCount

                // 判断是否滑到了底部
                if (lastItemPosition == itemCount - 1) {
                    if (!isEndReached) {
                        // 还有下一页，正常加载
                        loadData(false, false, true);
                    } else {
                        // 已经到底了，关闭底部加载状态
                        getAdapter().setLoading(false)
                    }
                }
            }
        })

        // The retry action sits inside the empty layout and is only visible while offline or after a failed load.
        this.rootView.findViewById<View>(cn.jiguang.imui.R.id.error_action).setOnClickListener(this.onRetryClick)
        // The first load shows the loading layout and starts from page 1.
        loadData(true, true, false)
    }

    override fun refresh() {

    }

    override fun initView(view: View?) {
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this.requireContext())
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv).setLayoutManager(linearLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.rv).setItemAnimator(null)
        // This is the same lazily created adapter that the callbacks update.
        requireView().findViewById<RecyclerView>(R.id.rv).setAdapter(this.getAdapter()!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun postRunnable(run: Runnable?) {
      super.postRunnable(run)
    }
}
