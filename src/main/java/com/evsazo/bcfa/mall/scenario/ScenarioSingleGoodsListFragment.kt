/*
 * Shows the goods of one scenario class in a two-column staggered grid, with paged loading from
 * MallRepository. setData must run before loadData, because the load methods dereference
 * classNavBean and scenarioBeans with !!. loadData starts refreshGoods, which loads page 1 and
 * puts scenarioBeans ahead of the fetched goods. Each load-more event calls loadNextPage, which
 * appends the next page. Vertical scroll deltas go to scrollListener, and item clicks open either
 * a product detail or a banner's first link.
 */
package com.evsazo.bcfa.mall.scenario

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.ScenarioClassNavBean
import com.evsazo.bcfa.bean.mall.ScenarioNavBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomHeightBehavior
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

class ScenarioSingleGoodsListFragment : CoreKotFragment() {

    /**
     * Wraps goodsAdapter so LRecyclerView can add its footer, and supplies the item-click hook
     * that initData sets.
     */
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var goodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Holds the same items as goodsAdapter, in the same order, because the item-click handler
     * looks beans up here by position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var navBean: ScenarioNavBean? = null
    private var classNavBean: ScenarioClassNavBean? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Must be assigned before the list scrolls, since onScrolled calls it through !!.
     */
    var scrollListener : ScenarioSingleFragment.OnScrollOffsetListener? = null
    /**
     * Set to true in refreshGoods' onFinish; from then on, loadData skips any further refresh.
     */
    private var isLoading = false
    /**
     * Items that setData supplies; each refresh puts them before the fetched page.
     */
    private var scenarioBeans: MutableList<BaseMallGoodsBean>? =null
    var heightBehavior : CustomHeightBehavior? = null
    var itemDecoration : CustomGridItemDecoration? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_scenario_single_goods
    }

    /**
     * Next page to request; it starts at 1 and advances only after a page has loaded.
     */
    private var pageIndex = 1

    /**
     * Appends the next page to both goodsList and the adapter.
     */
    private fun loadNextPage() {
        MallRepository.instance.loadSubjectItems(mActivity,classNavBean!!.subjectId.toString(),classNavBean!!.id.toString(),classNavBean!!.subjectType.toString(),pageIndex,object : MallGoodsCallback{
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                // Incremented only on success, so after an error the next load-more asks for the
                // same page again.
                pageIndex++
                goodsList?.addAll(categorys)
                goodsAdapter!!.addAll2(categorys)
                // A page of fewer than 20 items counts as the last one, so the footer shows the
                // end state and load-more turns off. For example, 12 items ends paging, while 20
                // keeps it on.
                if(categorys.size<20){
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                }else{
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                }
            }

            override fun onFinish() {
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
                // Leaves no-more off so the user can trigger load-more again.
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
            }

        })
    }


    /**
     * Starts over from page 1 with a loading indicator, replacing all adapter contents.
     */
    private fun refreshGoods() {
        showLoading()
        pageIndex = 1
        MallRepository.instance.loadSubjectItems(mActivity,classNavBean!!.subjectId.toString(),classNavBean!!.id.toString(),classNavBean!!.subjectType.toString(),pageIndex,object : MallGoodsCallback{
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                // With 3 scenario beans and a full page of 20, the adapter ends up with 23 items,
                // scenario beans first.
                goodsList?.addAll(scenarioBeans!!)
                goodsList?.addAll(categorys)
                goodsAdapter!!.replaceAll(goodsList)
                if(categorys.size<20){
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)
                }else{
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                    view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(true)
                }
                // Advances to 2 after the first page, so the next load-more requests page 2.
                pageIndex++
                view?.findViewById<LRecyclerView>(R.id.recyclerview)?.scrollToPosition(0)

            }
            // Runs on success or failure alike, closing the indicator and marking the refresh as
            // done.
            override fun onFinish() {
                isLoading = true
                dismissLoading()
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

        })
    }

    override fun refresh() {

    }

    override fun initData() {
        lRecyclerAdapter!!.setOnItemClickListener { v, position ->
            val bean = goodsList!![position]
            // Both shelvesId branches open the same shop detail screen.
            if(bean is MallGoodsBean){
                if(!TextUtils.isEmpty(bean.shelvesId)){
                    BaseJumpUtil.startShopDetail(mActivity, v, bean)
                }else{
                    BaseJumpUtil.startShopDetail(mActivity, v, bean)
                }
            }else if(bean.viewType == 1){
                // A bean with viewType 1 that is not a MallGoodsBean is taken to be a banner; the
                // cast throws if it is any other type.
                val bannerOneBean = bean as MallGoodsBannerOneBean
                val it = bannerOneBean.advertHomePageRelationResponse

                // A banner with no link entries does nothing; otherwise only its first entry is
                // opened.
                if( null == it || it.isEmpty()){
                    return@setOnItemClickListener
                }
                BaseJumpUtil.openUrl(mActivity, v, it.get(0))
            }else{

            }
        }

        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            loadNextPage()
        }

        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLScrollListener(object : LRecyclerView.LScrollListener{
            override fun onScrollUp() {

            }

            override fun onScrollStateChanged(state: Int) {

            }

            override fun onScrollDown() {
            }

            // Only the vertical delta goes on, so the parent can react to scroll offset.
            override fun onScrolled(dx: Int, dy: Int) {
                scrollListener!!.onScrollOffset(dy)
            }

        })

    }

    /**
     * Does nothing until the view hierarchy with the recycler exists.
     */
    override fun loadData() {
        if(view?.findViewById<LRecyclerView>(R.id.recyclerview)==null){
            return
        }
        // Refreshes only when hasLoaded is set and no refresh has finished yet. Clearing hasLoaded
        // here stops a repeated call from starting a second request.
        if(hasLoaded){
            if(!isLoading){
                hasLoaded = false
                isLoading = false
                // A new list, so that refreshGoods does not add scenarioBeans twice.
                goodsList = ArrayList()
                refreshGoods()
            }
        }
    }

    /**
     * Builds the grid, adapter chain and footer; initData relies on lRecyclerAdapter being created
     * here.
     */
    override fun initView(view1: View) {
        // Pull-to-refresh is off; only loadData reloads from page 1.
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)
        itemDecoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(mActivity,0f),
            2,
            ScreenUtil.dp2px(mActivity,8f),
            ScreenUtil.dp2px(mActivity,8f)
        )
        // Auto-measure lets the grid size itself to its content.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.setAutoMeasureEnabled(true)
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(layoutManager)
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(itemDecoration!!)

        goodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        lRecyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setAdapter(lRecyclerAdapter)
        // Footer texts for the loading, end-of-list and failed states, in that order.
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setFooterViewHint("加载中...","已到底部","加载失败")
        view?.findViewById<LRecyclerView>(R.id.recyclerview)?.setFooterViewColor(R.color.black,R.color.black,R.color.color_0000)
    }

    /**
     * Stores the inputs by reference; call it before loadData.
     */
    fun setData(
        navBean: ScenarioNavBean?,
        classNavBean: ScenarioClassNavBean,
        mScenarioBeans: MutableList<BaseMallGoodsBean>
    ) {
        this.navBean = navBean
        this.classNavBean = classNavBean
        this.scenarioBeans = mScenarioBeans
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
