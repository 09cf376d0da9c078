/*
 * Shows advert images from a MallBannerBean in one of three modes chosen by specialEffects. Mode 0
 * is a still grid of six front images. Mode 1 is a grid whose six cards flip between a front and a
 * back image on a timer. Mode 2 is a ViewFlipper whose pages each hold six adverts.
 * setMallFourteenBean must run first, because it stores bannerList, which the bind methods and
 * advanceBanner read. In mode 1 a loop runs on this view's message queue: scheduleAutoFlip posts
 * autoFlipRunnable, playFlipAnimation turns all six cards, and the last card's end callback calls
 * advanceBanner, which loads the next six items into the side turned away and schedules the next
 * turn.
 */
package com.evsazo.lwblibrary.banner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.MallBannerBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.anim.AnimShowUtil
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import net.soulwolf.widget.ratiolayout.widget.RatioImageView

/**
 * All four constructors end in initViews, so the child views and the runnable exist whichever
 * constructor the inflater or calling code uses.
 */
class BannerFourteenView : LinearLayout {

    /**
     * Front (thumbN) and back (backThumbN) images of the six fixed cards, where the same number
     * marks the two sides of one card. They are assigned only in initViews.
     */
    private var backThumb4: RatioImageView? = null
    private var thumb1: RatioImageView? = null
    private var backThumb1: RatioImageView? = null
    private var thumb2: RatioImageView? = null
    private var thumb3: RatioImageView? = null
    private var backThumb2: RatioImageView? = null
    private var backThumb3: RatioImageView? = null
    private var thumb4: RatioImageView? = null
    private var backThumb6: RatioImageView? = null
    private var backThumb5: RatioImageView? = null
    private var thumb5: RatioImageView? = null
    private var thumb6: RatioImageView? = null

    /**
     * Assigned only by setMallFourteenBean. The bind methods dereference it with !!, so they
     * require it to be non-null.
     */
    private var bannerList: List<AdvertHomePageRelationResponseBean>? = null   //资源列表

    /**
     * The advert shown on each card side. Click listeners read these fields when the click
     * happens, so replacing a bean points the click at the new advert without setting a new
     * listener.
     */
    private var thumb1Bean: AdvertHomePageRelationResponseBean? = null
    private var backThumb1Bean: AdvertHomePageRelationResponseBean? = null
    private var thumb2Bean: AdvertHomePageRelationResponseBean? = null
    private var backThumb2Bean: AdvertHomePageRelationResponseBean? = null
    private var thumb3Bean: AdvertHomePageRelationResponseBean? = null
    private var backThumb3Bean: AdvertHomePageRelationResponseBean? = null
    private var thumb4Bean: AdvertHomePageRelationResponseBean? = null
    private var backThumb4Bean: AdvertHomePageRelationResponseBean? = null
    private var thumb5Bean: AdvertHomePageRelationResponseBean? = null
    private var backThumb5Bean: AdvertHomePageRelationResponseBean? = null
    private var backThumb6Bean: AdvertHomePageRelationResponseBean? = null
    private var thumb6Bean: AdvertHomePageRelationResponseBean? = null

    /**
     * Modes 0 and 1 show firstPage and secondPage and hide flipper, and mode 2 does the reverse.
     */
    private var flipper: ViewFlipper? = null
    private var firstPage: LinearLayout? = null
    private var secondPage: LinearLayout? = null


    /**
     * Created once in initViews, so removeCallbacks in cancelAutoFlip and onDetachedFromWindow can
     * match the same instance that postDelayed queued.
     */
    private var autoFlipRunnable: Runnable? = null
    /**
     * True from the start of a turn until the sixth card's end callback runs. While it is true,
     * cancelAutoFlip does nothing.
     */
    private var isFlipping = false

    /**
     * Index in bannerList of the item placed last. advanceBanner increments it before each read
     * and wraps from size - 1 back to 0.
     */
    private var currentIndex = 0 //以广告列表为参考
    private var flipStep = 0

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
     * With a null parent, inflate does not apply the layout root's layout_ attributes, so addView
     * attaches the root with this LinearLayout's default layout parameters.
     */
    private fun initViews(context: Context?) {
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_banner_fourteen, null)
        flipper = view.findViewById(ResourceIds.ViewIds.banner_flipper)

