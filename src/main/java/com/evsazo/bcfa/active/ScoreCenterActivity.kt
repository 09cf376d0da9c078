/*
 * Drives a points-center screen that shows the user's score, a daily sign-in button, a task list,
 * banners, a rules dialog, a single-page goods pager and a countdown to midnight. initData checks
 * for a login token, loads rules, sign status and the pager behind a loading dialog, and starts a
 * one-second timer. onResume reloads the user info, banners and task list each time the screen
 * comes back. Views change through three paths: HTTP callbacks, suspend requests in
 * lifecycleScope, and app-bar offset events that switch the collapsed toolbar. The fields
 * rulesText, scrollOffset and timer carry state between these paths.
 */
package com.evsazo.bcfa.active

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.active.ScoreTaskAdapter
import com.evsazo.bcfa.bean.active.ScoreTaskBean
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_score_center.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.banner.AdvertRelationHelper
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.android.arouter.launcher.ARouter
import java.util.ArrayList
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

@Route(path = "/qmyx/score/center/activity")
class ScoreCenterActivity : BaseActivity() {

    /**
     * Filled by initViewPager with one goods fragment, and paired index for index with titles for
     * the pager adapter.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    /**
     * Holds a single empty title, so the pager has one page with no tab text.
     */
    private var titles: MutableList<CharSequence> = ArrayList()
    private var pagerAdapter: LTPagerAdapter? = null
    private var bannerAdapter: MallBottomBannerAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Replaced with a new list on each successful banner response, so older banners never pile up.
     */
    private var banners: MutableList<BaseHomeBanner>? = null
    private val taskAdapter: ScoreTaskAdapter by lazy { ScoreTaskAdapter(this) }
    /**
     * Last handled collapse distance of the app bar in pixels (0 when fully expanded), used to
     * skip repeated offsets.
     */
    private var scrollOffset = 0

    /**
     * Cached rules text; loadRules requests it only while it is null or empty, and an empty value
     * hides both rules labels.
     */
    private var rulesText: String? = null
    /**
     * Created by startCountdown and cancelled in onDestroy, so the per-second task stops with the
     * screen.
     */
    private var timer: Timer? = null


