/*
 * Shows advert images in a row of three, in one of three modes picked by the data's specialEffects
 * value: a static row, a row of two-faced tiles that flip on a timer to show the next three items,
 * or a ViewFlipper that pages through groups of three. setMallFiveBean stores the list and calls
 * showStaticThumbs, showFlipThumbs or showFlipPages. In flip mode, advanceBanners fills one set of
 * faces and calls startAutoFlip, which posts runFlipAnimation after 5000 ms. The end of the third
 * tile's animation calls advanceBanners again for the other set. The touching and animating flags
 * let touch events pause and resume this loop.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.MallOperationBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.anim.AnimShowUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

/**
 * 商城轮播运营位5
 */
class BannerFifView : LinearLayout {

    /**
     * Holds one page per full group of three items in mode 2; it is hidden in the other modes.
     */
    private var viewFlipper: ViewFlipper? = null
    /**
     * Tiles pair up as front and back faces: thumb1 with thumb2, thumb3 with thumb5, and thumb4
     * with thumb6, matching the three flip calls in runFlipAnimation.
     */
    private var thumb1: CustomRoundImageView? = null
    private var thumb2: CustomRoundImageView? = null
    private var thumb3: CustomRoundImageView? = null
    private var thumb4: CustomRoundImageView? = null
    private var thumb5: CustomRoundImageView? = null
    private var thumb6: CustomRoundImageView? = null
    /**
     * Set by setMallFiveBean. Every show and advance method reads it with !!, so they must run
     * only after a non-empty list has been stored.
     */
    private var beanList: List<AdvertHomePageRelationResponseBean>? = null
    /**
     * True from the start of the three flip animations until the third one ends. While it is true,
     * stopAutoFlip leaves pending callbacks in place.
     */
    private var animating = false
    /**
     * Index in beanList of the item most recently loaded into a face. advanceBanners moves it
     * forward one step per face and wraps to 0 after the last index.
     */
    private var currentIndex = 0
    /**
     * The row of three tiles used by modes 0 and 1. It is shown or hidden opposite to viewFlipper.
     */
    private var placeholderView: LinearLayout? = null

    /**
     * Posted by startAutoFlip to run one flip. Its value is kept so that removeCallbacks can
     * cancel that same instance.
     */
    private var autoFlipRunnable: Runnable? = null

