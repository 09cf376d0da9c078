/*
 * Shows a mall banner as a ViewFlipper carousel of advert images. The flipper is inflated once at
 * construction. setMallFiveBean then rebuilds its pages from the bean's advert list, wires each
 * image to BaseJumpUtil on click, starts auto-flipping when there is more than one page, and
 * resizes the flipper from the bean's bannerHeight. getCachedView memoises findViewById lookups in
 * viewCache until clearViewCache empties it.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.setImage

class BannerOneView : LinearLayout {

    private var adverts: List<AdvertHomePageRelationResponseBean>? = null
    private var flipper: ViewFlipper? = null
    /**
     * Keyed by view id. getCachedView stores only views it actually found, so a miss is retried on
     * the next call.
     */
    val viewCache = mutableMapOf<Int,View?>()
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
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and
        // addView gives it this LinearLayout's default layout params.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_banner_one, null)
        flipper = inflate.findViewById(R.id.view_flipper)
        addView(inflate)
    }

    private fun openAdvert(
        it: AdvertHomePageRelationResponseBean,
        view: View
    ) {
        BaseJumpUtil.openUrl(context, view,it)
    }

    fun setMallFiveBean(mallElevenBean: MallBannerBean) {
        adverts=mallElevenBean.advertHomePageRelationResponse
        // Once flipping starts, each page stays on screen for 6000 ms.
        flipper?.setFlipInterval(6000)
        LogUtil.d("==one:")
        // Throws if the bean has no advert list. Each call replaces the existing flipper
        // children with new pages.
        flipper?.removeAllViews()
        for (index in adverts!!.indices){
            val adver=adverts!![index]
            val localNewsLayout = LayoutInflater.from(context).inflate(R.layout.banner_image_item, null)
            val iv_advert = localNewsLayout.findViewById<View>(R.id.thumb) as AppCompatImageView
            // A null or blank img leaves the thumb with its layout defaults, but the page is still
            // added and still clickable.
            if (adver!=null&&!TextUtils.isEmpty(adver.img)) {
                iv_advert.scaleType=ImageView.ScaleType.FIT_END
                iv_advert.setImage(adver.img)
            }
            // The lambda captures this page's advert, so a click opens the advert the page was
            // built from.
            iv_advert.setOnClickListener{openAdvert(adver,it)}
            flipper?.addView(localNewsLayout)
        }
        // With a single advert the flipper stays on that one page.
        if(adverts!!.size>1)flipper?.startFlipping()
        val bannerHeight = mallElevenBean.bannerHeight
        // 高度超过1000时固定为500dp，否则按710的设计宽度等比换算
        if(bannerHeight!=null && bannerHeight.toInt()>0){
            if(bannerHeight.toInt()>1000){
                val layoutParams= RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(
                        context,
                        500f
                    )
                )
                flipper?.layoutParams=layoutParams
            }else{
                val width= ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(
                    context,
                    20f
                )
                // Example: on a 1080 px screen where 20dp is 60 px, width is 1020, and a
                // bannerHeight of 300 gives 1020*300/710 = 430 px after integer division.
                val height= width*bannerHeight.toInt()/710
                val layoutParams= RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                flipper?.layoutParams=layoutParams
            }
        }
    }

    /**
     * 清除view缓存
     */
    fun clearViewCache() {
        // After clearing, getCachedView falls back to findViewById again. Until then, a view
        // removed from the hierarchy is still returned from the map.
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

}
