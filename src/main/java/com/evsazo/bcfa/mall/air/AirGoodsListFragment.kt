/*
 * Shows the goods of one scenario as a paged two-column staggered grid, with fixed scenario items
 * ahead of the loaded goods. setScenarioData must run before loadData, because refresh2 and
 * loadMore dereference scenarioClassNav and scenarioBeans with !!. initView builds the grid and
 * the wrapped adapter, and initData attaches the click and load-more listeners. loadData starts
 * refresh2, which fills the first page, and loadMore then appends later pages. goodsList is kept
 * in the same order as the adapter, so a click position indexes straight into it.
 */
package com.evsazo.bcfa.mall.air

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.ScenarioClassNavBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_scenario_single_goods.*
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

class AirGoodsListFragment : CoreKotFragment() {

    /**
     * Next page to request; refresh2 sets it to 1 and each successful response adds one, so
     * loadMore asks for 2, 3 and so on.
     */
    private var page = 1
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Stays null until loadData first runs; click handling reads positions from it, so every
     * change to the adapter is also made here.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var scenarioClassNav : ScenarioClassNavBean? = null

    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Set to true only in refresh2's onFinish; because it is private and never cleared afterwards,
     * loadData stops reloading once a first refresh has finished.
     */
    private var loading = false
    var itemDecoration: CustomGridItemDecoration? = null
    /**
     * Prepended to the goods on every refresh.
     */
    private var scenarioBeans : List<BaseMallGoodsBean>? = null

    override fun getLayoutId(): Int {
        return com.evsazo.bcfa.R.layout.frag_scenario_single_goods
    }

