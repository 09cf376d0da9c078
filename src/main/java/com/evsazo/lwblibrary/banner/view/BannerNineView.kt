/*
 * Renders a floor with an advert carousel above a product-thumbnail flipper, both filled from the
 * scenes of one MallNineBean. setMallBean drives the whole flow: it sizes and configures the
 * carousel, whose image loader and click handler read each scene's first advert, and it adds one
 * flipper page per scene, built by addProductItem. Page changes and the initial bind send a
 * scene's first background entry to bottomBannerCallBack, so the callback must be set before
 * setMallBean for the first page's background to be sent. Child views are reached through
 * findCachedView, which keeps each found view in viewCache until clearViewCache is called.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.bean.banner.MallNineBean
import com.evsazo.lwblibrary.bean.banner.MallNineBean.ScenesCollectionBean.AdvertListBean
import com.evsazo.lwblibrary.bean.banner.ProductImgListBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner
import com.stx.xhb.xbanner.XBanner

import java.util.LinkedHashMap

class BannerNineView : LinearLayout {

    /**
     * Every constructor ends in initView, so the inflated layout exists before any setter or
     * setMallBean runs.
     */
    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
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

    /**
     * 按 id 缓存的子视图
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 广告轮播背景回调
     */
    private var bottomBannerCallBack: MallBottomBannerAdapter.VideoCallback? = null


    /**
     * Builds one flipper page from a scene's product list. Only indexes 0, 1 and 2 fill the three
     * thumbnails, and later entries are skipped: four products bind thumb1 to thumb3 and ignore
     * the fourth. A null or empty list still adds a page, with the thumbnail row set GONE, so the
     * flipper keeps one page per scene.
     */
    private fun addProductItem(productImgListBeans: List<ProductImgListBean?>?, viewFlipper: ViewFlipper) {
        val inflater = LayoutInflater.from(context)
        val productView: View = inflater.inflate(ResourceIds.LayoutIds.banner_nine_bottom_child_view, null)
        val thumb_item_ly = productView.findViewById<LinearLayout>(ResourceIds.ViewIds.thumb_item_ly)
        val thumb1 = productView.findViewById<CustomRoundImageView>(ResourceIds.ViewIds.function1_thumb1) //图一
        val thumb2 = productView.findViewById<CustomRoundImageView>(ResourceIds.ViewIds.function1_thumb2) //图二
        val thumb3 = productView.findViewById<CustomRoundImageView>(ResourceIds.ViewIds.function1_thumb3) //图三
        if (productImgListBeans != null && productImgListBeans.isNotEmpty()) {
            val productImgListBeanSize = productImgListBeans.size
            //依次装载前三张商品图
            for (i in 0 until productImgListBeanSize) {
                val responseBean = productImgListBeans[i]
                if (i == 0) {//show img one
                    // The entry is asserted non-null, so a null item in the list throws here. Each
                    // click listener captures its own entry, so a tap opens the product shown in
                    // that slot.
                    BitmapUtil.displayImageGifSTL(responseBean!!.img, thumb1, -1, context)
                    thumb1.setVisibility(VISIBLE)
                    //点击一次
                    thumb1.setOnClickListener { view: View? -> openThumb1Url(this@BannerNineView, responseBean, view!!) }
                } else if (i == 1) {//show img two
                    BitmapUtil.displayImageGifSTL(responseBean!!.img, thumb2, -1, context)
                    thumb2.setVisibility(VISIBLE)
                    //点击一次
                    thumb2.setOnClickListener { view: View? -> openThumb2Url(this@BannerNineView, responseBean, view!!) }
                } else if (i == 2) {//show img three
                    BitmapUtil.displayImageGifSTL(responseBean!!.img, thumb3, -1, context)
                    thumb3.setVisibility(VISIBLE)
                    //点击一次
                    thumb3.setOnClickListener { view: View? -> openThumb3Url(this@BannerNineView, responseBean, view!!) }
                }
            }
            thumb_item_ly.setVisibility(VISIBLE)
        } else {
            thumb_item_ly.setVisibility(GONE)
        }

        // The row is added whether visible or GONE, which keeps flipper pages in the same order as
        // the scenes.
        viewFlipper.addView(thumb_item_ly)
    }

    private fun initView(context: Context?) {
        // The layout is inflated with no parent and then added, so the XML root's layout params
        // are dropped and this LinearLayout's defaults apply.
        val inflate = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_banner_nine, null)
        addView(inflate)
    }

    /**
     * Binds one MallNineBean. An empty scenesCollection throws when index 0 is read for the
     * initial background. Flipper pages from an earlier call are removed first, so the flipper
     * holds one page per scene.
     */
    fun setMallBean(mallBean: MallNineBean) {
        //装载商品信息
        val scenesCollectionBeans = mallBean.scenesCollection
        //广告位高度
        val bannerHeight = mallBean.bannerHeight
        // The carousel height is half of bannerHeight in dp, converted to pixels. bannerHeight is
        // turned into an Int and then halved with integer division, so 301 gives 150 dp.
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtil.dp2px(
                context,
                (bannerHeight.toInt() / 2).toFloat()
            )
        )
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).setLayoutParams(layoutParams)
        //进行图片复用
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).loadImage { banner: XBanner?, model: Any?, view: View?, position: Int ->
            loadBannerImage(
                scenesCollectionBeans, this@BannerNineView, banner, model, view!!, position
            )
        }
        //设置点击事件
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).setOnItemClickListener { banner: XBanner?, model: Any?, view: View?, position: Int ->
            openSceneAdvert(
                scenesCollectionBeans, this@BannerNineView, banner, model, view!!, position
            )
        }
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).setBannerData(
            ResourceIds.LayoutIds.item_banner_nine, scenesCollectionBeans
        )
        //设置广告轮播
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Runs only when a callback is set and the position falls inside the scene list. It
            // sends the first background entry of that scene, with index 0, and only if its
            // backgroundImg is non-empty.
            override fun onPageSelected(position: Int) {
                //设置背景
                if (bottomBannerCallBack != null) {
                    if (scenesCollectionBeans!!.size > position) {
                        if (scenesCollectionBeans[position]!!.advertBackImgVos.isNotEmpty()) {
                            val bean: MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean? =
                                scenesCollectionBeans[position]?.advertBackImgVos?.get(
                                    0
                                )
                            //设置背景图地址
                            if (bean != null && !TextUtils.isEmpty(bean.backgroundImg)) {
                                bottomBannerCallBack?.showBack(bean, 0)
                            }
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        //设置是否允许滚动得
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).setAllowUserScrollable(false)
        //设置轮播时间
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).setAutoPalyTime(7000)
        //滑动时间
        (findCachedView(ResourceIds.ViewIds.banner) as CustomXBanner).viewPager.setScrollDuration(2000)
        //设置背景图配置
        val advertBackImgVosBeans = scenesCollectionBeans[0]!!.advertBackImgVos
        // The same rule as onPageSelected, applied to scene 0 at bind time. The callback is read
        // here only once, so a callback set later first gets a background on the next page change.
        if (bottomBannerCallBack != null) {
            if (advertBackImgVosBeans != null && !advertBackImgVosBeans.isEmpty()) {
                val bean = advertBackImgVosBeans[0]
                //设置背景图地址
                if (bean != null && !TextUtils.isEmpty(bean.backgroundImg)) {
                    bottomBannerCallBack?.showBack(bean, 0)
                }
            }
        }
        //添加商品图信息
        var isCan = false
        // isCan becomes true as soon as any scene has at least one product.
        val scenesCollectionBeanListSize = scenesCollectionBeans.size
        (findCachedView(ResourceIds.ViewIds.viewfinder_view) as ViewFlipper?)!!.removeAllViews()
        // Earlier pages were removed above, and one page is added for each scene, including scenes
        // with no products. Flipper page i therefore matches scene i.
        for (i in 0 until scenesCollectionBeanListSize) {
            val itemBean = scenesCollectionBeans[i]
            if (itemBean!!.productImgList.size > 0) {
                isCan = true
            }
            val list: List<ProductImgListBean?> = itemBean.productImgList
            addProductItem(list, findCachedView(ResourceIds.ViewIds.viewfinder_view) as ViewFlipper)
        }
        if (isCan) {
            // Flipping starts only with more than one scene, at 7000 ms, the same period as the
            // carousel's auto-play. For example, with 3 scenes where only the second has products,
            // the flipper is shown with 3 pages, two of them empty rows.
            if (scenesCollectionBeans.size > 1) {
                (findCachedView(ResourceIds.ViewIds.viewfinder_view) as ViewFlipper?)!!.setFlipInterval(7000)
                (findCachedView(ResourceIds.ViewIds.viewfinder_view) as ViewFlipper?)!!.startFlipping()
            }
            (findCachedView(ResourceIds.ViewIds.viewfinder_view) as ViewFlipper?)!!.setVisibility(VISIBLE)
        } else {
            (findCachedView(ResourceIds.ViewIds.viewfinder_view) as ViewFlipper?)!!.setVisibility(GONE)
        }

    }

    /**
     * Only drops the stored references. The next findCachedView calls search the hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for id, or else searches with findViewById. Only a non-null result
     * is cached, so an id that is absent is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }


    fun getOnBottomBannerCallBack(): MallBottomBannerAdapter.VideoCallback? {
        return bottomBannerCallBack
    }

    /**
     * A null callback turns off background updates, both on page change and during setMallBean.
     */
    fun setOnBottomBannerCallBack(callback: MallBottomBannerAdapter.VideoCallback?) {
        bottomBannerCallBack = callback
    }

    //轮播图
    private fun openSceneAdvert(
        scenesCollectionBeans: List<MallNineBean.ScenesCollectionBean?>,
        bannerHalfView: BannerNineView,
        view: XBanner?,
        responseBean: Any?,
        convertview: View,
        i: Int
    ) {
        // i is the carousel position, used as an index into the scene list. The scene and its
        // first advert must be non-null at that index, or this line throws.
        val bean: AdvertListBean = scenesCollectionBeans[i]!!.advertList[0]!!
        //点击跳转按钮
        BaseJumpUtil.openUrl(bannerHalfView.context,convertview, bean)
    }

    private fun loadBannerImage(
        scenesCollectionBeans: List<MallNineBean.ScenesCollectionBean?>,
        bannerHalfView: BannerNineView,
        view: XBanner?,
        responseBean: Any?,
        convertview: View,
        i: Int
    ) {
        // If the scene's advertList is empty, its first advert is null or that advert's img is
        // empty, the item's thumb image is left unchanged.
        if (!scenesCollectionBeans[i]!!.advertList.isEmpty()) {
            val bean: AdvertListBean? = scenesCollectionBeans[i]!!.advertList[0]
            //装载图片
            val imageView: AppCompatImageView = convertview.findViewById(ResourceIds.ViewIds.thumb)
            if (bean != null && !TextUtils.isEmpty(bean.img)) {
                BitmapUtil.displayImage(bean.img, imageView, bannerHalfView.context)
            }
        }
    }


    /**
     * Opens the tapped product with BaseJumpUtil, using this view's context and the clicked view.
     */
    private fun openThumb1Url(bannerHalfView: BannerNineView, responseBean: ProductImgListBean, view: View) {
        //商品跳转链接
        BaseJumpUtil.openUrl(bannerHalfView.context,view, responseBean)
    }

    private fun openThumb2Url(bannerHalfView: BannerNineView, responseBean: ProductImgListBean, view: View) {
        //商品跳转链接
        BaseJumpUtil.openUrl(bannerHalfView.context,view, responseBean)
    }

    private fun openThumb3Url(bannerHalfView: BannerNineView, responseBean: ProductImgListBean, view: View) {
        //商品跳转链接
        BaseJumpUtil.openUrl(bannerHalfView.context,view, responseBean)
    }
}
