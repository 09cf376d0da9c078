/*
 * Shows a full-screen, two-column staggered grid of goods for one subject, fetched page by page
 * from MallRepository, with add-to-cart and open-detail actions. initView builds the layout
 * manager, goods adapter and LRecyclerViewAdapter wrapper. addListener wires the close actions,
 * load-more and item clicks, and initData requests the first page. goodsList mirrors the adapter's
 * items so a click position can be mapped back to its bean. Both load callbacks dereference
 * goodsAdapter, so initView must have run before any page arrives.
 */
package com.evsazo.bcfa.shoppingcart

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import app.cart.AddCartDialog
import qmyx.callbacks.MallGoodsCallback
import qmyx.mall.MallRepository

@Route(path = "/qmyx/main/shopping/together/activity")
class ShoppingTogetherActivity : BaseActivity() {
    private var layoutManager: CustomStaggerGridLayoutManager? = null

    private var lRecyclerAdapter:LRecyclerViewAdapter? = null

    private var goodsAdapter: MallLikeGoodsAdapter? = null

    /**
     * Holds the items shown, in adapter order, because the item click handler indexes into it by
     * position; every append to the adapter is matched here. It stays null until loadGoods runs.
     */
    private var goodsList:MutableList<BaseMallGoodsBean>? = null

    /**
     * Next page number to request. It starts at 1 and goes up by one after each page that is
     * accepted.
     */
    private var pageIndex = 1

    override fun getLayoutView(): Int {
        return R.layout.activity_shopping_together
    }

    override fun initData() {
        loadGoods()
    }

    /**
     * Starts over at page 1 with a fresh list, and the result replaces the adapter contents
     * instead of being appended.
     */
    private fun loadGoods(){
        pageIndex = 1
        goodsList = ArrayList()
        MallRepository.loadSubjectGoodsList(this, "372", pageIndex, object :
            MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                categorys.forEach {
                    it.viewType = -2
                }
                goodsList?.clear()

                goodsList?.addAll(categorys)

                goodsAdapter!!.replaceAll(goodsList)

                // a page shorter than 20 items is the last one
                if(categorys.size < 20){
                    // Both calls stop further paging once a short page shows that the data has run
                    // out.
                    findViewById<LRecyclerView>(R.id.recyclerview).setNoMore(true)
                    findViewById<LRecyclerView>(R.id.recyclerview).setLoadMoreEnabled(false)
                }
                // After the first page this is 2, so the first load-more asks for page 2.
                pageIndex += 1
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@ShoppingTogetherActivity, error)
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Appends the next page to both goodsList and the adapter, keeping them aligned for position
     * lookups. For example, with pageIndex 2, a page of 20 items moves it to 3, while a page of 7
     * ends paging and leaves it at 2.
     */
    private fun loadMoreGoods(){
        MallRepository.loadSubjectGoodsList(this, "372", pageIndex, object :
            MallGoodsCallback {
            override fun onGoodsLoaded(categorys: List<MallGoodsBean>) {
                categorys.forEach {
                    it.viewType = -2
                }

                goodsList?.addAll(categorys)

                goodsAdapter!!.addAll2(categorys)

                if(categorys.size < 20){
                    findViewById<LRecyclerView>(R.id.recyclerview).setNoMore(true)
                    findViewById<LRecyclerView>(R.id.recyclerview).setLoadMoreEnabled(false)
                }else{
                    // A full page clears any no-more state so scrolling can keep fetching.
                    findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(false)
                    pageIndex += 1
                }

            }

            override fun onError(error: String) {
                TCToastUtils.showToast(this@ShoppingTogetherActivity, error)
            }

            override fun onFinish() {

            }
        })
    }

    override fun initView() {

        // Pull-to-refresh is off, so the list only grows through load-more.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)

        // Two columns with 8dp gaps, converted to pixels for this screen's density.
        val gridItemDecoration = GridItemDecoration(0,2, ScreenUtil.dp2px(this, 8f), ScreenUtil.dp2px(this, 8f))

        layoutManager = CustomStaggerGridLayoutManager(this,2,StaggeredGridLayoutManager.VERTICAL)

        findViewById<LRecyclerView>(R.id.recyclerview)?.addItemDecoration(gridItemDecoration)
        layoutManager?.orientation = StaggeredGridLayoutManager.VERTICAL

        findViewById<LRecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager

        // Each add-to-cart tap opens AddCartDialog for that item's id and shelvesId with an "add
        // to cart" title; spec changes go to SpecSelectCallback, which ignores them.
        goodsAdapter = MallLikeGoodsAdapter(this, "0").apply {
            setAddCartClickListener { mallGoodsBean ->
                AddCartDialog(this@ShoppingTogetherActivity, null).showWithProduct(
                    mallGoodsBean.id,
                    mallGoodsBean.shelvesId,
                    "加入购物车",
                    false,false,null,
                    SpecSelectCallback()
                )
            }
        }

        lRecyclerAdapter = LRecyclerViewAdapter(goodsAdapter)

        findViewById<LRecyclerView>(R.id.recyclerview)?.adapter = lRecyclerAdapter

    }

    override fun addListener() {
        // The close button and the v_space area both dismiss the screen the same way, through
        // onBackPressed.
        findViewById<OriginalImageView>(R.id.btn_close).setOnClickListener {
            onBackPressed()
        }

        findViewById<View>(R.id.v_space).setOnClickListener {
            onBackPressed()
        }

        findViewById<LRecyclerView>(R.id.recyclerview)?.setOnLoadMoreListener {
            loadMoreGoods()
        }

        // The position is used directly as an index into goodsList and cast to MallGoodsBean,
        // which relies on goodsList matching the adapter item for item.
        lRecyclerAdapter!!.setOnItemClickListener { v, position ->
            val mallGoodsBean = goodsList!![position] as MallGoodsBean
            if(!TextUtils.isEmpty(mallGoodsBean.shelvesId)){
                BaseJumpUtil.startShopDetail(this, v, mallGoodsBean)
            } else {
                BaseJumpUtil.startShopDetail(this, v, mallGoodsBean)
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window is stretched to match its parent in both directions, so the layout, including
        // the tappable v_space, fills the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }
}
