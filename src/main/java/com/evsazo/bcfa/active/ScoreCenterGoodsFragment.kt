/*
 * Shows one subject's goods in a two-column staggered grid, fetched page by page from
 * MallRepository. initView reads the subject id from the arguments, builds the grid and the
 * wrapped adapter, then requests page 1; initData then wires load-more to loadNextPage and item
 * clicks to the product detail screen. goodsList mirrors the adapter's items so a click position
 * can be mapped back to its bean. A page holding fewer than 20 items ends paging.
 */
package com.evsazo.bcfa.active

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_score_center_goods.*
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

/**
 * @Description class 积分商城商品列表
 */
class ScoreCenterGoodsFragment : CoreKotFragment() {

    /**
     * 适配器
     */
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallLikeGoodsAdapter? = null

    /**
     * Holds the same beans as goodsAdapter, in the same order; openGoodsDetail indexes it by click
     * position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager:StaggeredGridLayoutManager? = null
    private var isLoading = false
    private var subjectId: String? = null
    /**
     * Page number sent with the next request; loadFirstPage resets it to 1.
     */
    private var page = 1


    companion object {
        /**
         * Argument key under which the caller passes the subject id read in initView.
         */
        const val SUBJECT_ID_KEY = "subjectId"
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_score_center_goods
    }

    override fun loadData() {
    }

    override fun refresh() {
    }

    override fun initView(view: View?) {
        subjectId = arguments?.getString(SUBJECT_ID_KEY)
        val mItemDecoration =
            CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 2, resources.getDimensionPixelSize(R.dimen.dp_8), resources.getDimensionPixelSize(R.dimen.dp_8))
        layoutManager = CustomStaggerGridLayoutManager(mActivity , 2 , StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns
        // after scrolling.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        layoutManager?.setAutoMeasureEnabled(true)
        recyclerview?.itemAnimator = null
        recyclerview?.addItemDecoration(mItemDecoration)
        recyclerview?.layoutManager = layoutManager
        goodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        // The recycler view gets the wrapper, which supplies the load-more and item-click hooks
        // used in initData.
        wrapperAdapter = LRecyclerViewAdapter(goodsAdapter)
        recyclerview?.adapter = wrapperAdapter
        //获取第一页商品
        loadFirstPage()
    }

    override fun initData() {
        //设置加载更多和点击监听
        recyclerview?.setOnLoadMoreListener { onLoadMoreTriggered(this) }
        wrapperAdapter?.setOnItemClickListener { view, position -> openGoodsDetail(this, view, position) }
    }

    /**
     * 跳转商品详情
     */
    private fun openGoodsDetail(fragment: ScoreCenterGoodsFragment, view: View, position: Int) {
        // The position indexes goodsList directly, so that list must stay in step with the
        // adapter; the cast holds because both loaders add only MallGoodsBean items.
        BaseJumpUtil.startShopDetail(fragment.mActivity, view, fragment.goodsList!![position] as MallGoodsBean)
    }

    /**
     * 加载更多
     */
    private fun onLoadMoreTriggered(fragment: ScoreCenterGoodsFragment) {
        fragment.loadNextPage()
    }

    /**
     * 商品列表
     */
    private fun loadFirstPage() {
        // Repeated calls while a first-page request is pending are dropped until onFinish clears
        // the flag.
        if (isLoading) {
            return
        }
        isLoading = true
        page = 1
        // Replacing the list discards any pages loaded earlier.
        goodsList = ArrayList()
        MallRepository.instance.loadSubjectGoodsList(mActivity, subjectId, page, object : MallGoodsCallback {
            override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
                goodsList?.clear()
                for (i in mallGoodsBeans){
                    // Both loaders tag every bean with viewType 9 before it reaches the adapter.
                    i.viewType = 9
                }
                goodsList?.addAll(mallGoodsBeans)
                goodsAdapter!!.replaceAll(goodsList)
                // For example, 12 items leave page at 1 and switch load-more off, while 20 items
                // move page to 2 so the first load-more asks for page 2.
                if (mallGoodsBeans.size < 20) {
                    //设置没有更多
                    recyclerview?.setNoMore(true)
                    //设置关闭加载更多
                    recyclerview?.setLoadMoreEnabled(false)
                } else {
                    page++
                }
            }

            override fun onError(e: String) {
                TCToastUtils.showToast(mActivity, e)
            }

            override fun onFinish() {
                hasLoaded = true
                // Clearing the flag here lets loadFirstPage run again.
                isLoading = false
            }
        })
    }

    private fun loadNextPage() {
        MallRepository.instance.loadSubjectGoodsList(mActivity, subjectId, page, object : MallGoodsCallback {
            override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
                // page advances on every successful response, even a short final one.
                page++

                for (i in mallGoodsBeans){
                    i.viewType = 9
                }
                goodsList?.addAll(mallGoodsBeans)
                // A page with fewer than 20 items switches load-more off.
                if (mallGoodsBeans.size < 20) {
                    //设置关闭加载更多
                    recyclerview?.setNoMore(false)
                    recyclerview?.setLoadMoreEnabled(false)
                } else {
                    //设置打开加载更多
                    recyclerview?.setNoMore(false)
                }
                // Only the new beans are appended to the adapter; goodsList was extended above, so
                // positions still match.
                goodsAdapter!!.addAll2(mallGoodsBeans)
            }

            override fun onError(e: String) {
                TCToastUtils.showToast(mActivity, e)
            }

            override fun onFinish() {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
