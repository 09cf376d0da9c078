/*
 * Shows the first scenario banner entry either as a rounded image or as a muted, looping video,
 * and reports its background settings to a host callback. setMallBean reads the bean: the first
 * advertBackImgVos entry is sent to onBottomBannerCallBack.showBack, and the first scenesImgList
 * entry decides whether the thumb image or the videoCard is visible. Child views come from the
 * layout inflated in init and are found through findCachedView, which keeps them in viewCache by
 * id. The callback has to be assigned before setMallBean is called, or the background and video
 * hand-off does not happen.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.bean.banner.ScenarioHeadBanner
import com.evsazo.lwblibrary.bean.banner.ScenesImgListBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.video.controller.ScenarioAdController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import app.video.render.TextureRenderViewFactory

class BannerTwelveView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Maps a view id to the child found for it; filled lazily by findCachedView and emptied only
     * by clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        // Inflated with a null root, so the root element's XML layout attributes are not applied;
        // addView then gives it this LinearLayout's default layout params.
        val inflater = LayoutInflater.from(context).inflate(ResourceIds.layout.banner_twelve_view, null)
        addView(inflater)
    }

    private fun openBannerUrl(bannerView: BannerTwelveView, scenesImgListBean: ScenesImgListBean, v: View) {
        BaseJumpUtil.openUrl(bannerView.context, v, scenesImgListBean)
    }

    //背景和视频展示回调
    var onBottomBannerCallBack: MallBottomBannerAdapter.VideoCallback? = null

    fun setMallBean(mallBean: ScenarioHeadBanner) {
        val advertBackImgVos = mallBean.advertBackImgVos
        // showBack is called only when a callback is set, the list has an entry and the first
        // entry's backgroundImg is non-empty; in every other case it is not called at all.
        if (null != onBottomBannerCallBack && advertBackImgVos.isNotEmpty() && !TextUtils.isEmpty(advertBackImgVos[0].backgroundImg)) {
            // An empty nameColor is passed on as an empty string, and the second argument is
            // always 0.
            if (!TextUtils.isEmpty(advertBackImgVos[0].nameColor)) {
                if (!TextUtils.isEmpty(advertBackImgVos[0].backgroundImg) && advertBackImgVos[0].backgroundImg != "") {
                    onBottomBannerCallBack?.showBack(
                        advertBackImgVos[0].backgroundImg,
                        0, advertBackImgVos[0].nameColor, advertBackImgVos[0].suckTop
                    )
                } else {
                    onBottomBannerCallBack?.showBack(
                        "",
                        0, advertBackImgVos[0].nameColor, advertBackImgVos[0].suckTop
                    )
                }
            } else {
                if (!TextUtils.isEmpty(advertBackImgVos[0].backgroundImg) && advertBackImgVos[0].backgroundImg != "") {
                    onBottomBannerCallBack?.showBack(
                        advertBackImgVos[0].backgroundImg,
                        0, "", advertBackImgVos[0].suckTop
                    )
                } else {
                    onBottomBannerCallBack?.showBack(
                        "",
                        0, "", advertBackImgVos[0].suckTop
                    )
                }
            }
        }
        val scenesImgList = mallBean.scenesImgList
        if (scenesImgList.isNotEmpty()) {
            val bean = scenesImgList[0]
            // Any fileType other than 2, including null, takes the image path; 2 takes the video
            // path.
            if (bean.fileType == null || bean.fileType != 2) {
                if (mallBean.bannerHeight != null) {
                    // bannerHeight is halved and read as dp: a value of 300 gives a thumb 150dp
                    // tall with 2dp above and 10dp below it. Zero or a negative value leaves the
                    // thumb's current params in place.
                    if (mallBean.bannerHeight.toInt() > 0) {
                        val params = FrameLayout
                            .LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                ScreenUtil.dp2px(context, (mallBean.bannerHeight.toInt() / 2).toFloat())
                            )
                        params.topMargin = ScreenUtil.dp2px(context, 2f)
                        params.bottomMargin = ScreenUtil.dp2px(context, 10f)
                        findCachedView<CustomRoundImageView>(ResourceIds.id.thumb)!!.layoutParams = params
                    }
                }

                // With no img the thumb keeps whatever image it showed before, but it is still
                // made visible below.
                if (bean.img != null && bean.img != "") {
                    BitmapUtil.displayImage(
                        bean.img, findCachedView<CustomRoundImageView>(ResourceIds.id.thumb), context
                    )
                }
                findCachedView<CustomRoundImageView>(ResourceIds.id.thumb)!!.visibility = View.VISIBLE
                findCachedView<CardView>(ResourceIds.id.videoCard)!!.visibility = View.GONE
                findCachedView<CustomRoundImageView>(ResourceIds.id.thumb)!!.setOnClickListener { v ->
                    openBannerUrl(this@BannerTwelveView, bean, v)
                }
            } else {
                // A new controller and a new texture render factory are made on every call and
                // attached to the same IjkVideoView.
                val mVideoController = ScenarioAdController(context)
                val renderFactory = TextureRenderViewFactory.create()
                findCachedView<IjkVideoView>(ResourceIds.id.ijkVideoView)!!.setRenderViewFactory(renderFactory)
                findCachedView<IjkVideoView>(ResourceIds.id.ijkVideoView)!!.setVideoController(mVideoController)
                findCachedView<IjkVideoView>(ResourceIds.id.ijkVideoView)!!.setLooping(true)
                // On the video path img holds the video address; looping is set before start and
                // sound is muted right after start.
                findCachedView<IjkVideoView>(ResourceIds.id.ijkVideoView)!!.setUrl(bean.img)
                findCachedView<IjkVideoView>(ResourceIds.id.ijkVideoView)!!.start()
                findCachedView<IjkVideoView>(ResourceIds.id.ijkVideoView)!!.setMute(true)
                if (onBottomBannerCallBack != null) {
                    // Hands the playing view to the host, for example so it can be shown behind
                    // the banner.
                    onBottomBannerCallBack?.showVideo(findCachedView<IjkVideoView>(ResourceIds.id.ijkVideoView)!!)
                }
                findCachedView<CardView>(ResourceIds.id.videoCard)!!.visibility = View.VISIBLE
                findCachedView<CustomRoundImageView>(ResourceIds.id.thumb)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Needed if the child views are replaced, since cached entries would otherwise still point at
     * the old views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    //缓存已查找的子视图
    fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            // When no view has this id, null is returned from findCachedView and nothing is
            // stored, so the next call searches again; found views are cached, and the cast to T
            // is unchecked, so callers must ask for the view's real type.
            findViewById<T>(id) ?: return null
        } as T
    }

}
