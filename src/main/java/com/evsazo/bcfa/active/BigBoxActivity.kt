/*
 * Shows a promotional screen with a three-page banner, a paged product list, a rolling purchase
 * figure, cycling tag icons and a rotating row of user avatars. At startup it loads three banner
 * groups, the first list page and the avatar URLs concurrently, waits for the five launched
 * coroutines, then loads animations and starts two timers. A scroll listener requests further list
 * pages when the last item is reached, and mRequesting keeps those requests one at a time. Timer
 * tasks run on their own threads but launch into lifecycleScope, so the view work they trigger
 * runs on the main thread. mTagIndex, mAvatars and mAvatarsIndex are shared between the timer tick
 * and the animation listeners, which advance them when an animation ends.
 */
package com.evsazo.bcfa.active

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.BigBoxAdapter
import com.evsazo.bcfa.bean.active.BigBoxBean
import com.evsazo.bcfa.bean.active.BoxBannerBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.setRoundImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.scrollnum.MultiScrollNumber
import com.evsazo.lwblibrary.widget.viewpager.trasformer.ScaleTransform
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner
import com.google.android.material.appbar.AppBarLayout
import com.stx.xhb.xbanner.XBanner
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestService
import qmyx.http.RequestParams
import app.analytics.StatisticsUtil

/**
 * Opened through the router by this path; the activity keeps paging, timer and animation state for
 * its whole lifetime.
 */
@Route(path = "/qmyx/bigbox/activity")
class BigBoxActivity : BaseActivity() {
    // 防止重复请求
    private var mRequesting = false
    // 是否没有更多数据
    private var mNoMoreData = false
    // 抢购数据定时器
    private var mRashPurchaseTimer: Timer? = null
    // 标签轮播定时器
    private var mTagTimer: Timer? = null

    // 下标
    private var mTagIndex = 0
    // 缩小动画
    private var mTagScaleOutAnim: Animation? = null
    // 放大动画
    private var mTagScaleInAnim: Animation? = null
    private var mTimer: Timer? = null
    // 头像平移动画
    private var mUserTransAnim: Animation? = null
    /**
     * Played on the first avatar child; its end listener advances mAvatarsIndex and rebuilds the
     * row, so this animation drives the avatar rotation, while mUserTransAnim has no listener.
     */
    private var mFirstUserTransAnim : Animation? = null

    /**
     * Last page that returned usable items; a next-page request asks for mPageNum + 1, and the
     * field changes only after that page comes back non-empty.
     */
    private var mPageNum = 1
    /**
     * Avatar image URLs filled by loadFakeUsers and read through mAvatarsIndex; showUserAvatars
     * indexes into it, so it must be non-empty when that runs.
     */
    private val mAvatars = mutableListOf<String>()
    /**
     * Cycled by mTagIndex, which wraps to 0 after the fourth entry, so the tag sequence repeats
     * after four advances.
     */
    private val mTagDrawables = arrayOf(
        R.drawable.ic_bigbox_tag_buy,
        R.drawable.ic_bigbox_tag_limit,
        R.drawable.ic_bigbox_tag_sheap,
        R.drawable.ic_bigbox_tag_ok
    )

    // 4个头像的角标，3+1
    private val mAvatarsIndex = intArrayOf(0, 0, 0, 0)

    /**
     * Created on first use; the scroll listener reads its itemCount and loading flag, and
     * loadBoxList clears it or appends to it.
     */
    private val mAdapter by lazy { BigBoxAdapter(this) }

    override fun getLayoutView(): Int {
        return R.layout.activity_bigbox
    }

