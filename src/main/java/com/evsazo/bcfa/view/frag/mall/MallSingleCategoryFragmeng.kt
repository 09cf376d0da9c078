/*
 * Shows the goods of one category in a two-column staggered grid and loads them page by page from
 * MallRepository. setCategory must be called before initData, or initData returns without loading
 * anything. initView creates the adapters that both load callbacks use. initData resets the list
 * and page counter, loads page 0 and replaces the adapter contents. The load-more listener then
 * appends later pages, sharing the same page counter and goodsList. Views looked up by id are
 * cached until onDestroyView clears them.
 */
package com.evsazo.bcfa.view.frag.mall

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallLikeGoodsV2Adapter
import com.evsazo.bcfa.bean.mall.MallCategoryBean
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

class MallSingleCategoryFragmeng : CoreKotFragment() {

    /**
     * Holds views found by id so repeated lookups skip findViewById; it is emptied in
     * onDestroyView so a recreated view never gets entries from the old hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns null when the fragment has no view or the id is not found, and only non-null results
     * are stored in the cache.
     */
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    private var recyclerAdapter: LRecyclerViewAdapter? = null

    private var goodsAdapter : MallLikeGoodsV2Adapter? = null

    private var goodsList : MutableList<MallGoodsBean>? = null

    private var category : MallCategoryBean? = null

    /**
     * Index of the next page to request; it is reset to 0 by initData and raised by one after each
     * successful load.
     */
    private var page = 0

    override fun getLayoutId(): Int {
        return R.layout.frag_bargain
    }

    override fun initData() {
        if (rootView == null || category == null){
            return
        }
        goodsList = mutableListOf()
        page = 0
        // The first request always asks for page 0 and is skipped when no view or category exists
        // yet.
        MallRepository.loadGoodsById(mActivity, category!!.id, page, object : MallGoodsCallback {
            override fun onFinish() {
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                goodsList?.clear()
                goodsList?.addAll(categorys)
                // Relies on initView having created goodsAdapter before this callback arrives.
                goodsAdapter!!.replaceAll(goodsList)
                // A page with fewer than 10 items is the last one
                if (categorys.size < 10) findCachedView(R.id.bargain_recyclerview)?.let { (it as LRecyclerView).setLoadMoreEnabled(false) }
                // After the first page the counter is 1, so the first load-more asks for page 1.
                page++
            }
        })
    }

    override fun initView(view: View) {
        findCachedView(R.id.bargain_recyclerview)?.let { (it as LRecyclerView).setPullRefreshEnabled(false) }
        val decoration = GridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 3, ScreenUtil.dp2px(mActivity, 6f), ScreenUtil.dp2px(mActivity, 5f))
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findCachedView(R.id.bargain_recyclerview)?.let { (it as LRecyclerView).addItemDecoration(decoration) }
        findCachedView(R.id.bargain_recyclerview)?.let { (it as LRecyclerView).layoutManager = manager }
        goodsAdapter = MallLikeGoodsV2Adapter(mActivity)
        recyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        findCachedView(R.id.bargain_recyclerview)?.let { (it as LRecyclerView).adapter = recyclerAdapter }
        initListener()
    }

    private fun initListener() {
        // position indexes goodsList, which stays in step with the adapter because each batch is
        // added to both.
        recyclerAdapter!!.setOnItemClickListener { view, position -> BaseJumpUtil.startShopDetail(mActivity, view, goodsList!![position]) }
        (findCachedView(R.id.bargain_recyclerview) as LRecyclerView?)!!.setOnLoadMoreListener {
            // Requests the current page value; it rises only on success, so a failed page is asked
            // for again on the next load-more.
            MallRepository.loadGoodsById(mActivity, category!!.id, page, object : MallGoodsCallback {
                override fun onFinish() {
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                    (findCachedView(R.id.bargain_recyclerview) as LRecyclerView?)?.setNoMore(false)
                }

                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    page++
                    goodsList?.addAll(categorys)
                    // A batch of 10 or more counts as a full page, so more may follow; a batch of
                    // 7 marks the end and turns load-more off.
                    if (categorys.size >= 10) {
                        (findCachedView(R.id.bargain_recyclerview) as LRecyclerView?)!!.setNoMore(false)
                    } else {
                        (findCachedView(R.id.bargain_recyclerview) as LRecyclerView?)!!.setNoMore(true)
                        (findCachedView(R.id.bargain_recyclerview) as LRecyclerView?)!!.setLoadMoreEnabled(false)
                    }
                    // Only the new batch goes to the adapter, since goodsList already holds the
                    // earlier items.
                    goodsAdapter!!.addAll2(categorys)
                }
            })
        }
    }

    override fun lazyLoad() {
    }

    override fun loadData() {}

    /**
     * Only stores the category; loading happens later, in initData.
     */
    fun setCategory(category: MallCategoryBean) {
        this.category = category
    }

    fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the cache drops its references to the destroyed views.
        clearCache()
    }
}
