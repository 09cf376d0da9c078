/*
 * Shows a paged list of after-sale orders of one type and lets the user open an order or revoke
 * its after-sale request. `loadData` fetches page 1 (10 items) and replaces the list, and
 * `loadNextPage` appends later pages when the list is scrolled to its end. Both share `orderList`
 * and `pageNum`, and `refresh4` sets `isRefreshing` so a reload can turn load-more back on.
 * `setId` must be called before `loadData`, and `initView` must run before `initData`, because
 * `initData` uses the adapters `initView` creates. A successful revoke is reported through
 * `OrderStatusChangeListener` rather than by reloading here.
 */
package com.soltalia.loginmodule.order.after

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.LoginResources
import com.soltalia.loginmodule.bean.SaleOrderBean
import com.soltalia.loginmodule.order.SaleOrderAdapter
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.invite.BaseDialog
import app.invite.DialogUtils
import app.invite.MessageDialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import com.alibaba.android.arouter.launcher.ARouter

class AfterSaleOrderFragment : CoreKotFragment() {
    private var recyclerView: LRecyclerView? = null
    private var recyclerViewAdapter: LRecyclerViewAdapter? = null
    private var saleOrderAdapter: SaleOrderAdapter? = null
    /**
     * Recreated on every `loadData` and appended to by `loadNextPage`; after each change the whole
     * list is handed to the adapter through `replaceAll`.
     */
    private var orderList: MutableList<SaleOrderBean>? = null
    /**
     * Sent as the "type" request parameter; it stays null unless `setId` was called first.
     */
    private var orderType: String? = null
    private var statusChangeListener: OrderStatusChangeListener? = null
    var confirmDialog: MessageDialog? = null
    /**
     * Set only by `refresh4`; when a reload returns a full page, this flag makes `loadData`
     * re-enable load-more.
     */
    private var isRefreshing = false
    /**
     * Next page to request. Example: `loadData` asks for page 1 and, on getting 10 items, sets 2;
     * `loadNextPage` then asks for page 2 and sets 3 on success.
     */
    private var pageNum = 1

    interface OrderStatusChangeListener {
        fun updateData()
    }

    /**
     * The listener's `updateData` is called only after a revoke succeeds.
     */
    fun setOnOrderStatusChangeListener(onOrderStatusChangeListener: OrderStatusChangeListener?) {
        statusChangeListener = onOrderStatusChangeListener
    }

    fun setId(id: String?) {
        orderType = id
    }

    override fun getLayoutId(): Int {
        return LoginResources.LayoutIds.fragmentAfterSaleOrder
    }

    /**
     * Pull-to-refresh is turned off, so new data comes only from `loadData`, `refresh4` or
     * load-more.
     */
    override fun initView(view: View) {
        recyclerView = view.findViewById(LoginResources.LoginIds.orderRecyclerView)
        recyclerView?.setPullRefreshEnabled(false)
        recyclerView?.setLayoutManager(LinearLayoutManager(mActivity))
        emptyImage.setImageResource(LoginResources.LoginDrawables.emptyOrderIcon)
        emptyImage.setVisibility(View.VISIBLE)
        saleOrderAdapter = SaleOrderAdapter(mActivity)
        recyclerViewAdapter = LRecyclerViewAdapter(saleOrderAdapter)
        recyclerView?.setAdapter(recyclerViewAdapter)
    }

    override fun initData() {
        // The tapped position indexes `orderList`, and the detail route receives that order's
        // `serviceNo`; the `isFastClick` check gates the navigation.
        recyclerViewAdapter!!.setOnItemClickListener { view: View?, position: Int ->
            if (BtnClickUtil.isFastClick(
                    mActivity,
                    view
                )
            ) {
                val bean: SaleOrderBean = orderList!![position]
                if (bean != null) {
                    ARouter.getInstance()
                        .build("/memberCenter/saleDetail/Activity")
                        .withString("serviceNo", bean.serviceNo)
                        .navigation()
                }
            }
        }
        // Each revoke tap builds a new dialog stored in `confirmDialog`, which both callbacks
        // dismiss through that field.
        saleOrderAdapter!!.setOnAfterSaleClickListener { data ->
            confirmDialog = MessageDialog(mActivity, object :
                BaseDialog.ConfirmCallback {
                override fun confrim() {
                    cancelAfterSale(data.serviceNo)
                    confirmDialog!!.dismiss()

                }

                override fun clearn() {
                    confirmDialog!!.dismiss()
                }

            })
            confirmDialog!!.show()
            // The text is set after `show()`, on the dialog that is already displayed.
            confirmDialog!!.setContent("您确定是否撤销售后申请！")
        }
        recyclerView!!.setOnLoadMoreListener { loadNextPage() }
    }

