/*
 * Shows a two-column staggered grid of mall goods from the GUESS_LIKE activity and loads more
 * pages as the user scrolls. initView creates the adapters, loadData requests the first page and
 * replaces the list, and the load-more listener registered in initData requests later pages and
 * appends them. goods mirrors what the adapter shows, so taps can look items up by position. page
 * rises after each successful response, and a page of fewer than twenty goods marks the end and
 * stops further loading.
 */
package com.evsazo.bcfa.member.topup

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_mall_list.*
import qmyx.mall.MallRepository
import qmyx.callbacks.MallGoodsCallback

class RecommendedGoodFragment : CoreKotFragment() {
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    private var mallAdapter: MallLikeGoodsAdapter? = null
    /**
     * Holds every loaded good in display order. It is declared with the base type but filled only
     * with MallGoodsBean from the callbacks, which the cast on click relies on.
     */
    private var goods: MutableList<BaseMallGoodsBean>? = null
    private var keyword: String? = ""
   /**
    * Starts at 1, so the first load asks for page 1 and the first load-more for page 2; it rises
    * only after a success.
    */
   private var page=1

    fun setKeyword(value: String) {
        keyword = value
    }

    override fun initData() {
        // initView must run first, since recyclerAdapter is dereferenced with !!.
        recyclerAdapter!!.setOnItemClickListener { view, position ->
            val bean = goods!![position]
            if (bean != null) {
                // The cast holds because every element added to goods in this class comes from a
                // List<MallGoodsBean>.
                BaseJumpUtil.startShopDetail(mActivity, view, bean as MallGoodsBean)
            }
        }

        recyclerview?.setOnLoadMoreListener {

            // Same GUESS_LIKE activity as loadData; only the page number differs between calls.
            MallRepository.loadActivityGoods(mActivity, "GUESS_LIKE", page, object : MallGoodsCallback {
                override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                    page++
                    if (goods != null) {
                        // New items go into goods here and, below, only those same items go to the
                        // adapter through addAll2, so both grow by the same count and positions
                        // stay aligned.
                        goods!!.addAll(categorys)
                    }

                    // Twenty counts as a full page: 20 or more leaves loading open, while a
                    // shorter page such as 12 sets the no-more state and disables further loads.
                    if (categorys.size >= 20) {
                        if (recyclerview != null) {
                            recyclerview.setNoMore(false)
                        }
                    } else {
                        if (recyclerview != null) {
                            recyclerview.setNoMore(true)
                            recyclerview.setLoadMoreEnabled(false)
                        }
                    }
                    mallAdapter?.addAll2(categorys)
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

        // A fresh list on every load, so earlier pages are dropped.
        goods = ArrayList<BaseMallGoodsBean>()
        MallRepository.loadActivityGoods(mActivity, "GUESS_LIKE", page, object : MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                if (goods != null) {
                    goods!!.clear()
                }
                if (goods != null) {
                    goods!!.addAll(categorys)
                }
                // The adapter content is fully replaced here, unlike the append used by load-more.
                mallAdapter!!.replaceAll(goods)
                if (categorys.size < 20) {
                    if (recyclerview != null) {
                        recyclerview.setLoadMoreEnabled(false)
                    }
                }
                // Raised only after success; after this first load, page names the page that
                // load-more fetches next.
                page++
                if (recyclerview != null) {
                    // The list is made visible only once the first page has arrived.
                    recyclerview.setVisibility(View.VISIBLE)
                }
            }

            override fun onFinish() {}
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_mall_list;
    }

    override fun initView(view: View?) {
        recyclerview?.setPullRefreshEnabled(false)
        recyclerview?.layoutManager = LinearLayoutManager(mActivity)
        val layout = GridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 3, ScreenUtil.dp2px(mActivity, 6f), ScreenUtil.dp2px(mActivity, 6f))
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerview?.addItemDecoration(layout)
        // This staggered grid replaces the linear manager set above and is the layout that stays
        // in effect.
        recyclerview?.layoutManager = manager
        mallAdapter = MallLikeGoodsAdapter(mActivity, "0")
        recyclerAdapter = LRecyclerViewAdapter(mallAdapter)
        recyclerview?.adapter = recyclerAdapter
    }

    override fun onClick(v: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dismissLoading() {}
}
