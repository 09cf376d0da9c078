/*
 * A LinearLayout that inflates a six-slot mall advertising layout into itself and fills it from a
 * MallSixBean. Every constructor inflates the layout and adds it as a child, so setMallBean can
 * find the slots by id with findViewById. setMallBean first loads six ad images and binds a jump
 * to each slot. It then walks the background image list, drawing up to four backgrounds and making
 * their containers clickable. The bgFourCover and fourThumb fields are looked up once at inflation
 * and are not used by setMallBean.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.banner.MallSixBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

/**
 * 六宫格商城广告布局，继承LinearLayout
 */
class BannerSixView: LinearLayout {

    /**
     * Resolved in inflateViews from the inflated root; each stays null if that layout has no view
     * with the matching id.
     */
    var bgFourCover: AppCompatImageView? = null
    var fourThumb1: AppCompatImageView? = null
    var fourThumb2: AppCompatImageView? = null
    var fourThumb3: AppCompatImageView? = null
    var fourThumb4: AppCompatImageView? = null

    /**
     * All four constructors call the matching LinearLayout constructor and then inflate, so the
     * content exists whether the view is built in code or from XML.
     */
    constructor(context: Context?) : super(context) {
        inflateViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateViews(context)
    }

    private fun inflateViews(context: Context?){
        // With a null parent the root's own layout_ attributes are dropped, and addView gives it
        // this LinearLayout's default layout params instead.
        val rootView: View = LayoutInflater.from(context).inflate(LayoutIds.banner_six_layout, null)
        bgFourCover = rootView.findViewById(ViewIds.bg_four_cover)
        fourThumb1 = rootView.findViewById(ViewIds.four_thumb1)
        fourThumb2 = rootView.findViewById(ViewIds.four_thumb2)
        fourThumb3 = rootView.findViewById(ViewIds.four_thumb3)
        fourThumb4 = rootView.findViewById(ViewIds.four_thumb4)
        addView(rootView)
    }

    /**
     * Reads relation items 0 to 5 by index, so the list must hold at least six entries or an
     * IndexOutOfBoundsException is thrown. Calling it again replaces every click listener it set
     * before.
     */
    fun setMallBean(mallBean: MallSixBean) {
        val relationList = mallBean.advertHomePageRelationResponse
        // An empty img skips loading, so that slot keeps whatever image it already showed.
        if(!TextUtils.isEmpty(relationList[0].img)){
            BitmapUtil.displayImageGifSTL(relationList[0].img, findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb1), -1, context)
        }
        // The listener is set even when img is empty, so a slot with no picture still opens its
        // relation item when tapped.
        findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb1).setOnClickListener{
            BaseJumpUtil.openUrl(context, it, relationList[0])
        }
        if(!TextUtils.isEmpty(relationList[1].img)){
            BitmapUtil.displayImageGifSTL(relationList[1].img, findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb2), -1, context)
        }
        findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb2).setOnClickListener{
            BaseJumpUtil.openUrl(context, it, relationList[1])
        }
        if(!TextUtils.isEmpty(relationList[2].img)){
            BitmapUtil.displayImageGifSTL(relationList[2].img, findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb3), -1, context)
        }
        findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb3).setOnClickListener{
            BaseJumpUtil.openUrl(context, it, relationList[2])
        }
        if(!TextUtils.isEmpty(relationList[3].img)){
            BitmapUtil.displayImageGifSTL(relationList[3].img, findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb4), -1, context)
        }
        findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb4).setOnClickListener{
            BaseJumpUtil.openUrl(context, it, relationList[3])
        }
        if(!TextUtils.isEmpty(relationList[4].img)){
            BitmapUtil.displayImageGifSTL(relationList[4].img, findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb5), -1, context)
        }
        findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb5).setOnClickListener{
            BaseJumpUtil.openUrl(context, it, relationList[4])
        }
        if(!TextUtils.isEmpty(relationList[5].img)){
            BitmapUtil.displayImageGifSTL(relationList[5].img, findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb6), -1, context)
        }
        findViewById<CustomRoundImageView>(ViewIds.mall_six_thumb6).setOnClickListener{
            BaseJumpUtil.openUrl(context, it, relationList[5])
        }

        // Only indices 0 to 3 bind anything. Extra entries are ignored, and a shorter or empty
        // list leaves the remaining backgrounds and containers untouched.
        mallBean.advertBackImgVOS.forEachIndexed { index, backImgVosBean ->
            when (index) {
                0 -> {
                    // Unlike the ad slots, the background image is passed on with no empty check.
                    BitmapUtil.displayImageDrawable(backImgVosBean.backgroundImg, findViewById<CustomRoundImageView>(ViewIds.mall_six_bg1), context)
                    val rlMallSix = findViewById<RelativeLayout>(ViewIds.mall_six_rl1)
                    rlMallSix?.setOnClickListener {
                        BaseJumpUtil.openUrl(context, it, backImgVosBean)
                    }
                }
                1 -> {
                    BitmapUtil.displayImageDrawable(backImgVosBean.backgroundImg, findViewById<CustomRoundImageView>(ViewIds.mall_six_bg2), context)
                    findViewById<RelativeLayout>(ViewIds.mall_six_rl2).setOnClickListener {
                        BaseJumpUtil.openUrl(context, it, backImgVosBean)
                    }
                }
                2 ->{
                    BitmapUtil.displayImageDrawable(backImgVosBean.backgroundImg, findViewById<CustomRoundImageView>(ViewIds.mall_six_bg3), context)
                    findViewById<RelativeLayout>(ViewIds.mall_six_rl3).setOnClickListener {
                        // The check runs at tap time, not at bind time. For example, if the third
                        // background has empty htmlPath, productId and androidPath, tapping it
                        // opens relation item 4, the fifth ad, instead.
                        if (TextUtils.isEmpty(backImgVosBean.htmlPath) && TextUtils.isEmpty(backImgVosBean.productId) && TextUtils.isEmpty(backImgVosBean.androidPath)) {//背景图没有跳转信息时使用对应广告项跳转
                            BaseJumpUtil.openUrl(context, it, mallBean.advertHomePageRelationResponse[4])
                        } else {
                            BaseJumpUtil.openUrl(context, it, backImgVosBean)
                        }
                    }
                }
                3 ->{
                    BitmapUtil.displayImageDrawable(backImgVosBean.backgroundImg, findViewById<CustomRoundImageView>(ViewIds.mall_six_bg4), context)
                    findViewById<RelativeLayout>(ViewIds.mall_six_rl4).setOnClickListener {
                        // Same fallback as the third background, but an empty fourth background
                        // falls back to relation item 5, the sixth ad.
                        if (TextUtils.isEmpty(backImgVosBean.htmlPath) && TextUtils.isEmpty(backImgVosBean.productId) && TextUtils.isEmpty(backImgVosBean.androidPath)) {//背景图没有跳转信息时使用对应广告项跳转
                            BaseJumpUtil.openUrl(context, it, mallBean.advertHomePageRelationResponse[5])
                        } else {
                            BaseJumpUtil.openUrl(context, it, backImgVosBean)
                        }
                    }
                }
            }
        }
    }
}