    override fun initView(view1: View) {
        recyclerview?.setPullRefreshEnabled(false)
        itemDecoration = CustomGridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 2, ScreenUtil.dp2px(mActivity, 8f), ScreenUtil.dp2px(mActivity, 8f))
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            isAutoMeasureEnabled = true
        }
        layoutManager = staggeredGridLayoutManager
        recyclerview?.layoutManager = layoutManager
        recyclerview?.addItemDecoration(itemDecoration!!)
        likeGoodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        // The wrapper supplies the footer used for the load-more hints set below.
        wrapperAdapter = likeGoodsAdapter?.let { LRecyclerViewAdapter(it) }
        recyclerview?.adapter = wrapperAdapter
        recyclerview?.setFooterViewHint("加载中...","已到底部","加载失败")
        recyclerview?.setFooterViewColor(com.evsazo.bcfa.R.color.black, com.evsazo.bcfa.R.color.black, com.evsazo.bcfa.R.color.color_0000)
    }

    /**
     * Must be called before loadData, otherwise refresh2 fails on the !! dereferences.
     */
    fun setScenarioData(classNavBean: ScenarioClassNavBean,mScenarioBeans: List<BaseMallGoodsBean>){
        scenarioClassNav = classNavBean
        scenarioBeans = mScenarioBeans
    }

    override fun initData() {
        // Goods items open the detail page and pass shelvesId only when it is non-empty, otherwise
        // an empty string. Banner items of viewType 1 open their first advert entry, and viewType
        // 4 does nothing.
        wrapperAdapter!!.setOnItemClickListener { view, p ->
            val baseMallGoodsBean: BaseMallGoodsBean = goodsList!![p]
            if (baseMallGoodsBean is MallGoodsBean) {
                val mallGoodsBean: MallGoodsBean = baseMallGoodsBean
                if (!TextUtils.isEmpty(mallGoodsBean.shelvesId)) {
                    BaseJumpUtil.startShopDetail(mActivity,
                            view,
                            mallGoodsBean.waterfallTemplateType,
                            mallGoodsBean.activityType,
                            mallGoodsBean.id.toString(),
                            mallGoodsBean.productImg,
                            mallGoodsBean.shelvesId,
                            mallGoodsBean.subjectId,
                            mallGoodsBean.plateId,"")
                } else {
                    BaseJumpUtil.startShopDetail(mActivity,
                            view,
                            mallGoodsBean.waterfallTemplateType,
                            mallGoodsBean.activityType,
                            mallGoodsBean.id.toString(),
                            mallGoodsBean.productImg,
                            "",
                            mallGoodsBean.subjectId,
                            mallGoodsBean.plateId,"")
                }
            } else if (baseMallGoodsBean.viewType == 1) { //大图-banner
                // Relies on every viewType 1 item being a MallGoodsBannerOneBean; any other class
                // here throws ClassCastException.
                val mallGoodsViewType1Bean: MallGoodsBannerOneBean = baseMallGoodsBean as MallGoodsBannerOneBean
                // A banner with a null or empty advert list ignores the click.
                if (mallGoodsViewType1Bean.advertHomePageRelationResponse == null || mallGoodsViewType1Bean.advertHomePageRelationResponse.isEmpty()) {
                    return@setOnItemClickListener
                }
                BaseJumpUtil.openUrl(mActivity, view, mallGoodsViewType1Bean.advertHomePageRelationResponse[0])
            } else if (baseMallGoodsBean.viewType == 4) {

            }
        }

        recyclerview?.setOnLoadMoreListener {
            loadMore()
        }
        recyclerview?.setLScrollListener(AirGoodsListFragmentScrollListener())
    }


    override fun loadData() {
        // If the view is not there yet, hasLoaded is left as it was, so a later call can still do
        // the first load.
        recyclerview ?: return
        // hasLoaded is cleared before the request so the same load is not started twice.
        if (hasLoaded && !loading) {
            hasLoaded = false
            loading = false
            // A fresh list makes sure items from an earlier load do not carry over.
            goodsList = ArrayList()
            refresh2()
        }
    }

    override fun refresh() {

    }


    // Reloads the first page; the scenario items are placed ahead of the loaded goods
    private fun refresh2() {
        showLoading()
        page = 1
        MallRepository.instance.loadSubjectGoods(mActivity, scenarioClassNav!!.subjectId.toString(), scenarioClassNav!!.id.toString(), scenarioClassNav!!.subjectType.toString(), page, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                // Worked example: 3 scenario beans and 20 goods give 23 items, load more stays
                // enabled and page becomes 2. With 12 goods, "no more" is shown and load more is
                // turned off.
                goodsList?.addAll(scenarioBeans!!)
                goodsList?.addAll(categorys)
                likeGoodsAdapter!!.replaceAll(goodsList)

                if (categorys.size < 20) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                } else {
                    recyclerview?.setNoMore(false)
                    recyclerview?.setLoadMoreEnabled(true)
                }
                // Only incremented on success, so a failed first load still has page at 1.
                page++
                recyclerview?.scrollToPosition(0)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            // Setting the flag here closes the gate in loadData against later reloads.
            override fun onFinish() {
                loading = true
                dismissLoading()
            }
        })
    }

    private fun loadMore() {
        MallRepository.instance.loadSubjectGoods(mActivity, scenarioClassNav!!.subjectId.toString(), scenarioClassNav!!.id.toString(), scenarioClassNav!!.subjectType.toString(), page, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                // Incremented only on success, so after an error the next load-more requests the
                // same page again.
                page++
                goodsList?.addAll(categorys)
                // Only the new page is appended to the adapter, while goodsList receives the same
                // items so click positions stay aligned.
                likeGoodsAdapter!!.addAll2(categorys)

                if (categorys.size < 20) {
                    recyclerview?.setNoMore(true)
                    recyclerview?.setLoadMoreEnabled(false)
                } else {
                    // Load more is not re-enabled here, since it can only be on already for this
                    // callback to run.
                    recyclerview?.setNoMore(false)
                }
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
                // Clearing "no more" lets the footer trigger another attempt.
                recyclerview?.setNoMore(false)
            }

            override fun onFinish() {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * All four callbacks are empty, so attaching this listener has no effect on scrolling.
     */
    class AirGoodsListFragmentScrollListener : LRecyclerView.LScrollListener {
        override fun onScrollUp() {}
        override fun onScrollStateChanged(state: Int) {}
        override fun onScrollDown() {}
        override fun onScrolled(dx: Int, dy: Int) {
        }
    }

}