        firstPage = view.findViewById(ResourceIds.ViewIds.first_page_layout)
        secondPage = view.findViewById(ResourceIds.ViewIds.second_page_layout)

        thumb1 = view.findViewById(ResourceIds.ViewIds.function1_thumb1)
        backThumb1 = view.findViewById(ResourceIds.ViewIds.function1_back_thumb1)
        thumb2 = view.findViewById(ResourceIds.ViewIds.function1_thumb2)
        backThumb2 = view.findViewById(ResourceIds.ViewIds.function1_back_thumb2)
        thumb3 = view.findViewById(ResourceIds.ViewIds.function1_thumb3)
        backThumb3 = view.findViewById(ResourceIds.ViewIds.function1_back_thumb3)
        thumb4 = view.findViewById(ResourceIds.ViewIds.function1_thumb4)
        backThumb4 = view.findViewById(ResourceIds.ViewIds.function1_back_thumb4)
        thumb5 = view.findViewById(ResourceIds.ViewIds.function1_thumb5)
        backThumb5 = view.findViewById(ResourceIds.ViewIds.function1_back_thumb5)
        thumb6 = view.findViewById(ResourceIds.ViewIds.function1_thumb6)
        backThumb6 = view.findViewById(ResourceIds.ViewIds.function1_back_thumb6)

