/*
 * Shows a coupon-list floor: a vertical LRecyclerView backed by CouponsAdapter, with an optional
 * background image. initView builds the list once for each instance. bindMallBanner then copies a
 * MallBannerBean's module list into marketModuleList, passes it to the adapter along with the
 * action callback, and refreshes the list through the wrapper adapter. The background view is
 * reached through findCachedView, which caches each found child in viewCache until clearViewCache
 * is called.
 */
package com.evsazo.lwblibrary.banner.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.banner.adapter.coupons.CouponsAdapter
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

import java.util.ArrayList
import java.util.LinkedHashMap

import qmyx.listener.ActionListener as ActionCallback

/**
 * 优惠券列表楼层视图
 */
class BannerNineteenView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context)
    }

    /**
     * 按 id 缓存的子视图
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 楼层列表
     */
    private var recyclerView: LRecyclerView? = null

    /**
     * 列表Adapter
     */
    private var couponsAdapter: CouponsAdapter? = null

    /**
     * 列表数据
     */
    private var marketModuleList: MutableList<MarketModuleLisBean>? = null
    /**
     * Wraps couponsAdapter for LRecyclerView. Data-change notifications in bindMallBanner go
     * through this wrapper.
     */
    private var wrapperAdapter: LRecyclerViewAdapter? = null

    /**
     * 初始化楼层布局
     */
    private fun initView(context: Context) {
        // The recycler is looked up in the inflated tree before that tree is added to this layout.
        val inflate: View =
            LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_banner_nineteen, null, false)
        recyclerView = inflate.findViewById(ResourceIds.ViewIds.recycler_view)
        addView(inflate)

        marketModuleList = ArrayList()
        // The layout manager is created inside recyclerView?.run, so no manager is set when the
        // recycler id is missing from the layout.
        recyclerView?.run {
            setPullRefreshEnabled(false)
            val verticalLinearLayoutManager = CustomLinearLayoutManager(context)
            verticalLinearLayoutManager?.run {
                setScrollEnabled(false)
                orientation = LinearLayoutManager.VERTICAL
                recyclerView?.setLayoutManager(verticalLinearLayoutManager)
            }
        }
        //列表Adapter
        couponsAdapter = CouponsAdapter(context)
        wrapperAdapter = LRecyclerViewAdapter(couponsAdapter!!)
        recyclerView?.setAdapter(wrapperAdapter)
        // Load-more is turned off and no-more is set, so rows come only from bindMallBanner.
        recyclerView?.run {
            setNoMore(true)
            setLoadMoreEnabled(false)
        }
    }

    /**
     * 装载入场位推荐
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindMallBanner(
        mallBannerBean: MallBannerBean,
        couponAdapterListener: ActionCallback?
    ) {
        //返回不处理
        if (mallBannerBean.marketModuleList == null) {
            return
        }
        // An empty list also leaves everything as it was: after a bind with 3 modules, a bind with
        // 0 modules still shows the 3 modules and the old background.
        if (mallBannerBean.marketModuleList.size > 0) {
            // The same list instance is cleared and then refilled, so rows from earlier binds
            // never pile up.
            marketModuleList?.clear()
            marketModuleList?.addAll(mallBannerBean.marketModuleList)
            //列表Adapter
            couponsAdapter?.setCustomActionCallback(couponAdapterListener)
            couponsAdapter?.replaceAll(marketModuleList)
            wrapperAdapter?.notifyDataSetChanged()

            //加载背景图片
            if (mallBannerBean.advertBackImgVOS != null) {
                // Only the first background entry is used. A null or empty list leaves any earlier
                // background in place.
                if (mallBannerBean.advertBackImgVOS.isNotEmpty()) {
                    //取第一个位置
                    val backBean = mallBannerBean.advertBackImgVOS[0]
                    //设置图片信息
                    (findCachedView(ResourceIds.ViewIds.banner_background) as CustomRoundImageView?)?.setLoadedScaleType(
                        ImageView.ScaleType.FIT_XY
                    )
                    (findCachedView(ResourceIds.ViewIds.banner_background) as CustomRoundImageView?)?.setImage(backBean.backgroundImg)
                }
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Same lookup as in the other floor views: a hit comes from viewCache, and only non-null
     * results of findViewById are stored.
     */
    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
