/*
 * Shows recharge coupons in a two-column staggered grid and pages through them. initView builds
 * the list and its adapters. loadData fetches the first page for the current keyword into beans,
 * and the load-more listener set in initData fetches later pages and appends them. The shared page
 * counter goes up after each successful response, and a response with fewer than ten entries turns
 * load-more off. Tapping an item reads beans by position and opens a coupon detail web page.
 */
package com.evsazo.bcfa.member.topup

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topup.PhoneFeeBean
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_phone_fee.*
import qmyx.phonetopup.PhoneTopUpApi
import com.alibaba.android.arouter.launcher.ARouter

class PhoneFeeFragment : CoreKotFragment() {
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var phoneFeeAdapter: PhoneFeeAdapter? = null
    /**
     * Backing list the adapter is filled from; taps index into it, so it must hold items in the
     * same order the adapter shows them.
     */
    private var beans: MutableList<PhoneFeeBean>? = null
    /**
     * Next page to request; it starts at 0 and rises by one after each successful fetch, so the
     * first load asks for page 0 and the first load-more for page 1.
     */
    private var page = 0
    /**
     * Search term sent with every fetch; set it through setKeyword before loadData runs so the
     * first page is filtered by it.
     */
    private var keyword: String? = ""

    fun setKeyword(value: String) {
        keyword = value
    }

    override fun initData() {
        // recyclerAdapter is created in initView, so initView must have run before this or the !!
        // throws.
        recyclerAdapter!!.setOnItemClickListener { view, position ->
            val bean = beans!![position]
            // Navigation happens only when BtnClickUtil.isFastClick returns true for this view.
            if (BtnClickUtil.isFastClick(mActivity, view)) {
                if (bean != null) {
                    // Opens the web view route with a detail URL; for id 42 the URL ends in
                    // voucherCenter/productDetail?id=42&activityType=RECHARGE_COUPON.
                    ARouter.getInstance().build("/qmyx/webview/activity").withString(
                        "url",
                        UrlConfig.getH5HashPagesUrl() + "voucherCenter/productDetail?id=" + bean.id + "&activityType=RECHARGE_COUPON"
                    ).navigation()
                }
            }
        }

        recyclerview?.setOnLoadMoreListener {
            PhoneTopUpApi.fetchRechargeCoupons(mActivity, keyword, page, object : PhoneTopUpApi.FeeCallback {
                override fun onResult(list: List<PhoneFeeBean>?) {
                    // The counter is raised before the checks, and len carries the new value back
                    // at the end, so page ends one higher than the page just fetched.
                    page++
                    var len = page
                    if (beans != null) {
                        beans!!.addAll(list!!)
                    }
                    // The whole list is pushed again after appending, which keeps adapter
                    // positions equal to indices in beans.
                    phoneFeeAdapter?.replaceAll(beans)
                    // Ten counts as a full page: a short page, for example 6 items, means the end
                    // was reached and load-more is switched off, while a full page re-arms it.
                    if (list!!.size < 10) {
                        if (recyclerview != null) {
                            recyclerview.setLoadMoreEnabled(false)
                        }
                    } else {
                        if (recyclerview != null) {
                            recyclerview.setNoMore(false)
                            recyclerview.setLoadMoreEnabled(true)
                        }
                    }
                    page = len
                }

                override fun onFinish() {}
                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                }
            })
        }
    }

    override fun loadData() {
        // There is nothing to fill before the view exists.
        if (rootView == null) {
            return
        }

        // A fresh list replaces any earlier one, so a reload drops items from previous pages.
        beans = ArrayList()

        PhoneTopUpApi.fetchRechargeCoupons(mActivity, keyword, page, object : PhoneTopUpApi.FeeCallback {
            override fun onResult(list: List<PhoneFeeBean>?) {
                if (beans != null) {
                    // Cleared again when the result arrives so the list holds only this response.
                    beans!!.clear()
                }
                if (beans != null) {
                    beans!!.addAll(list!!)
                }
                // The adapter receives the keyword together with the first page.
                phoneFeeAdapter?.giftText = keyword
                phoneFeeAdapter?.replaceAll(beans)
                if (list!!.size < 10) {
                    if (recyclerview != null) {
                        recyclerview.setLoadMoreEnabled(false)
                    }
                }
                // page only moves on success; after an error it stays, so the next fetch asks for
                // the same page again.
                page++
            }

            override fun onFinish() {}
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_phone_fee
    }

    override fun initView(view: View?) {
        recyclerview?.setPullRefreshEnabled(false)
        recyclerview?.layoutManager = LinearLayoutManager(mActivity)
        // Spacing decoration whose sizes are converted from dp to pixels for the current screen.
        val layout = GridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 3, ScreenUtil.dp2px(mActivity, 6f), ScreenUtil.dp2px(mActivity, 6f))
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerview?.addItemDecoration(layout)
        // This two-column staggered grid replaces the linear manager set above and is the layout
        // the list actually uses.
        recyclerview?.layoutManager = manager
        phoneFeeAdapter = PhoneFeeAdapter(mActivity)
        // The wrapper around the item adapter is what the click listener in initData attaches to.
        recyclerAdapter = LRecyclerViewAdapter(phoneFeeAdapter)
        recyclerview?.adapter = recyclerAdapter
    }

    override fun onClick(v: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dismissLoading() {}
}
