/*
 * Shows two clickable banner images from a MallBannerBean. The layout is inflated in init, which
 * also stores thumb1 and thumb2 in fields; setMallFiveBean then sizes both from bannerHeight,
 * loads the first two advertHomePageRelationResponse images and sets tap listeners that open the
 * matching entry through BaseJumpUtil. The viewCache and findCachedView pair give a lazy
 * id-to-view lookup, but the binding code here does not use it.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil

class BannerTwoView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    var thumb1: AppCompatImageView? = null
    var thumb2: AppCompatImageView? = null
    private val viewCache = mutableMapOf<Int, View>()

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        val inflater = LayoutInflater.from(context).inflate(ResourceIds.layout.banner_two_view, null)
        // Looked up once in the inflated tree and kept in fields, so setMallFiveBean does not go
        // through findCachedView.
        thumb1 = inflater.findViewById(ResourceIds.id.thumb1)
        thumb2 = inflater.findViewById(ResourceIds.id.thumb2)
        addView(inflater)
    }

    private fun openFirstRelationUrl(bannerView: BannerTwoView, relationResponseBeans: List<AdvertHomePageRelationResponseBean>, view: View) {
        // The caller must make sure the list is non-empty; the thumb1 listener checks this before
        // calling.
        BaseJumpUtil.openUrl(bannerView.context, view, relationResponseBeans[0])
    }

    private fun openSecondRelationUrl(
        bannerView: BannerTwoView, relationResponseBeans: List<AdvertHomePageRelationResponseBean>, view: View
    ) {
        // Needs at least two entries; the thumb2 listener checks the size before calling.
        BaseJumpUtil.openUrl(bannerView.context, view, relationResponseBeans[1])
    }

    fun setMallFiveBean(mallElevenBean: MallBannerBean) {
        // Each image is half of bannerHeight in dp tall, so 400 gives 200dp; width is wrap_content
        // with weight 1 on both, so they take equal shares of the spare space. Zero or less leaves
        // the current params.
        if (mallElevenBean.bannerHeight.toInt() > 0) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dp2px(context, (mallElevenBean.bannerHeight.toInt() / 2).toFloat())
            )
            params.weight = 1f
            thumb1?.layoutParams = params

            val params1 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dp2px(context, (mallElevenBean.bannerHeight.toInt() / 2).toFloat())
            )
            params1.weight = 1f
            thumb2?.layoutParams = params1
        }

        val advertHomePageRelationResponse = mallElevenBean.advertHomePageRelationResponse

        // Only indices 0 and 1 draw anything; later entries are ignored, and with a single entry
        // thumb2 keeps whatever image it had before.
        for (i in advertHomePageRelationResponse.indices) {
            when (i) {
                0 -> {
                    // The -1 argument is passed through to BitmapUtil unchanged for both images.
                    BitmapUtil.displayImageGifSTL(advertHomePageRelationResponse[0].img, thumb1, -1, context)
                }
                1 -> {
                    BitmapUtil.displayImageGifSTL(advertHomePageRelationResponse[1].img, thumb2, -1, context)
                }
            }
        }

        // Listeners are set whatever the list size; a tap on an image with no entry does nothing.
        thumb1?.setOnClickListener { v ->
            if (advertHomePageRelationResponse.isNotEmpty()) {
                openFirstRelationUrl(this@BannerTwoView, advertHomePageRelationResponse, v)
            }
        }
        thumb2?.setOnClickListener { v ->
            if (advertHomePageRelationResponse.size > 1) {
                openSecondRelationUrl(this@BannerTwoView, advertHomePageRelationResponse, v)
            }
        }
    }

    /**
     * Empties the id cache so later findCachedView calls search the view tree again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    //缓存已查找的子视图
    fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            // When the id is not found, null is returned without caching; found views are stored
            // and cast unchecked to T.
            findViewById<T>(id) ?: return null
        } as T
    }
}
