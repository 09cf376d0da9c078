/*
 * Shows a list of goods, supplied by the caller, in a three-column staggered grid that does not
 * scroll, and opens a product detail screen when an item is tapped. The list and the module type
 * can be set before the view exists. initView then builds the layout manager, the base adapter and
 * its LRecyclerViewAdapter wrapper, and loads any list already set. initData attaches the click
 * handler, which indexes into the same goodsList field.
 */
package com.evsazo.bcfa.product

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.production.UGoodsAdapter
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_u_try.*

class UTRYFragment : CoreKotFragment() {

    private var recyclerViewAdapter: LRecyclerViewAdapter? = null
    private var adapter: UGoodsAdapter? = null
    // Kept by reference from setGoodsList. Item clicks index into it by position, so it must match
    // what the adapter shows.
    private var goodsList: MutableList<MallGoodsBean>? = null
    // Stays -1 until setModuleType is called. It is passed to the adapter both when set and when
    // initView creates the adapter, so either call order reaches the adapter.
    private var moduleType = -1
    var layoutManager: CustomStaggerGridLayoutManager? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_u_try
    }

    fun setGoodsList(goodsList: MutableList<MallGoodsBean>) {
        this.goodsList = goodsList
    }

    fun setModuleType(type: Int) {
        this.moduleType = type
        // The adapter is null before initView, so here only the field changes, and initView
        // applies it later.
        adapter?.setModuleTypeOverride(type)
    }

    override fun initView(rootView: View?) {
        recyclerview.setPullRefreshEnabled(false)
        val resources = resources
        // The 3 here matches the span count given to the layout manager below, so keep the two in
        // step.
        val headerDecoration = CustomGridItemDecoration(
            resources.getDimensionPixelSize(R.dimen.dp_0), 3,
            resources.getDimensionPixelSize(R.dimen.dp_8), resources.getDimensionPixelSize(R.dimen.dp_8)
        )
        layoutManager = CustomStaggerGridLayoutManager(mActivity, 3, StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.setScrollEnabled(false)

        recyclerview?.addItemDecoration(headerDecoration)
        recyclerview?.layoutManager = layoutManager

        adapter = UGoodsAdapter(mActivity)
        adapter?.setModuleTypeOverride(moduleType)
        recyclerViewAdapter = LRecyclerViewAdapter(adapter)
        recyclerview?.adapter = recyclerViewAdapter
        recyclerview?.setLoadMoreEnabled(false)

        // Only a list set before initView reaches the adapter here. A later setGoodsList updates
        // the field but does not call replaceAll.
        goodsList?.let { adapter?.replaceAll(it) }
    }

    override fun onClick(v: View?) {

    }

    override fun initData() {
        // The position is used directly as an index into goodsList, and goodsList!! throws if no
        // list was ever set.
        recyclerViewAdapter?.setOnItemClickListener { view, position ->
            LogUtil.getInstance().d("==shelvesId:"+goodsList!![position].shelvesId)
            // A non-empty shelvesId is passed through, while a null or empty one becomes "", so
            // the detail screen never gets a null shelf id.
            if(!TextUtils.isEmpty(goodsList!![position].shelvesId)){
                BaseJumpUtil.startShopDetail(mActivity, view, null, goodsList!![position].activityType, goodsList!![position].id.toString(),goodsList!![position].productImg,goodsList!![position].shelvesId,null,null,"")
            }else{
                BaseJumpUtil.startShopDetail(mActivity, view, null, goodsList!![position].activityType, goodsList!![position].id.toString(),goodsList!![position].productImg,"",null,null,"")
            }
        }
    }

    override fun refresh() {

    }

    override fun loadData() {

    }

    override fun postRunnable(run: Runnable?) {
        super.postRunnable(run)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
