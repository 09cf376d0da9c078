/*
 * Shows a two-column staggered grid of goods for the category and subject passed in the fragment
 * arguments, fetched page by page through MallRepository.loadPlateSubjects. initView builds the
 * grid and its loading footer, loadData starts the first page in lifecycleScope, and the load-more
 * listener set in initData fetches later pages. A page of fewer than 20 items marks the end of the
 * data. The loaders share page, loading and goodsList, which holds the same items in the same
 * order as the adapter so a click position can be turned back into a bean. Item callbacks from the
 * adapter are passed on to itemClickListener.
 */
package com.evsazo.bcfa.active

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import kotlinx.android.synthetic.main.frag_active_99.*
import kotlinx.coroutines.launch
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository
import app.callback.generic.GoodsIconsCallback

class Active99Fragment : CoreKotFragment() {
    private var recyclerViewAdapter: LRecyclerViewAdapter? = null
    private var goodsList: MutableList<BaseMallGoodsBean?>? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Set only while a first-page request is pending; loadNextPage does not read it.
     */
    private var loading = false
    private var categoryId: String? = null //分类ID

    var itemClickListener: GoodsIconsCallback? = null
    private var subjectId: String? = null
    private var lastGoods: MallGoodsBean? = null
    private val mallAdapter: MallLikeGoodsAdapter? by lazy { MallLikeGoodsAdapter(mActivity, "0") }
    /**
     * Number of the next page to request. It becomes 2 only after a full first page, and
     * loadNextPage returns early until then.
     */
    private var page = 1
    private var userIcons = ArrayList<UserIconBean>()
    override fun getLayoutId(): Int {
        return R.layout.frag_active_99
    }

    override fun initView(view: View?) {
        recyclerview?.setPullRefreshEnabled(false)
        categoryId = arguments?.getString(ARG_ID)
        subjectId = arguments?.getString(ARG_SUBJECT_ID)
        val itemDecoration =
            CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 2, resources.getDimensionPixelSize(R.dimen.dp_8), resources.getDimensionPixelSize(R.dimen.dp_8))
        layoutManager = CustomStaggerGridLayoutManager(mActivity,2,StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager does not move items between columns to fill
        // gaps, so cards keep their column while scrolling.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        layoutManager?.isAutoMeasureEnabled = true
        // Without an item animator, replaceAll and addAll2 show new items at once, with no change
        // animation.
        recyclerview?.itemAnimator = null
        recyclerview?.addItemDecoration(itemDecoration)
        recyclerview?.layoutManager = layoutManager
        mallAdapter?.setNewUser(false)
        // The wrapper lets the LRecyclerView add its load-more footer, and it reports clicks that
        // onItemClick resolves against goodsList.
        recyclerViewAdapter = LRecyclerViewAdapter(mallAdapter)
        recyclerViewAdapter!!.setOnItemClickListener { view, position -> onItemClick(view, position) }
        //设置adapter
        recyclerview?.adapter = recyclerViewAdapter
        val footer = LoadingFooter(mActivity)
        footer.setLoadingHint("加载中...")
        footer.setHintTextColor(R.color.color_99)
        footer.setNoMoreHint("已到底部")
        footer.setNoNetWorkHint("加载失败")
        // The footer shows the loading hint during a request, the no-more hint after
        // setNoMore(true), and the no-network hint on failure.
        recyclerview?.setLoadMoreFooter(footer, true)
    }

    override fun refresh() {}
    /**
     * Guards against overlapping first-page requests; the flag is cleared in onGoodsLoaded or onError below.
     */
    private suspend fun loadFirstPage() {
        if (loading) {
            return
        }
        loading = true
        // Resetting page and the list first makes a reload replace the grid instead of adding to
        // it.
        page = 1
        goodsList = ArrayList()
        MallRepository.instance.loadPlateSubjects(
            mActivity,
            categoryId,
            subjectId,
            page,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(mallGoodsBeans1: List<MallGoodsBean>) {
                    goodsList?.clear()
                    for (i in mallGoodsBeans1.indices) {
                        // Each item is tagged with view type 21 before it reaches the adapter, as
                        // loadNextPage also does.
                        mallGoodsBeans1[i].viewType = 21
                    }
                    goodsList?.addAll(mallGoodsBeans1)
                    mallAdapter!!.replaceAll(mallGoodsBeans1)
                    // For example, 15 items mark the end and leave page at 1, so loading more does
                    // nothing. 20 items move page to 2 and turn load-more on.
                    if (mallGoodsBeans1.size < 20) {
                        recyclerview?.setNoMore(true)
                    } else {
                        page++
                        recyclerview?.setLoadMoreEnabled(true)
                    }
                    hasLoaded = true
                    loading = false
                }

                override fun onFinish() {}
                override fun onError(error: String) {
                    // Clearing the flag lets a later loadData retry. page stays 1, so load-more
                    // remains inert.
                    loading = false
                    TCToastUtils.showToast(mActivity, error)
                }
            })
    }

    private suspend fun loadNextPage() {
        if (page <= 1) {
            return
        }
        MallRepository.instance.loadPlateSubjects(
            mActivity,
            categoryId,
            subjectId,
            page,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    for (i in categorys.indices) {
                        categorys[i].viewType = 21
                    }
                    // page advances before the size check, so after a short page the counter has
                    // still moved on while the footer shows the end.
                    page++
                    goodsList?.addAll(categorys)
                    if (categorys.size >= 20) {
                        recyclerview?.setNoMore(false)
                    } else {
                        recyclerview?.setNoMore(true)
                    }
                    mallAdapter!!.addAll2(categorys)
                }

                override fun onError(error: String) {
                    // page is not advanced on failure, so the next load-more asks for the same
                    // page again.
                    recyclerview?.setNoMore(false)
                    TCToastUtils.showToast(mActivity, error)
                }

                override fun onFinish() {}
            })
    }

    private fun onItemClick(view: View, i: Int) {
        // The cast holds because both loaders add only MallGoodsBean items. The position must be
        // within goodsList.
        val bean = goodsList!![i] as MallGoodsBean
        BaseJumpUtil.startShopDetail(mActivity, view, bean)
    }

    override fun loadData() {
       // lifecycleScope cancels the launched load when the fragment's lifecycle is destroyed.
       lifecycleScope.launch{loadFirstPage()}
    }


    private fun onLoadMore() {
       lifecycleScope.launch{loadNextPage()}
    }

    override fun initData() {
        recyclerview?.setOnLoadMoreListener { onLoadMore() }
        // Adapter item callbacks go to the public itemClickListener. If it is null, they are
        // dropped.
        mallAdapter?.setItemClickListener(object : GoodsIconsCallback {
            override fun onGoodsAndIconsLoaded(
                mallGoodsBean1: MallGoodsBean,
                userIcons: ArrayList<UserIconBean>?
            ) {
                itemClickListener?.onGoodsAndIconsLoaded(
                    mallGoodsBean1,
                    userIcons
                )
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys that initView reads into categoryId and subjectId.
         */
        const val ARG_ID = "id"
        const val ARG_SUBJECT_ID = "subjectId"
    }
}
