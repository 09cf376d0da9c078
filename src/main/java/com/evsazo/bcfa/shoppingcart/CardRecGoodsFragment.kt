/*
 * Shows a two-column staggered grid of recommended goods that pages in from MallRepository, and
 * opens product detail or an add-to-cart dialog. initView builds the layout manager, item
 * decoration and MallLikeGoodsAdapter wrapped in an LRecyclerViewAdapter. initData then wires
 * load-more and item clicks and calls refreshGoods for the first page. refreshGoods and
 * loadMoreGoods share page and goodsList: the first resets both, the second appends, and a batch
 * shorter than 20 stops further loading.
 */
package com.evsazo.bcfa.shoppingcart

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.product.SpecBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.frag_cart_rec_goods.*
import qmyx.callbacks.MallGoodsCallback
import app.cart.AddCartDialog
import app.callback.generic.GoodsCallback
import qmyx.mall.MallRepository

class CardRecGoodsFragment : CoreKotFragment() {


    /**
     * Next page number to request; refreshGoods resets it to 1 and each batch accepted as full
     * moves it forward by one.
     */
    private var page = 1
    private var layoutManager: CustomStaggerGridLayoutManager? = null
    private var lRecyclerAdapter: LRecyclerViewAdapter?= null
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Mirrors the adapter's items so a click position can be mapped back to its bean; it is null
     * until refreshGoods first runs.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null


    override fun getLayoutId(): Int {
        return R.layout.frag_cart_rec_goods
    }

    override fun refresh() {

    }

    override fun initData() {

        recyclerview?.setOnLoadMoreListener { loadMoreGoods() }

        // lRecyclerAdapter is created in initView, so this must run after initView or the !!
        // throws.
        lRecyclerAdapter!!.setOnItemClickListener { v, position ->
            val mallGoodsBean = goodsList!![position] as MallGoodsBean
            if (!TextUtils.isEmpty(mallGoodsBean.shelvesId)){
                BaseJumpUtil.startShopDetail(mActivity, v, mallGoodsBean)
            }else{
                BaseJumpUtil.startShopDetail(mActivity, v, mallGoodsBean)
            }

        }

        refreshGoods()
    }

    override fun initView(view: View?) {

        // Pull-to-refresh is off, so the only reload of page 1 is the refreshGoods call from
        // initData.
        recyclerview?.setPullRefreshEnabled(false)

        val gridItemDecoration = GridItemDecoration(
                0,
                2, ScreenUtil.dp2px(mActivity, 2f), ScreenUtil.dp2px(mActivity,4f))

        layoutManager = CustomStaggerGridLayoutManager(mActivity,2,StaggeredGridLayoutManager.VERTICAL)

        recyclerview?.addItemDecoration(gridItemDecoration)
        layoutManager?.orientation  = StaggeredGridLayoutManager.VERTICAL
        recyclerview?.layoutManager = layoutManager

        likeGoodsAdapter = MallLikeGoodsAdapter(mActivity,"0")
        likeGoodsAdapter?.setAddCartClickListener(object : GoodsCallback {
            override fun onAddCartClick(mallGoodsBean: MallGoodsBean) {
                // The spec listener is empty, so picking a spec in the dialog triggers nothing
                // further in this fragment.
                AddCartDialog(
                        mActivity,
                        this@CardRecGoodsFragment
                )
                        .showWithProduct(
                            mallGoodsBean.id,
                            mallGoodsBean.shelvesId,
                            "加入购物车", false, false,
                            addCardSuccessListener = object : AddCartDialog.SpecSelectListener {
                                override fun onSpecSelected(specBean: SpecBean, index: Int) {

                                }
                            }
                        )

            }
        })
        lRecyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        recyclerview?.adapter = lRecyclerAdapter
    }

    override fun loadData() {
    }

    /**
     * Requests the current page and appends it; on error the page is not advanced, so the next
     * load-more asks for the same page again.
     */
    private fun loadMoreGoods() {
        val mallRepository = MallRepository
        mallRepository.loadModuleGoods(
                mActivity,
                "361",
            "1", page,
                object : MallGoodsCallback {
                    override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                        goodsList?.addAll(categorys)
                        likeGoodsAdapter!!.addAll2(categorys)
                        // Example: page 2 returns 12 items, so no-more is shown, load-more is
                        // disabled and page stays 2; with 20 items page becomes 3 and loading
                        // stays enabled.
                        if (categorys.size < 20) {
                            recyclerview?.setNoMore(true)
                            recyclerview?.setLoadMoreEnabled(false)

                        } else {
                            recyclerview?.setNoMore(false)
                            page++
                        }
                    }

                    override fun onError(error: String) {
                        TCToastUtils.showToast(mActivity, error)
                    }

                    override fun onFinish() {

                    }
                })
    }

    /**
     * Starts over from page 1 with a fresh goodsList and replaces the adapter's contents instead
     * of appending.
     */
    private fun refreshGoods() {
        page = 1
        goodsList = ArrayList<BaseMallGoodsBean>()
        val mallRepository = MallRepository
        mallRepository.loadModuleGoods(
                mActivity,
                "361",
            "1",
                page,
                object : MallGoodsCallback {
                    override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                        // Clearing again on success keeps goodsList equal to just this batch even
                        // if items were added after the list was recreated.
                        goodsList?.clear()
                        goodsList?.addAll(categorys)
                        likeGoodsAdapter!!.replaceAll(goodsList)
                        if (categorys.size < 20) {
                            recyclerview?.setNoMore(true)
                            recyclerview?.setLoadMoreEnabled(false)
                        }
                        // page advances even after a short batch, but load-more is already
                        // disabled in that case, so the higher number is not used.
                        page++

                    }

                    override fun onError(error: String) {
                        TCToastUtils.showToast(mActivity, error)
                    }

                    override fun onFinish() {

                    }
                })
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
