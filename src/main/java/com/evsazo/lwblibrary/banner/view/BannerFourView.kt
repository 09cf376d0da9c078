/*
 * Shows a banner made of one background cover and four thumbnails, each opening its own link when
 * tapped, all driven by one MallBannerBean. initView inflates the layout once per constructor and
 * keeps the five image views in public fields. setMallFiveBean then sizes the cover, loads the
 * images and sets the click listeners. The cover comes from the first advertBackImgVOS entry or,
 * failing that, from advertBackImgVO, while the thumbnails map to positions 0 to 3 of
 * advertHomePageRelationResponse.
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
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil

class BannerFourView : LinearLayout {
    /**
     * Filled only by getCachedView; the image fields below are found directly in initView instead.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a child view by id and remembers it for later calls
    fun getCachedView(id: Int): View? {
        // A null from findViewById returns null at once without caching, so that id is looked up
        // again next time.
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

    /**
     * Set from the inflated layout in initView; each stays null if its id is missing there, and
     * the ?. calls in setMallFiveBean then skip it.
     */
    var bgFourCover: AppCompatImageView? = null
    var fourThumb1: AppCompatImageView? = null
    var fourThumb2: AppCompatImageView? = null
    var fourThumb3: AppCompatImageView? = null
    var fourThumb4: AppCompatImageView? = null

    private fun initView(context: Context?) {
        val layoutId = ResourceIds.LayoutIds.bannerFourLayoutId
        val threeLayout = LayoutInflater.from(context).inflate(layoutId, null)
        bgFourCover = threeLayout.findViewById<AppCompatImageView>(ResourceIds.ViewIds.bgFourCoverId)
        fourThumb1 = threeLayout.findViewById<AppCompatImageView>(ResourceIds.ViewIds.fourThumb1Id)
        fourThumb2 = threeLayout.findViewById<AppCompatImageView>(ResourceIds.ViewIds.fourThumb2Id)
        fourThumb3 = threeLayout.findViewById<AppCompatImageView>(ResourceIds.ViewIds.fourThumb3Id)
        fourThumb4 = threeLayout.findViewById<AppCompatImageView>(ResourceIds.ViewIds.fourThumb4Id)
        addView(threeLayout)
    }
    fun clearViewCache() {
        viewCache.clear()
    }

    fun setMallFiveBean(mallElevenBean: MallBannerBean) {
        // Width -1 is MATCH_PARENT and the height is half of bannerHeight taken as dp, so a
        // bannerHeight of 300 gives 150dp in pixels, with a 10dp start margin. At 0 or below, the
        // cover keeps its XML layout params.
        if (mallElevenBean.bannerHeight.toInt() > 0) {
            val relativeParams = RelativeLayout.LayoutParams(
                -1,
                ScreenUtil.dp2px(context, mallElevenBean.bannerHeight.toInt().toFloat() / 2)
            )
            relativeParams.marginStart = ScreenUtil.dp2px(context, 10F)
            bgFourCover?.layoutParams = relativeParams
        }
        //获取单个图片
        val oneAdvertBackImgBeans = mallElevenBean.advertBackImgVOS
        // The list wins whenever it has an entry; advertBackImgVO is read only when the list is
        // null or empty.
        if (oneAdvertBackImgBeans?.isNotEmpty() == true && oneAdvertBackImgBeans.isNotEmpty()) {
            val firstBean = oneAdvertBackImgBeans[0]
            bgFourCover?.setOnClickListener {
                BaseJumpUtil.openUrl(context,it,firstBean)
            }
            val bgUrl = firstBean.backgroundImg
            // An empty URL skips the load, but the listener set above still opens firstBean.
            if (!TextUtils.isEmpty(bgUrl)){
                BitmapUtil.displayImageDrawable(bgUrl,bgFourCover,context)
            }
        }else if (mallElevenBean.advertBackImgVO != null) {
            // On this path both the image and the listener are set only when backgroundImg is
            // non-null.
            if (mallElevenBean.advertBackImgVO.backgroundImg != null) {
                val firstBean = mallElevenBean.advertBackImgVO
                BitmapUtil.displayImageDrawable(firstBean.backgroundImg,bgFourCover,context)
                bgFourCover?.setOnClickListener {
                    BaseJumpUtil.openUrl(context,it,firstBean)
                }
            }

        }
        // Each thumbnail reads its fixed index from the list at tap time, and getOrNull makes a
        // tap with no matching entry do nothing.
        fourThumb1?.setOnClickListener {
            mallElevenBean.advertHomePageRelationResponse.getOrNull(0)?.let { bean -> BaseJumpUtil.openUrl(context,it,bean) }
        }
        fourThumb2?.setOnClickListener {
            mallElevenBean.advertHomePageRelationResponse.getOrNull(1)?.let { bean -> BaseJumpUtil.openUrl(context,it,bean) }
        }
        fourThumb3?.setOnClickListener {
            mallElevenBean.advertHomePageRelationResponse.getOrNull(2)?.let { bean -> BaseJumpUtil.openUrl(context,it,bean) }
        }
        fourThumb4?.setOnClickListener {
            mallElevenBean.advertHomePageRelationResponse.getOrNull(3)?.let { bean -> BaseJumpUtil.openUrl(context,it,bean) }
        }
        // Only indices 0 to 3 load images and later entries are ignored. With two entries,
        // thumbnails 1 and 2 load, while 3 and 4 keep their current image and ignore taps.
        for (i in 0 until mallElevenBean.advertHomePageRelationResponse.size){
            when (i) {
                0 -> {
                    BitmapUtil.displayImageGifSTL(mallElevenBean.advertHomePageRelationResponse[i].img,fourThumb1,-1,context)
                }
                1 -> {
                    BitmapUtil.displayImageGifSTL(mallElevenBean.advertHomePageRelationResponse[i].img,fourThumb2,-1,context)
                }
                2 -> {
                    BitmapUtil.displayImageGifSTL(mallElevenBean.advertHomePageRelationResponse[i].img,fourThumb3,-1,context)
                }
                3 -> {
                    BitmapUtil.displayImageGifSTL(mallElevenBean.advertHomePageRelationResponse[i].img,fourThumb4,-1,context)
                }
            }
        }
    }
}
