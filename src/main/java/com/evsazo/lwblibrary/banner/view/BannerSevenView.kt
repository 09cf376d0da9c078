/*
 * Shows a grid of category adverts over an optional background image. The layout is inflated once
 * at construction. setMallBean then loads the background from the first advertBackImgVOS entry and
 * sets up the category LRecyclerView as a five-column staggered grid with pull-to-refresh and
 * load-more turned off. It fills that grid with a new MallBannerCategoryAdapter wrapped in an
 * LRecyclerViewAdapter. Item clicks index back into the bean's advert list and go to BaseJumpUtil.
 * Child views are looked up through getCachedView, which memoises findViewById results in
 * viewCache.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.banner.MallBannerCategoryAdapter
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter

class BannerSevenView : LinearLayout {

    private var runnable: Runnable? = null
    /**
     * Keyed by view id. Only views actually found are stored, so misses are retried on each
     * lookup.
     */
    val viewCache = mutableMapOf<Int, View?>()
    constructor(context: Context?):super(context){
        initView(context)
    }
    constructor(context: Context?,  attrs: AttributeSet?):super(context, attrs){
        initView(context)
    }
    constructor(context: Context?,  attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }
    constructor(context: Context?,  attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        initView(context)
    }

    private fun initView(context: Context?) {
        // Inflated without a parent, so addView applies this LinearLayout's default layout params
        // rather than the layout root's own.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_banner_seven, null)
        addView(inflate)
    }

    private fun openCategoryItem(
        categoryBeans: MutableList<AdvertHomePageRelationResponseBean>,
        view: View,
        i: Int
    ) {
        BaseJumpUtil.openUrl(context, view, categoryBeans[i])
    }

    fun setMallBean(mallBean: MallBannerBean) {
        // The nullable cast lets a missing background view pass through as null instead of
        // throwing.
        var backRoundImgView = getCachedView(R.id.background_image) as CustomImageView?
        if(mallBean.advertBackImgVOS!=null && mallBean.advertBackImgVOS!!.size>0){
            val mallImgVO =mallBean.advertBackImgVOS!![0]
            // An absent or empty backgroundImg skips loading, so the view keeps whatever image it
            // showed before.
            if(!TextUtils.isEmpty(mallImgVO.backgroundImg) && mallImgVO.backgroundImg!=""){
                BitmapUtil.displayImage(mallImgVO.backgroundImg,backRoundImgView,context)
            }
        }

        (getCachedView(R.id.category_recycler_view) as LRecyclerView).setPullRefreshEnabled(false)
        val spanCount: Int = 5
        val itemDecoration = CustomGridItemDecoration(ScreenUtil.dp2px(context,0f), spanCount,
            ScreenUtil.dp2px(context,8f), ScreenUtil.dp2px(context, 0f)
        )
        // A new layout manager is set on every call, replacing any previous one.
        val mLayoutManager: CustomStaggerGridLayoutManager = CustomStaggerGridLayoutManager(context, spanCount, StaggeredGridLayoutManager.VERTICAL)
        mLayoutManager.setScrollEnabled(false)
        (getCachedView(R.id.category_recycler_view) as LRecyclerView).setLayoutManager(mLayoutManager)
        val categoryRecyclerView = getCachedView(R.id.category_recycler_view) as LRecyclerView
        // Walks indices from the end so that removing one does not shift those still to be
        // checked. Clearing old CustomGridItemDecoration instances stops repeated calls from
        // stacking spacing.
        for (index in categoryRecyclerView.itemDecorationCount - 1 downTo 0) {
            if (categoryRecyclerView.getItemDecorationAt(index) is CustomGridItemDecoration) {
                categoryRecyclerView.removeItemDecorationAt(index)
            }
        }
        categoryRecyclerView.addItemDecoration(itemDecoration)

        // Each call builds a fresh adapter pair, so the previous data and click listener go away
        // with the old adapter.
        var commentAdapter = MallBannerCategoryAdapter(
            context,
            mallBean.nameColor
        )
        //创建LRecyclerViewAdapter 并设置为LRecyclerView的adapter
        val lRecyclerViewAdapter = LRecyclerViewAdapter(commentAdapter)
        (getCachedView(R.id.category_recycler_view) as LRecyclerView).setAdapter(lRecyclerViewAdapter)
        val categoryBeans = mallBean.advertHomePageRelationResponse
        commentAdapter.replaceAll(categoryBeans)
        (getCachedView(R.id.category_recycler_view) as LRecyclerView).setLoadMoreEnabled(false)
        // The position i is used directly as an index into categoryBeans, which the listener
        // captures from this call.
        lRecyclerViewAdapter.setOnItemClickListener { view, i ->
            openCategoryItem(categoryBeans, view!!, i)
        }
    }

    /**
     * 清除view缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