        // Each timed tick enters playFlipAnimation, which uses thumb1's visibility to decide which
        // way the cards turn.
        autoFlipRunnable = Runnable { playFlipAnimation(false) }
        addView(view)
    }


    //依次为六个位置取下一条广告，type 为 1 时填到背面图片，否则填到正面图片
    private fun advanceBanner(type: Int) {
        // A null list returns here without scheduling, so no further tick is queued from this
        // call.
        if (null == bannerList) return

        // Positions 6 and 7 match no branch, so each call moves currentIndex forward exactly six
        // times, once per card. With 12 items, bindLayoutOne sets currentIndex to 5. A call with
        // type 1 then puts items 6 to 11 on the backs. The next call, with type 0, wraps 11 to 0
        // and puts items 0 to 5 on the fronts.
        for (position in 0..7) {
            when (position) {

                0 -> {
                    // At or past the last index the next item is 0; otherwise it is the following
                    // index. With 18 items the sides fill with 6 to 11, then 12 to 17, then 0 to
                    // 5, and so on.
                    currentIndex = if (currentIndex >= bannerList!!.size-1) {
                        0
                    } else {
                        currentIndex + 1
                    }

                    // type 1 fills the back card. Any other value fills the front card.
                    if (type == 1){
                        backThumb1Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backThumb1Bean!!.img,
                            backThumb1,
                            -1,
                            context
                        )
                    }else{
                        thumb1Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumb1Bean!!.img,
                            thumb1,
                            -1,
                            context
                        )
                    }


                }

                1 -> {
                    currentIndex = if (currentIndex >= bannerList!!.size-1) {
                        0
                    } else {
                        currentIndex + 1
                    }

                    if (type == 1){
                        backThumb2Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backThumb2Bean!!.img,
                            backThumb2,
                            -1,
                            context
                        )
                    }else{
                        thumb2Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumb2Bean!!.img,
                            thumb2,
                            -1,
                            context
                        )
                    }
                }
                2 -> {
                    currentIndex = if (currentIndex >= bannerList!!.size-1) {
                        0
                    } else {
                        currentIndex + 1
                    }

                    if (type == 1){
                        backThumb3Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backThumb3Bean!!.img,
                            backThumb3,
                            -1,
                            context
                        )
                    }else{
                        thumb3Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumb3Bean!!.img,
                            thumb3,
                            -1,
                            context
                        )
                    }
                }

                3 -> {
                    currentIndex = if (currentIndex >= bannerList!!.size-1) {
                        0
                    } else {
                        currentIndex + 1
                    }

                    if (type == 1){
                        backThumb4Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backThumb4Bean!!.img,
                            backThumb4,
                            -1,
                            context
                        )
                    }else{
                        thumb4Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumb4Bean!!.img,
                            thumb4,
                            -1,
                            context
                        )
                    }

                }
                4 -> {
                    currentIndex = if (currentIndex >= bannerList!!.size-1) {
                        0
                    } else {
                        currentIndex + 1
                    }

                    if (type == 1){
                        backThumb5Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backThumb5Bean!!.img,
                            backThumb5,
                            -1,
                            context
                        )
                    }else{
                        thumb5Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumb5Bean!!.img,
                            thumb5,
                            -1,
                            context
                        )
                    }

                }
                5 -> {
                    currentIndex = if (currentIndex >= bannerList!!.size-1) {
                        0
                    } else {
                        currentIndex + 1
                    }

                    if (type == 1){
                        backThumb6Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            backThumb6Bean!!.img,
                            backThumb6,
                            -1,
                            context
                        )
                    }else{
                        thumb6Bean = bannerList!![currentIndex]
                        BitmapUtil.displayImageGifSTL(
                            thumb6Bean!!.img,
                            thumb6,
                            -1,
                            context
                        )
                    }
                }


            }
        }

        // Runs after every refill, so each completed turn queues the next tick 5000 ms later. In
        // the flip callbacks isFlipping is already false here, so the cancel inside
        // scheduleAutoFlip takes effect.
        scheduleAutoFlip()
    }

    /**
     * Mode 0, a still grid. Fronts 1 to 6 take the first six items in list order. Items after the
     * sixth are not shown, and the back cards are left as they were.
     */
    private fun bindLayoutZero(){
        firstPage?.visibility = VISIBLE
        secondPage?.visibility = VISIBLE
        flipper?.visibility = GONE


        // With fewer than six items, only that many fronts are filled and made visible. The other
        // fronts keep whatever visibility and bean they already had.
        for (i in bannerList!!.indices){
            when (i){
                0 ->{
                    thumb1Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb1Bean!!.img,
                        thumb1,
                        -1,
                        context
                    )
                    thumb1?.visibility = VISIBLE
                }
                1->{
                    thumb2Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb2Bean!!.img,
                        thumb2,
                        -1,
                        context
                    )
                    thumb2?.visibility = VISIBLE
                }
                2->{
                    thumb3Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb3Bean!!.img,
                        thumb3,
                        -1,
                        context
                    )
                    thumb3!!.visibility = VISIBLE
                }
                3->{
                    thumb4Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb4Bean!!.img,
                        thumb4,
                        -1,
                        context
                    )
                    thumb4?.visibility = VISIBLE
                }
                4->{
                    thumb5Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb5Bean!!.img,
                        thumb5,
                        -1,
                        context
                    )
                    thumb5?.visibility = VISIBLE
                }
                5->{
                    thumb6Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb6Bean!!.img,
                        thumb6,
                        -1,
                        context
                    )
                    thumb6?.visibility = VISIBLE
                }
            }
        }

        // Each listener reads its bean field when clicked, so a card whose bean is null ignores
        // the click.
        thumb1?.setOnClickListener { v ->
            thumb1Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb2?.setOnClickListener { v ->
            thumb2Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb3?.setOnClickListener { v ->
            thumb3Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb4?.setOnClickListener { v ->
            thumb4Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb5?.setOnClickListener { v ->
            thumb5Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb6?.setOnClickListener { v ->
            thumb6Bean?.run {
                openAdvert(v ,this)
            }
        }
    }

    /**
     * All advert thumbnail clicks in the three modes go through here. The clicked view is passed
     * to BaseJumpUtil.openUrl together with the advert.
     */
    private fun openAdvert(v:View,advertBean: AdvertHomePageRelationResponseBean){
        BaseJumpUtil.openUrl(
            context, v, advertBean
        )
    }

    /**
     * Mode 1, the flip cards. Fronts get the first six items as in mode 0, and every back starts
     * hidden. Automatic turning starts only when the list has more than six items and its size is
     * a multiple of six: 12 or 18 start it, but 6 or 13 only show the first six.
     */
    private fun bindLayoutOne() {
        firstPage?.visibility = VISIBLE
        secondPage?.visibility = VISIBLE
        flipper?.visibility = GONE

        // With every back GONE and thumb1 made VISIBLE below, the first tick takes the branch that
        // turns fronts to backs.
        backThumb1?.visibility = GONE
        backThumb2?.visibility = GONE
        backThumb3?.visibility = GONE
        backThumb4?.visibility = GONE
        backThumb5?.visibility = GONE
        backThumb6?.visibility = GONE

        for (i in bannerList!!.indices){
            when (i){
                0 ->{
                    thumb1Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb1Bean!!.img,
                        thumb1,
                        -1,
                        context
                    )
                    thumb1?.visibility = VISIBLE
                }
                1->{
                    thumb2Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb2Bean!!.img,
                        thumb2,
                        -1,
                        context
                    )
                    thumb2?.visibility = VISIBLE
                }
                2->{
                    thumb3Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb3Bean!!.img,
                        thumb3,
                        -1,
                        context
                    )
                    thumb3?.visibility = VISIBLE
                }
                3->{
                    thumb4Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb4Bean!!.img,
                        thumb4,
                        -1,
                        context
                    )
                    thumb4?.visibility = VISIBLE
                }
                4->{
                    thumb5Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb5Bean!!.img,
                        thumb5,
                        -1,
                        context
                    )
                    thumb5?.visibility = VISIBLE
                }
                5->{
                    thumb6Bean = bannerList!![i]
                    BitmapUtil.displayImageGifSTL(
                        thumb6Bean!!.img,
                        thumb6,
                        -1,
                        context
                    )
                    thumb6?.visibility = VISIBLE
                }
            }
        }

        if (bannerList!!.size > 6){
            if (bannerList!!.size % 6 == 0){
                //开始轮播
                flipStep = 5
                // Starting at 5 makes advanceBanner's first increment land on index 6, the first
                // item not already on a front. advanceBanner then fills all six backs and queues
                // the first tick.
                currentIndex = 5
                advanceBanner(1)
            }
        }


        thumb1?.setOnClickListener { v ->
            thumb1Bean?.run {
                openAdvert(v ,this)
            }
        }

        // Back listeners are set even when turning never starts. The backs then stay GONE, and a
        // GONE view receives no clicks.
        backThumb1?.setOnClickListener { v ->
            backThumb1Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb2?.setOnClickListener { v ->
            thumb2Bean?.run {
                openAdvert(v ,this)
            }
        }

        backThumb2?.setOnClickListener { v ->
            backThumb2Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb3?.setOnClickListener { v ->
            thumb3Bean?.run {
                openAdvert(v ,this)
            }
        }

        backThumb3?.setOnClickListener { v ->
            backThumb3Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb4?.setOnClickListener { v ->
            thumb4Bean?.run {
                openAdvert(v ,this)
            }
        }

        backThumb4?.setOnClickListener { v ->
            backThumb4Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb5?.setOnClickListener { v ->
            thumb5Bean?.run {
                openAdvert(v ,this)
            }
        }

        backThumb5?.setOnClickListener { v ->
            backThumb5Bean?.run {
                openAdvert(v ,this)
            }
        }

        thumb6?.setOnClickListener { v ->
            thumb6Bean?.run {
                openAdvert(v ,this)
            }
        }

        backThumb6?.setOnClickListener { v ->
            backThumb6Bean?.run {
                openAdvert(v ,this)
            }
        }

    }

    /**
     * Mode 2, the paged grid. Each page is a new layout_banner_fourteen_item whose six images show
     * one group of six items, and the ViewFlipper cycles through the pages. Only full groups
     * become pages. For example, 14 items give two pages showing items 0 to 11, and fewer than six
     * items give no page.
     */
    private fun bindFlipperLayout(){

        //先把列表分为6一组的列表集合
        val bannerBeanLists = mutableListOf<List<AdvertHomePageRelationResponseBean>>()
        // A group is added only when it reaches six items, so a trailing group of fewer than six
        // stays in bannerBeanList and is dropped when the loop ends.
        var bannerBeanList = mutableListOf<AdvertHomePageRelationResponseBean>()
        bannerList!!.indices.forEach { it ->
            bannerBeanList.add(bannerList!![it])
            if (bannerBeanList.size == 6){
                bannerBeanLists.add(bannerBeanList)
                bannerBeanList = mutableListOf()
            }
        }

        //添加页面
        flipper?.removeAllViews()
        // The old pages are removed just above, so calling this again rebuilds the flipper from
        // the current list instead of adding to it.
        bannerBeanLists.indices.forEach { i ->

            val contentView = LayoutInflater.from(context).inflate(
                ResourceIds.LayoutIds.layout_banner_fourteen_item, null
            )

            // These lookups search only this page's contentView, so every page can reuse the same
            // ids as the fixed cards in the outer layout.
            val thumb1View: RatioImageView = contentView.findViewById(ResourceIds.ViewIds.function1_thumb1)
            val thumb2View: RatioImageView = contentView.findViewById(ResourceIds.ViewIds.function1_thumb2)
            val thumb3View: RatioImageView = contentView.findViewById(ResourceIds.ViewIds.function1_thumb3)
            val thumb4View: RatioImageView = contentView.findViewById(ResourceIds.ViewIds.function1_thumb4)
            val thumb5View: RatioImageView = contentView.findViewById(ResourceIds.ViewIds.function1_thumb5)
            val thumb6View: RatioImageView = contentView.findViewById(ResourceIds.ViewIds.function1_thumb6)

            val bannerBeans = bannerBeanLists[i]
            // Every group holds exactly six items, so indices 0 to 5 fill all six images on each
            // page.
            bannerBeans.indices.forEach {index ->

                val bannerBean = bannerBeans[index]

                when(index){
                    0 ->{
                        BitmapUtil.displayImageGifSTL(
                            bannerBean!!.img,
                            thumb1View,
                            -1,
                            context
                        )
                        thumb1View.visibility = VISIBLE
                        // The listener captures this page's own bannerBean. The fixed cards
                        // instead read a shared field when clicked.
                        thumb1View.setOnClickListener { v -> openAdvert(v ,bannerBean) }
                    }
                    1->{
                        BitmapUtil.displayImageGifSTL(
                            bannerBean!!.img,
                            thumb2View,
                            -1,
                            context
                        )
                        thumb2View.visibility = VISIBLE
                        thumb2View.setOnClickListener { v -> openAdvert(v ,bannerBean) }
                    }
                    2->{
                        BitmapUtil.displayImageGifSTL(
                            bannerBean!!.img,
                            thumb3View,
                            -1,
                            context
                        )
                        thumb3View.visibility = VISIBLE
                        thumb3View.setOnClickListener { v -> openAdvert(v ,bannerBean) }
                    }
                    3->{

                        BitmapUtil.displayImageGifSTL(
                            bannerBean!!.img,
                            thumb4View,
                            -1,
                            context
                        )
                        thumb4View.visibility = VISIBLE
                        thumb4View.setOnClickListener { v -> openAdvert(v ,bannerBean) }
                    }
                    4->{

                        BitmapUtil.displayImageGifSTL(
                            bannerBean!!.img,
                            thumb5View,
                            -1,
                            context
                        )
                        thumb5View.visibility = VISIBLE
                        thumb5View.setOnClickListener { v -> openAdvert(v ,bannerBean) }
                    }
                    5->{

                        BitmapUtil.displayImageGifSTL(
                            bannerBean!!.img,
                            thumb6View,
                            -1,
                            context
                        )
                        thumb6View.visibility = VISIBLE
                        thumb6View.setOnClickListener { v -> openAdvert(v ,bannerBean) }
                    }
                }
            }

            flipper?.addView(contentView)
        }

        // Two or more full groups already mean at least 12 items. With a single page the flipper
        // stays still, and when turning does start, pages change every 5000 ms.
        if (bannerList!!.size > 6){
            if (bannerBeanLists.size > 1){
                //开始轮播
                flipper?.flipInterval = 5000
                flipper?.startFlipping()       //开始轮播
            }
        }

        // The fixed pages are hidden only after the flipper is built, and the flipper is shown in
        // their place.
        firstPage?.visibility = GONE
        secondPage?.visibility = GONE
        flipper?.visibility = VISIBLE

    }

    /**
     * Does nothing while isFlipping is true. A turn already under way still ends in advanceBanner,
     * which queues the next tick, so calling this during a turn does not stop the loop.
     */
    fun cancelAutoFlip() {
        autoFlipRunnable?.let {
            if (!isFlipping) removeCallbacks(it)
        }
    }

    /**
     * Cancelling first means that, when called outside a turn, only this call's tick stays queued.
     * That tick runs 5000 ms after the call.
     */
    fun scheduleAutoFlip() {
        cancelAutoFlip()
        postDelayed(autoFlipRunnable, 5000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This stops the timed loop when the view leaves the window, including a flip posted
        // mid-animation.
        autoFlipRunnable?.let { removeCallbacks(it) }
    }

    /**
     * Starts six 600 ms Y-axis flips, one per card, one after another without waiting. Only the
     * sixth card's end callback clears isFlipping and refills the side turned away; the other five
     * callbacks are empty.
     */
    private fun playFlipAnimation(isFirst: Boolean) {

        // Returns before isFlipping is set and before any refill, so no further tick is queued
        // from this path.
        if (thumb1 == null) return

        // Only thumb1's own visibility counts, not its ancestors'. A visible front means this flip
        // turns fronts to backs, and the hidden fronts are refilled afterwards.
        if (thumb1!!.visibility == VISIBLE) {
            // Set before the animations start, so cancelAutoFlip does nothing during the 600 ms
            // turn.
            isFlipping = true
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb1,
                backThumb1,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb2,
                backThumb2,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb3,
                backThumb3,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb4,
                backThumb4,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb5,
                backThumb5,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                thumb6,
                backThumb6,
                600L
            ) {
                // Cleared before advanceBanner runs, so the cancel inside its scheduleAutoFlip can
                // remove any queued tick before posting a new one.
                isFlipping = false
                // 动画结束后恢复状态
                advanceBanner(0)
            }

        } else {
            // Reached when thumb1 is not VISIBLE. The backs turn to the fronts, and the end
            // callback puts the next six items on the backs through advanceBanner(1).
            isFlipping = true
            AnimShowUtil.FlipAnimatorYViewShow(
                backThumb1,
                thumb1,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                backThumb2,
                thumb2,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                backThumb3,
                thumb3,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                backThumb4,
                thumb4,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                backThumb5,
                thumb5,
                600L
            ) {}
            AnimShowUtil.FlipAnimatorYViewShow(
                backThumb6,
                thumb6,
                600L
            ) {
                // The same order as the other branch: clear the flag first, then refill and
                // reschedule.
                isFlipping = false
                // 动画结束后恢复状态
                advanceBanner(1)
            }
        }
    }



    /**
     * Sets the background image and its click action, stores the advert list, then binds the mode
     * chosen by specialEffects. A specialEffects value other than 0, 1 or 2 stores the list but
     * binds nothing.
     */
    fun setMallFourteenBean(mallElevenBean: MallBannerBean) {
        // Only the first background entry is used. Its image is set only when backgroundImg is
        // non-empty, but the click listener is attached either way.
        if (null != mallElevenBean.advertBackImgVOS && mallElevenBean.advertBackImgVOS.size > 0){
            val advertBackImgBean = mallElevenBean.advertBackImgVOS[0]
            if (!TextUtils.isEmpty(advertBackImgBean!!.backgroundImg)
            ) {
                (findViewById<View>(ResourceIds.ViewIds.background_image) as CustomRoundImageView).setImage(advertBackImgBean!!.backgroundImg)
            }
            (findViewById<View>(ResourceIds.ViewIds.background_image) as CustomRoundImageView?)?.setOnClickListener { v->
                BaseJumpUtil.openUrl(context, v,
                    advertBackImgBean
                )
            }
        }

        // Must be assigned before the bind call below, because every bind method reads it with !!.
        // Nothing here cancels a tick queued by an earlier call, so such a tick keeps running and
        // reads this new list with the old currentIndex.
        bannerList = mallElevenBean.advertHomePageRelationResponse

        when(mallElevenBean.specialEffects){
            0 -> bindLayoutZero()
            1 -> bindLayoutOne()
            2 -> bindFlipperLayout()
        }

    }
}
