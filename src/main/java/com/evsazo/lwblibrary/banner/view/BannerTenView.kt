/*
 * Shows a banner of one background image and up to three fixed child ad images, each child opening
 * its entry's link when tapped. Every constructor inflates the same layout into this LinearLayout.
 * setMallBean then fills that layout's views, reaching them through findViewCached, so each id is
 * searched once and reused until clearViewCache empties the map.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IdRes
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

/**
 *
 * function : 背景图加三个子广告图
 */
class BannerTenView : LinearLayout {

    // 视图缓存
    private val viewCache = mutableMapOf<Int, View>()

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
        // A hit returns the stored view. On a miss the subtree under this layout is searched, and
        // only a non-null result is stored, so an absent id is searched again on every call.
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
        // No parent is passed to inflate, so the layout root's own XML layout params are not kept
        // and addView gives it this LinearLayout's default params.
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_banner_ten, null)
        addView(view)
    }

    /**
     * banner 背景图   banner 子广告
     */
    fun setMallBean(mallBean: MallBannerBean) {
        // 广告背景
        if (mallBean.advertBackImgVOS != null && mallBean.advertBackImgVOS.isNotEmpty()) {
            // Only the first background entry is used. An empty list or an empty image URL leaves
            // banner_bg as it was, and no click listener is ever set on the background here.
            if (!TextUtils.isEmpty(mallBean.advertBackImgVOS[0].backgroundImg)) {
                BitmapUtil.displayImageDrawable(mallBean.advertBackImgVOS[0].backgroundImg, findViewCached(ViewIds.banner_bg) as CustomRoundImageView?, context)
            }
        }
        // 子广告，只显示前三项
        for (k in mallBean.advertHomePageRelationResponse.indices) {
            val listBean = mallBean.advertHomePageRelationResponse[k]
            // The index picks the slot: 0 fills thumb, 1 fills thumb_second and 2 fills
            // thumb_third. With five entries, entries 3 and 4 match no branch and are never shown.
            when (k) {
                0 -> {
                    BitmapUtil.displayImageGifSTL(listBean.img, findViewCached(ViewIds.thumb) as CustomRoundImageView?, -1, context)
                    findViewCached(ViewIds.thumb)!!.setOnClickListener {
                        // Each listener captures its own entry, so a later setMallBean call
                        // replaces the slot's link along with its image.
                        BaseJumpUtil.openUrl(context, it!!, listBean)
                    }
                }
                1 -> {
                    BitmapUtil.displayImageGifSTL(listBean.img, findViewCached(ViewIds.thumb_second) as CustomRoundImageView?, -1, context)
                    findViewCached(ViewIds.thumb_second)!!.setOnClickListener {
                        BaseJumpUtil.openUrl(context, it!!, listBean)
                    }
                }
                2 -> {
                    BitmapUtil.displayImageGifSTL(listBean.img, findViewCached(ViewIds.thumb_third) as CustomRoundImageView?, -1, context)
                    findViewCached(ViewIds.thumb_third)!!.setOnClickListener {
                        BaseJumpUtil.openUrl(context, it!!, listBean)
                    }
                }
            }
        }
    }


}
