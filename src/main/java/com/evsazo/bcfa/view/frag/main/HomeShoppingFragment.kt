/*
 * Runs the home shopping screen: a ViewPager of tab fragments with a MagicIndicator tab strip, a
 * rotating search-hint ViewFlipper, a live icon, and a red-pack widget whose circular progress and
 * amount text are mirrored into videoFragment when it is set. Setup runs in this order: initView
 * registers with EventBus and builds the issue menu dialog, and initData wires the click and page
 * listeners, loads keywords and prepares the member dialog. loadTabs runs when the fragment
 * becomes visible and builds the pager first and the indicator after it. Main-thread EventBus
 * events drive the red-pack flow by pausing the progress timer or calling resumeRedPackTask. Timer
 * threads hand their work to lifecycleScope, and all views are read through a per-fragment cache
 * that onDestroyView clears after unregistering and cancelling the timers.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.NewVideoDetailV2Activity
import com.evsazo.bcfa.view.frag.newer.Newer4Fragment
import com.evsazo.lwblibrary.app.AppConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.CheckLive
import com.evsazo.lwblibrary.bean.event.LiveStatus
import com.evsazo.lwblibrary.bean.event.LogOutEvent
import com.evsazo.lwblibrary.bean.event.LoginEvent
import com.evsazo.lwblibrary.bean.event.SessionStatus
import com.evsazo.lwblibrary.bean.event.StartRedPackTask
import com.evsazo.lwblibrary.bean.event.VideoEnter
import com.evsazo.lwblibrary.bean.event.VideoExit
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.progressbar.CircleProgressBar2
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.launcher.ARouter
import app.api.ApiEndpoints
import app.api.TabChangeListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import qmyx.dialog.CardOpenDialog
import qmyx.dialog.IssueMenuDialog
import qmyx.dialog.NewerIntegralDialog
import qmyx.dialog.OpenMemberSuccessDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import qmyx.http.RequestParams
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import qmyx.redpack.SdkContext
import app.analytics.StatisticsUtil
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

/**
 * Overrides the CoreKotFragment hooks initView, initData, loadData and getLayoutId, and uses
 * mActivity from that base as the context for dialogs, HTTP clients and navigation.
 */
class HomeShoppingFragment : CoreKotFragment() {

    /**
     * Despite its name, this holds the tab titles, not the search hints. loadTabs fills it, and
     * the indicator adapter uses its size as the tab count. It must grow in step with tabFragments
     * so that titles and pages line up.
     */
    private val searchKeywords: MutableList<CharSequence> = ArrayList()
    /**
     * Maps tab index to its title TextView and is filled as the indicator creates title views.
     * setTabTextColor reads indices 0 to 2 from it, and a missing index is simply skipped by the
     * safe calls there.
     */
    private val tabTitleViews = mutableMapOf<Int, TextView>()

    var redPackDialog: NewerIntegralDialog? = null
    private var advanceDialog: IssueMenuDialog? = null
    var cardOpenDialog: CardOpenDialog? = null
    var integralDialog: TabChangeListener? = null
    var openMemberDialog: OpenMemberSuccessDialog? = null

    // 定时器相关
    private var progressTimer: Timer? = null
    /**
     * Drives the step-by-step amount animation. animateRedPackAmount cancels it and replaces it on
     * each call, so only one animation counts up at a time.
     */
    internal var redPackTimer: Timer? = null
    /**
     * Repeating timer created by startLiveStatusTimer and cancelled in onDestroyView.
     */
    private var sessionTimer: Timer? = null

    /**
     * Stays null until loadTabs runs. Once it is a non-empty list, loadTabs returns early, so the
     * pager is built once per fragment instance.
     */
    private var tabFragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * True while a red-pack dismissal animation is running. While it is set, dismissRedPackDialog
     * closes further dialogs at once.
     */
    var redPackDismissing = false
    /**
     * Keeps checkLiveStatus from starting a second live-room request while one is in flight.
     */
    private var liveStatusLoading = false
    /**
     * Set when the member success dialog is shown. Nothing in this class resets it, so
     * showMemberDialog shows that dialog at most once per fragment instance.
     */
    private var advanceDialogShow = false
    /**
     * Gates resumeRedPackTask in both the SessionStatus and StartRedPackTask handlers.
     */
    private var stayAppRedPackTasked = false
    /**
     * Starts true and is updated by SessionStatus events. VideoExit resumes the task only while it
     * is true.
     */
    private var sessionStarted = true
    /**
     * Full value of the circular progress bar, so progress is counted in thousandths.
     */
    private val maxProgress = 1000
    internal var needPause = false
    var notifyTabChanged = false
    /**
     * Last amount formatted by MoneyUtil, kept without the unit suffix. animateRedPackAmount
     * parses it as a float and uses it as the starting point of the count-up.
     */
    private var redPackAmount = "0"
    /**
     * Id-to-view cache used by findViewById. It must be cleared when the view hierarchy is
     * destroyed, or lookups would return views from the old hierarchy.
     */
    var viewCache = mutableMapOf<Int, View>()