    /**
     * Always restarts at page 1 with a fresh list, discarding any pages loaded before.
     */
    override fun loadData() {
        pageNum = 1
        orderList = ArrayList()
        val request = SimpleRequest()
        request.put("type", orderType)
        request.put("pageNum", pageNum)
        request.put("pageSize", 10)
        // The loading dialog is dismissed in `onSuccess` through `dismissLoading` and again in
        // `onFinish`, so failures also close it.
        DialogUtils.showSafely(loadingDialog)
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.returnGoodsListsApi, request,
            object : Callback {
                override fun onSuccess(dataObj: JSONObject) {
                    dismissLoading()
                    orderList!!.clear()
                    val array: JSONArray? = dataObj.getJSONArray("data")
                    // A missing or empty "data" array hides the list and shows the empty layout
                    // with its tip text.
                    if (array == null || array.size <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE)
                        tipText.text = "暂无订单"
                        recyclerView!!.setVisibility(View.GONE)
                    } else {
                        for (i in 0 until array.size) {
                            val orderBean = JSON.toJavaObject(
                                array.getJSONObject(i),
                                SaleOrderBean::class.java
                            )
                            orderList!!.add(orderBean)
                        }
                        saleOrderAdapter!!.replaceAll(orderList)
                        emptyLayout.setVisibility(View.GONE)
                        recyclerView!!.setVisibility(View.VISIBLE)
                        // Fewer than 10 items means this is the last page. Example: 7 items turns
                        // load-more off and leaves `pageNum` at 1.
                        if (array.size < 10) {
                            if (isRefreshing) {
                                isRefreshing = false
                            }
                            recyclerView!!.setNoMore(false)
                            recyclerView!!.setLoadMoreEnabled(false)
                        } else {
                            // On a full page, load-more is re-enabled here only during a
                            // `refresh4` reload; otherwise its state is left as it was.
                            if (isRefreshing) {
                                recyclerView!!.setNoMore(false)
                                recyclerView!!.setLoadMoreEnabled(true)
                                isRefreshing = false
                            }
                            pageNum = pageNum + 1
                        }
                    }
                }

                override fun onFail(error: String) {
                    // Only this exact network-error message shows the status layout; any other
                    // error text is shown in the empty layout.
                    if (error == "网络异常，请检查网络连接！") {
                        showStatusLayout()
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE)
                        tipText.text = error
                        recyclerView!!.setVisibility(View.GONE)
                    }
                }

                override fun onFinish() {
                    DialogUtils.dismissSafely(loadingDialog)
                }
            })

    }

    /**
     * Requests page `pageNum` with the same type and page size as `loadData`, and appends the
     * results to `orderList`.
     */
    private fun loadNextPage() {
        val request = SimpleRequest()
        request.put("type", orderType)
        request.put("pageNum", pageNum)
        request.put("pageSize", 10)
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.returnGoodsListsApi, request,
            object : Callback {
                override fun onSuccess(dataObj: JSONObject) {
                    // Incremented on every success, even when the page comes back empty.
                    pageNum = pageNum + 1
                    val array: JSONArray? = dataObj.getJSONArray("data")
                    if (array != null && array.size > 0) {
                        for (i in 0 until array.size) {
                            val homeBean = JSON.toJavaObject(
                                array.getJSONObject(i),
                                SaleOrderBean::class.java
                            )
                            orderList!!.add(homeBean)
                        }
                        // A full page keeps load-more on. A partial one, such as 4 items, turns it
                        // off.
                        if (array.size >= 10) {
                            recyclerView!!.setNoMore(false)
                        } else {
                            recyclerView!!.setNoMore(false)
                            recyclerView!!.setLoadMoreEnabled(false)
                        }
                        saleOrderAdapter!!.replaceAll(orderList)
                    } else {
                        recyclerView!!.setNoMore(false)
                        recyclerView!!.setLoadMoreEnabled(false)
                    }
                }

                // `pageNum` is not advanced on failure, so the next load-more retries the same
                // page.
                override fun onFail(error: String) {
                    recyclerView?.setNoMore(false)
                    TCToastUtils.showToast(mActivity, error)
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * The revoke call does not reload this list itself; refreshing is left to the listener.
     */
    private fun cancelAfterSale(serviceNo:String) {
        val request = SimpleRequest()
        request.put("serviceNo", serviceNo)
        HttpApiClient.getInstance(mActivity).get(ApiEndpoints.returnGoodsRevokeApi, request,
            object : Callback {
                override fun onFail(error: String) {
                    TCToastUtils.showToast(mActivity,error)
                }
                override fun onSuccess(dataObj: JSONObject) {
                    if(statusChangeListener!=null){
                        statusChangeListener!!.updateData()
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Sets the flag before `loadData` so that a full first page turns load-more back on.
     */
    fun refresh4() {
        isRefreshing = true
        loadData()
    }

    /**
     * Maps view ids to views found in the current view hierarchy.
     */
    val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed, so `findCachedView` never returns views from an old
        // hierarchy.
        clearViewCache()
    }

    /**
     * Checks the cache first, then looks the id up under the fragment's root view. Only non-null
     * results are cached, so an id that is not found is searched again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = if (getView() == null) null else getView()?.findViewById<View?>(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    override fun refresh() {

    }

    override fun onClick(v: View) {

    }
}
