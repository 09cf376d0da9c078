/*
 * Shows a paged list of wallet records, filtered by a WalletType chosen from a drop-down popup and
 * loaded 20 at a time from myWalletInfoApi. initView attaches the adapter and finds the options
 * row, and initData wires the scroll listener, retry button and options click before the first
 * load. Every load goes through loadData, which checks connectivity and the in-flight flag, picks
 * the page number and stamps the request with a sequence number so late callbacks are ignored. The
 * fields currentPage, isNoMoreData, isLoading, loadSeq and isLoadFailed are shared between the
 * scroll listener, the popup and the HTTP callbacks. These fields decide which of three panes
 * (loading, empty or list) is visible.
 */
package com.evsazo.bcfa.view.frag.wallet

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient

import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.wallet.MyWalletTiXianAdapter
import com.evsazo.bcfa.bean.wallet.MyWalletTiXianBean
import com.evsazo.bcfa.bean.wallet.WalletType
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView

import kotlinx.android.synthetic.main.frag_my_wallet_tixian.*

class MyWalletTiXianFragment : CoreKotFragment() {
    // Set in initView and used both as the click target and as the popup anchor. If the layout has
    // no rl_options, it stays null and the options click is never wired.
    private var optionsLayout: RelativeLayout? = null
    private var optionsText: TextView? = null
    // The last page that returned rows. It starts at 1 and a refresh resets it to 1, while a
    // next-page request asks for currentPage + 1.
    private var currentPage = 1
    // The active filter. Its key is sent as "source" and its value is shown in optionsText, and
    // NULL is the first popup row.
    private var walletType : WalletType = WalletType.NULL
    private val adapter by lazy { MyWalletTiXianAdapter(this) }
    // Set when a page comes back empty. It stops scroll-triggered loads until a refresh clears it.
    private var isNoMoreData = false
    private var isLoading = false
    // Incremented for each request that passes the guards. Each callback compares its captured seq
    // with this, so only the newest request's response updates the list.
    private var loadSeq = 0
    // Set only by the current request's onFail. showEmptyState reads it to decide whether to show
    // the retry action.
    private var isLoadFailed = false

    private fun onOptionsClick(v: View?) {
        showTypePopup()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_my_wallet_tixian
    }