    private var navigator: CommonNavigator? = null
    // MagicIndicator 相关变量
    var indicator: LinePagerIndicator? = null
    /**
     * When non-null, it receives the same progress and text updates as this fragment's own
     * red-pack widget.
     */
    var videoFragment: HomeVideoFragment? = null
    /**
     * Icon view of the title at index 2, captured in getTitleView. updateLiveIcon hides it.
     */
    private var iv_live : CustomImageView? = null

    override fun initView(view: View?) {
        EventBus.getDefault().register(this)
        // Resets the bar before any timer runs. setRedPackProgress uses !!, so progress_view must
        // exist in frag_shopping.
        setRedPackProgress(0)
        Glide
            .with(findViewById<CustomImageView>(R.id.ic_redpack)!!)
            .load(R.drawable.ic_home_red_icon_anim2)
            .into(findViewById<CustomImageView>(R.id.ic_redpack)!!)
        Glide.with(this).load(R.drawable.ic_live_nav_tag).into(findViewById<CustomImageView>(R.id.live_icon)!!)
        findViewById<CustomImageView>(R.id.integral_btn)?.setImage(R.drawable.icon_mall_new_integral)
        findViewById<CustomImageView>(R.id.go_integral_cover)?.setImage(R.drawable.bg_home_mall_right)

        // Built once per view. Both menu actions navigate with request code 1 from the host
        // activity and then dismiss the dialog.
        advanceDialog = IssueMenuDialog(
            mActivity,
            object : IssueMenuDialog.OnMenuClickListener {
                override fun onMeasureClick() {
                    ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation(mActivity, 1)
                    advanceDialog?.dismiss()
                }

                override fun onRecordClick() {
                    ARouter.getInstance().build("/qmyx/video/record").navigation(mActivity, 1)

                    advanceDialog?.dismiss()
                }
            })
        findViewById<CustomImageView>(R.id.flag2)?.setImage(R.drawable.icon_home_mall_flag2)
    }