    /**
     * Runs in lifecycleScope so the suspend requests update views on the main thread and are
     * cancelled with the activity's lifecycle.
     */
    override fun initData() {
        lifecycleScope.launch {
            val beans = mutableListOf<BoxBannerBean>()
            var bean1: BoxBannerBean? = null
            var bean2: BoxBannerBean? = null
            var bean3: BoxBannerBean? = null
            // coroutineScope suspends until its five children finish, so the bean1 to bean3 writes
            // are visible afterwards; loadBoxList is not a suspend call and only posts a request,
            // so the list may still be loading when this block returns.
            coroutineScope {
                launch { bean1 = loadBoxBanner(249, 228) }
                launch { bean2 = loadBoxBanner(249, 229) }
                launch { bean3 = loadBoxBanner(249, 230) }

                launch { loadBoxList(true, true, false) }
                launch { loadFakeUsers() }
            }
            // Drops failed or empty banner loads; a group counts only when its first item was
            // parsed into mainGoods.
            listOf(bean1, bean2, bean3).forEach {
                if (it != null && it.mainGoods != null) {
                    beans.add(it)
                }
            }

            // Animations are loaded before startTagAnimation, whose first tick at delay 0 plays
            // them, and after loadFakeUsers has filled mAvatars.
            initAnimations()
            startRushPurchaseTimer()
            startTagAnimation()
            // The banner is set up only when all three groups loaded; with fewer it is hidden.
            if (beans.size == 3) {
                setupBanner(beans)
            } else {
                findViewById<CustomXBanner>(R.id.banner)?.gone()
            }

        }
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)

        // Header images are capped at the screen width, the top line at the screen width minus
        // dp_16 and the service image at the screen width minus dp_20; for example, on a 1080 px
        // screen with dp_16 at 48 px, the line is capped at 1032 px.
        val screenWidth = ScreenUtil.getScreenWidth(this)
        findViewById<CustomImageView>(R.id.iv_bigbox_sub_title).setImage(R.drawable.ic_bigbox_sub_title)
        findViewById<CustomImageView>(R.id.iv_bg_bigbox_top_cut).setImageMaxWidth("https://img.mall.example/app/static/android/bg_bigbox_top_cut.webp", screenWidth)
        findViewById<CustomImageView>(R.id.iv_bg_bigbox_top).setImageMaxWidth("https://img.mall.example/app/static/android/bg_bigbox_top.webp", screenWidth)
        findViewById<CustomImageView>(R.id.iv_bigbox_top_line).setImageMaxWidth(R.drawable.bg_bigbox_top_line, screenWidth - resources.getDimensionPixelSize(R.dimen.dp_16))
        findViewById<CustomImageView>(R.id.iv_banner).setImageMaxWidth("https://img.mall.example/app/static/android/ic_bigbox_list_service.webp",
            screenWidth - resources.getDimensionPixelSize(R.dimen.dp_20)
        )

        findViewById<MultiScrollNumber>(R.id.scroll_number).apply {
            setTextSize(13)
            setScrollVelocity(100)
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv).apply {
            this.layoutManager = layoutManager
            // With no item animator, the clears and appends done by loadBoxList redraw rows
            // without change animations.
            itemAnimator = null
            adapter = mAdapter
        }

        initTimer()
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener(this)

