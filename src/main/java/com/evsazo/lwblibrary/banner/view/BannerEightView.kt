/*
 * Shows a mall banner: a background image with a four-column grid of category items on top, both
 * filled from one MallBannerBean. Every constructor inflates the layout through initView.
 * setMallBean must run after that, because it finds the background image and the LRecyclerView by
 * id through getCachedView. Each setMallBean call rebuilds the grid's layout manager, decoration
 * and adapter, and keeps the last decoration so the next call can swap it out rather than stack a
 * second one.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.banner.MallBannerCategory2Adapter
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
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

class BannerEightView : LinearLayout {
    private var pendingRunnable: Runnable? = null

    /**
     * Decoration added by the latest setMallBean call; null until the first call.
     */
    private var gridDecoration: CustomGridItemDecoration? = null

    /**
     * Id-to-view map filled lazily by getCachedView and emptied by clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a child view by id and remembers it for later calls
    fun getCachedView(id: Int): View? {
        // When findViewById returns null, the non-local return leaves getCachedView with null
        // before getOrPut stores anything, so a missing id is searched again on each call.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context?) {
        val layoutId = ResourceIds.LayoutIds.bannerEightLayoutId
        // Inflated with no parent, so the XML root's layout attributes are dropped and addView
        // gives it LinearLayout's default params.
        val threeLayout = LayoutInflater.from(context).inflate(layoutId, null)
        addView(threeLayout)
    }

    fun setMallBean(mallBean: MallBannerBean) {
        (getCachedView(ResourceIds.ViewIds.recyclerViewId) as LRecyclerView).setPullRefreshEnabled(
            false
        )
        val spacing = ScreenUtil.dp2px(context, 0F)
        val interval = ScreenUtil.dp2px(context, 8F)
        val edgeSpacing = ScreenUtil.dp2px(context, 0F)
        // Spacing is 0dp, interval 8dp and edge spacing 0dp; the 4 matches the span count given to
        // the layout manager below.
        val decoration = CustomGridItemDecoration(spacing, 4, interval, edgeSpacing)
        val layoutManager = CustomStaggerGridLayoutManager(context, 4, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.setScrollEnabled(false)
        (getCachedView(ResourceIds.ViewIds.recyclerViewId) as LRecyclerView).layoutManager = layoutManager
        // Removing the previous call's decoration first keeps repeated calls from adding their
        // offsets on top of each other.
        gridDecoration?.let { (getCachedView(ResourceIds.ViewIds.recyclerViewId) as LRecyclerView).removeItemDecoration(it) }
        (getCachedView(ResourceIds.ViewIds.recyclerViewId) as LRecyclerView).addItemDecoration(decoration)
        gridDecoration = decoration

        val oneAdvertBackImgBeans = mallBean.advertBackImgVOS
        // Only the first advertBackImgVOS entry supplies the background; a null or empty list
        // skips this block.
        if (oneAdvertBackImgBeans?.isNotEmpty() == true && oneAdvertBackImgBeans.isNotEmpty()) {
            val firstBean = oneAdvertBackImgBeans[0]
            var bgUrl = firstBean.backgroundImg
            // With an empty URL no load starts, so the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(bgUrl) && bgUrl != "") {
                BitmapUtil.displayImage(bgUrl,(getCachedView(ResourceIds.ViewIds.bannerBgImageId) as CustomImageView), context)
            }
        }

        val mallAdapter: ListBaseAdapter<AdvertHomePageRelationResponseBean> = MallBannerCategory2Adapter(context,mallBean.nameColor)
        val lRecyclerViewAdapter = LRecyclerViewAdapter(mallAdapter)
        (getCachedView(ResourceIds.ViewIds.recyclerViewId) as LRecyclerView).adapter = lRecyclerViewAdapter
        val categoryBeans8 = mallBean.advertHomePageRelationResponse
        mallAdapter.replaceAll(categoryBeans8)
        (getCachedView(ResourceIds.ViewIds.recyclerViewId) as LRecyclerView).setLoadMoreEnabled(false)
        // Clicks look up the bean by position in categoryBeans8, the same list given to replaceAll
        // above.
        lRecyclerViewAdapter.setOnItemClickListener {view,position ->
            BaseJumpUtil.openUrl(context,view,categoryBeans8[position])
        }
    }
    /**
     * After clearing, getCachedView calls findViewById again for each id.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
