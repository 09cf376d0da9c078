/*
 * Runs a screen with a collapsing app bar over a one-tab pager that holds IssueMineFragment, with
 * a header that animates a ticker of server records and a rotating row of user avatars. initData
 * checks login, builds the pager and tab strip, and then a coroutine loads up to 30 records. Those
 * records fill both the ViewFlipper ticker and avatarUrls, and rotationIndices picks which avatars
 * the row shows. A Timer that ticks every 1.5 s and the end of alphaAnimation both advance and
 * redraw that row, so startAnimations must run before startFlipTimer. When an orderId is present,
 * a stored invite key decides whether an invite check or a red-packet lookup runs. showTip and
 * hideMask show and hide a goods mask, and they lock and unlock app bar scrolling at the same
 * time.
 */
package com.evsazo.bcfa.issue

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.setRoundImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.google.android.material.appbar.AppBarLayout

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import app.api.ApiEndpoints
import app.analytics.StatisticsUtil
import app.invite.BuTieDialog
import app.invite.InviteDialogs
import qmyx.request.RequestHelper
import qmyx.request.RequestParams
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/qmyx/issue/measureList/Activity")
class IssueListActivity2 : BaseActivity() {
    /**
     * Holds the goods last passed to showTip, and PublishDialog reads it to show the mask again
     * after its dialog closes if isRefreshing was set.
     */
    var goodsBean: MallGoodsBean? = null

    override fun getLayoutView(): Int = R.layout.activity_issue_measure_list2

    /**
     * Both animations stay null until startAnimations runs, and the timer tick and UsersAnimation
     * pass them to startAnimation.
     */
    var inAnimation: Animation? = null
    var alphaAnimation: Animation? = null
    /**
     * isLoaded is true while PublishDialog is showing and false after it is dismissed, and
     * isRefreshing asks that dismissal to show the goods mask again.
     */
    var isLoaded = false
    var isRefreshing = false

    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    private var fragments: MutableList<CoreKotFragment>? = null
    /**
     * Holds how far the app bar has collapsed in pixels, as a positive number copied from the
     * negated offset that AppBarLayout reports.
     */
    private var scrollOffset = 0
    /**
     * Created in startFlipTimer and cancelled in onDestroy, so its background thread stops
     * scheduling ticks against a finished activity.
     */
    private var flipTimer: Timer? = null

