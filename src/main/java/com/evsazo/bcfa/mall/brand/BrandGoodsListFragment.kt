/*
 * Shows one id's goods as a two-column staggered grid that pages in from MallRepository. initView
 * builds the grid and creates goodsList, and initData hooks up load-more, scroll and click
 * handlers, so initData must run after initView. loadData fetches page 1 and replaces everything,
 * while loadMore appends later pages. Both loaders keep goodsList and the adapter in step and
 * share the page counter, which names the next page to request.
 */
package com.evsazo.bcfa.mall.brand

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil
import app.invite.DialogUtils
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallLikeGoodsV2Adapter
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

class BrandGoodsListFragment : CoreKotFragment() {
    var lastLoadTime: Long = 0
    var layoutManager: StaggeredGridLayoutManager? = null
    private var categoryId : Int? = -1 //品牌id
    /**
     * Mirrors the rows in the adapter, so a clicked position can be looked up here; it stays null
     * until initView creates it.
     */
    private var goodsList: MutableList<MallGoodsBean>? = null
    private var goodsAdapter: MallLikeGoodsV2Adapter? = null
    private var notDataView: LinearLayout? = null
    /**
     * Next page to request; loadData resets it to 1, and each successful load moves it on.
     */
    private var page = 1
    private var hasLoaded2 = false
    private var lRecyclerViewAdapter: LRecyclerViewAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_brand_good_list;
    }

    companion object {
        fun newInstance(id: Int): BrandGoodsListFragment{
            val fragment: BrandGoodsListFragment = BrandGoodsListFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt("value",id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun refresh() {

    }

    override fun initView(view: View?) {
        // The id passed to newInstance under the key "value"; Bundle.getInt yields 0 if the key is
        // absent, replacing the -1 default.
        categoryId = requireArguments().getInt("value")
        goodsList = ArrayList()
        //默认上拉加载
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)
        // Spacing for the 2-column grid, converted from dp so gaps look the same across screen
        // densities.
        val divider = GridItemDecoration(ScreenUtil.dp2px(mActivity,6f), 2,
            ScreenUtil.dp2px(mActivity,8f), ScreenUtil.dp2px(mActivity,8f))
        layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        // With gap handling off, the layout does not move items on its own, which is why the
        // scroll listener in initData re-assigns spans.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        layoutManager?.isAutoMeasureEnabled=true
        notDataView = view?.findViewById<LinearLayout>(R.id.not_data_view)
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(divider)
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager
        goodsAdapter = MallLikeGoodsV2Adapter(mActivity)
        // Clicks and the load-more footer go through this wrapper, so listeners are set on it
        // rather than on goodsAdapter.
        lRecyclerViewAdapter = LRecyclerViewAdapter(goodsAdapter)
        val recyclerview = this.view?.findViewById<LRecyclerView>(R.id.recyclerview)
        if (recyclerview != null) {
            recyclerview.adapter = lRecyclerViewAdapter
        }
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)!!.setFooterViewColor(
            R.color.color_33,
            R.color.color_33,
            R.color.color_0000
        )
        // Footer texts for the loading, reached-the-end and failed states, in that order.
        this.view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setFooterViewHint(
            "加载中...",
            "已到底部",
            "加载失败"
        )
    }

    override fun initData() {
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            loadMore()
        }
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Re-runs span assignment whenever the scroll state changes, so items of uneven
                // height are placed into columns again.
                layoutManager?.invalidateSpanAssignments();
            }
        })
        lRecyclerViewAdapter?.setOnItemClickListener { view, i -> onGoodsItemClick(view, i) }
    }

    private fun onGoodsItemClick(view: View, i: Int) {
        // Position i indexes goodsList directly; this holds because both loaders add the same
        // items to goodsList and to the adapter in the same order.
        val mallGoodsBean = goodsList!![i]
        BaseJumpUtil.startShopDetail(mActivity, view, mallGoodsBean)
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "点击商品")
        StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_life", "shopping_entrance", jsonObject)
    }

    private fun loadMore() {
        //加载更多
        MallRepository.loadGoodsById(mActivity, categoryId,
            page, object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    goodsList?.addAll(categorys)
                    hasLoaded2 = true
                    // A page with fewer than 20 items is taken as the last. For example, if page 2
                    // returns 20 items, page becomes 3; if page 3 then returns 12, load more is
                    // switched off and page stays 3.
                    if (categorys.size < 20) {
                        // 已经没有更多数据了
                        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                    } else {
                        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                        view?.findViewById<LRecyclerView>(R.id.recyclerview)!!.setLoadMoreEnabled(true)
                        page++
                    }
                    // Passes only the new items, since goodsList already holds them from the
                    // addAll above.
                    goodsAdapter!!.addAll2(categorys)
                }

                override fun onError(errMessage: String) {
                    TCToastUtils.showToast(
                        mActivity,
                        errMessage
                    )
                }

                override fun onFinish() {
                }
            })
    }


    /**
     * Loads the first page: it resets paging and replaces the whole list, so calling it again
     * starts the list over.
     */
    override fun loadData() {
        //如果当前的view都没有初始化,就不加载数据了
        if (rootView == null) {
            return
        }
        // The loading dialog appears only while the fragment is visible to the user; onFinish
        // dismisses it either way.
        if (userVisibleHint) {
            DialogUtils.showSafely(loadingDialog)
        }

        page = 1
        MallRepository.loadGoodsById(mActivity, categoryId,
            page, object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    goodsList?.clear()
                    goodsList?.addAll(categorys)
                    goodsAdapter?.replaceAll(goodsList)
                    // An empty first page shows the no-data view in place of the grid.
                    if (categorys.isEmpty()) {
                        notDataView?.visibility = View.VISIBLE
                    } else {
                        notDataView?.visibility = View.GONE
                    }
                    // Unlike loadMore, this moves the counter on even when the first page is
                    // short, so the next loadMore asks for page 2.
                    page++
                }
                override fun onError(errMessage: String) {
                    TCToastUtils.showToast(
                        mActivity,
                        errMessage
                    )
                }
                override fun onFinish() {
                    DialogUtils.dismissSafely(loadingDialog)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
