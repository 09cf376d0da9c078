/*
 * Shows a two-column staggered grid of recommended goods and pages more of them in as the user
 * scrolls. initView builds the grid and starts the first-page load, and loadMoreGoods then fetches
 * later pages using the shared pageNum counter. Both loaders tag every item with view type 23
 * before it reaches the adapter. The first item ever loaded becomes selectedGoods. showIssueTip
 * hands it to the hosting activity once per install, but only after data has arrived and the
 * fragment is visible, whichever of the two happens last.
 */
package com.evsazo.bcfa.issue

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
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_issue_measure_list_recommend.*
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

class IssueRecommendFragment: CoreKotFragment() {
    private var recyclerViewAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Set while the first-page request is in flight so a repeated call is ignored; cleared in
     * onFinish.
     */
    private var loading:Boolean = false
    /**
     * Stays on the first item of the first successful load; later loads do not replace it.
     */
    var selectedGoods:MallGoodsBean? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_issue_measure_list_recommend
    }

    /**
     * Next page to request; starts at 1 and is advanced only after a full page of 20 arrives.
     */
    private var pageNum = 1
    private var countryCode = "86"
    private var keyword = ""

    override fun loadData() {

    }

    /**
     * Resets paging and replaces the whole list, so it serves only as the initial load.
     */
    private fun loadRecommendGoods(){                                            //加载推荐商品
        if(loading){
            return
        }
        loading = true
        pageNum = 1
        goodsList = ArrayList()
        MallRepository.loadPlateSubjects(mActivity, keyword, countryCode, pageNum, object :
            MallGoodsCallback {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }
            override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
                // Clears the list made above so a second delivery to this callback does not
                // duplicate items.
                goodsList?.clear()
                for(goods in mallGoodsBeans){
                    goods.viewType =23
                    if(selectedGoods == null){
                        selectedGoods = goods
                    }
                }
                goodsList?.addAll(mallGoodsBeans)
                likeGoodsAdapter!!.replaceAll(goodsList)
                // A short page means the server has no more, so the load-more footer is switched
                // off. With 20 items, pageNum goes from 1 to 2 for the next request.
                if(mallGoodsBeans.size < 20){
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                }else{
                    pageNum++
                }
                // Covers the case where the fragment was already visible before data arrived.
                showIssueTip()

            }
            override fun onFinish() {
                hasLoaded = true
                loading = false
            }
        })
    }


    /**
     * Reached from both the load callback and the visibility change, so the read-then-set of the
     * shared flag is serialized.
     */
    @Synchronized
    private fun showIssueTip(){
        if(visibleToUser && selectedGoods != null){
            // The persisted flag limits the tip to one showing across launches, even if this
            // fragment is recreated.
            if(SharedPreUtil.get("key_issue_tip_shown", false)){
                return
            }
            SharedPreUtil.set("key_issue_tip_shown", true)
            val currentAct = mActivity
            if(currentAct is IssueListActivity2){
                currentAct.showTip(selectedGoods!!)
            }
        }
    }

    override fun initData() {
        recyclerview?.setOnLoadMoreListener {
            loadMoreGoods()
        }
        // Position indexes goodsList, which mirrors the adapter's data because both loaders append
        // the same items to each.
        recyclerViewAdapter?.setOnItemClickListener { view, position ->
            val item22 = goodsList!![position] as MallGoodsBean
            BaseJumpUtil.startShopDetail(mActivity, view, item22)
        }
    }

    override fun refresh() {

    }

    override fun initView(rootView: View?) {
        val itemDecoration = CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 2,
            resources.getDimensionPixelSize(R.dimen.dp_8),
            resources.getDimensionPixelSize(R.dimen.dp_8))
        layoutManager = CustomStaggerGridLayoutManager(mActivity, 2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, items are not shifted between columns after layout.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        layoutManager?.setAutoMeasureEnabled(true)
        // No item animator, so replaced or appended items appear without change animations.
        recyclerview?.itemAnimator =null
        recyclerview?.addItemDecoration(itemDecoration)
        recyclerview?.layoutManager = layoutManager
        // Wrapped by LRecyclerViewAdapter, which supplies the load-more footer and item clicks.
        likeGoodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        recyclerViewAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        recyclerview?.adapter = recyclerViewAdapter
        recyclerview?.setPullRefreshEnabled(false)
        loadRecommendGoods()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility alone is not enough; showIssueTip still waits for selectedGoods.
        if(isVisibleToUser){
            showIssueTip()
        }
    }

    /**
     * Requests page pageNum and then increments it; for example, after page 2 arrives, the next
     * request is page 3.
     */
    private fun loadMoreGoods(){
        MallRepository.loadPlateSubjects(mActivity, keyword, countryCode, pageNum, object :
            MallGoodsCallback {
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error!!)
            }
            override fun onGoodsLoaded(mallGoodsList: List<MallGoodsBean>) {
                pageNum++
                for(goods in mallGoodsList){
                    goods.viewType =23
                }
                goodsList?.addAll(mallGoodsList)
                // A full page leaves load-more on; anything shorter ends paging exactly as in the
                // first load.
                if(mallGoodsList.size >= 20){
                    recyclerview?.setNoMore(false)
                }else{
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                }
                likeGoodsAdapter!!.addAll2(mallGoodsList)
            }
            override fun onFinish() {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
