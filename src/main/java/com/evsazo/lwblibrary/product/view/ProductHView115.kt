/*
 * Shows a horizontal banner of video items, where each cell's width is one third of the screen
 * width after a fixed margin is taken off, and tapping a cell routes to a video screen through
 * ARouter. Both constructors inflate the layout before anything else, so setProductBean can find
 * the banner at once. All view lookups go through findCachedViewById, which fills a per-instance
 * id-to-view map on first use.
 */
package com.evsazo.lwblibrary.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.product.GoodsVideoBannerBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner

import com.bumptech.glide.Glide
import com.alibaba.android.arouter.launcher.ARouter

class ProductHView115 : LinearLayout {

    /**
     * Filled lazily by findCachedViewById and emptied only by clearViewCache.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context?) : super(context) {
        inflateLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    fun setProductBean(mallGoodsBean: GoodsVideoBannerBean) {
        val screenWidth = ScreenUtil.getScreenWidth(context)
        val margin = resources.getDimensionPixelOffset(R.dimen.dp_105)
        // Integer division drops the remainder. For example, a 1080 px screen with a 315 px margin
        // gives (1080 - 315) / 3 = 255 px per cell.
        val itemWidth = (screenWidth - margin) / 3

        findCachedViewById(R.id.banner)?.let { banner ->
            if (banner is CustomXBanner) {
                // Runs once for each banner page. The index i points into the same mallGoodsBeans
                // list handed to setBannerData below, so the pages and the data line up.
                banner.loadImage { _, _, view, i ->
                    val data = mallGoodsBean.mallGoodsBeans
                    val model = data[i]
                    val llItem = view.findViewById<LinearLayout>(R.id.llItem)
                    val ivCover = view.findViewById<CustomRoundImageView>(R.id.iv_cover)
                    val tvName = view.findViewById<TextView>(R.id.tv_name)
                    // A null or empty img falls back to a frame taken from the video URL.
                    if (!model.img.isNullOrEmpty()) {
                        ivCover.setImage(model.img)
                    } else {
                        // 无图片时使用视频截帧作为封面
                        Glide.with(this@ProductHView115)
                            .load(model.video + "?x-oss-process=video/snapshot,t_100,m_fast,w_0,h_600")
                            .into(ivCover)
                    }
                    // Shows productName when it is set, and the title otherwise.
                    if (!model.productName.isNullOrEmpty()) {
                        tvName.text = model.productName
                    } else {
                        tvName.text = model.title
                    }
                    val params = LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT)
                    // Only the first cell gets a start margin. After that, the gaps between cells
                    // come from each cell's 12dp end margin.
                    if (i == 0) {
                        params.marginStart = resources.getDimensionPixelSize(R.dimen.dp_12)
                    }
                    params.marginEnd = resources.getDimensionPixelSize(R.dimen.dp_12)
                    llItem.layoutParams = params
                    llItem.setOnClickListener {
                        openMeasurementVideo(model, llItem)
                    }
                }
            }
        }

        (findCachedViewById(R.id.banner) as? CustomXBanner)?.setIsClipChildrenMode(true)
        (findCachedViewById(R.id.banner) as? CustomXBanner)?.setBannerData(R.layout.item_product_h115_video, mallGoodsBean.mallGoodsBeans)
    }

    private fun inflateLayout() {
        // The layout is inflated with no parent, so addView gives the root this LinearLayout's
        // default layout params.
        addView(LayoutInflater.from(context).inflate(R.layout.view_product_h115, null))
    }

    /**
     * Opens the video activity with the bean as a parcelable under "measurementBean" and
     * categoryId "-1".
     */
    private fun openMeasurementVideo(measurementBean: MeasurementBean, view: View) {
        ARouter.getInstance()
            .build("/qmyx/measurement/video/Activity")
            .withParcelable("measurementBean", measurementBean)
            .withString("categoryId", "-1")
            .navigation()
    }

    /**
     * Drops the cached references, so the next lookups call findViewById again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // On a miss it calls findViewById. Only non-null results are stored, so an id that is not
        // found is searched again on the next call.
        return viewCache[id] ?: findViewById<View>(id).also { view ->
            if (view != null) {
                viewCache[id] = view
            }
        }
    }
}
