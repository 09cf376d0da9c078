/*
 * Shows a banner of one background image and a horizontal row of child ads, with one row item per
 * entry, each opening its link when tapped. Every constructor inflates the same layout and keeps
 * its background view and row container in bgCover and goodsLayout. setMallFiveBean works through
 * those two fields, not the view cache, first sizing and loading the background and then
 * rebuilding the row from scratch on each call.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil

/**
 *
 * function : 背景图加横排子广告
 */
class BannerThreeView : LinearLayout {

    // 视图缓存
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Set once in initView. It stays null only if the inflated layout lacks the id, and then the
     * ?. calls below skip it.
     */
    var bgCover:AppCompatImageView? = null
    var goodsLayout:LinearLayout? = null

    /**
     * clear view cache
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * find view and save it to view cache
     */
    fun findViewCached(@IdRes id: Int): View? {
        // Found views are kept until clearViewCache. Misses are not stored and are searched again
        // on each call.
        var view = viewCache[id]
        if (view == null) {
            val rootView = this
            view = rootView.findViewById(id)
            if (view != null) {
                viewCache.put(id, view)
            }
        }
        return view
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

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context)
    }

    private fun initView(context: Context?) {
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_banner_three, null)
        bgCover = view.findViewById(ViewIds.bg_cover)
        goodsLayout = view.findViewById(ViewIds.goods_layout)
        addView(view)
    }

    /**
     * banner 背景图   banner 子广告
     */
    fun setMallFiveBean(mallElevenBean: MallBannerBean) {
        // 广告背景
        if (mallElevenBean.bannerHeight.toInt() > 0) {
            // The height is half of bannerHeight in dp, converted to pixels, so a bannerHeight of
            // 300 gives 150 dp. The value is cut to an Int before halving, so 301 gives 150.5 dp.
            // Width fills the parent and a 10 dp start margin is added, replacing whatever params
            // the layout gave bgCover.
            val imgParam:ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, mallElevenBean.bannerHeight.toInt().toFloat() / 2))
            imgParam.marginStart = ScreenUtil.dp2px(context,10f)
            bgCover?.layoutParams = imgParam
        }
        // The list's first entry wins, and its click listener is set even when its image URL is
        // empty. The single advertBackImgVO is used only when the list is null or empty, and only
        // if its image is non-null. Neither branch clears bgCover, so with both sources absent it
        // keeps any earlier image and listener.
        if (mallElevenBean.advertBackImgVOS != null && mallElevenBean.advertBackImgVOS.size > 0) {
            val commonBannerBean = mallElevenBean.advertBackImgVOS[0]
            if (!TextUtils.isEmpty(commonBannerBean.backgroundImg)) {
                BitmapUtil.displayImageDrawable(commonBannerBean.backgroundImg, bgCover, context)
            }
            bgCover?.setOnClickListener {
                BaseJumpUtil.openUrl(context, it, commonBannerBean)
            }
        } else if (mallElevenBean.advertBackImgVO != null && mallElevenBean.advertBackImgVO.backgroundImg != null) {
            val advertBackImgVOBean3 = mallElevenBean.advertBackImgVO
            BitmapUtil.displayImageDrawable(advertBackImgVOBean3.backgroundImg, bgCover, context)
            bgCover?.setOnClickListener {
                BaseJumpUtil.openUrl(context, it, advertBackImgVOBean3)
            }
        }

        goodsLayout?.removeAllViews()
        mallElevenBean.advertHomePageRelationResponse.indices.forEach { i ->  // 广告子项
            val bean = mallElevenBean.advertHomePageRelationResponse[i]
         // Each entry gets a freshly inflated child with no parent, so its XML root params are
         // dropped and the params built below are the only ones it gets. Tapping anywhere on the
         // child, not only on thumb, opens the entry's link.
         val childAdvertItemView = LayoutInflater.from(context).inflate(LayoutIds.bottom_banner_child, null)
            val thumb: AppCompatImageView = childAdvertItemView.findViewById(ViewIds.thumb)
            BitmapUtil.displayImageGifSTL(bean.img, thumb, -1, context)
            childAdvertItemView.setOnClickListener {
                BaseJumpUtil.openUrl(context, it, bean)
            }
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are set by index: 0 gets a 10 dp start margin, 3 gets only a 10 dp end
            // margin, and every other index gets an 8 dp start margin. With four entries that
            // gives start margins of 10, 8 and 8, then an end margin of 10 on the last. A fifth
            // entry would again get 8 dp at its start.
            when(i){
                0-> params.marginStart =
                    ScreenUtil.dp2px(context, 10f)

                3-> params.marginEnd = ScreenUtil.dp2px(context, 10f)
                else-> params.marginStart =
                    ScreenUtil.dp2px(context, 8f)
            }
            params.gravity = Gravity.CENTER
            childAdvertItemView.layoutParams = params
            // Children are appended after the views from any earlier call have been removed.
            goodsLayout?.addView(childAdvertItemView)
        }
    }



}