    /**
     * When null or empty, initData skips both the invite check and the red-packet lookup.
     */
    @Autowired(name = "orderId")
    @JvmField
    var orderId: String? = ""

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back_btn)?.setOnClickListener {
            closeActivity(it)
        }
        findViewById<CustomImageView>(R.id.iv_top_tips)?.setOnClickListener {
            openGuide(it)
        }
        findViewById<CustomImageView>(R.id.iv_top_tips2)?.setOnClickListener {
            openVideoRewards(it)
        }

        // The app bar's behavior is cast to CustomBehavior, so the layout must declare that
        // behavior or the cast throws, and its drag callback then refuses direct drags on the
        // header.
        val offsetHelper = findViewById<AppBarLayout>(R.id.bt_appbar_layout)
        val layoutParams = offsetHelper
            ?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as CustomBehavior
        behavior.setDragCallback(AppBarDragCallback())

        // verticalOffset is 0 when the bar is expanded and grows more negative as it collapses,
        // and repeated values are skipped so updateTopTitleVisibility runs only when the offset
        // changes.
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener { _, verticalOffset ->
            if (scrollOffset == -verticalOffset) {
                return@addOnOffsetChangedListener
            }
            scrollOffset = -verticalOffset
            updateTopTitleVisibility()
        }
    }

    override fun onClick(v: View) {

    }

    /**
     * Holds five avatar positions for the ll_users row, each an index into avatarUrls, and
     * rotateAvatarIndices keeps them consecutive with wrap-around.
     */
    private var rotationIndices = intArrayOf(0, 0, 0, 0, 0)
    /**
     * Receives one headImg per record in loadBuyList, in the order the records are returned.
     */
    val avatarUrls: MutableList<String> = mutableListOf()

    /**
     * Schedules a first tick at once and one every 1500 ms after that on the Timer's own thread,
     * and each tick moves to the main thread through lifecycleScope before it touches views.
     */
    private fun startFlipTimer() {
        flipTimer = Timer()
        flipTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    // 处理切换逻辑
                    findViewById<LinearLayout>(R.id.ll_users)?.let {
                        // With one child or none, the tick waits 100 ms and rebuilds the row; with
                        // more, it starts alphaAnimation on the last child, and that animation's
                        // end listener advances and redraws the row.
                        if (it.childCount <= 1) {
                            delay(100)

                            rotateAvatarIndices()
                            showUserAvatars(findViewById<LinearLayout>(R.id.ll_users))
                        } else {
                            val lastIndex = it.childCount - 1
                            val lastChild: View? = it.getChildAt(lastIndex)
                            lastChild?.startAnimation(alphaAnimation)
                        }
                    }
                }
            }
        }, 0, 1500) // 每1.5秒触发一次
    }

    /**
     * Requests 30 records and adds one ticker row and one avatar URL for each. The avatar row, its
     * animations and the timer start only if at least one URL arrived, so a null response or empty
     * data leaves them idle.
     */
    private suspend fun loadBuyList() {
        val postMap = RequestParams()
            .apply { putInt("count", 30) }

        val issueInfo = RequestHelper.getInstance(this)
            .getParams(ApiEndpoints.NEW_APP_REDPACKET_RECORD, postMap, JSONObject::class.java)

        issueInfo?.getJSONArray("data")?.forEach {
            it as JSONObject
            val rootView = LayoutInflater.from(this)
                .inflate(R.layout.item_issue_buylist, null)
            val headImg = it.getString("headImg")
            avatarUrls.add(headImg)

            // 生成区间为 [5.28, 60.00) 的随机数
            val random = 55 * Math.random() + 5.28
            val moneyPrice = MoneyUtil.moneyPrice(random.toString())
            // Math.random() * 9 truncates to 0..8, so the hour is always 1 to 9, and 0.5 gives 5.
            val hour = (Math.random() * 9).toInt() + 1
            // Nickname, hour and amount are joined into one HTML string, and only the amount
            // carries the colour markup from TCTextUtil.
            rootView.findViewById<TextView>(cn.jiguang.imui.R.id.content)
                ?.text = Html.fromHtml(
                    "${it.getString("nickname")}${hour}小时前 发评价返${
                        TCTextUtil.getHtmlTextString(
                            "${moneyPrice}元", "#FFE986"
                        )
                    }"
                )

            findViewById<ViewFlipper>(R.id.buy_list)
                ?.addView(rootView)
        }

        // Flipping starts once, after every row has been added, and moves to the next row every
        // 1500 ms.
        findViewById<ViewFlipper>(R.id.buy_list)?.flipInterval = 1500
        findViewById<ViewFlipper>(R.id.buy_list)?.startFlipping()

        // On the first load every index is 0, so this call spreads them to consecutive values
        // wrapped by the list size before the row is first drawn.
        if (rotationIndices[0] == rotationIndices[1]) {
            rotateAvatarIndices()
        }

        // startAnimations must run before startFlipTimer because the timer's first tick fires
        // immediately and uses alphaAnimation.
        if (avatarUrls.isNotEmpty()) {
            showUserAvatars(findViewById<LinearLayout>(R.id.ll_users))
            startAnimations()
            startFlipTimer()
        }
    }

    /**
     * A logged-out user is sent to login and this screen closes before any view or request is set
     * up.
     */
    override fun initData() {
        if (!UserInfoCache.isLogin(this)) {
            BaseJumpUtil.startLogin(this)
            finish()
            return
        }

        findViewById<CustomImageView>(R.id.iv_top_bg1)?.setImageMaxWidth(
            "https://img.mall.example/app/static/android/bg_issue_new_top5.gif",
            ScreenUtil.getScreenWidth(this)
        )

        findViewById<CustomImageView>(R.id.iv_top_bg)?.setImageMaxWidth(
            "https://img.mall.example/app/static/android/bg_issue_new_top5.gif",
            ScreenUtil.getScreenWidth(this)
        )

        initViewPager()
        findViewById<ViewPager>(R.id.viewpager)?.currentItem = 0

        // Only a non-empty order id leads to checkInviteGoods, which then chooses between the
        // invite check and the red-packet lookup.
        if (orderId.isNullOrEmpty().not()) {
            checkInviteGoods()
        }
    }

    /**
     * A stored invite key is used only once: it is blanked before the request, so a later visit
     * with an order id goes to fetchRedPack instead. The invite detail opens only when the reply
     * has code 1 and data 1; any other reply, or a null one, shows nothing.
     */
    private fun checkInviteGoods() {
        val launchKey = SharedPreUtil.getInstance(this)
            .getSharedPreference("key_invite_goods_id", "") as String
        LogUtil.d("isInvite", "get isInvite = $launchKey")
        if (launchKey.isNotEmpty()) {
            SharedPreUtil.getInstance(this)
                .put("key_invite_goods_id", "")
            lifecycleScope.launch {
                var isInviteGoods = false
                supervisorScope {
                    val iIssue: IIssuePresenter = IssuePresenter()
                    val params = RequestParams()
                    params.putString("ioKey", launchKey)
                    val result = iIssue.fetchIsInviteGoods(params)
                    LogUtil.d("isInvite", "result = $result")
                    if (result != null && result.getIntValue("code") == 1) {
                        isInviteGoods = result.getIntValue("data") == 1
                    }
                }
                LogUtil.d("isInvite", "isInviteGoods = $isInviteGoods")
                if (isInviteGoods) {
                    InviteDialogs.loadInviteDetail(this@IssueListActivity2)
                }
            }
        } else {
            fetchRedPack()
        }
    }

    /**
     * Keeps the five positions consecutive in avatarUrls with wrap-around, and resets position 0
     * to 0 once it passes the end. With 7 URLs, a start of 6 gives [6,0,1,2,3], and the next +1
     * from onAnimationEnd gives [0,1,2,3,4]. With 3 URLs and a start of 2 it gives [2,0,1,2,0], so
     * avatars repeat when there are fewer than five.
     */
    private fun rotateAvatarIndices() {
        // 更新旋转索引
        if (rotationIndices[0] >= avatarUrls.size) {
            rotationIndices[0] = 0
        }

        rotationIndices[1] = rotationIndices[0] + 1
        if (rotationIndices[1] >= avatarUrls.size) {
            rotationIndices[1] = 0
        }

        rotationIndices[2] = rotationIndices[1] + 1
        if (rotationIndices[2] >= avatarUrls.size) {
            rotationIndices[2] = 0
        }

        rotationIndices[3] = rotationIndices[2] + 1
        if (rotationIndices[3] >= avatarUrls.size) {
            rotationIndices[3] = 0
        }

        rotationIndices[4] = rotationIndices[3] + 1
        if (rotationIndices[4] >= avatarUrls.size) {
            rotationIndices[4] = 0
        }
    }


    /**
     * Builds two identical sets of views from rotationIndices. The copy fills ll_users_hold first,
     * the given row is replaced 100 ms later, and the hold row is emptied 100 ms after that, so
     * both rows show the same avatars for a moment during the swap.
     */
    private fun showUserAvatars(llUsers: LinearLayout) {
        lifecycleScope.launch {
            // 1. 创建视图
            val views = mutableListOf<View>()
            for (index in rotationIndices) {
                val rootView = layoutInflater.inflate(R.layout.item_bigbox_users, null)
                // Elevation is five minus the avatar's index in avatarUrls, not its place in the
                // row: avatar 0 gets 5 and avatar 3 gets 2.
                rootView.elevation = rotationIndices.size - index.toFloat()
                val userIcon = rootView.findViewById<ImageView>(R.id.iv_user_icon)
                userIcon.setRoundImage(avatarUrls[index])

                // 设置视图的布局参数
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightMargin = resources.getDimensionPixelSize(R.dimen.dp_m_5)
                }
                rootView.layoutParams = layoutParams
                views.add(rootView)
            }
            val views2 = mutableListOf<View>()
            for (index in rotationIndices) {
                val rootView = layoutInflater.inflate(R.layout.item_bigbox_users, null)
                rootView.elevation = rotationIndices.size - index.toFloat()
                val userIcon = rootView.findViewById<ImageView>(R.id.iv_user_icon)
                userIcon.setRoundImage(avatarUrls[index])

                // 设置视图的布局参数
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightMargin = resources.getDimensionPixelSize(R.dimen.dp_m_5)
                }
                rootView.layoutParams = layoutParams
                views2.add(rootView)
            }
            findViewById<LinearLayout>(R.id.ll_users_hold).removeAllViews()
            views2.forEach {
                findViewById<LinearLayout>(R.id.ll_users_hold).addView(it)
            }

            delay(100)

            llUsers.removeAllViews()
            views.forEach {
                llUsers.addView(it)
            }
            delay(100)
            findViewById<LinearLayout>(R.id.ll_users_hold).removeAllViews()
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * fillAfter keeps each view at its animation's final state instead of snapping back. The alpha
     * listener drives the rotation: on start it shows the row's last child, and on end it moves
     * position 0 forward by one, redraws the row and hides the last child again.
     */
    private fun startAnimations() {
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bigbox_icon_trans)
        inAnimation?.fillAfter = true
        alphaAnimation =
            AnimationUtils.loadAnimation(this, R.anim.anim_bigbox_icon_trans_alpha)
        alphaAnimation?.fillAfter = true
        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                findViewById<LinearLayout>(R.id.ll_users).let {
                    it.getChildAt(it.childCount - 1).visible()
                }
            }

            // showUserAvatars replaces ll_users' children only after a 100 ms delay, so the
            // invisible call below acts on the last child of the row still on screen.
            override fun onAnimationEnd(p0: Animation?) {
                rotationIndices[0] += 1
                rotateAvatarIndices()

                showUserAvatars(findViewById<LinearLayout>(R.id.ll_users))
                findViewById<LinearLayout>(R.id.ll_users).let {
                    it.getChildAt(it.childCount - 1).invisible()
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
    }

    /**
     * Result code 2 from a launched screen is passed back to this screen's caller, and this screen
     * closes as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            setResult(2)
            finish()
        }
    }

    /**
     * While the goods mask is shown, Back only hides the mask and turns app bar scrolling back on.
     */
    override fun onBackPressed() {
        // 优先处理遮罩逻辑
        if (findViewById<ConstraintLayout>(R.id.cl_mask)?.isVisible == true) {
            hideMask()
        } else {
            super.onBackPressed()
        }
    }

    private fun openGuide(v: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "guide/guide")
            .navigation()
    }

    /**
     * 点击关闭
     */
    private fun closeActivity(v: View) {
        finish()
    }

    /**
     * 视频返
     */
    private fun openVideoRewards(v: View) {
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("url", UrlConfig.getH5PagesUrl() + "videoRewards/index.html")
            .navigation()
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "发布列表页", "")
    }

    /**
     * The timer is cancelled before the base teardown, and lifecycleScope work is cancelled with
     * the lifecycle.
     */
    override fun onDestroy() {
        flipTimer?.cancel()
        flipTimer = null
        super.onDestroy()
    }

    /**
     * Sends orderId and shows the amount dialog only when data parses to a number above 0. Null
     * data or 0 shows nothing, and so does a non-numeric string, whose NumberFormatException is
     * caught.
     */
    private fun fetchRedPack() {
        lifecycleScope.launch {

            val postMap = RequestParams().apply {
                putString("orderId", orderId)
            }

            val result = RequestHelper.getInstance(this@IssueListActivity2)
                .getParams(ApiEndpoints.GET_RED_PACK_FROM_ORDER, postMap, JSONObject::class.java)

            result?.let {
                try {
                    LogUtil.d("getRedPack $result")
                    val data = result.getString("data")
                    if (data != null && data.toDouble() > 0) {
                        BuTieDialog.showAmountDialog(
                            this@IssueListActivity2,
                            data, hasUseButton = false, onDismiss = { }
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private suspend fun checkPayOrder(): Boolean {
        if (!UserInfoCache.isLogin(this)) {
            return false
        }
        val postMap = RequestParams()
        val response = RequestHelper.getInstance(this)
            .getParams(ApiEndpoints.USERS_ISPAYORDER, postMap, JSONObject::class.java)
        return response?.getBoolean("data") ?: false
    }

    private fun launchBackgroundTask(context: Context) {
        MainScope().launch {
            try {
                delay(2000)
                ActivityCompat.finishAffinity(context as Activity)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 隐藏蒙层
     */
    private fun hideMask() {
        findViewById<ConstraintLayout>(R.id.cl_mask)?.gone()
        // Undoes the scroll lock that showTip set when the mask appeared.
        SysUtil.setAppBarScrollable(findViewById(R.id.bt_appbar_layout), true)
    }

    /**
     * Builds one tab backed by a new IssueMineFragment, and rebuilds titles and fragments from
     * scratch on each call. offscreenPageLimit equals the tab count, so every page stays attached.
     * After the tab strip is bound, loadBuyList starts in lifecycleScope.
     */
    private fun initViewPager() {
        fragments = mutableListOf()
        titles.clear()
        titles.add("我的订单")
        fragments?.add(IssueMineFragment())
        findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = titles.size
        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter

        initNavigator()

        lifecycleScope.launch {
            loadBuyList()
        }
    }

    /**
     * Initialized when the activity is constructed, so it is ready before initData calls
     * initViewPager even though it is declared below that method.
     */
    private val titles = mutableListOf<CharSequence>()

    /**
     * Adjust mode makes the titles share the strip's width. The adapter reads titles on every
     * call, so titles must be filled before this runs.
     */
    private fun initNavigator() {
        navigator = CommonNavigator(this)
        navigator?.isAdjustMode = true
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.nav_mall)
                val navTitle = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)

                val navIcon = commonPagerTitleView.findViewById<AppCompatImageView>(R.id.nav_icon)

                navTitle.text = titles[index]
                navIcon.visibility = View.GONE
                navTitle.isVisible = true
                // Only the first title starts bold red; after that, TabSelectListener restyles
                // titles as the pager's selection changes.
                if (index == 0) {
                    navTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    navTitle.setTextColor(Color.parseColor("#DD1A21"))
                } else {
                    navTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    navTitle.setTextColor(Color.parseColor("#333333"))
                }

                commonPagerTitleView.setPadding(
                    resources.getDimensionPixelSize(R.dimen.dp_5), 0,
                    resources.getDimensionPixelSize(R.dimen.dp_5), 0
                )

                navTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelOffset(R.dimen.sp_16).toFloat()
                )

                commonPagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index) }
                commonPagerTitleView.setOnPagerTitleChangeListener(TabSelectListener(navTitle, navIcon))
                return commonPagerTitleView
            }

            var linePagerIndicator: LinePagerIndicator? = null

            // Each call replaces the stored indicator. It draws a fixed 20 dp line (MODE_EXACTLY)
            // with 2 dp rounded ends, and the line accelerates as it leaves a tab.
            override fun getIndicator(context: Context): IPagerIndicator {
                linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator?.run {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    setColors(Color.parseColor("#DD1A21"))
                    lineHeight = this@IssueListActivity2.resources.getDimension(R.dimen.dp_4)
                    roundRadius = this@IssueListActivity2.resources.getDimension(R.dimen.dp_2)
                    lineWidth = this@IssueListActivity2.resources.getDimension(R.dimen.dp_20)
                    startInterpolator = AccelerateInterpolator()
                }

                return linePagerIndicator!!
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator_bt)?.navigator = navigator
        // Binding forwards the ViewPager's scroll and selection events to the indicator, so swipes
        // move the line and select titles.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator_bt),
            findViewById(R.id.viewpager)
        )
    }

    /**
     * Once the bar has collapsed 100 dp, the top title replaces buy_view; below that point they
     * switch back. Each branch checks the current visibility first, so repeated offsets do not
     * toggle the views again. At 3 px per dp, for example, the switch happens at 300 px.
     */
    private fun updateTopTitleVisibility() {
        if (scrollOffset >= ScreenUtil.dp2px(this, 100.0f)) {
            if (findViewById<MediumBoldTextView?>(R.id.top_title)?.visibility != View.VISIBLE) {
                findViewById<MediumBoldTextView?>(R.id.top_title)?.visible()
                findViewById<LinearLayout?>(R.id.buy_view)?.gone()
            }
        } else {
            if (findViewById<MediumBoldTextView?>(R.id.top_title)?.visibility != View.GONE) {
                findViewById<MediumBoldTextView?>(R.id.top_title)?.gone()
                findViewById<LinearLayout?>(R.id.buy_view)?.visible()
            }
        }
    }

    /**
     * Applies the same bold red and normal grey styles used when titles are first built, and
     * ignores leave and enter progress.
     */
    private class TabSelectListener(
        private val navTitle: TextView,
        private val navIcon: AppCompatImageView
    ) : CommonPagerTitleView.OnPagerTitleChangeListener {
        override fun onSelected(index: Int, totalCount: Int) {
            navTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            navTitle.setTextColor(Color.parseColor("#DD1A21"))
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            navTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            navTitle.setTextColor(Color.parseColor("#333333"))
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
    }

    /**
     * Refuses every direct drag on the app bar, so the bar moves only with the scrolling content
     * below it.
     */
    class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }

    /**
     * 绑定商品
     */
    private fun bindGoods(data: MallGoodsBean) {
        if (!TextUtils.isEmpty(data.productImg)) {
            // Sizes a square thumbnail to half the screen minus 28 dp, plus 2 dp. With a 1080 px
            // screen and dp2px giving 84 and 6, (1080 - 84) / 2 + 6 = 504 px per side.
            val picWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(
                this, 28f)) / 2 + ScreenUtil.dp2px(this, 2f)
            findViewById<CustomRoundImageView>(R.id.discover_thumb_tip)?.layoutParams = RelativeLayout.LayoutParams(picWidth,
                picWidth)
            findViewById<CustomRoundImageView>(R.id.discover_thumb_tip)?.setImage(data.productImg?.resize(""))
        }

        // 商品角标
        if (!data.cornerMarkImg.isNullOrEmpty()) {
            findViewById<CustomImageView>(R.id.iv_goods_list_tag_tip)?.visible()
            findViewById<CustomImageView>(R.id.iv_goods_list_tag_tip)?.setImage(data.cornerMarkImg)
        } else {
            findViewById<CustomImageView>(R.id.iv_goods_list_tag_tip)?.gone()
        }

        // 商品标题
        if (!TextUtils.isEmpty(data.productName)) {
            findViewById<CustomTextView>(R.id.discover_title_tip)?.setTagsWithColors(
                data.productName, ArrayList(),
                Color.parseColor("#E6F2FC"),
                Color.parseColor("#4C9CFF")
            )
            findViewById<CustomTextView>(R.id.discover_title_tip)?.visibility = View.VISIBLE
        } else {
            findViewById<CustomTextView>(R.id.discover_title_tip)?.visibility = View.GONE
        }

        var numPeople = data.volumeStr
        // A null volume is shown as 0 people.
        if (numPeople == null) numPeople = "0"
        findViewById<TextView>(R.id.num_people_tip)?.text = "${numPeople}人已领取"

        // 商品当前价格
        if (!TextUtils.isEmpty(data.shelvesPrice)) {
            findViewById<MediumBoldTextView>(R.id.tv_price_tip)?.text = MoneyUtil.moneyPrice(data.shelvesPrice)
        } else {
            findViewById<MediumBoldTextView>(R.id.tv_price_tip)?.text = MoneyUtil.moneyPrice(data.price)
        }

        findViewById<TextView>(R.id.num_people1_tip)?.text = "剩${data.virtualStock}件"

    }

    fun setCurrentItem(index: Int) {
        findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index, true)
    }

    fun showTip(tipGoodsBean: MallGoodsBean?) {
        // launchWhenResumed holds the work until the activity is resumed, so a tip requested while
        // paused appears on return. A null bean is ignored and leaves goodsBean unchanged. The
        // mask and the app bar lock go together, and hideMask undoes both.
        lifecycleScope.launchWhenResumed {
            if (tipGoodsBean == null) return@launchWhenResumed
            goodsBean = tipGoodsBean
            bindGoods(tipGoodsBean)
            findViewById<ConstraintLayout>(R.id.cl_mask)?.visible()
            SysUtil.setAppBarScrollable(findViewById(R.id.bt_appbar_layout), false)
        }
    }


    class UsersAnimation {
        class UsersAnimationCoroutine(private val activity: IssueListActivity2) {
            /**
             * Starts alphaAnimation on the first child of ll_users and inAnimation on every other
             * child, and does nothing when there are no avatars.
             */
            fun start() {
                if (activity.avatarUrls.isEmpty()) return
                val childCount = activity.findViewById<LinearLayout>(R.id.ll_users).childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        if (i == 0) {
                            activity.findViewById<LinearLayout>(R.id.ll_users).getChildAt(i).startAnimation(activity.alphaAnimation)
                        } else {
                            activity.findViewById<LinearLayout>(R.id.ll_users).getChildAt(i).startAnimation(activity.inAnimation)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a full-screen tips dialog only while the stored flag is unset. The flag is set only
     * after show returns, so a show that throws leaves it unset for the next call.
     */
    class PublishDialog(private val context: Context, private val activity: IssueListActivity2) {

        private fun dismissDialog(dialog: AdvanceDialog, view: View) {
            dialog.dismiss()
        }

        private fun openGuideVideo(dialog: AdvanceDialog, view: View) {
            dialog.dismiss()
            ARouter.getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", "https://img.shop.example/other/9055901910814215a75743f510e43cfc.mp4")
                .withString("title", "亲测指南")
                .navigation()
        }

        /**
         * Dismissal clears isLoaded. If isRefreshing was raised in the meantime, it is cleared and
         * the goods mask is shown again for the stored goodsBean.
         */
        private fun onPublishDialogDismissed(activity: IssueListActivity2, di: DialogInterface) {
            activity.isLoaded = false
            if (activity.isRefreshing) {
                activity.isRefreshing = false
                activity.showTip(activity.goodsBean)
            }
        }

        fun show() {
            val isFirstPublishLoaded = SharedPreUtil.get("key_is_publish_dialog_shown", false)
            if (isFirstPublishLoaded) {
                return
            }
            val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_publish_tips, null)
            val dialog = AdvanceDialog(context, R.style.MyDialogStyle)

            val iv_bg = dialogLayout.findViewById<CustomImageView>(cn.jiguang.imui.R.id.iv_bg)
            val iv_close = dialogLayout.findViewById<CustomImageView>(cn.jiguang.imui.R.id.iv_close)
            val tv_look = dialogLayout.findViewById<View>(R.id.tv_look)

            iv_bg?.setUseDefaultPlaceholder(false)
            iv_bg.setImage("https://img.shop.example/app/static/android/ic_publish_dialog_bg.webp")

            // The close icon only dismisses, while tapping the background dismisses and opens the
            // guide video page.
            iv_close.setOnClickListener { view ->
                dismissDialog(dialog, view)
            }
            iv_bg.setOnClickListener { view ->
                openGuideVideo(dialog, view)
            }

            dialog.setContentView(dialogLayout)
            // Touches outside do not close the dialog but Back does, and in every case the dismiss
            // listener runs.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            dialog.setOnDismissListener {
                onPublishDialogDismissed(activity, it)
            }

            try {
                dialog.show()
                SharedPreUtil.set("key_is_publish_dialog_shown", true)
                activity.isLoaded = true
                // The window attributes are changed after show so the dialog fills the screen.
                val window = dialog.window!!
                val windowLp = window.attributes
                windowLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                windowLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = windowLp
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