    constructor(context: Context?) : super(context) {
        initViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    /**
     * Inflates the layout with no parent, looks up the child views, and then adds the inflated
     * tree as this layout's only child.
     */
    private fun initViews(context: Context?) {
        val view = LayoutInflater.from(context)
            .inflate(ResourceIds.LayoutIds.banner_fif_view, null)
        viewFlipper = view.findViewById(ResourceIds.ViewIds.view_flipper)
        placeholderView = view.findViewById(ResourceIds.ViewIds.thumb_layout)
        thumb1 = view.findViewById(ResourceIds.ViewIds.function1_thumb1)
        // The front and back ids are read in a mixed order, so thumb4 gets the third front tile
        // and thumb5 gets the second back tile.
        thumb2 = view.findViewById(ResourceIds.ViewIds.function1_thumb1_back)
        thumb3 = view.findViewById(ResourceIds.ViewIds.function1_thumb2)
        thumb5 = view.findViewById(ResourceIds.ViewIds.function1_thumb2_back)
        thumb4 = view.findViewById(ResourceIds.ViewIds.function1_thumb3)
        thumb6 = view.findViewById(ResourceIds.ViewIds.function1_thumb3_back)
        autoFlipRunnable = Runnable { this.runFlipAnimation(false) }
        addView(view)
    }

    /**
     * Mode 0: shows up to the first three items, each sized to a third of the usable screen width,
     * and ignores any later items.
     */
    private fun showStaticThumbs() {
        placeholderView!!.visibility = VISIBLE
        viewFlipper!!.visibility = GONE
        // For example, a 1080 px screen with a 60 px margin gives (1080 - 60) / 3 = 340 px per
        // tile.
        val itemWidth: Int =
            (ScreenUtil.getScreenWidth(context) - resources.getDimensionPixelSize(ResourceIds.DimenIds.banner_fif_margin)) / 3
        // Only indices 0 to 2 match a branch. If the list has fewer than three items, the missing
        // tiles keep the visibility set in the layout.
        for (viewIndex in beanList!!.indices) {
            when (viewIndex) {
                0 -> {
                    bean1 = beanList!![0]
                    thumb1?.setImageMaxWidth(bean1!!.img, itemWidth)
                    thumb1!!.visibility = VISIBLE
                }

                1 -> {
                    bean3 = beanList!![1]
                    thumb3?.setImageMaxWidth(bean3!!.img, itemWidth)
                    thumb3!!.visibility = VISIBLE
                }

                2 -> {
                    bean4 = beanList!![2]
                    thumb4?.setImageMaxWidth(bean4!!.img, itemWidth)
                    thumb4!!.visibility = VISIBLE
                }
            }
        }
        // The listeners read bean1, bean3 and bean4 at click time, so a click opens whichever item
        // those fields hold at that moment.
        thumb1!!.setOnClickListener(thumb1ClickListener)
        thumb3!!.setOnClickListener(thumb3ClickListener)
        thumb4!!.setOnClickListener(thumb4ClickListener)
    }

    private var bean1: AdvertHomePageRelationResponseBean? = null
    private val thumb1ClickListener: OnClickListener = View.OnClickListener {
        if (bean1 != null) {
            BaseJumpUtil.openUrl(context, it, bean1!!)
        }
    }
    private var bean3: AdvertHomePageRelationResponseBean? = null
    private val thumb3ClickListener: OnClickListener = View.OnClickListener {
        if (bean3 != null) {
            BaseJumpUtil.openUrl(context, it, bean3!!)
        }
    }
    private var bean4: AdvertHomePageRelationResponseBean? = null
    private val thumb4ClickListener: OnClickListener = View.OnClickListener {
        if (bean4 != null) {
            BaseJumpUtil.openUrl(context, it, bean4!!)
        }
    }

    /**
     * Mode 1: puts the first three items on the front faces and hides the back faces. It starts
     * the flip loop only for list sizes covered by the check below.
     */
    private fun showFlipThumbs() {
        placeholderView!!.visibility = VISIBLE
        viewFlipper!!.visibility = GONE

        thumb2?.visibility = GONE
        thumb5?.visibility = GONE
        thumb6?.visibility = GONE
        for (viewIndex in beanList!!.indices) {
            when (viewIndex) {
                0 -> {
                    bean1 = beanList!![0]
                    BitmapUtil.displayImageGifSTL(bean1!!.img, thumb1, -1, context)
                    thumb1!!.visibility = VISIBLE
                }

                1 -> {
                    bean3 = beanList!![1]
                    BitmapUtil.displayImageGifSTL(bean3!!.img, thumb3, -1, context)
                    thumb3!!.visibility = VISIBLE
                }

                2 -> {
                    bean4 = beanList!![2]
                    BitmapUtil.displayImageGifSTL(bean4!!.img, thumb4, -1, context)
                    thumb4!!.visibility = VISIBLE
                }
            }
        }
        // Listeners are attached to all six faces, so clicking either face of a tile opens the
        // item that face currently shows.
        thumb1!!.setOnClickListener(thumb1ClickFlipListener)
        thumb2!!.setOnClickListener(thumb2ClickListener)
        thumb3!!.setOnClickListener(thumb3ClickFlipListener)
        thumb5!!.setOnClickListener(thumb5ClickFlipListener)
        thumb4!!.setOnClickListener(thumb4ClickFlipListener)
        thumb6!!.setOnClickListener(thumb6ClickFlipListener)
        // The loop starts only for 6, 9, 12 and so on items. With three items or a size such as 7,
        // the tiles stay still, because startAutoFlip is reached only through advanceBanners.
        if (beanList!!.size > 3 && beanList!!.size % 3 == 0) {
            // Index 2 is the last front item, so the next call loads items 3, 4 and 5 into the
            // back faces. With six items, the following refill wraps to 0, 1 and 2.
            currentIndex = 2
            advanceBanners(1)
        }
    }

    /**
     * Loads the next three items: type 1 fills the back faces, otherwise the front faces.
     */
    private fun advanceBanners(type: Int) {
        // Each of the three steps advances currentIndex before it reads, so the three faces get
        // three consecutive items, wrapping round the list.
        if (beanList == null) {
            return
        }
        for (i in 0..2) {
            when (i) {
                0 -> {
                    currentIndex = if (currentIndex >= beanList!!.size - 1) {
                        0
                    } else {
                        currentIndex + 1
                    }
                    if (type == 1) {
                        bean2 = beanList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(bean2!!.img, thumb2, -1, context)
                    } else {
                        bean1 = beanList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(bean1!!.img, thumb1, -1, context)
                    }
                }

                1 -> {
                    currentIndex = if (currentIndex >= beanList!!.size - 1) {
                        0
                    } else {
                        currentIndex + 1
                    }
                    if (type == 1) {
                        bean5 = beanList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(bean5!!.img, thumb5, -1, context)
                    } else {
                        bean3 = beanList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(bean3!!.img, thumb3, -1, context)
                    }
                }

                2 -> {
                    currentIndex = if (currentIndex >= beanList!!.size - 1) {
                        0
                    } else {
                        currentIndex + 1
                    }
                    if (type == 1) {
                        bean6 = beanList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(bean6!!.img, thumb6, -1, context)
                    } else {
                        bean4 = beanList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(bean4!!.img, thumb4, -1, context)
                    }
                }
            }
        }
        // Schedules the next flip 5000 ms from now, which keeps the loop going for as long as
        // nothing stops it.
        startAutoFlip()
    }

    private var bean2: AdvertHomePageRelationResponseBean? = null
    private val thumb2ClickListener: OnClickListener = View.OnClickListener {
        if (bean2 != null) {
            BaseJumpUtil.openUrl(context, it, bean2!!)
        }
    }

    private var bean5: AdvertHomePageRelationResponseBean? = null
    private val thumb5ClickFlipListener: OnClickListener = View.OnClickListener {
        if (bean5 != null) {
            BaseJumpUtil.openUrl(context, it, bean5!!)
        }
    }

    private var bean6: AdvertHomePageRelationResponseBean? = null
    private val thumb6ClickFlipListener: OnClickListener = View.OnClickListener {
        if (bean6 != null) {
            BaseJumpUtil.openUrl(context, it, bean6!!)
        }
    }

    /**
     * Mode 2: splits the list into pages of exactly three. A trailing partial page is dropped, so
     * 7 items give 2 pages, and fewer than 3 items give an empty flipper that is still made
     * visible.
     */
    private fun showFlipPages() {
        val pages: MutableList<List<AdvertHomePageRelationResponseBean>> = mutableListOf()
        var currentPage: MutableList<AdvertHomePageRelationResponseBean> = mutableListOf()
        for (adBean in beanList!!) {
            currentPage.add(adBean)
            // The page list is added before the variable moves to a new list, so each finished
            // page keeps its own three items.
            if (currentPage.size == 3) {
                pages.add(currentPage)
                currentPage = mutableListOf()
            }
        }
        // Clears pages left from an earlier call, so calling setMallFiveBean again does not stack
        // duplicate pages.
        viewFlipper!!.removeAllViews()
        for (pageItems in pages) {
            val pageView: View = LayoutInflater.from(context)
                .inflate(ResourceIds.LayoutIds.banner_fif_bottom_child_view, null)
            val pageThumb1 = pageView.findViewById<CustomRoundImageView>(ResourceIds.ViewIds.function1_thumb1)
            val pageThumb2 =
                pageView.findViewById<CustomRoundImageView>(ResourceIds.ViewIds.function1_thumb2)
            val pageThumb3 = pageView.findViewById<CustomRoundImageView>(ResourceIds.ViewIds.function1_thumb3)
            // Each click lambda captures its own adBean, so page clicks do not depend on the
            // shared bean fields.
            for (index in pageItems.indices) {
                val adBean = pageItems[index]
                val imageUrl = adBean.img
                when (index) {
                    0 -> {
                        BitmapUtil.displayImageGifSTL(imageUrl, pageThumb1, -1, context)
                        pageThumb1.visibility = VISIBLE
                        pageThumb1.setOnClickListener { v ->
                            jumpPageItem1(this, adBean, v)
                        }
                    }

                    1 -> {

                        BitmapUtil.displayImageGifSTL(imageUrl, pageThumb2, -1, context)
                        pageThumb2.visibility = VISIBLE
                        pageThumb2.setOnClickListener { v ->
                            jumpPageItem2(this, adBean, v)
                        }
                    }

                    2 -> {
                        BitmapUtil.displayImageGifSTL(imageUrl, pageThumb3, -1, context)
                        pageThumb3.visibility = VISIBLE
                        pageThumb3.setOnClickListener { v ->
                            jumpPageItem3(this, adBean, v)
                        }
                    }
                }
            }
            viewFlipper!!.addView(pageView)
        }
        // Pages only rotate when there is more than one full page. Each page stays for 3000 ms.
        if (pages.size > 1) {
            viewFlipper!!.flipInterval = 3000
            viewFlipper!!.startFlipping()
        }
        placeholderView!!.visibility = GONE
        viewFlipper!!.visibility = VISIBLE
    }

    /**
     * Set by ACTION_DOWN and cleared by ACTION_UP or ACTION_CANCEL. While it is set, no new flip
     * starts and no new flip is scheduled.
     */
    private var touching: Boolean = false

    /**
     * Flips all three tiles at once over 600 ms. The direction depends on whether thumb1, the
     * first front face, is visible.
     */
    private fun runFlipAnimation(isFirst: Boolean) {
        // Returning here does not reschedule anything, so the loop stays stopped until a touch
        // release calls startAutoFlip.
        if (thumb1 == null || touching) {
            return
        }
        if (thumb1!!.visibility == VISIBLE) {
            animating = true
            // The callbacks for the first two tiles are empty. Only the third tile's end callback
            // clears animating and refills faces.
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb1,
                thumb2,
                600
            ) { onAnimEnd2() }
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb3,
                thumb5,
                600
            ) { this.onAnimEnd1() }
            // After the front-to-back flip, finishFlipBackward reloads the front faces with the
            // next three items.
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb4,
                thumb6,
                600
            ) { finishFlipBackward(this) }
        } else {
            animating = true
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb2,
                thumb1,
                600
            ) { onAnimEnd3() }
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb5,
                thumb3,
                600
            ) { this.onAnimEnd4() }
            // After the back-to-front flip, finishFlipForward reloads the back faces with the next
            // three items.
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb6,
                thumb4,
                600
            ) { finishFlipForward(this) }
        }
    }

    /**
     * These end callbacks do nothing. They only fill the callback slot of the first two flip
     * calls.
     */
    private fun onAnimEnd1() {}
    private fun onAnimEnd2() {}
    private fun onAnimEnd3() {}
    private fun onAnimEnd4() {}
    private val thumb1ClickFlipListener: OnClickListener = View.OnClickListener {
        if (bean1 != null) {
            BaseJumpUtil.openUrl(context, it, bean1!!)
        }
    }
    private val thumb3ClickFlipListener: OnClickListener = View.OnClickListener {
        if (bean3 != null) {
            BaseJumpUtil.openUrl(context, it, bean3!!)
        }
    }
    private val thumb4ClickFlipListener: OnClickListener = View.OnClickListener {
        if (bean4 != null) {
            BaseJumpUtil.openUrl(context, it, bean4!!)
        }
    }

    private fun jumpPageItem1(
        homeBannerGroup: BannerFifView,
        adBean: AdvertHomePageRelationResponseBean,
        v: View
    ) {
        BaseJumpUtil.openUrl(
            homeBannerGroup.context, v, adBean
        )
    }

    private fun jumpPageItem2(
        homeBannerGroup: BannerFifView,
        adBean: AdvertHomePageRelationResponseBean,
        v: View
    ) {
        BaseJumpUtil.openUrl(homeBannerGroup.context, v, adBean)
    }

    private fun jumpPageItem3(
        homeBannerGroup: BannerFifView,
        adBean: AdvertHomePageRelationResponseBean,
        v: View
    ) {
        BaseJumpUtil.openUrl(homeBannerGroup.context, v, adBean)
    }

    /**
     * Called when the third tile's animation ends. It clears animating first, so the stopAutoFlip
     * call inside startAutoFlip can remove pending posts again.
     */
    private fun finishFlipForward(homeBannerGroup: BannerFifView) {
        homeBannerGroup.animating = false
        homeBannerGroup.advanceBanners(1)
    }

    private fun finishFlipBackward(homeBannerGroup: BannerFifView) {
        homeBannerGroup.animating = false
        homeBannerGroup.advanceBanners(0)
    }

    /**
     * Cancels any pending flip before posting a new one, so that repeated calls leave one pending
     * flip, not several.
     */
    fun startAutoFlip() {
        if (!touching) {
            stopAutoFlip()
            postDelayed(autoFlipRunnable, 5000L)
        }
    }

    /**
     * While a flip animation runs, this does nothing, so a touch during those 600 ms does not
     * cancel a pending callback.
     */
    fun stopAutoFlip() {
        if (autoFlipRunnable != null && !animating) {
            removeCallbacks(autoFlipRunnable)
        }
    }

    /**
     * A press pauses the flip loop and a release or cancel restarts the 5000 ms wait from zero.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                stopAutoFlip()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                startAutoFlip()
            }
        }
        // Returning true for ACTION_DOWN makes Android deliver the rest of the gesture, including
        // the UP or CANCEL that resumes the loop.
        return super.onTouchEvent(event) || event.action == MotionEvent.ACTION_DOWN
    }

    /**
     * A null or empty list changes nothing on screen. A specialEffects value other than 0, 1 or 2
     * also leaves the views unchanged.
     */
    fun setMallFiveBean(mallElevenBean: MallOperationBean) {
        beanList = mallElevenBean.advertHomePageRelationResponse
        if (!beanList.isNullOrEmpty()) {
            when (mallElevenBean.specialEffects) {
                0 -> showStaticThumbs()
                1 -> showFlipThumbs()
                2 -> showFlipPages()
                else -> {}
            }
        }
    }

    /**
     * Maps view ids to views found earlier. Only successful lookups are stored, so a missing id is
     * searched again on every call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Searches this view's whole subtree, including ViewFlipper pages, and returns the
            // first view that matches the id.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Cached views stay cached until this is called, even after showFlipPages replaces the
     * flipper's pages.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
