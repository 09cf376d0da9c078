/*
 * Renders a banner of up to eight image slots in one of three modes, chosen by the bean's
 * specialEffects value: a static grid of the first eight items, a card grid whose fronts and backs
 * flip over and over to cycle through the list, or pages of eight items rotated by a ViewFlipper.
 * setMallElevenBean is the entry point. It binds an optional background image, stores the item
 * list in bannerList and dispatches to showFirstPage, showPagedBanner or showGridLayout. In flip
 * mode, showBannerPage, resumeFlipping, flipRunnable and flipCards form a loop: each refill posts
 * a delayed flip, and the last animation callback of each flip triggers the next refill.
 * currentIndex, isFlipping and isTouching are shared by that loop and by onTouchEvent, which holds
 * the loop back while a press is held.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.anim.AnimShowUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import net.soulwolf.widget.ratiolayout.widget.RatioImageView

/**
 * A LinearLayout that inflates view_banner_fifteen into itself. Every constructor runs initViews
 * after super, so the slot fields are set before any setter is called.
 */
class BannerFifteenView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initViews(context)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    /**
     * Views cached by id for findCachedView. Entries stay until clearViewCache runs, whatever
     * happens to the views afterwards.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns the cached view for id, or looks it up under this layout with findViewById and
     * caches it. A lookup that finds nothing stores no entry, so that id is searched again on the
     * next call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    /**
     * After this, each id is looked up again on its next findCachedView call.
     */
    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Row holders used by the static and flip modes. showGridLayout sets them GONE and shows
     * bannerFlipper instead.
     */
    private var firstPageLayout: LinearLayout? = null
    private var secondPageLayout: LinearLayout? = null
    /**
     * Each slot N has a front view (thumbSlotN) and a back view (backThumbSlotN) from
     * view_banner_fifteen. Only flip mode fills and shows the backs.
     */
    private var thumbSlot1: RatioImageView? = null
    private var backThumbSlot1: RatioImageView? = null
    private var thumbSlot2: RatioImageView? = null
    private var backThumbSlot2: RatioImageView? = null
    private var thumbSlot3: RatioImageView? = null
    private var backThumbSlot3: RatioImageView? = null
    private var thumbSlot4: RatioImageView? = null
    private var backThumbSlot4: RatioImageView? = null
    private var thumbSlot5: RatioImageView? = null
    private var backThumbSlot5: RatioImageView? = null
    private var thumbSlot6: RatioImageView? = null
    private var backThumbSlot6: RatioImageView? = null
    private var thumbSlot7: RatioImageView? = null
    private var backThumbSlot7: RatioImageView? = null
    private var thumbSlot8: RatioImageView? = null
    private var backThumbSlot8: RatioImageView? = null
    /**
     * Holds one inflated page per group of eight items in showGridLayout mode. The other two modes
     * set it GONE.
     */
    private var bannerFlipper: ViewFlipper? = null
    private var backgroundImage: CustomRoundImageView? = null

    /**
     * Item currently bound to each front and back slot. The click listeners read these fields when
     * the click happens, so when showBannerPage rebinds a slot, the click follows the new image
     * without the listener being registered again. A null bean turns its slot's click into a
     * no-op.
     */
    private var thumbBean1: AdvertHomePageRelationResponseBean? = null
    private var backBean1: AdvertHomePageRelationResponseBean? = null
    private var thumbBean2: AdvertHomePageRelationResponseBean? = null
    private var backBean2: AdvertHomePageRelationResponseBean? = null
    private var thumbBean3: AdvertHomePageRelationResponseBean? = null
    private var backBean3: AdvertHomePageRelationResponseBean? = null
    private var thumbBean4: AdvertHomePageRelationResponseBean? = null
    private var backBean4: AdvertHomePageRelationResponseBean? = null
    private var thumbBean5: AdvertHomePageRelationResponseBean? = null
    private var backBean5: AdvertHomePageRelationResponseBean? = null
    private var thumbBean6: AdvertHomePageRelationResponseBean? = null
    private var backBean6: AdvertHomePageRelationResponseBean? = null
    private var thumbBean7: AdvertHomePageRelationResponseBean? = null
    private var backBean7: AdvertHomePageRelationResponseBean? = null
    private var thumbBean8: AdvertHomePageRelationResponseBean? = null
    private var backBean8: AdvertHomePageRelationResponseBean? = null

    /**
     * Calls flipCards. It is created once in initViews, so resumeFlipping posts the same instance
     * that pauseFlipping and onDetachedFromWindow remove.
     */
    private var flipRunnable: Runnable? = null
    /**
     * True from the start of a flip's animations until the eighth slot's completion callback.
     * While it is set, pauseFlipping leaves a queued flip in place.
     */
    private var isFlipping = false
    /**
     * Set while a press that this layout consumed is held. flipCards and resumeFlipping do nothing
     * while it is true.
     */
    private var isTouching = false

    /**
     * Index into bannerList of the item most recently bound by showBannerPage. Filling each slot
     * advances it by one, and it wraps to 0 after the last item.
     */
    private var currentIndex = 0

    /**
     * Static mode: binds items 0 to 7 of bannerList to the front slots, then sets click listeners
     * on all eight fronts. bannerList is read with !!, so it must be set first. With 5 items,
     * slots 1 to 5 get beans and are made visible; slots 6 to 8 keep a null bean, so clicks on
     * them do nothing, and their visibility is left as the layout has it.
     */
    private fun  showFirstPage() {
        firstPageLayout?.visibility = View.VISIBLE
        secondPageLayout?.visibility = View.VISIBLE
        bannerFlipper?.visibility = View.GONE
        // The index picks the slot, and the when has no branch past 7, so a ninth item and later
        // ones are skipped instead of failing.
        for (i in bannerList!!.indices) {
            val advertHomePageRelationResponseBean = bannerList!![i]
            when (i) {
                0 -> {
                    thumbBean1 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean1!!.img, thumbSlot1,
                        -1, context
                    )
                    thumbSlot1?.visibility = View.VISIBLE
                }
                1 -> {
                    thumbBean2 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean2!!.img, thumbSlot2,
                        -1, context
                    )
                    thumbSlot2?.visibility = View.VISIBLE
                }
                2 -> {
                    thumbBean3 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean3!!.img, thumbSlot3,
                        -1, context
                    )
                    thumbSlot3?.visibility = View.VISIBLE
                }
                3 -> {
                    thumbBean4 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean4!!.img, thumbSlot4,
                        -1, context
                    )
                    thumbSlot4?.visibility = View.VISIBLE
                }
                4 -> {
                    thumbBean5 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean5!!.img, thumbSlot5,
                        -1, context
                    )
                    thumbSlot5?.visibility = View.VISIBLE
                }
                5 -> {
                    thumbBean6 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean6!!.img, thumbSlot6,
                        -1, context
                    )
                    thumbSlot6?.visibility = View.VISIBLE
                }
                6 -> {
                    thumbBean7 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean7!!.img, thumbSlot7,
                        -1, context
                    )
                    thumbSlot7?.visibility = View.VISIBLE
                }
                7 -> {
                    thumbBean8 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean8!!.img, thumbSlot8,
                        -1, context
                    )
                    thumbSlot8?.visibility = View.VISIBLE
                }
            }
        }
        //卡位点击事件
        thumbSlot1?.setOnClickListener { view: View? ->
            if (thumbBean1 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean1!!
                )
            }
        }
        thumbSlot2?.setOnClickListener { view: View? ->
            if (thumbBean2 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean2!!
                )
            }
        }
        thumbSlot3?.setOnClickListener { view: View? ->
            if (thumbBean3 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean3!!
                )
            }
        }
        thumbSlot4?.setOnClickListener { view: View? ->
            if (thumbBean4 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean4!!
                )
            }
        }
        thumbSlot5?.setOnClickListener { view: View? ->
            if (thumbBean5 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean5!!
                )
            }
        }
        thumbSlot6?.setOnClickListener { view: View? ->
            if (thumbBean6 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean6!!
                )
            }
        }
        thumbSlot7?.setOnClickListener { view: View? ->
            if (thumbBean7 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean7!!
                )
            }
        }
        thumbSlot8?.setOnClickListener { view: View? ->
            if (thumbBean8 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean8!!
                )
            }
        }
    }

    /**
     * Multi-page mode: splits bannerList into pages of eight and inflates one
     * item_banner_fifteen_page per page, with its own slot views. It adds the pages to
     * bannerFlipper in list order, so items 0 to 7 show first. Pages are added without removing
     * any children the flipper already holds.
     */
    private fun showGridLayout() {
        // pages collects finished groups, and pageItems is the group being filled. Once pageItems
        // reaches 8 it is replaced by a new list, not cleared, so the list already stored in pages
        // keeps its items.
        val pages: MutableList<List<AdvertHomePageRelationResponseBean>> = ArrayList()
        var pageItems: MutableList<AdvertHomePageRelationResponseBean> = ArrayList()
        //遍历字段按页分组
        for (i in bannerList!!.indices) {
            pageItems.add(bannerList!![i])
            // 每8个商品分一页
            if (pageItems.size == 8) {
                // Full groups of 8 become pages here; the trailing group is added after the loop.
                // With 19 items the loop makes 2 pages, and items 16–18 make the third.
                pages.add(pageItems)
                pageItems = ArrayList()
            }
        }
        // Adds the trailing partial group. When the item count is a multiple of 8, pageItems is
        // empty here and no extra page is made. An empty bannerList therefore yields no pages at
        // all.
        if (pageItems.isNotEmpty()) {
            pages.add(pageItems)
        }
        //动态生成页面并绑定到ViewFlipper
        for (page in pages) {
            // Inflated with a null parent, so the page root's layout_ attributes are not applied;
            // addView below gives it the flipper's default layout params.
            val pageView = LayoutInflater.from(context).inflate(
                R.layout.item_banner_fifteen_page,
                null
            )
            // 绑定页面内的8个视图
            val thumbSlot1 = pageView.findViewById<RatioImageView>(R.id.function1_thumb1)
            val thumbSlot2 = pageView.findViewById<RatioImageView>(R.id.function1_thumb2)
            val thumbSlot3 = pageView.findViewById<RatioImageView>(R.id.function1_thumb3)
            val thumbSlot4 = pageView.findViewById<RatioImageView>(R.id.function1_thumb4)
            val thumbSlot5 = pageView.findViewById<RatioImageView>(R.id.function1_thumb5)
            val thumbSlot6 = pageView.findViewById<RatioImageView>(R.id.function1_thumb6)
            val thumbSlot7 = pageView.findViewById<RatioImageView>(R.id.function1_thumb7)
            val thumbSlot8 = pageView.findViewById<RatioImageView>(R.id.function1_thumb8)

            // Every page but the last holds 8 items; the last may fill only its first slots. Each
            // listener captures its own bean, so the shared thumbBean fields are not touched in
            // this mode.
            for (i in page.indices) {
                // Slots past page.size are not touched, so they keep the visibility the page
                // layout gives them and get no listener.
                val advertHomePageRelationResponseBean = page[i]
                when (i) {
                    0 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot1, -1, context
                        )
                        thumbSlot1.visibility = View.VISIBLE
                        thumbSlot1.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }
                    1 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot2, -1, context
                        )
                        thumbSlot2.visibility = View.VISIBLE
                        thumbSlot2.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }
                    2 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot3, -1, context
                        )
                        thumbSlot3.visibility = View.VISIBLE
                        thumbSlot3.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }
                    3 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot4, -1, context
                        )
                        thumbSlot4.visibility = View.VISIBLE
                        thumbSlot4.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }
                    4 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot5, -1, context
                        )
                        thumbSlot5.visibility = View.VISIBLE
                        thumbSlot5.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }
                    5 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot6, -1, context
                        )
                        thumbSlot6.visibility = View.VISIBLE
                        thumbSlot6.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }
                    6 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot7, -1, context
                        )
                        thumbSlot7.visibility = View.VISIBLE
                        thumbSlot7.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }
                    7 -> {
                        BitmapUtil.displayImageGifSTL(
                            advertHomePageRelationResponseBean.img,
                            thumbSlot8, -1, context
                        )
                        thumbSlot8.visibility = View.VISIBLE
                        thumbSlot8.setOnClickListener { view: View? ->
                            BaseJumpUtil.openUrl(
                                context,
                                view!!, advertHomePageRelationResponseBean
                            )
                        }
                    }

                }
            }
            // 动态添加子页面到ViewFlipper
            bannerFlipper?.addView(pageView)
        }
        //自动轮播多页
        if (pages.size > 1) {
            // At least two pages are needed to start flipping. Up to 8 items give one page, which
            // stays put.
            bannerFlipper?.setFlipInterval(5000) // 5秒切换一次
            // startFlipping runs the ViewFlipper's own timer, separate from flipRunnable, so
            // pauseFlipping and the touch handling in this class do not stop it.
            bannerFlipper?.startFlipping()
        }
        // No other method in this class makes bannerFlipper visible; the other two modes hide it.
        firstPageLayout?.visibility = View.GONE
        secondPageLayout?.visibility = View.GONE
        bannerFlipper?.visibility = View.VISIBLE
    }

    /** 依次取下一条数据填充8个卡位（type为1填背面，否则填正面），然后安排下一次翻转 */
    private fun showBannerPage(type: Int) {
        // Without a list, nothing is bound and no next flip is posted.
        if (bannerList == null) {
            return
        }
        // Each of the eight iterations first advances currentIndex, with wraparound, and then
        // binds that item, so one call uses eight consecutive items. With 10 items and
        // currentIndex 7, the slots get items 8, 9, 0, 1, 2, 3, 4, 5 and currentIndex ends at 5;
        // the next call starts at 6. With fewer than 8 items, one item fills more than one slot.
        for (i in 0..7) {
            when (i) {
                0 -> {
                    // The test is >= rather than ==, so an index left past the end by an earlier,
                    // longer bannerList still wraps to 0 instead of indexing out of range.
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    // type 1 fills the backs and any other value fills the fronts. flipCards
                    // passes the face that has just been turned away, so the new images load while
                    // that face is out of sight.
                    if (type == 1) {
                        backBean1 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean1!!.img, backThumbSlot1,
                            -1, context
                        )
                    } else {
                        thumbBean1 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean1!!.img, thumbSlot1,
                            -1, context
                        )
                    }
                }
                1 -> {
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    if (type == 1) {
                        backBean2 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean2!!.img, backThumbSlot2,
                            -1, context
                        )
                    } else {
                        thumbBean2 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean2!!.img, thumbSlot2,
                            -1, context
                        )
                    }
                }
                2 -> {
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    if (type == 1) {
                        backBean3 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean3!!.img, backThumbSlot3,
                            -1, context
                        )
                    } else {
                        thumbBean3 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean3!!.img, thumbSlot3,
                            -1, context
                        )
                    }
                }
                3 -> {
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    if (type == 1) {
                        backBean4 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean4!!.img, backThumbSlot4,
                            -1, context
                        )
                    } else {
                        thumbBean4 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean4!!.img, thumbSlot4,
                            -1, context
                        )
                    }
                }
                4 -> {
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    if (type == 1) {
                        backBean5 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean5!!.img, backThumbSlot5,
                            -1, context
                        )
                    } else {
                        thumbBean5 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean5!!.img, thumbSlot5,
                            -1, context
                        )
                    }
                }
                5 -> {
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    if (type == 1) {
                        backBean6 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean6!!.img, backThumbSlot6,
                            -1, context
                        )
                    } else {
                        thumbBean6 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean6!!.img, thumbSlot6,
                            -1, context
                        )
                    }
                }
                6 -> {
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    if (type == 1) {
                        backBean7 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean7!!.img, backThumbSlot7,
                            -1, context
                        )
                    } else {
                        thumbBean7 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean7!!.img, thumbSlot7,
                            -1, context
                        )
                    }
                }
                7 -> {
                    if (currentIndex >= bannerList!!.size - 1) {
                        currentIndex = 0
                    }else{
                        currentIndex++
                    }
                    if (type == 1) {
                        backBean8 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backBean8!!.img, backThumbSlot8,
                            -1, context
                        )
                    } else {
                        thumbBean8 = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumbBean8!!.img, thumbSlot8,
                            -1, context
                        )
                    }
                }
            }
        }
        // Posts the next flip 5000 ms later, which keeps the flip loop going. If a touch is held,
        // resumeFlipping posts nothing, and the loop waits for ACTION_UP to call it again.
        resumeFlipping()
    }

    /**
     * Turns all eight cards to their other face. When the eighth slot's animation completes, it
     * refills the face just turned away through showBannerPage, which posts the next flip.
     * thumbSlot1's visibility stands for the whole grid: visible means the fronts are showing. If
     * a touch is held, it returns without posting anything, and onTouchEvent's ACTION_UP restarts
     * the loop through resumeFlipping.
     */
    private fun flipCards() {
        if (thumbSlot1 == null || isTouching) {
            return
        }
        //判断正面是否可见
        if (thumbSlot1?.visibility == View.VISIBLE) {
            // The backs are set GONE before the animations start, and each FlipAnimatorYViewShow
            // call then takes a front to its back over 600 ms.
            isFlipping = true
            backThumbSlot1?.visibility = View.GONE
            backThumbSlot2?.visibility = View.GONE
            backThumbSlot3?.visibility = View.GONE
            backThumbSlot4?.visibility = View.GONE
            backThumbSlot5?.visibility = View.GONE
            backThumbSlot6?.visibility = View.GONE
            backThumbSlot7?.visibility = View.GONE
            backThumbSlot8?.visibility = View.GONE
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot1, backThumbSlot1, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot2, backThumbSlot2, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot3, backThumbSlot3, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot4, backThumbSlot4, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot5, backThumbSlot5, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot6, backThumbSlot6, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot7, backThumbSlot7, 600) {}
            // Only this last animation has a completion action; the other seven pass an empty
            // block. The refill and the next scheduling therefore happen once per flip, counting
            // on all eight 600 ms animations ending together.
            AnimShowUtil.FlipAnimatorYViewShow(thumbSlot8, backThumbSlot8, 600) {
                isFlipping = false
                showBannerPage(0)
            }
        }else{
            // Mirror case: the backs are showing, so the fronts are hidden and animated back in,
            // and the backs are refilled afterwards through showBannerPage(1).
            isFlipping = true
            thumbSlot1?.visibility = View.GONE
            thumbSlot2?.visibility = View.GONE
            thumbSlot3?.visibility = View.GONE
            thumbSlot4?.visibility = View.GONE
            thumbSlot5?.visibility = View.GONE
            thumbSlot6?.visibility = View.GONE
            thumbSlot7?.visibility = View.GONE
            thumbSlot8?.visibility = View.GONE
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot1, thumbSlot1, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot2, thumbSlot2, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot3, thumbSlot3, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot4, thumbSlot4, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot5, thumbSlot5, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot6, thumbSlot6, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot7, thumbSlot7, 600) {}
            AnimShowUtil.FlipAnimatorYViewShow(backThumbSlot8, thumbSlot8, 600) {
                isFlipping = false
                showBannerPage(1)
            }
        }
    }
    /**
     * Flip mode setup: hides the backs, binds items 0 to 7 to the fronts as showFirstPage does,
     * and sets click listeners on all sixteen slot views. The flip loop starts only when the list
     * length is a multiple of 8 and above 8. For any other length, this method binds the fronts
     * and posts no flip.
     */
    private fun showPagedBanner() {
        firstPageLayout?.visibility = View.VISIBLE
        secondPageLayout?.visibility = View.VISIBLE
        bannerFlipper?.visibility = View.GONE
        // The backs start hidden so that the fronts are the visible face. flipCards relies on this
        // when it checks thumbSlot1's visibility.
        backThumbSlot1?.visibility = View.GONE
        backThumbSlot2?.visibility = View.GONE
        backThumbSlot3?.visibility = View.GONE
        backThumbSlot4?.visibility = View.GONE
        backThumbSlot5?.visibility = View.GONE
        backThumbSlot6?.visibility = View.GONE
        backThumbSlot7?.visibility = View.GONE
        backThumbSlot8?.visibility = View.GONE
        // bannerList is read with !!, so it must be set first. Items past index 7 are reached only
        // through showBannerPage.
        for (i in bannerList!!.indices) {
            val advertHomePageRelationResponseBean = bannerList!![i]
            when (i) {
                0 -> {
                    thumbBean1 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean1!!.img, thumbSlot1,
                        -1, context
                    )
                    thumbSlot1?.visibility = View.VISIBLE
                }
                1 -> {
                    thumbBean2 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean2!!.img, thumbSlot2,
                        -1, context
                    )
                    thumbSlot2?.visibility = View.VISIBLE
                }
                2 -> {
                    thumbBean3 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean3!!.img, thumbSlot3,
                        -1, context
                    )
                    thumbSlot3?.visibility = View.VISIBLE
                }
                3 -> {
                    thumbBean4 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean4!!.img, thumbSlot4,
                        -1, context
                    )
                    thumbSlot4?.visibility = View.VISIBLE
                }
                4 -> {
                    thumbBean5 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean5!!.img, thumbSlot5,
                        -1, context
                    )
                    thumbSlot5?.visibility = View.VISIBLE
                }
                5 -> {
                    thumbBean6 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean6!!.img, thumbSlot6,
                        -1, context
                    )
                    thumbSlot6?.visibility = View.VISIBLE
                }
                6 -> {
                    thumbBean7 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean7!!.img, thumbSlot7,
                        -1, context
                    )
                    thumbSlot7?.visibility = View.VISIBLE
                }
                7 -> {
                    thumbBean8 = advertHomePageRelationResponseBean
                    BitmapUtil.displayImageGifSTL(
                        thumbBean8!!.img, thumbSlot8,
                        -1, context
                    )
                    thumbSlot8?.visibility = View.VISIBLE
                }
            }
        }
        // Worked case: with 16 items the fronts hold 0 to 7. currentIndex 7 makes
        // showBannerPage(1) advance to 8 first, so the backs get 8 to 15 and currentIndex ends at
        // 15. The first refill of the fronts then wraps 15 to 0. With 8 or 12 items this branch is
        // skipped.
        if (bannerList!!.size > 8 && bannerList!!.size % 8 == 0) {
            currentIndex = 7//这里要置7因为从0开始
            showBannerPage(1)
        }
        //卡位点击事件
        thumbSlot1?.setOnClickListener { view: View? ->
            if (thumbBean1 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean1!!
                )
            }
        }
        // The back listeners mirror the front ones. backBeanN stays null until showBannerPage(1)
        // fills it, so a click on a back before then does nothing.
        backThumbSlot1?.setOnClickListener { view: View? ->
            if (backBean1 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean1!!
                )
            }
        }
        thumbSlot2?.setOnClickListener { view: View? ->
            if (thumbBean2 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean2!!
                )
            }
        }
        backThumbSlot2?.setOnClickListener { view: View? ->
            if (backBean2 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean2!!
                )
            }
        }
        thumbSlot3?.setOnClickListener { view: View? ->
            if (thumbBean3 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean3!!
                )
            }
        }
        backThumbSlot3?.setOnClickListener { view: View? ->
            if (backBean3 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean3!!
                )
            }
        }
        thumbSlot4?.setOnClickListener { view: View? ->
            if (thumbBean4 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean4!!
                )
            }
        }
        backThumbSlot4?.setOnClickListener { view: View? ->
            if (backBean4 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean4!!
                )
            }
        }
        thumbSlot5?.setOnClickListener { view: View? ->
            if (thumbBean5 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean5!!
                )
            }
        }
        backThumbSlot5?.setOnClickListener { view: View? ->
            if (backBean5 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean5!!
                )
            }
        }
        thumbSlot6?.setOnClickListener { view: View? ->
            if (thumbBean6 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean6!!
                )
            }
        }
        backThumbSlot6?.setOnClickListener { view: View? ->
            if (backBean6 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean6!!
                )
            }
        }
        thumbSlot7?.setOnClickListener { view: View? ->
            if (thumbBean7 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean7!!
                )
            }
        }
        backThumbSlot7?.setOnClickListener { view: View? ->
            if (backBean7 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean7!!
                )
            }
        }
        thumbSlot8?.setOnClickListener { view: View? ->
            if (thumbBean8 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, thumbBean8!!
                )
            }
        }
        backThumbSlot8?.setOnClickListener { view: View? ->
            if (backBean8 != null) {
                BaseJumpUtil.openUrl(
                    context,
                    view!!, backBean8!!
                )
            }
        }
    }


    /**
     * Inflates view_banner_fifteen, stores every slot and holder in the fields, creates
     * flipRunnable and adds the inflated tree as this layout's child. Nothing else assigns these
     * view fields. showGridLayout declares local variables with the same names for its page views,
     * and those shadow the fields inside that method.
     */
    private fun initViews(context: Context?) {
        // Inflated with a null parent and attached by addView below, so the XML root's layout_
        // attributes are not applied.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.view_banner_fifteen, null
        )
        firstPageLayout = rootView.findViewById<LinearLayout>(R.id.first_page_layout)
        secondPageLayout = rootView.findViewById<LinearLayout>(R.id.second_page_layout)
        bannerFlipper = rootView.findViewById<ViewFlipper>(R.id.banner_flipper)
        backgroundImage = rootView.findViewById<CustomRoundImageView>(R.id.background_image)
        thumbSlot1 = rootView.findViewById<RatioImageView>(R.id.function1_thumb1)
        backThumbSlot1 = rootView.findViewById<RatioImageView>(R.id.function1_back_thumb1)
        thumbSlot2 = rootView.findViewById<RatioImageView>(R.id.function1_thumb2)
        backThumbSlot2 = rootView.findViewById<RatioImageView>(R.id.function1_back_thumb2)
        thumbSlot3 = rootView.findViewById<RatioImageView>(R.id.function1_thumb3)
        backThumbSlot3 = rootView.findViewById<RatioImageView>(R.id.function1_back_thumb3)
        thumbSlot4 = rootView.findViewById<RatioImageView>(R.id.function1_thumb4)
        backThumbSlot4 = rootView.findViewById<RatioImageView>(R.id.function1_back_thumb4)
        thumbSlot5 = rootView.findViewById<RatioImageView>(R.id.function1_thumb5)
        backThumbSlot5 = rootView.findViewById<RatioImageView>(R.id.function1_back_thumb5)
        thumbSlot6 = rootView.findViewById<RatioImageView>(R.id.function1_thumb6)
        backThumbSlot6 = rootView.findViewById<RatioImageView>(R.id.function1_back_thumb6)
        thumbSlot7 = rootView.findViewById<RatioImageView>(R.id.function1_thumb7)
                backThumbSlot7=rootView.findViewById<RatioImageView>(R.id.function1_back_thumb7)
        thumbSlot8 = rootView.findViewById<RatioImageView>(R.id.function1_thumb8)
        backThumbSlot8 = rootView.findViewById<RatioImageView>(R.id.function1_back_thumb8)
        run {
            flipRunnable = Runnable {
                flipCards()
            }
            addView(rootView)
        }
    }

    /**
     * Items from the last setMallElevenBean call, null until that call. Every display mode reads
     * it, and flip mode reads it again on each refill.
     */
    private var bannerList: List<AdvertHomePageRelationResponseBean>? = null
    /**
     * Entry point. Binds the background from the first advertBackImgVOS entry when that entry has
     * an image, then stores advertHomePageRelationResponse and picks the display mode from
     * specialEffects. A specialEffects value other than 0, 1 or 2 binds no items. A missing or
     * empty background list leaves backgroundImage as the layout has it.
     */
    fun setMallElevenBean(mallBannerBean: MallBannerBean) {
        //背景图
        val advertBackImgVOS = mallBannerBean.advertBackImgVOS
        if (advertBackImgVOS != null && !advertBackImgVOS.isEmpty()) {
            // Only the first background entry is used; any others are ignored.
            val mallElevenBannerBean = advertBackImgVOS[0]
            if (!TextUtils.isEmpty(mallElevenBannerBean.backgroundImg)) {
                LogUtil.getInstance().d("==backgroundImg:" + mallElevenBannerBean.backgroundImg)
                BitmapUtil.displayImage(
                    mallElevenBannerBean.backgroundImg, backgroundImage,
                    context
                )
                // The click is acted on only when BtnClickUtil.isFastClick returns true for this
                // view.
                backgroundImage?.setOnClickListener { view: View? ->
                    if (BtnClickUtil.isFastClick(
                            context, view
                        )
                    ) {
                        // When isLogin is 2 and the cached token is empty, BaseJumpUtil.login is
                        // called instead of opening the link.
                        if (mallElevenBannerBean.isLogin != null && mallElevenBannerBean.isLogin == 2) {
                            val token = UserInfoCache.getToken(context)
                            if (token == "") {
                                BaseJumpUtil.login(context)
                                return@setOnClickListener
                            }
                        }

                        BaseJumpUtil.openUrl(
                            context, mallElevenBannerBean.type,
                            mallElevenBannerBean.htmlPath, mallElevenBannerBean.productId, mallElevenBannerBean.shelvesId, mallElevenBannerBean.androidPath
                        )
                    }
                }
                backgroundImage?.visibility = View.VISIBLE
            }
        }
        // Stored before the dispatch because all three show methods read bannerList instead of
        // taking the list as an argument.
        bannerList = mallBannerBean.advertHomePageRelationResponse
        //0：默认样式 1：翻转样式 2：多页轮播样式
        val templateSpecialEffects = mallBannerBean.specialEffects
        when (templateSpecialEffects) {
            0 -> showFirstPage()
            1 -> showPagedBanner()
            2 -> showGridLayout()
        }
    }

    /**
     * Reschedules the flip for 5000 ms from now. It removes any pending flip first, through
     * pauseFlipping, so repeated calls leave one queued, except while isFlipping is set. It does
     * nothing while a touch is held.
     */
    fun resumeFlipping() {
        if (!isTouching) {
            pauseFlipping()
            postDelayed(flipRunnable,5000)
        }
    }

    /**
     * Removes a pending flip unless a flip animation is running. A flip already under way still
     * completes, and its refill posts the next flip unless a touch is held.
     */
    fun pauseFlipping() {
        if (flipRunnable != null && !isFlipping) {
            removeCallbacks(flipRunnable)
        }
    }

    /**
     * Only flipRunnable is removed here; bannerFlipper's own timer is not touched.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pending flip is removed so that it does not fire after the view leaves the window,
        // including one posted while a flip animation is running.
        removeCallbacks(flipRunnable)
    }

    /**
     * Only touches that no child consumes reach this method. If super does not consume
     * ACTION_DOWN, Android delivers no further events of that gesture here, so isTouching is never
     * set for it. ACTION_UP and ACTION_CANCEL clear the flag and call resumeFlipping, whether or
     * not super handled them.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A handled ACTION_DOWN sets isTouching, and ACTION_UP or ACTION_CANCEL clears it. The
        // event is expected to be non-null.
        val handled = super.onTouchEvent(event)
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> if (handled) {
                isTouching = true
                pauseFlipping()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                resumeFlipping()
            }
        }
        return handled
    }
}