    override fun getLayoutView(): Int = R.layout.activity_score_center

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sends an analytics event each time the activity is created.
        StatisticsUtil.reportUmengEvent(this, "qmyx_event_ClickRedeem")
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)

        // The publish image is capped to the screen width minus the dp_20 dimension.
        val maxWidth =
            ScreenUtil.getScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dp_20)
        iv_top_bg?.setUseDefaultPlaceholder(false)
        iv_top_bg.setImage("https://img.example/app/static/android/bg_score_center.webp")

        // The banner list shows one fixed batch, so pull-to-refresh is off and its layout manager
        // has scrolling turned off.
        banner_list!!.setPullRefreshEnabled(false)
        val linearLayoutManager = CustomLinearLayoutManager(this)
        linearLayoutManager.setScrollEnabled(false)
        banner_list?.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        bannerAdapter = MallBottomBannerAdapter(this)
        recyclerAdapter = LRecyclerViewAdapter(bannerAdapter)
        banner_list?.adapter = recyclerAdapter


        iv_score_center_publish?.setUseDefaultPlaceholder(false)
        iv_score_center_publish.setImageMaxWidth(
            "https://img.example/app/static/android/ic_score_center_publish.webp",
            maxWidth
        )
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_tasks.layoutManager = layoutManager
        // With no item animator, rows change at once when the task list is replaced or collapsed
        // and expanded.
        rv_tasks.itemAnimator = null
        rv_tasks.adapter = taskAdapter
    }


    override fun addListener() {
        iv_back?.setOnClickListener(this)
        ll_mark?.setOnClickListener(this)
        tv_rules1?.setOnClickListener(this)
        tv_rules2?.setOnClickListener(this)
        iv_score_center_publish?.setOnClickListener(this)
        ll_more_or_less?.setOnClickListener(this)
        // Every offset change of the app bar is passed to handleAppBarOffset, which decides
        // whether the toolbar shows.
        bt_appbar_layout?.addOnOffsetChangedListener { appBarLayout, i ->
            handleAppBarOffset(
                appBarLayout,
                i
            )
        }

        (bt_appbar_layout?.layoutParams as CoordinatorLayout.LayoutParams).let { layoutParams ->
            (layoutParams.behavior as CustomBehavior?)!!.let { behavior: CustomBehavior ->
                behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    // Returning true lets the user drag the app bar in every case.
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return true
                    }
                })
            }
        }
    }

    /**
     * verticalOffset is 0 when expanded and negative while collapsing; for example, -200 becomes a
     * scrollOffset of 200, and the toolbar is only updated when this value changes.
     */
    private fun handleAppBarOffset(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val offset = -verticalOffset
        if (scrollOffset == offset) return
        scrollOffset = offset
        updateToolbarVisibility()
    }

    /**
     * Without a token the screen closes after opening login, so no data is requested and no timer
     * starts.
     */
    override fun initData() {
        if (!checkLogin()) {
            finish()
            return
        }
        loadDataWithDialog()
        startCountdown()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.ll_mark -> checkAddedScore()
            // Both rules labels open the same dialog, and only when rules text has loaded and is
            // not empty.
            R.id.tv_rules1, R.id.tv_rules2 -> {
                LogUtil.d("_rules", rulesText)
                if (rulesText.isNullOrEmpty().not()) {
                    showRulesDialog(this, rulesText!!)
                }
            }
            R.id.iv_score_center_publish -> {
                ARouter.getInstance().build("/qmyx/video/record").navigation()
            }
            R.id.ll_more_or_less -> toggleMoreOrLess()
        }
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * The loading dialog is cleared once all three child launches finish. Only loadRules suspends
     * on its request; the sign-status callback is not awaited by this scope.
     */
    private fun loadDataWithDialog() {
        lifecycleScope.launch {
            showDialog()
            coroutineScope {
                launch { loadRules() }
                launch { loadSignStatus() }
                launch { initViewPager() }
            }
            cleanDialog()
        }

    }

    /**
     * Reloaded on every resume, so the score, banners and tasks catch up after a sign-in or after
     * coming back from another screen.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            coroutineScope {
                launch { loadUserInfo() }
                launch { loadBanners() }
                launch { loadTaskList() }
            }
        }
    }

    /**
     * Only the first entry of the data array is read; todayIsSign equal to 1 marks today as
     * signed, and any other value or a missing value shows the unsigned label.
     */
    private fun loadSignStatus() {
        val httpClient = HttpApiClient.getInstance(this)
        httpClient.postWithoutParams(ApiEndpoints.signListApi, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val jsonArray = jsonObject?.getJSONArray("data")
                if (!jsonArray.isNullOrEmpty()) {
                    val jsonObject0 = jsonArray.getJSONObject(0)
                    val todayIsSign = jsonObject0?.getInteger("todayIsSign")
                    updateSignView(todayIsSign == 1)
                }
            }

            // Failures leave the sign label as the layout set it.
            override fun onFail(errorMessage: String?) {}
            override fun onFinish() {}
        })
    }

    private fun loadBanners() {
        val httpClient = HttpApiClient.getInstance(this)
        httpClient.getWithoutParams(ApiEndpoints.vipPageAllApi, object : Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                banners = ArrayList()
                // Assumes a non-null response; AdvertRelationHelper fills the fresh list from
                // bannerListResponseList before the adapter's contents are replaced.
                val jsonArray = jsonObject!!.getJSONArray("bannerListResponseList")
                AdvertRelationHelper.parseBanners(banners!!, jsonArray)
                bannerAdapter?.replaceAll(banners)
                // The whole banner set arrives in one response, so load-more is turned off.
                banner_list?.setNoMore(true)
                banner_list?.setLoadMoreEnabled(false)
            }

            override fun onFail(errorMessage: String?) {}

            override fun onFinish() {}
        })
    }

    /**
     * The fetched data object is parsed into UserInfo, saved to the cache and its score shown; if
     * parsing fails the trace is printed and the old score stays.
     */
    private suspend fun loadUserInfo() {
        val params = SimpleRequest()
        params.put("userId", UserInfoCache.getUserId(this))

        val jsonObject =
            HttpClient.getInstance(this).request(ApiEndpoints.getUsersApi, params, JSONObject::class.java)
        jsonObject?.getJSONObject("data")?.let {
            try {
                val userInfo = JSON.parseObject(it.toJSONString(), UserInfo::class.java)
                UserInfoCache.saveUserInfo(this@ScoreCenterActivity, userInfo)
                tv_score_mine?.text = userInfo.score.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * An empty or null token counts as logged out and starts the login screen.
     */
    private fun checkLogin(): Boolean {
        val token = UserInfoCache.getToken(this)
        if (token.isNullOrEmpty()) {
            BaseJumpUtil.startLogin(this)
            return false
        }
        return true
    }

    /**
     * Each array element is parsed on its own, so one malformed element is skipped without losing
     * the rest.
     */
    private suspend fun loadTaskList() {
        val map: MutableList<ScoreTaskBean> = ArrayList()
        HttpClient.getInstance(this).requestList(
            ApiEndpoints.queryTasksApi, JSONObject(), JSONObject::class.java
        )?.let { data ->
            data.getJSONArray("data")?.let {
                for (i in 0 until it.size) {
                    try {
                        val taskBean = JSON.parseObject(
                            it.getJSONObject(i).toJSONString(),
                            ScoreTaskBean::class.java
                        )
                        // Tasks with these four names are left out of the list shown to the user.
                        if (!listOf(
                                "积分变动提醒", "积分过期提醒", "获取头像信息", "获取手机号"
                            ).contains(taskBean.taskName)
                        ) {
                            map.add(taskBean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Runs even when the request returned nothing, which leaves an empty list and hides the
        // toggle.
        taskAdapter.setTasks(map)
        // The toggle only appears when there are more tasks than the collapsed view shows; if
        // collapsedCount were 3, five tasks would show it and three would hide it.
        if (map.size > taskAdapter.collapsedCount) {
            ll_more_or_less.visible()
        } else {
            ll_more_or_less.gone()
        }
    }

    private suspend fun loadRules() {
        if (rulesText.isNullOrEmpty()) {
            val params = SimpleRequest()
            params.putString("key", "SCORE_REGULAR")
            HttpClient.getInstance(this).request(
                ApiEndpoints.sysConfigByKeyClassifyApi, params, JSONObject::class.java
            )?.let {
                // A response without paramValue stores an empty string, so the next load asks
                // again.
                rulesText = it.getJSONObject("data")?.getString("paramValue") ?: ""
            }
        }
        if (rulesText.isNullOrEmpty()) {
            tv_rules1.gone()
            tv_rules2.gone()
        } else {
            tv_rules1.visible()
            tv_rules2.visible()
        }
    }

    /**
     * Sends the sign-in request; a positive addScore marks the button signed, and a missing
     * addScore counts as 0, which leaves the label unchanged.
     */
    private fun checkAddedScore() {
        val httpClient = HttpApiClient.getInstance(this)
        httpClient.postWithoutParams(ApiEndpoints.signInTaskApi, object : Callback {
            override fun onSuccess(jsonResult: JSONObject?) {
                val addScore = jsonResult?.getInteger("addScore") ?: 0
                if (addScore > 0) {
                    updateSignView(true)
                }
                // The user info is reloaded after any successful response so the score shown
                // reflects the points added.
                lifecycleScope.launch { loadUserInfo() }
            }

            override fun onFail(errorMessage: String?) {
                TCToastUtils.showToast(this@ScoreCenterActivity, errorMessage)
            }

            override fun onFinish() {}
        })
    }

    /**
     * A signed state shows a grey label; an unsigned state shows a red label with the sign-in
     * reward.
     */
    private fun updateSignView(isChecked: Boolean) {
        if (isChecked) {
            tv_mark?.text = "已签到"
            tv_mark?.setTextColor(Color.parseColor("#999999"))
        } else {
            tv_mark?.text = "签到+50"
            tv_mark?.setTextColor(Color.parseColor("#FF003F"))
        }
    }

    /**
     * The adapter is toggled first, so the label and icon follow its new state: collapsed offers
     * more tasks, and expanded offers to collapse.
     */
    private fun toggleMoreOrLess() {
        taskAdapter.toggleCollapsed()
        if (taskAdapter.collapsed) {
            tv_more_or_less?.text = "更多任务"
            iv_more_or_less?.setImageResource(R.drawable.ic_score_center_more)
        } else {
            tv_more_or_less?.text = "收起"
            iv_more_or_less?.setImageResource(R.drawable.ic_score_center_less)
        }
    }

    /**
     * Builds one goods fragment with subjectId 201; offscreenPageLimit equals the title count,
     * which is 1.
     */
    private fun initViewPager() {
        // 添加主界面数据源
        fragments = ArrayList()
        titles.clear()
        titles.add("")
        // 处理每一个主界面数据
        fragments?.add(ScoreCenterGoodsFragment().also {
            val bundle = Bundle()
            bundle.putString("subjectId", "201")
            it.arguments = bundle
        })
        // 初始化ViewPager
        viewpager?.removeAllViews()
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        viewpager?.offscreenPageLimit = titles.size
        viewpager?.adapter = pagerAdapter
    }

    private fun updateToolbarVisibility() {
        // The threshold is 60dp in pixels, for example 180px at density 3: at or past it the
        // toolbar shows with a black back arrow, and below it the toolbar hides with a white one.
        if (scrollOffset >= ScreenUtil.dp2px(this, 60f)) {
            // The visibility check keeps the icon from being reset on every scroll pixel.
            if (ll_toolbar.visibility != View.VISIBLE) {
                ll_toolbar?.visible()
                iv_back?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
            }
        } else {
            if (ll_toolbar.visibility == View.VISIBLE) {
                ll_toolbar?.gone()
                iv_back?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
            }
        }
    }

    /**
     * A null parent is passed because the dialog sets its own window size after showing.
     */
    @SuppressLint("InflateParams")
    private fun showRulesDialog(context: Context, regular: String) {
        if (regular.isEmpty()) return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_rules, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        view.findViewById<TextView>(cn.jiguang.imui.R.id.tv_title).text = "积分规则"
        view.findViewById<TextView>(R.id.regular).text = regular
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        // The window size is set after show(); any exception from showing or sizing is printed and
        // the dialog is left as it is.
        kotlin.runCatching {
            dialog.show()
            val dialogWindow = dialog.window!!
            val lp = dialogWindow.attributes
            // The dialog is the screen width minus the dp_60 dimension, with height fitted to the
            // text.
            lp.width = ScreenUtil.getScreenWidth(context) -
                    context.resources.getDimensionPixelSize(R.dimen.dp_60)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
        }.onFailure { it.printStackTrace() }
    }

    /**
     * Fires at once and then every 1000 ms. Each tick works out the time to the next midnight and
     * writes the hours, minutes and seconds into three labels.
     */
    private fun startCountdown() {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    val hms = withContext(Dispatchers.IO) {
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_YEAR, 0)
                        // A lenient Calendar rolls hour 24 over to 00:00 of the next day.
                        cal[Calendar.HOUR_OF_DAY] = 24 //小时
                        cal[Calendar.MINUTE] = 0       //分
                        cal[Calendar.SECOND] = 0       //秒
                        cal[Calendar.MILLISECOND] = 0  //毫秒

                        // The remaining time is measured from the server clock; at a server time
                        // of 22:30:15 it comes to 1h 29m 45s.
                        val millis = cal.timeInMillis - DateUtils.getServiceSystemTime()
                        DateUtils.getHMSmTime(millis)
                    }
                    withContext(Dispatchers.Main) {
                        // The formatted time is split on colons, and its first three parts go to
                        // the hour, minute and second labels.
                        val time = hms.split(":")
                        tv_hour.text = time[0]
                        tv_min.text = time[1]
                        tv_sec.text = time[2]
                    }
                }

            }
        }, 0, 1000)
    }


}