    override fun initData() {
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on every scroll-state change while the last row is visible. For example, with
            // 20 rows and last visible position 19 == 20 - 1, it asks for the next page, and the
            // isLoading guard drops repeats.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager!!.findLastVisibleItemPosition() == adapter!!.itemCount - 1) {
                    if (!isNoMoreData) {
                        loadData(false, false, true)
                    } else {
                        // With nothing more to fetch, only the adapter's footer loading indicator
                        // is turned off.
                        adapter!!.setLoading(false)
                    }
                }
            }
        })
        // The retry action lives inside the empty layout and reloads page 1 with the full-screen
        // spinner.
        rootView.findViewById<View>(cn.jiguang.imui.R.id.error_action)
                .setOnClickListener { this.onRetryClick(it) }
        if (optionsLayout != null) {
            optionsLayout!!.setOnClickListener { onOptionsClick(it) }
        }
        // The first load shows the spinner and fetches page 1.
        loadData(true, true, false)
    }

    private fun onRetryClick(v: View?) {
        loadData(true, true, false)
    }

    override fun loadData() {

    }

    override fun initView(parent: View?) {
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv!!.layoutManager = layoutManager
        rv!!.itemAnimator = null
        rv!!.adapter = adapter
        // If parent is null, both optionsLayout and optionsText stay null, so no options click is
        // set and the label is never updated.
        optionsLayout = parent?.findViewById(R.id.rl_options)
        optionsText = parent?.findViewById(R.id.tv_options)
    }

    // The popup is rebuilt on each call. Rows ll_1 to ll_9 map by position to the same nine
    // WalletType values that onPopupItemClick assigns, and only the row matching the current
    // walletType gets bold text, full alpha and a visible icon.
    private fun showTypePopup() {
        val popup = PopupWindow(requireContext())
        val parent: View = LayoutInflater.from(requireContext()).inflate(R.layout.pop_my_wallet_tixian, null)
        //类型
        val ll_1 = parent.findViewById<View>(R.id.ll_1)
        val ll_2 = parent.findViewById<View>(R.id.ll_2)
        val ll_3 = parent.findViewById<View>(R.id.ll_3)
        val ll_4 = parent.findViewById<View>(R.id.ll_4)
        val ll_5 = parent.findViewById<View>(R.id.ll_5)
        val ll_6 = parent.findViewById<View>(R.id.ll_6)
        val ll_7 = parent.findViewById<View>(R.id.ll_7)
        val ll_8 = parent.findViewById<View>(R.id.ll_8)
        val ll_9 = parent.findViewById<View>(R.id.ll_9)
        val iv_1 = parent.findViewById<View>(R.id.iv_1)
        val iv_2 = parent.findViewById<View>(R.id.iv_2)
        val iv_3 = parent.findViewById<View>(R.id.iv_3)
        val iv_4 = parent.findViewById<View>(R.id.iv_4)
        val iv_5 = parent.findViewById<View>(R.id.iv_5)
        val iv_6 = parent.findViewById<View>(R.id.iv_6)
        val iv_7 = parent.findViewById<View>(R.id.iv_7)
        val iv_8 = parent.findViewById<View>(R.id.iv_8)
        val iv_9 = parent.findViewById<View>(R.id.iv_9)
        val tv_1 = parent.findViewById<TextView>(R.id.tv_1)
        val tv_2 = parent.findViewById<TextView>(R.id.tv_2)
        val tv_3 = parent.findViewById<TextView>(R.id.tv_3)
        val tv_4 = parent.findViewById<TextView>(R.id.tv_4)
        val tv_5 = parent.findViewById<TextView>(R.id.tv_5)
        val tv_6 = parent.findViewById<TextView>(R.id.tv_6)
        val tv_7 = parent.findViewById<TextView>(R.id.tv_7)
        val tv_8 = parent.findViewById<TextView>(R.id.tv_8)
        val tv_9 = parent.findViewById<TextView>(R.id.tv_9)
        // One listener serves all nine rows, and onPopupItemClick tells them apart by view id.
        val clickListener = View.OnClickListener { v -> onPopupItemClick(popup, v) }
        ll_1.setOnClickListener(clickListener)
        ll_2.setOnClickListener(clickListener)
        ll_3.setOnClickListener(clickListener)
        ll_4.setOnClickListener(clickListener)
        ll_5.setOnClickListener(clickListener)
        ll_6.setOnClickListener(clickListener)
        ll_7.setOnClickListener(clickListener)
        ll_8.setOnClickListener(clickListener)
        ll_9.setOnClickListener(clickListener)
        
        when(walletType){
            WalletType.NULL -> {
                tv_1.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_1.alpha = 1.0f
                iv_1.visible()
            }
            WalletType.REBATE -> {
                tv_2.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_2.alpha = 1.0f
                iv_2.visible()
            }
            WalletType.DEDUCTION -> {
                tv_3.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_3.alpha = 1.0f
                iv_3.visible()
            }
            WalletType.WITHDRAWAL -> {
                tv_4.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_4.alpha = 1.0f
                iv_4.visible()
            }
            WalletType.WITHDRAWAL_FAIL -> {
                tv_5.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_5.alpha = 1.0f
                iv_5.visible()
            }
            WalletType.REFUND -> {
                tv_6.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_6.alpha = 1.0f
                iv_6.visible()
            }
            WalletType.REBATE_REFUND -> {
                tv_7.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_7.alpha = 1.0f
                iv_7.visible()
            }
            WalletType.SECKILL_ACTIVITY -> {
                tv_8.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_8.alpha = 1.0f
                iv_8.visible()
            }
            WalletType.INVITE_ACTIVITY -> {
                tv_9.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                tv_9.alpha = 1.0f
                iv_9.visible()
            }
        }

        //宽高
        popup.contentView = parent
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A fully transparent (alpha 0) background, together with the focusable and
        // outside-touchable flags, lets a tap outside close the popup.
        popup.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        // Dropped directly below the options row, with no offset.
        popup.showAsDropDown(optionsLayout, 0, 0)
        // The arrow points up while the popup is open, and onPopupDismiss sets it back down.
        requireView().findViewById<CustomImageView>(R.id.iv_options).setImageResource(R.drawable.icon_pop_option_up)
        popup.setOnDismissListener { onPopupDismiss() }
    }

    private fun onPopupDismiss() {
        requireView().findViewById<CustomImageView>(R.id.iv_options).setImageResource(R.drawable.icon_pop_option_down)
    }

    // Picking the already active type still refreshes. An id outside ll_1 to ll_9 keeps walletType
    // as it was but still closes the popup and reloads page 1.
    private fun onPopupItemClick(popup: PopupWindow, view: View?) {
        when (view?.id) {
            R.id.ll_1 -> {
                walletType = WalletType.NULL
            }
            R.id.ll_2 -> {
                walletType = WalletType.REBATE
            }
            R.id.ll_3 -> {
                walletType = WalletType.DEDUCTION
            }
            R.id.ll_4 -> {
                walletType = WalletType.WITHDRAWAL
            }
            R.id.ll_5 -> {
                walletType = WalletType.WITHDRAWAL_FAIL
            }
            R.id.ll_6 -> {
                walletType = WalletType.REFUND
            }
            R.id.ll_7 -> {
                walletType = WalletType.REBATE_REFUND
            }
            R.id.ll_8 -> {
                walletType = WalletType.SECKILL_ACTIVITY
            }
            R.id.ll_9 -> {
                walletType = WalletType.INVITE_ACTIVITY
            }
        }
        // The label is updated before the request, so it shows the new filter even if the load
        // fails.
        optionsText?.text = walletType.value
        popup.dismiss()
        loadData(true, true, false)
    }

    // Hides the spinner and the list, then shows the empty pane with the ic_no_amount icon. Its
    // text and retry action depend on connectivity and isLoadFailed.
    private fun showEmptyState() {
        view?.findViewById<View>(R.id.layout_empty)?.visible()
        view?.findViewById<View>(R.id.layout_loading)?.gone()
        view?.findViewById<View>(R.id.rv)?.gone()
        view?.findViewById<View>(R.id.layout_empty)?.findViewById<ImageView>(cn.jiguang.imui.R.id.error_icon)?.setImageResource(R.drawable.ic_no_amount)


        // When offline or after a failed request, the empty layout shows the retry action, which
        // reloads page 1. Otherwise, it only shows the no-amount text, with no retry.
        if(!SysUtil.isNetworkConnected(mActivity) || isLoadFailed){
            view?.findViewById<View>(R.id.layout_empty)?.findViewById<TextView>(cn.jiguang.imui.R.id.error_text)?.text = "暂无数据"
            view?.findViewById<View>(R.id.layout_empty)?.findViewById<TextView>(cn.jiguang.imui.R.id.error_action)?.visible()
        }else{
            view?.findViewById<View>(R.id.layout_empty)?.findViewById<TextView>(cn.jiguang.imui.R.id.error_text)?.text = "无可提现金额"
            view?.findViewById<View>(R.id.layout_empty)?.findViewById<TextView>(cn.jiguang.imui.R.id.error_action)?.gone()
        }
    }

    override fun refresh() {
    }

    // Full-screen loading: only layout_loading is visible.
    private fun showLoadingState() {
        view?.findViewById<View>(R.id.layout_empty)?.gone()
        view?.findViewById<View>(R.id.layout_loading)?.visible()
        view?.findViewById<View>(R.id.rv)?.gone()
    }

    // Only the list is visible.
    private fun showContentState() {
        view?.findViewById<View>(R.id.layout_empty)?.gone()
        view?.findViewById<View>(R.id.layout_loading)?.gone()
        view?.findViewById<View>(R.id.rv)?.visible()
    }


    // isShowLoading switches to the full-screen spinner, and isRefresh restarts from page 1 and
    // clears isNoMoreData. isNextPage requests currentPage + 1 and shows the adapter's footer
    // loading indicator.
    private fun loadData(isShowLoading:Boolean,isRefresh:Boolean, isNextPage: Boolean) {

        // When offline, nothing is requested; an empty list shows the offline empty state.
        if (!SysUtil.isNetworkConnected(mActivity)) {
            // If rows are already shown, going offline leaves them in place and just skips the
            // request.
            if (adapter!!.itemCount == 0) {
                showEmptyState()
            }
            return
        }
        // A next-page call made while a request is in flight is dropped, not queued. This also keeps the
        // scroll listener from sending duplicate page requests. A refresh replaces the request in flight.
        if (isLoading && !isRefresh) {
            return
        }
        isLoading = true
        // Cleared before the new request, so a failure left over from an earlier request cannot
        // show retry after this request succeeds.
        isLoadFailed = false
        val seq = ++loadSeq
        //展示loading
        if(isShowLoading) {
            showLoadingState()
        }
        // A refresh overrides isNextPage, so loadData(true, true, false) and loadData(x, true,
        // true) both request page 1.
        var isNextPage = isNextPage
        if (isRefresh) {
            currentPage = 1
            isNextPage = false
            isNoMoreData = false
        }
        if (isNextPage) {
            adapter!!.setLoading(true)
        }
        // Worked example: with currentPage 3, a next-page call sends pageNum 4. If rows come back,
        // currentPage becomes 4. If the list is empty, isNoMoreData is set and currentPage stays
        // 3.
        val pageNo = if (isNextPage) currentPage + 1 else currentPage

        // Captured by the callback and filled only in onSuccess.
        val dataList : ArrayList<MyWalletTiXianBean> = ArrayList()
        val params = JSONObject()
        params["source"] = walletType.key
        params["pageSize"] = 20
        params["pageNum"] = pageNo

        HttpApiClient.getInstance(requireActivity()).postObject(ApiEndpoints.myWalletInfoApi, params, object : Callback{
            override fun onSuccess(result: JSONObject?) {
                if (seq != loadSeq) return
                result?.also {
                    // A null result or a missing "list" leaves dataList empty, which is then
                    // treated as the end of the data.
                    val arr = it.getJSONArray("list")
                    if(arr != null){
                        val count = arr.size
                        for (i in 0 until count) {
                            val bean = JSON.toJavaObject(arr.getJSONObject(i), MyWalletTiXianBean::class.java)
                            dataList.add(bean)
                        }
                    }
                }

                // If the fragment's view is gone, the rows are not added to the adapter.
                val recyclerView: RecyclerView = view?.findViewById(R.id.rv) ?: return
                recyclerView.stopScroll()
                // Page 1 clears the old rows first, so a refresh or filter change replaces the
                // list instead of appending to it.
                if (pageNo == 1) {
                    adapter?.clear()
                }
                // An empty page marks the end; a non-empty one advances currentPage to the page
                // just loaded.
                if (dataList.isEmpty()) {
                    isNoMoreData = true
                } else {
                    currentPage = pageNo
                }
                adapter?.addData(dataList);
            }

            override fun onFail(resultStr: String?) {
                // A stale request's failure is ignored, so it cannot switch on the retry action
                // for a newer request.
                if (seq == loadSeq) isLoadFailed = true
            }

            // The pane is chosen by adapter size, not by success. A failed next page with rows
            // already loaded keeps the list visible, while a failed first load shows the empty
            // pane with retry.
            override fun onFinish() {
                if (seq != loadSeq) return
                adapter!!.setLoading(false)
                if (adapter!!.itemCount > 0) {
                    showContentState()
                } else {
                    showEmptyState()
                }
                // isLoading is cleared only here, so every later next-page call is dropped until
                // this runs.
                isLoading = false
            }
        })

    }
}