        // The app bar behavior is cast to CustomBehavior and force-unwrapped, so the layout must
        // attach that behavior to bt_appbar_layout; canDrag returning true lets the bar be dragged
        // at any time.
        val appBarLayoutParams = findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.layoutParams
        val behavior = (appBarLayoutParams as CoordinatorLayout.LayoutParams).behavior as CustomBehavior?
        behavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })

        // This is the paging trigger. On a scroll state change, if the last visible position is
        // the adapter's last item, it requests the next page, or it switches the loading flag off
        // once mNoMoreData is set.
        findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // 滑动状态发生改变
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                if (lastVisibleItemPosition == mAdapter.itemCount - 1) { //滑到最后一个
                    if (!mNoMoreData) {
                        // Requests mPageNum + 1 without the dialog; repeated triggers while a
                        // request is running are dropped by mRequesting.
                        loadBoxList(false, false, true)
                    } else {
                        mAdapter.loading = false
                    }
                }
            }
        })

    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

    /**
     * Cancelling stops the timers from scheduling more work after destruction; coroutines they
     * already launched end with lifecycleScope.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRashPurchaseTimer?.cancel()
        mTagTimer?.cancel()
        mTimer?.cancel()
    }

    private fun initTimer() {
        mTimer = Timer()
    }


    /**
     * Each tick, immediately and then every 1500 ms, shows the current tag in iv_tag_0 and the
     * next in iv_tag_1, scales one out and the other in, and slides the avatar row. The timer
     * thread only launches into lifecycleScope, so the view calls run on the main thread.
     */
    private fun startTagAnimation() {
        // 当前标签
        val first = findViewById<OriginalImageView>(R.id.iv_tag_0)
        first.setImage(mTagDrawables[mTagIndex])
        mTagTimer = Timer()
        mTagTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    // Ticks do nothing until avatars have loaded, so the avatar animation listener
                    // never reaches showUserAvatars with an empty mAvatars.
                    if (mAvatars.isNotEmpty()) {
                        // Works out the next tag with wrap-around: with four drawables, mTagIndex
                        // 3 gives secondIndex 4, which is reset to 0.
                        var secondIndex = mTagIndex + 1
                        if (secondIndex >= mTagDrawables.size) {
                            secondIndex = 0
                        }

                        findViewById<OriginalImageView>(R.id.iv_tag_0).setImage(mTagDrawables[mTagIndex])
                        findViewById<OriginalImageView>(R.id.iv_tag_1).setImage(mTagDrawables[secondIndex])

                        // Only the scale-in animation has a listener, and its end advances
                        // mTagIndex and hides iv_tag_1, so the tag state changes when the
                        // animation ends, not at the tick.
                        findViewById<OriginalImageView>(R.id.iv_tag_0).startAnimation(mTagScaleOutAnim)
                        findViewById<OriginalImageView>(R.id.iv_tag_1).startAnimation(mTagScaleInAnim)

                        // 第一个头像使用不同的动画
                        val count = findViewById<LinearLayout>(R.id.ll_users).childCount
                        // Child 0 gets mFirstUserTransAnim, whose end listener rotates the
                        // avatars; the other children get mUserTransAnim.
                        if (count > 0) {
                            repeat(count) {
                                if (it == 0) {
                                    findViewById<LinearLayout>(R.id.ll_users).getChildAt(it).startAnimation(mFirstUserTransAnim)
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_users).getChildAt(it).startAnimation(mUserTransAnim)
                                }
                            }
                        }
                    }
                }
            }
        }, 0, 1500L)
    }

    /**
     * Polls the purchase amount immediately and then every 30 s; each run launches
     * loadRushPurchase in lifecycleScope.
     */
    private fun startRushPurchaseTimer() {
        mRashPurchaseTimer = Timer()
        mRashPurchaseTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    loadRushPurchase()
                }
            }
        }, 0, 30 * 1000L)
    }

    /**
     * Loads the four animations and wires the two listeners that advance the tag and avatar state;
     * this must happen before a tick of startTagAnimation reads these fields.
     */
    private fun initAnimations() {
        // 初始化动画
        mTagScaleInAnim = AnimationUtils.loadAnimation(this@BigBoxActivity, R.anim.anim_bigbox_icon_scale_in)
        mTagScaleOutAnim = AnimationUtils.loadAnimation(this@BigBoxActivity, R.anim.anim_bigbox_icon_scale_out)
        mUserTransAnim = AnimationUtils.loadAnimation(this@BigBoxActivity, R.anim.anim_bigbox_icon_trans)
        mFirstUserTransAnim = AnimationUtils.loadAnimation(this@BigBoxActivity, R.anim.anim_bigbox_icon_trans_alpha)

        // 设置动画监听器
        mTagScaleInAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // iv_tag_1 is gone between ticks, so it is made visible as it starts scaling in.
                findViewById<OriginalImageView>(R.id.iv_tag_1).visible()
            }
            override fun onAnimationEnd(animation: Animation?) {
                var secondIndex = mTagIndex + 1
                if (secondIndex >= mTagDrawables.size) {
                    secondIndex = 0
                }
                // 更新第一个图标为第二个图标
                findViewById<OriginalImageView>(R.id.iv_tag_0).setImage(mTagDrawables[secondIndex])
                // 隐藏第二个图标
                findViewById<OriginalImageView>(R.id.iv_tag_1).gone()
                mTagIndex = secondIndex
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        mFirstUserTransAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // The last avatar child is kept invisible at rest and is revealed while the row
                // slides.
                findViewById<LinearLayout>(R.id.ll_users).getChildAt(findViewById<LinearLayout>(R.id.ll_users).childCount - 1).visible()
            }
            override fun onAnimationEnd(animation: Animation?) {
                // Advances the starting avatar by one and recomputes the other three slots; for
                // example, with 30 URLs and slot 0 at 29, the value becomes 30, which wraps to 0
                // and gives 0, 1, 2, 3.
                mAvatarsIndex[0]++
                rotateAvatarIndexes()
                // The row is rebuilt with new views, so the child hidden on the next line is the
                // freshly inflated last avatar.
                showUserAvatars(findViewById<LinearLayout>(R.id.ll_users))

                findViewById<LinearLayout>(R.id.ll_users).getChildAt(findViewById<LinearLayout>(R.id.ll_users).childCount - 1).invisible()
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    /**
     * Shows the numeric "data" field on the scroll number as both start and target value. A
     * missing response or field leaves the display unchanged, and an exception from setNumber is
     * printed rather than thrown.
     */
    private suspend fun loadRushPurchase() {
        RequestService.getInstance(this).getSuspend(ApiEndpoints.RUSH_PURCHASE_AMOUNT, JSONObject::class.java)?.run {
            getBigDecimal("data")?.let {
                val amount = it.toLong()
                try {
                    findViewById<MultiScrollNumber>(R.id.scroll_number).setNumber(amount.toInt(), amount.toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Requests 30 users through "number" and keeps their headImg URLs; the list is cleared first,
     * so a reload replaces the URLs instead of appending to them.
     */
    private suspend fun loadFakeUsers() {
        mAvatars.clear()

        val params = RequestParams()
        params.put("number", 30)
        val array = RequestService.getInstance(this@BigBoxActivity).getSuspend(ApiEndpoints.GET_FAKEUSERS2, params, JSONObject::class.java)?.getJSONArray("data")
        if (array?.isNotEmpty() == true) {
            for (i in 0 until array.size) {
                val user = array.getJSONObject(i)
                mAvatars.add(user.getString("headImg"))
            }
        }

        // On first load all four slots are 0, so slot 0 equals slot 1 and rotation spreads them to
        // 0, 1, 2, 3 when there are at least four URLs; slots that already differ are kept.
        if (mAvatarsIndex[0] == mAvatarsIndex[1]) {
            rotateAvatarIndexes()
        }

        // showUserAvatars indexes into mAvatars, so it is called only when URLs were loaded.
        if (mAvatars.isNotEmpty()) {
            showUserAvatars(findViewById(R.id.ll_users))
        }
    }

    /**
     * Sets slots 1 to 3 to the positions after slot 0, each wrapping to 0 at mAvatars.size, and
     * resets slot 0 to 0 when it is out of range. For example, size 30 with slot 0 at 28 gives 28,
     * 29, 0, 1, and size 2 gives 0, 1, 0, 1.
     */
    private fun rotateAvatarIndexes() {
        // 轮播头像
        if (mAvatarsIndex[0] >= mAvatars.size) {
            mAvatarsIndex[0] = 0
        }
        mAvatarsIndex[1] = mAvatarsIndex[0] + 1
        if (mAvatarsIndex[1] >= mAvatars.size) {
            mAvatarsIndex[1] = 0
        }

        mAvatarsIndex[2] = mAvatarsIndex[1] + 1
        if (mAvatarsIndex[2] >= mAvatars.size) {
            mAvatarsIndex[2] = 0
        }

        mAvatarsIndex[3] = mAvatarsIndex[2] + 1
        if (mAvatarsIndex[3] >= mAvatars.size) {
            mAvatarsIndex[3] = 0
        }
    }

    /**
     * Posts one request for subject 227 with 10 rows per page and handles the result in a
     * callback. It returns early with no network or while a request is in flight; reset restarts
     * from page 1 and clears mNoMoreData, and nextPage asks for mPageNum + 1.
     */
    private fun loadBoxList(showLoading: Boolean, reset: Boolean, nextPage: Boolean) {
        if (!SysUtil.isNetworkConnected(this)) {
            return
        }
        if (mRequesting) {
            return
        }
        // Set before the request and cleared in onFinish, so scroll triggers are ignored until the
        // callback finishes.
        mRequesting = true

        if (showLoading) {
            showDialog()
        }

        // 计算请求页码
        var loadNext = nextPage
        var pageNum = mPageNum
        // Reset overrides nextPage, so the initData call loadBoxList(true, true, false) asks for
        // page 1.
        if (reset) {
            pageNum = 1
            mPageNum = 1
            loadNext = false
            mNoMoreData = false
        }


        if (loadNext) {
            mAdapter.loading = true
        }

        // For example, once page 2 has loaded, mPageNum is 2 and this request asks for page 3;
        // mPageNum itself changes only on a non-empty result.
        if (loadNext) {
            pageNum += 1
        }

        val params = JSONObject()
        params.put("subjectId", 227)
        params.put("pageSize", 10)
        params.put("pageNum", pageNum)
        val page = pageNum
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.queryPlateProductApi, params, object : Callback {
            override fun onSuccess(dataJson: JSONObject?) {
                val beans = mutableListOf<BigBoxBean>()
                // Each list element is an array: element 0 becomes the main goods and the rest
                // become its companion goods.
                dataJson?.getJSONArray("list")?.let { list ->
                    for (i in 0 until list.size) {
                        val goodsList = mutableListOf<MallGoodsBean>()
                        var mainGoodsBean: MallGoodsBean? = null

                        val goods = list.getJSONArray(i)
                        repeat(goods.size) {
                            val good = JSON.parseObject(goods.getJSONObject(it).toString(), MallGoodsBean::class.java)
                            if (it > 0) {
                                goodsList.add(good)
                            } else {
                                // 第一个是主商品
                                mainGoodsBean = good
                            }
                        }

                        // Rows without a main item or without at least one companion are dropped,
                        // so a page can yield fewer rows than the server sent.
                        if (mainGoodsBean != null && goodsList.size > 0) {
                            beans.add(BigBoxBean(mainGoodsBean!!, goodsList))
                        }
                    }
                }

                findViewById<RecyclerView>(R.id.rv).stopScroll()
                // Page 1 replaces the list contents; later pages append to them.
                if (page == 1) {
                    mAdapter.clear()
                }

                // An empty parsed page ends paging and leaves mPageNum unchanged; a page whose
                // rows were all filtered out also counts as empty.
                if (beans.isEmpty()) {
                    mNoMoreData = true
                } else {
                    mPageNum = page
                }
                mAdapter.addData(beans)
            }

            override fun onFail(msg: String?) {

            }

            // Clears the loading flag, the dialog and mRequesting; further paging can start only
            // after this runs.
            override fun onFinish() {
                mAdapter.loading = false
                cleanDialog()
                mRequesting = false
            }

        })
    }

    /**
     * Loads one banner group, where the first list item is the main goods and later items are
     * attached to it. It returns null when the response, data or list is missing or the list is
     * empty.
     */
    private suspend fun loadBoxBanner(subjectId: Int, plateId: Int): BoxBannerBean? {
        var bean: BoxBannerBean? = null

        val params = RequestParams()
        params.put("pageNum", 1)
        params.put("pageSize", 10)
        params.put("subjectId", subjectId)
        params.put("plateId", plateId)
        RequestService.getInstance(this).getSuspend(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JSONObject::class.java)?.run {
            getJSONObject("data")?.getJSONArray("list")?.let { list ->
                if (list.isEmpty()) {
                    return@let
                }

                val attaches = ArrayList<MallGoodsBean>()
                repeat(list.size) {
                    val goods = JSON.parseObject(list.getJSONObject(it).toJSONString(), MallGoodsBean::class.java)
                    // Items without a plateId get the requested plateId, which openBannerDetail
                    // later passes on.
                    if (goods.plateId == null) {
                        goods.plateId = plateId
                    }
                    if (it == 0) {
                        bean = BoxBannerBean().apply {
                            mainGoods = goods
                        }
                        // attaches is assigned while still empty and filled by later iterations;
                        // the bean holds that same list, so it ends up with items 1 to n-1.
                        bean?.attaches = attaches
                    } else {
                        attaches.add(goods)
                    }
                }
            }
        }

        return bean
    }

    private fun setupBanner(beans: MutableList<BoxBannerBean>) {
        val banner = findViewById<CustomXBanner>(R.id.banner)
        banner?.visible()
        // The clip-children right margin is the screen width minus dp_174; for example, it is 1080
        // − 522 = 558 px if dp_174 resolves to 522 px.
        val rightMargin = ScreenUtil.getScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dp_174)
        banner?.setClipChildrenRightMargin(rightMargin)
        banner?.apply {
            setBannerAdapter { itemBanner, _, item, position -> bindBannerItem(beans, itemBanner, item, position) }
            setIsClipChildrenMode(true)
            setOnItemClickListener { clickedBanner, _, _, position -> openBannerDetail(beans, clickedBanner, position) }
            // Data is set after the adapter and click listener are registered, so pages are bound
            // through bindBannerItem.
            setBannerData(R.layout.item_bigbox_banner, beans)
            setCustomPageTransformer(ScaleTransform(viewPager))
        }
    }

    /**
     * Binds one banner page by its position in beans; positions 0 to 2 get the top-1 to top-3 tag
     * images, and higher positions get no tag.
     */
    private fun bindBannerItem(beans: MutableList<BoxBannerBean>, banner: XBanner, item: View, position: Int) {
        val bean = beans[position]
        val ivGoods = item.findViewById<CustomImageView>(R.id.iv_goods)
        val ivTag = item.findViewById<CustomImageView>(R.id.iv_goods_tag)
        val tvSaveCount = item.findViewById<TextView>(R.id.tv_save_count)
        val ivSubArray = arrayOf(
            item.findViewById<CustomRoundImageView>(R.id.iv_goods_1),
            item.findViewById<CustomRoundImageView>(R.id.iv_goods_2),
            item.findViewById<CustomRoundImageView>(R.id.iv_goods_3),
            item.findViewById<CustomRoundImageView>(R.id.iv_goods_4),
            item.findViewById<CustomRoundImageView>(R.id.iv_goods_5),
            item.findViewById<CustomRoundImageView>(R.id.iv_goods_6),
        )
        ivGoods.setImage(bean.mainGoods.productImg)
        when (position) {
            0 -> ivTag.setImage(R.drawable.ic_bigbox_list_top1)
            1 -> ivTag.setImage(R.drawable.ic_bigbox_list_top2)
            2 -> ivTag.setImage(R.drawable.ic_bigbox_list_top3)
            else -> {}
        }
        // Shows the companion count in the form "（5件）"; a null attaches list counts as 0.
        tvSaveCount.text = "（${bean.attaches?.size ?: 0}件）"

        // Hides all six thumbnails first, then shows one per companion up to six; with two
        // companions, slots 2 to 5 stay invisible.
        for (i in 0 until 6) {
            ivSubArray[i].invisible()
        }

        bean.attaches?.let {
            for (i in it.indices) {
                if (i < 6) {
                    ivSubArray[i].visible()
                    ivSubArray[i].setImage(it[i].productImg)
                }
            }
        }
    }

    /**
     * 点击bannner
     */
    private fun openBannerDetail(beans: MutableList<BoxBannerBean>, banner: XBanner, position: Int) {
        // Reports an activation statistic, then opens the detail route with the plate, subject and
        // price totals as strings; these are null when mainGoods or a field is missing.
        StatisticsUtil.reportActivation(1, 6)

        val mainBox = beans[position].mainGoods
        ARouter.getInstance().build("/qmyx/bigbox/detail/activity")
            .withString("plateId", mainBox?.plateId?.toString())
            .withString("subjectId", mainBox?.subjectId?.toString())
            .withString("shelvesPriceTotal", mainBox?.shelvesPriceTotal)
            .withString("originalPriceTotal", mainBox?.originalPriceTotal)
            .navigation()
    }

    /**
     * Rebuilds the four-avatar row from mAvatarsIndex. Iterating slots 3 down to 0 and inserting
     * each at child 0 leaves slot 0 first, and elevation 4 − pos puts slot 0 on top at 4 and slot
     * 3 at the bottom at 1.
     */
    private fun showUserAvatars(layout: LinearLayout) {
        layout.removeAllViews()

        for ((pos, i) in mAvatarsIndex.withIndex().reversed()) {
            val view = layoutInflater.inflate(R.layout.item_bigbox_users, null)
            view.elevation = (mAvatarsIndex.size - pos).toFloat()
            val iv = view.findViewById<ImageView>(R.id.iv_user_icon)
            iv.setRoundImage(mAvatars[i])
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_m_5)
            layout.addView(view, 0, lp)
        }
    }


}