    /**
     * 初始化 MagicIndicator
     */
    private fun initMagicIndicator() {
        navigator = CommonNavigator(requireContext())
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return searchKeywords.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                indicator = LinePagerIndicator(context)
                indicator?.mode = LinePagerIndicator.MODE_EXACTLY

                // The indicator's second colour follows the second tab's statusBarColor only when
                // that tab is a Newer4Fragment. With the single tab that loadTabs adds, the size
                // is 1, so the else branch applies and the second colour is white.
                if(tabFragments?.size?:0 > 1 && tabFragments!![1] is Newer4Fragment){
                    val newer4Fragment = tabFragments!![1] as Newer4Fragment

                    val statusBarColor = newer4Fragment.statusBarColor
                    indicator?.setColors(Color.parseColor("#141414"), statusBarColor)
                }else{
                    indicator?.setColors(Color.parseColor("#141414"), Color.parseColor("#FFFFFF"))
                }

                indicator.let {
                    it?.lineHeight = resources.getDimension(R.dimen.dp_0)
                    it?.roundRadius = resources.getDimension(R.dimen.dp_1);
                    it?.lineWidth = resources.getDimension(R.dimen.dp_25);
                    it?.startInterpolator = AccelerateInterpolator()
                }

                // Safe to assert, because indicator was assigned a new instance at the top of this
                // method.
                return indicator!!
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                // 使用自定义布局文件作为Item布局
                commonPagerTitleView.setContentView(R.layout.nav_mall_home_video)
                val contentView = commonPagerTitleView
                val title = contentView.findViewById<TextView>(R.id.nav_title)
                val navIcon = contentView.findViewById<CustomImageView>(R.id.nav_icon)
                // Recorded so that setTabTextColor can recolour the titles later. When the
                // navigator rebuilds its titles, each index is overwritten with the new view.
                tabTitleViews[i] = title
                title.text = searchKeywords[i]

                title.setTextColor(Color.parseColor("#ff999999"))

                // Tab 0 starts bold and black with its icon hidden. All other tabs start normal
                // weight and grey at the same text size. Only tab 2 keeps its icon, which is
                // stored as iv_live.
                if (i == 0) {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelOffset(R.dimen.sp_20).toFloat()
                    )
                    title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    title.setTextColor(Color.parseColor("#ff000000"))
                    navIcon.gone()
                } else {
                    title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    if (i == 2) {
                        iv_live = navIcon
                    } else {
                        navIcon.gone()
                    }
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelOffset(R.dimen.sp_20).toFloat()
                    )
                    title.setTextColor(Color.parseColor("#ff999999"))
                }

                // Tapping a title selects page i. ViewPagerHelper then moves the indicator to
                // follow the pager.
                commonPagerTitleView.setOnClickListener { view ->
                    findViewById<ViewPager>(R.id.viewpager)?.currentItem =
                        i
                }

                commonPagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // The selected title turns black and the deselected ones grey. During a swipe,
                    // both the leaving and the entering title take the accent colour until these
                    // callbacks settle them. As a result, colours set by setTabTextColor are
                    // replaced on the next page change.
                    override fun onSelected(i: Int, i1: Int) {
                        // 颜色变化
                        title.setTextColor(Color.parseColor("#ff000000"))
                    }

                    override fun onDeselected(i: Int, i1: Int) {
                        // 颜色变化
                        title.setTextColor(Color.parseColor("#ff999999"))
                    }

                    override fun onLeave(i: Int, i1: Int, v: Float, b: Boolean) {
                        title.setTextColor(Color.parseColor("#ff7c4dFF"))
                    }

                    override fun onEnter(i: Int, i1: Int, v: Float, b: Boolean) {
                        title.setTextColor(Color.parseColor("#ff7c4dFF"))
                    }
                })

                return commonPagerTitleView
            }

        }

        // The navigator is attached before the bind below, so the helper forwards pager scroll
        // events to a strip that already has its titles.
        findViewById<MagicIndicator>(R.id.magicIndicator_bt)?.navigator = navigator

        //指示器和viewpager绑定
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator_bt),
            findViewById<ViewPager>(R.id.viewpager)
        )
        findViewById<ViewPager>(R.id.viewpager)?.currentItem = 0
    }

    /**
     * Rebuilds the flipper's children from scratch. A null or empty list becomes one placeholder
     * item with no tag, so openSearch passes an empty keyword for it. Each real keyword is stored
     * as its item's tag.
     */
    private fun setSearchWords(data: MutableList<String>?) {
        var list = data ?: mutableListOf()
        val isEmpty = list.isEmpty()
        if (isEmpty) {
            list = mutableListOf("搜索商品")
        }
        val  flipper = findViewById<ViewFlipper>(R.id.home_search_content_txt)
        flipper?.removeAllViews()
        list.forEach {
            val itemView: View =
                LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            val viewHolder = itemView.findViewById<TextView>(cn.jiguang.imui.R.id.content)
            viewHolder.setTextColor(Color.parseColor("#A1A1A1"))
            viewHolder.text = it
            if (isEmpty == false) {
                itemView.tag = it
            }
            findViewById<ViewFlipper>(R.id.home_search_content_txt)?.addView(itemView)
        }

        // Items rotate every 5000 ms. Flipping starts only with more than one child, so the
        // placeholder-only list stays still.
        findViewById<ViewFlipper>(R.id.home_search_content_txt)?.flipInterval = 5000 //滚动时间间隔
        if ((findViewById<ViewFlipper>(R.id.home_search_content_txt)?.childCount ?: 0) > 1) {
            findViewById<ViewFlipper>(R.id.home_search_content_txt)?.startFlipping() //只有一个滚动，则不需要滚动
        }
    }


    /**
     * Shows the placeholder first and then replaces it with the server keywords. Null or empty
     * keyword entries are skipped. If none remain, or the request fails, the placeholder stays.
     */
    private fun loadSearchKeywords() {
        setSearchWords(null)
        val bodyParams = RequestParams()
        HttpApiClient.getInstance(mActivity).requestParams(ApiEndpoints.SEARCH_KEYWORD_LIST, bodyParams, object : Callback {
            override fun onSuccess(response: JSONObject?) {
                val keywords = ArrayList<String>()
                val data = response?.getJSONArray("data")
                val size = data?.size ?: 0
                for (i in 0 until size) {
                    val keyword = data?.getJSONObject(i)?.getString("keyword")
                    if (!keyword.isNullOrEmpty()) {
                        keywords.add(keyword)
                    }
                }
                if (keywords.isNotEmpty()) {
                    setSearchWords(keywords)
                }
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {
            }
        })
    }
    
    /**
     * 检查当前首页Tab是否被选中
     * @return true 当前显示首页
     */
    internal fun isHomeTabSelected(): Boolean {
        val topActivity = ActivityUtil.getTopActivity()
        val mainTab = (topActivity as? MainActivity)?.currentTabIndex
        return mainTab == 0
    }



    /**
     * 检查直播状态
     */
    @Synchronized
    private suspend fun fetchLiveStatus()  {
        val response = HttpClient.getInstance(mActivity).fetch(
            ApiEndpoints.BCFA_LIVE_ROOM, JSONObject::class.java
        )
        val rows = response?.getJSONObject("data")?.toJSONString()
        if (rows.isNullOrEmpty()) {
            EventBus.getDefault().post(LiveStatus(false))
            LogUtil.d("showNavLive", "set false c")
        } else {
            EventBus.getDefault().post(LiveStatus(true))
        }
    }
    
    /**
     * 检查红包任务状态
     */
    private suspend fun fetchRedPackTaskStatus(): Int {
        if (!UserInfoCache.isLogin(mActivity)) {
            return -1
        }
        
        val params = JSONObject()
        params.put("taskType", "3")
        val httpResult = HttpClient.getInstance(mActivity).fetchWithJson(
            ApiEndpoints.MEMBER_TASK_LIST, params, JSONObject::class.java
        )
        
        var status = -1
        if (httpResult != null) {
            val jsonArray = httpResult.getJSONArray("data")
            if (jsonArray != null && !jsonArray.isEmpty()) {
                val obj = jsonArray.getJSONObject(0)
                status = obj.getInteger("status")
            }
        }
        return status
    }
    
    /**
     * 设置进度
     */
    private fun setRedPackProgress(value: Int) {
        findViewById<CircleProgressBar2>(R.id.progress_view)!!.setProgress(value)
        videoFragment?.setRedpackProgress(value)
    }
    
    /**
     * 设置红包文字
     */
    internal fun setRedPackText(text: String) {
        findViewById<MediumBoldTextView>(R.id.tv_readpack)!!.text = text
        videoFragment?.setRedpackText(text)
    }

    /**
     * 设置红包金额
     */
    internal fun setRedPackAmount(amount: String) {
        redPackAmount = MoneyUtil.moneyPrice(amount)
        setRedPackText("${redPackAmount}元")
    }
    
    /**
     * 判断是否应该暂停红包任务
     */
    private fun shouldPauseRedPackTask(): Boolean {
        val topActivity = ActivityUtil.getTopActivity()
        
        // 视频详情页暂停
        if (topActivity is NewVideoDetailV2Activity) {
            return true
        }
        
        // 首页的视频Tab也暂停
        if (topActivity is MainActivity) {
            return topActivity.currentTabIndex == 1 && topActivity.videoSelectIndex == 2
        }
        
        return false
    }
    

    /**
     * 根据直播状态显示或隐藏直播图标
     */
    private fun updateLiveIcon(showLive: Boolean) {
        LogUtil.d("showNavLive", showLive)
        if (showLive) {
            iv_live?.gone()
           findViewById<CustomImageView>(R.id.live_icon)?.visible()
        } else {
            iv_live?.gone()
            findViewById<CustomImageView>(R.id.live_icon)?.gone()
        }
    }
    
    /**
     * 启动红包进度条
     */
    private fun startRedPackProgress(reqPeriod: Long, onProgressComplete: (() -> Unit)? = null) {
        val progressIntervals = max(25L, reqPeriod / 1000)
        // 计算每次增加的值
        var progressIncrement = (maxProgress / (reqPeriod.toFloat() / progressIntervals)).toLong()
        // Truncation can reach 0. For reqPeriod 25999 the tick is 25 ms and 1000 / 1039.96
        // truncates to 0, which would freeze the bar, so the increment is raised to 1.
        if (progressIncrement < 1) {
            progressIncrement = 1
        }
        
        // Cancels the previous timer first so that only one timer steps the bar.
        cancelProgressTimer()
        // A full bar restarts from 0. A partly filled bar, such as one stopped by
        // cancelProgressTimer, continues from its current value.
        if (findViewById<CircleProgressBar2>(R.id.progress_view)!!.progress == maxProgress) setRedPackProgress(0)

        progressTimer = Timer()
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread. Launching into lifecycleScope moves
                // the view reads and writes onto the main thread and ties them to the fragment's
                // lifecycle.
                lifecycleScope.launch {
                    val current = findViewById<CircleProgressBar2>(R.id.progress_view)?.progress ?: 0
                    // The value is clamped to maxProgress. On reaching it, the timer stops before
                    // the completion callback runs, so the callback fires once.
                    val next = minOf(current + progressIncrement.toInt(), maxProgress)
                    setRedPackProgress(next)
                    if (next >= maxProgress) {
                        progressTimer?.cancel()
                        onProgressComplete?.invoke()
                    }
                }
            }
        }, 0, progressIntervals)
    }
    
    /**
     * 启动每 10 秒执行一次的定时器
     */
    @Synchronized
    private fun startLiveStatusTimer() {
        sessionTimer?.cancel()
        sessionTimer = Timer()
        sessionTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                }
            }
        }, 10000L, 10000L)
    }
    

    /**
     * Stops the ticks but leaves the bar's value as it is, so a later startRedPackProgress
     * continues from there. A cancelled Timer cannot be reused, which is why startRedPackProgress
     * creates a new one.
     */
    internal fun cancelProgressTimer() {
        progressTimer?.cancel()
    }
    

    @Synchronized
    private fun resumeRedPackTask() {
    }

    /**
     * The flag is set and cleared inside the coroutine around the suspend call, so calls made
     * while a request is in flight are dropped.
     */
    private fun checkLiveStatus() {
        if (!liveStatusLoading) {
            lifecycleScope.launch {
                liveStatusLoading = true
                fetchLiveStatus()
                liveStatusLoading = false
            }
        }
    }

    /**
     * 按会员类型准备开卡弹窗或显示会员弹窗
     */
    private fun showMemberDialog() {
        if (!UserInfoCache.isLogin(mActivity)) {
            return
        }
        if (UserInfoCache.getMemberType(mActivity) == "2") {
            if (cardOpenDialog == null) {
                cardOpenDialog = CardOpenDialog(mActivity) { opened ->
                    if (!opened) {
                        BaseJumpUtil.openUrl(
                            mActivity,
                            AppConfig.getWebBaseUrl() + "integralCenter/cardopen0123-11.html"
                        )
                    }
                }
            }
        } else {
            if (openMemberDialog == null) {
                openMemberDialog = OpenMemberSuccessDialog(mActivity) { }
            }
            if (!openMemberDialog!!.isShowing && !advanceDialogShow) {
                advanceDialogShow = true
                openMemberDialog?.show()
            }
        }
    }

    private fun refreshUserInfo() {
        // 已登录时刷新用户信息
        val isLogin = UserInfoCache.isLogin(mActivity)
        if (isLogin) {
            UserInfoCache.getUserInfo(mActivity)
        }
    }

    /**
     * Navigation runs only when BtnClickUtil.isFastClick returns true. The keyword passed is the
     * tag of the currently displayed flipper child, which is empty for the placeholder. The click
     * statistic is sent whether or not navigation happens.
     */
    private fun openSearch(view: View?){
        if (BtnClickUtil.isFastClick(mActivity, view)) {
            // 点击搜索框进入搜索页面，传递当前展示的搜索词
            val flipper = findViewById<ViewFlipper>(R.id.home_search_content_txt)
            val searchKeyword = flipper?.let {
                val currentChild = it.getChildAt(it.displayedChild)
                val tag = currentChild?.tag
                tag?.toString() ?: ""
            } ?: ""
            BaseJumpUtil.openSearch(mActivity,searchKeyword,1)
        }
        val params = JSONObject()
        params.put("eventName", "点击搜索")
        StatisticsUtil.sendPageEvent(
            mActivity,
            StatisticsUtil.TYPE_CLICK,
            "model_main_page",
            "main_recommend",
            params
        )
    }


    /**
     * Acts only once at least two titles exist. -0x1000000 is opaque black in ARGB: in that case
     * tab 0 turns black while tabs 1 and 2 turn grey. Any other colour is applied to all three
     * titles and becomes the indicator's second colour.
     */
    fun setTabTextColor(color: Int) {
        LogUtil.d("==setTabTextColor:${tabTitleViews.size}" + " color:" + color)
        if (tabTitleViews.size >= 2) {
            navigator?.notifyDataSetChanged()
            if (color == -0x1000000) {
                tabTitleViews[0]?.setTextColor(color)
                tabTitleViews[1]?.setTextColor(Color.parseColor("#666666"))
                tabTitleViews[2]?.setTextColor(Color.parseColor("#666666"))
            } else {
                tabTitleViews[0]?.setTextColor(color)
                tabTitleViews[1]?.setTextColor(color)
                tabTitleViews[2]?.setTextColor(color)
            }
            indicator?.setColors(Color.parseColor("#000000"),color)
        }
    }

    /**
     * 设置消息提示
     */
    fun setMessageRedCount(count: Int) {
        if(count>0){
            findViewById<TextView>(R.id.message_redCount)!!.text = count.toString()
            findViewById<TextView>(R.id.message_redCount)?.visible()
        }else{
            findViewById<TextView>(R.id.message_redCount)?.invisible()
        }
    }

    /**
     * 当前为第二个tab时切回第一个tab
     */
    fun returnToFirstTab(): Boolean {
        if (findViewById<ViewPager>(R.id.viewpager)?.currentItem == 1) {
            findViewById<ViewPager>(R.id.viewpager)!!.setCurrentItem(0, true)
            return true
        } else {
            return false
        }
    }


    /**
     * Unregistering matches the registration in initView. Cancelling all three timers stops ticks
     * from touching views that no longer exist. The cache is cleared so that the next view
     * hierarchy is looked up fresh.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // 停止所有定时器
        cancelProgressTimer()
        redPackTimer?.cancel()
        sessionTimer?.cancel()
        super.onDestroyView()
        clearViewCache()
    }




    override fun initData() {

        findViewById<CustomImageView>(R.id.message_btn)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance().build("/qmyx/message/info/activity").navigation()
            }
        }
        findViewById<ViewPager>(R.id.viewpager)!!.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Every page change posts StartRedPackTask, which this fragment also receives. Any
            // selection, including a return to page 0, hides the red-pack widget and the message
            // button.
            override fun onPageSelected(position: Int) {
                EventBus.getDefault().post(StartRedPackTask())

                checkLiveTab(position)
                //切换页面时隐藏红包
                findViewById<RelativeLayout>(R.id.rl_redpack)!!.gone()
                findViewById<CustomImageView>(R.id.message_btn)!!.invisible()

                // The statistics event is reported only for pages other than the first.
                if (position != 0) {
                    StatisticsUtil.reportUmengEvent(mActivity, "qmyx_event_IndexUserTest")
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Each entry in this row follows the same rule: logged-in users go to the target screen,
        // and everyone else is sent to login.
        findViewById<RelativeLayout>(R.id.rl_redpack)?.setOnClickListener {
            if (UserInfoCache.isLogin(mActivity)) {
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", AppConfig.getWebBaseUrl() + "integralCenter/redpackShopping.html")
                    .navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }
        }

        findViewById<CustomImageView>(R.id.integral_btn)?.setOnClickListener {
            if (UserInfoCache.isLogin(mActivity)) {
                ARouter.getInstance().build("/qmyx/jxList/activity").navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }
        }
        findViewById<RelativeLayout>(R.id.go_integral2)?.setOnClickListener {
            if (UserInfoCache.isLogin(mActivity)) {
                ARouter.getInstance().build("/qmyx/activityReturnCash/activity").navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }
        }

        findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener {
            openSearch(it)
        }

        // Initial pass for the first page, followed by the keyword request and the member dialog
        // check.
        checkLiveTab(0)
        loadSearchKeywords()
        showMemberDialog()
    }

    /**
     * The guard makes repeated calls from setUserVisibleHint harmless once tabs exist. The single
     * "推荐" tab is added inside launchWhenStarted, so its pager work waits for the STARTED state.
     * startLiveStatusTimer runs right away, without waiting for that coroutine.
     */
    @Synchronized
    private fun loadTabs(){
        if (!tabFragments.isNullOrEmpty())return
        tabFragments = mutableListOf()
        searchKeywords.clear()
        findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
        lifecycleScope.launchWhenStarted {
            searchKeywords.add("推荐")
            tabFragments?.add(HomeGoodsFragment())
            // The adapter is handed the same list objects that this fragment holds, so
            // tabFragments and searchKeywords must be changed together.
            pagerAdapter = LTPagerAdapter(childFragmentManager, tabFragments, searchKeywords)
            findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = searchKeywords.size
            findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter

            // With a single tab the strip is made invisible, but it is still initialized below so
            // that the pager binding exists.
            if (searchKeywords.size < 2) findViewById<MagicIndicator>(R.id.magicIndicator_bt)!!.invisible()
            // ViewPager 设置完成后再初始化 MagicIndicator
            initMagicIndicator()
        }
        startLiveStatusTimer()
    }

    private fun checkLiveTab(position: Int) {
    }

    /**
     * Runs on MainScope rather than lifecycleScope. It returns early unless the home tab is
     * selected. The dialog is created lazily, its callback starts the red-pack task, and it is
     * shown only if not already showing.
     */
    private fun showNewerIntegralDialog() {
        MainScope().launch {
            var skip = false
            supervisorScope {
                skip = !isHomeTabSelected()
            }
            if (skip) {
                return@launch
            }
            if (redPackDialog == null) {
                redPackDialog = NewerIntegralDialog(mActivity) { startRedPackTask() }
            }
            if (!redPackDialog!!.isShowing) {
                redPackDialog?.show()
            }
        }
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws. The first callback gets
     * whether the SDK dialog opened, and when it did not, the task resumes. The second hands over
     * the dialog, its view and the added amount for the dismissal animation.
     */
    private fun startRedPackTask() {
        SdkContext.showRedPackDialog(mActivity as BaseActivity, false, true, { isOpenedDialog ->
            LogUtil.d("startRedPackTask", "isOpenedDialog=$isOpenedDialog")
            if (!isOpenedDialog) {
                resumeRedPackTask()
            }
        }, { dialog, view, addAmount ->
            dismissRedPackDialog(dialog, view, addAmount)
        })
    }

    /**
     * 播放红包弹窗消失动画，动画结束后累加红包金额
     */
    @Synchronized
    private fun dismissRedPackDialog(dialog: Dialog, view: View, addAmount: String) {
        // Only one dismissal animates at a time. A dialog dismissed while another is animating
        // closes at once without adding to the amount.
        if (redPackDismissing) {
            dialog.dismiss()
            return
        }
        // The flag is set before the animation starts and cleared in onAnimationEnd before the
        // dialog closes, so the next dismissal can animate again.
        redPackDismissing = true
        val animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_home_redpack_dismiss)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                redPackDismissing = false
                dialog.dismiss()
                // The amount is counted up only after the exit animation ends, so the number
                // changes once the dialog is gone.
                animateRedPackAmount(addAmount)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(animation)
    }

    /**
     * 逐步增加显示的红包金额
     */
    private fun animateRedPackAmount(addAmountStr: String, onComplete: (() -> Unit)? = null) {
        if (UserInfoCache.isLogin(mActivity)) {
            try {
                var currentAmount = redPackAmount.toFloat()
                var step = 0.01f
                val addAmount = addAmountStr.toFloat()
                // Steps of 0.01 spread over about 1200 ms. For addAmount 0.5: 50 steps of 24 ms
                // each, and never less than 1 ms per step.
                val period = (1200.toFloat() / (addAmount / step).toInt()).toLong().coerceAtLeast(1L)
                // The text is truncated to the starting amount's length. For a start of 1.2 with
                // 0.5 added, the target is 1.7, and ticks show three characters such as "1.3" as
                // the float climbs by 0.01.
                var targetAmount = currentAmount + addAmount
                var amountLength = currentAmount.toString().length
                // Restarts from the current stored amount. An animation that is still running is
                // dropped rather than finished.
                redPackTimer?.cancel()
                redPackTimer = Timer()
                redPackTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        lifecycleScope.launch {
                            currentAmount += step
                            if (currentAmount >= targetAmount) {
                                redPackTimer?.cancel()
                                // The last tick writes the exact target through setRedPackAmount,
                                // so any float drift from repeated additions is not shown, and
                                // redPackAmount becomes the new total.
                                setRedPackAmount(targetAmount.toString())
                                onComplete?.invoke()
                            } else {
                                setRedPackText(currentAmount.toString().take(amountLength) + "元")
                            }
                        }
                    }
                }, 0, period)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            setRedPackText("激活红包")
            setRedPackProgress(0)
        }
    }

    /**
     * 查询红包任务状态，未领取时提交任务
     */
    internal fun checkRedPackTask() {
        lifecycleScope.launch {
            // Without this early return, a logged-out user would get -1 from
            // fetchRedPackTaskStatus and fall into the resume branch.
            if (!UserInfoCache.isLogin(mActivity)) {
                return@launch
            }
            when (fetchRedPackTaskStatus()) {
                0 -> {
                    val params = JSONObject()
                    params.put("taskType", "3")
                    // Casts the fragment's context to Activity, so it must be attached to an
                    // activity when this runs.
                    HttpApiClient.getInstance(context as Activity)
                        .requestJson(ApiEndpoints.MEMBER_TASK_RECEIVE, params, object : Callback {
                            override fun onSuccess(response: JSONObject?) {
                                startRedPackTask()
                            }

                            override fun onFail(msg: String?) {
                            }

                            override fun onFinish() {
                            }
                        })
                }
                1 -> {
                }
                else -> resumeRedPackTask()
            }
        }
    }


    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_shopping
    }

    /**
     * Logged-out users get an amount of "0". A missing data object makes the getString call throw
     * inside the try, and the exception is printed, leaving the amount unchanged.
     */
    private suspend fun fetchRedPackDeduction() {
        if (!UserInfoCache.isLogin(mActivity)) {
            setRedPackAmount("0")
            return
        }
        val bodyParams = RequestParams()
        val result = HttpClient.getInstance(mActivity).fetchWithParams(
            ApiEndpoints.GET_RED_PACK_AMOUNT, bodyParams, JSONObject::class.java
        )
        result?.let {
            try {
                val data = it.getJSONObject("data")
                val amount = data.getString("redPacketDeductionAmount") ?: "0"
                val todayReceiveAmount = data.getString("todayReceiveAmount") ?: "0"
                setRedPackAmount( amount )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutEvent) {
    }

    /**
     * Re-checks the member dialog and user info on every resume, and asks any CheckLive subscriber
     * to refresh the live status.
     */
    override fun onResume() {
        super.onResume()
        showMemberDialog()
        refreshUserInfo()
        EventBus.getDefault().post(CheckLive())
    }

    /**
     * Tabs are built the first time the fragment becomes visible. The hint is passed on to the
     * second tab only when more than one tab exists, so with the single default tab nothing is
     * forwarded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if(isVisibleToUser){
            showMemberDialog()
            refreshUserInfo()
            loadTabs()
        }
        if ( !tabFragments.isNullOrEmpty() && tabFragments!!.size > 1) {
            tabFragments!![1].setUserVisibleHint(isVisibleToUser)
        }

    }

    /**
     * Receives the LiveStatus posted by fetchLiveStatus and updates the icons on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveStatus) {
        updateLiveIcon(event.hasLive)
    }

    /**
     * Waits until the fragment is resumed and then another 500 ms before asking SdkContext, which
     * either opens the red-pack dialog or runs checkRedPackTask.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        lifecycleScope.launchWhenResumed {
            delay(500)
            SdkContext.checkAfterLogin(
                mActivity as BaseActivity,
                { startRedPackTask() },
                { checkRedPackTask() }
            )
        }
    }

    /**
     * A session start resumes the task only if stayAppRedPackTasked is set. A session end stops
     * the progress ticks but keeps the bar's current value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SessionStatus) {
        sessionStarted = event.sessionStart
        LogUtil.d("PackTask", "SessionStatus sessionStarted=${sessionStarted}")
        if (event.sessionStart){
            if (stayAppRedPackTasked) resumeRedPackTask()
        }else{
            cancelProgressTimer()
        }
    }

    /**
     * The top-activity check runs 220 ms after the event, so it sees whatever activity is on top
     * at that moment. Progress stops only when that check says to pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoEnter) {
        lifecycleScope.launch {
            delay(220)
            val pause = shouldPauseRedPackTask()
            LogUtil.d("PackTask", "VideoEnter needPause=" + pause)
            if(pause) cancelProgressTimer()
        }
    }

    /**
     * Resumes after 220 ms only when a session is active. shouldPauseRedPackTask is not consulted
     * on this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoExit) {
        LogUtil.d("PackTask", "VideoExit sessionStarted=" + sessionStarted)
        if (sessionStarted) {
            lifecycleScope.launch {
                delay(220)
                resumeRedPackTask()
            }
        }
    }

    /**
     * 收到开始红包任务事件时，在不需要暂停的情况下恢复任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartRedPackTask) {
        LogUtil.d(
            "PackTask", "onEvent StartRedPackTask" +
                    " stayAppRedPackTasked=" + stayAppRedPackTasked + " needPauseTask=" + !shouldPauseRedPackTask()
        )
        if(stayAppRedPackTasked  && !shouldPauseRedPackTask()) resumeRedPackTask()

    }

    /**
     * Returns the live list itself, so a caller's changes also affect the pager's adapter.
     */
    fun getTabFragments(): MutableList<CoreKotFragment>? = tabFragments

    /**
     * Returns the live map that setTabTextColor reads.
     */
    fun getTabTitleViews(): MutableMap<Int, TextView> = tabTitleViews

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 按 id 查找视图并缓存
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached as T
    }

}
