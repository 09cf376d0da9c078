/*
 * Drives a welfare screen for a logged-in user. It shows a red-pack balance, today's received
 * amount, sign-in and browse task buttons, one subject tab in a ViewPager, and a countdown to
 * midnight. initData checks the token first. loadAllData then runs four loads in parallel under
 * one progress dialog, while startCountdown ticks every second until onDestroy cancels it. The
 * task buttons follow the server task list for types 5 and 6, and confirming the sign-in dialog
 * posts task 5, then reloads the balance and the buttons. Clicks open web pages through ARouter,
 * and the app bar's scroll offset decides when the compact toolbar shows.
 */
package com.evsazo.bcfa.active

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.MarqueeText
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.api.ApiEndpoints
import app.invite.DialogUtils
import app.invite.WelfareDialogManager
import app.http.HttpClient
import app.http.SimpleRequest
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * 福利中心
 */
@Route(path = "/qmyx/welfare/activity")
class RedPackActivity : BaseActivity() {

    @Autowired(name = "justFinish")
    @JvmField
    var justFinish: String = ""

    /**
     * Tab titles, kept index-aligned with fragments; loadSubjects clears and refills both before
     * building a new adapter.
     */
    private var titles = mutableListOf<CharSequence>()
    private var pagerAdapter: LTPagerAdapter? = null
    private var fragments: MutableList<CoreKotFragment>? = null
    /**
     * Collapsed distance of the app bar in pixels, stored as a positive number because the
     * listener reports negative offsets.
     */
    private var scrollOffset = 0
    /**
     * Created by startCountdown and cancelled in onDestroy, so no tick reaches a destroyed
     * activity through this timer.
     */
    private var countdownTimer: Timer? = null
    /**
     * Cache for the rule text: it is fetched once, and an empty or failed fetch leaves it null, so
     * the next tap tries again.
     */
    private var ruleText: String? = null

    override fun getLayoutView(): Int = R.layout.activity_welfare

    override fun initData() {
        // Without a token, ensureLoggedIn has already opened login, and this screen closes before
        // any request or timer starts.
        if (!ensureLoggedIn()) {
            finish(); return
        }
        loadAllData()
        startCountdown()
    }


    private suspend fun loadRedPackAmount() {
        val request = SimpleRequest()
        // 现金红包余额
        var url = ApiEndpoints.GET_RED_PACK_AMOUNT
        // A null response skips the whole block, so both amount views keep their previous text.
        HttpClient.get(this).request(url, request, JSONObject::class.java)?.also { getAmount ->
            LogUtil.d("getAmount $getAmount")
            try {
                val data = getAmount.getJSONObject("data")
                // getString returns null for a missing key, so a missing amount is formatted as
                // "0".
                val hbbanlance = data.getString("redPacketDeductionAmount") ?: "0"
                val todayReceiveAmount = data.getString("todayReceiveAmount") ?: "0"
                findViewById<TextView>(R.id.tv_amount_left).text = MoneyUtil.moneyPrice(hbbanlance)
                findViewById<TextView>(R.id.tv_amount_right).text =
                    MoneyUtil.moneyPrice(todayReceiveAmount)
                showMarqueeText(hbbanlance)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showMarqueeText(redAmount: String) {
        val msg = "温馨提醒：您账户内金额可购买全场商品，请尽快前往挑选您心仪商品。"
        findViewById<MarqueeText>(R.id.tv_marquee).setText(msg)
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        findViewById<CustomImageView>(R.id.iv_top_bg)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.iv_top_bg)
            .setImage("https://img.mall.example/app/static/android/bg_welfare_top.webp")

        findViewById<CustomRoundImageView>(R.id.iv_red_pack)?.setUseDefaultPlaceholder(false)
        findViewById<CustomRoundImageView>(R.id.iv_red_pack)
            .setImage("https://img.mall.example/app/static/android/bg_welfare_red_pack.webp")

        findViewById<CustomRoundImageView>(R.id.iv_mark)?.setUseDefaultPlaceholder(false)
        findViewById<CustomRoundImageView>(R.id.iv_mark)
            .setImage("https://img.mall.example/app/static/android/bg_welfare_mark.webp")

        findViewById<CustomRoundImageView>(R.id.iv_browse)?.setUseDefaultPlaceholder(false)
        findViewById<CustomRoundImageView>(R.id.iv_browse)
            .setImage("https://img.mall.example/app/static/android/bg_welfare_browse.webp")

    }

    private fun loadAllData() {
        // coroutineScope suspends until all four child launches finish, so cleanDialog runs only
        // after the last load returns.
        lifecycleScope.launch {
            showDialog()
            coroutineScope {
                launch {
                    showNicknameFromPhone()
                }
                launch {
                    loadRedPackAmount()
                }
                launch {
                    loadTaskStatus(true)
                }
                launch {
                    loadSubjects()
                }
            }
            cleanDialog()
        }
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rules).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_desc).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_use_now).setOnClickListener(this)
        findViewById<CustomRoundImageView>(R.id.iv_mark).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mark).setOnClickListener(this)
        findViewById<CustomRoundImageView>(R.id.iv_red_pack).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_red_pack).setOnClickListener(this)
        findViewById<CustomRoundImageView>(R.id.iv_browse).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_browse).setOnClickListener(this)
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener { layout: AppBarLayout, i: Int ->
            onAppBarOffsetChanged(
                layout,
                i
            )
        }
        val appBar = findViewById<AppBarLayout>(R.id.bt_appbar_layout)
        // This cast requires the layout to give the app bar CoordinatorLayout params whose
        // behavior is a CustomBehavior, or the !! below throws.
        val p = appBar?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = p.behavior as CustomBehavior?
        behavior!!.setDragCallback(AppBarDragCallback())
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout, i: Int) {
        // Only a changed offset triggers a visibility update. For example, an offset of -300
        // becomes scrollOffset 300.
        if (scrollOffset != -i) {
            scrollOffset = -i
            updateToolbarVisibility()
        }
    }

    private fun updateToolbarVisibility() {
        // The toolbar shows once the bar has collapsed at least 100dp. At density 3 that is 300px,
        // so the offset of 300 above makes it visible.
        if (scrollOffset >= ScreenUtil.dp2px(this, 100f)) {
            // The visibility checks avoid setting a state the toolbar already has, since this runs
            // on every scroll step.
            if (findViewById<LinearLayout>(R.id.ll_toolbar).visibility != View.VISIBLE) {
                findViewById<LinearLayout>(R.id.ll_toolbar)?.visible()
            }
        } else {
            if (findViewById<LinearLayout>(R.id.ll_toolbar).visibility != View.INVISIBLE) {
                findViewById<LinearLayout>(R.id.ll_toolbar)?.invisible()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_get_red_pack, R.id.iv_red_pack -> {
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", "${UrlConfig.getH5PagesUrl()}brandSale/hongbaoPage.html#")
                    .navigation()
            }

            R.id.tv_mark, R.id.iv_mark -> {
                // Sign-in starts only when isFastClick returns true for this view.
                if (BtnClickUtil.isFastClick(this, v))
                    confirmSignIn()
            }

            R.id.tv_use_now -> {
                //去使用
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", "${UrlConfig.getH5PagesUrl()}integralCenter/redpackShopping.html")
                    .navigation()
            }

            R.id.tv_rules -> {
                showRuleDialog()
            }

            // setExpanded(false, true) collapses the app bar with animation, which brings the tab
            // content up.
            R.id.tv_desc -> findViewById<AppBarLayout>(R.id.bt_appbar_layout).setExpanded(
                false,
                true
            )

            R.id.tv_browse, R.id.iv_browse -> {
                //立即浏览
                ARouter.getInstance().build("/qmyx/webview/activity")
                    .withString("url", "${UrlConfig.getH5PagesUrl()}brandSale/browsehongbao.html#")
                    .navigation()
            }
        }
    }

    override fun onDestroy() {
        countdownTimer?.cancel()
        super.onDestroy()
    }

    /** 确认签到对话 **/
    private fun confirmSignIn() {
        // The lambda runs when the user confirms the dialog opened for task type 5, and only then
        // is the sign-in posted.
        WelfareDialogManager.showRedPackDialog(this, 5) {
            lifecycleScope.launch {
                // 任务签到
                val request = JSONObject()
                request.put("taskType", 5)
                showDialog()
                HttpClient.get(this@RedPackActivity)
                    .post(ApiEndpoints.BCFA_TASK_DO_TASK, request, JSONObject::class.java)?.also {
                        // On a non-null response the dialog closes first, then the two suspend
                        // reloads run in sequence before the amount dialog opens.
                        cleanDialog()
//                       更新金额列表
                        loadRedPackAmount()
//                       更新按钮状态
                        loadTaskStatus(false)
                        LogUtil.d("doTask $it")
                        val changeConsumAmount =
                            it.getJSONObject("data")?.getString("changeConsumAmount") ?: "0"
                        WelfareDialogManager.showAmountDialog(
                            this@RedPackActivity,
                            changeConsumAmount,
                            RedpackShopOpener
                        )
                    } ?: run { cleanDialog() }
            }
        }
    }

    /** 任务状态 **/
    private suspend fun loadTaskStatus(firstTime: Boolean) {
        // 前端默认不可点击
        if (firstTime) {
            // On first load both buttons start in the disabled look until the task list says
            // otherwise.
            setButtonState(findViewById<TextView>(R.id.tv_mark), null, false)
            setButtonState(findViewById<TextView>(R.id.tv_browse), null, false)
        }
        val request = JSONObject()
        // The request asks only for task types 5 (sign-in) and 6 (browse), the two cases handled
        // below.
        request.put("taskTypeList", JSONArray().apply {
            add(5);add(6)
        })
        HttpClient.get(this).post(ApiEndpoints.MEMBER_TASK_LIST, request, JSONObject::class.java)?.also {
            LogUtil.d("loadTaskStatus $it")
            try {
                val data = it.getJSONArray("data")
                data?.let { jsonData ->
                    for (i in 0 until jsonData.size) {
                        val jsonItem = jsonData.getJSONObject(i)
                        val taskType = jsonItem.getIntValue("taskType")
                        val status = jsonItem.getIntValue("status")
                        when (taskType) {
                            5 -> {
                                // 签到
                                if (status == 1) {
                                    setButtonState(findViewById<TextView>(R.id.tv_mark), null, false)
                                } else {
                                    setButtonState(findViewById<TextView>(R.id.tv_mark), "立即签到", true)
                                    // Any status other than 1 also opens the sign-in confirmation
                                    // automatically. This covers the first load and the reload
                                    // after a sign-in post.
                                    confirmSignIn()
                                }
                            }

                            6 -> {
                                //浏览
                                if (status == 1) {
                                    setButtonState(
                                        findViewById<TextView>(R.id.tv_browse),
                                        null,
                                        false
                                    )
                                } else {
                                    setButtonState(
                                        findViewById<TextView>(R.id.tv_browse),
                                        "立即浏览",
                                        true
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showNicknameFromPhone() {
        var userPhone = UserInfoCache.getUserPhone(this)
        try {
            // substring(7) keeps everything from index 7 on, so an 11-character number keeps its
            // last 4 characters. A shorter string throws, which is caught, and the full value is
            // shown.
            userPhone = userPhone.substring(7);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_nick).text = "${userPhone}用户"
    }

    private fun ensureLoggedIn(): Boolean {
        val token = UserInfoCache.getToken(this)
        // A null or empty token counts as logged out.
        if (token.isNullOrEmpty()) {
            BaseJumpUtil.startLogin(this)
            return false
        }
        return true
    }
   
    private fun setButtonState(tv: TextView, enableText: String?, enableMode: Boolean) {
        // In enabled mode the caller's text is used. In disabled mode the fixed claimed label
        // replaces it, so enableText is ignored.
        if (enableMode) {
            tv.text = enableText
            tv.setBackgroundResource(R.drawable.bg_welfare_got_enable)
            tv.setTextColor(Color.parseColor("#FFE9CB"))
        } else {
            tv.text = "已领取"
            tv.setBackgroundResource(R.drawable.bg_welfare_got_disable)
            tv.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // Only the sign-in text and its image get their enabled flag toggled. The browse views
        // stay clickable whatever their look.
        if (tv == findViewById<TextView>(R.id.tv_mark)) {
            tv.isEnabled = enableMode
            findViewById<CustomRoundImageView>(R.id.iv_mark).isEnabled = enableMode
        }
    }


    /** 加载专题页签 **/
    private suspend fun loadSubjects() {
        // A fresh list and cleared titles mean a failed or empty response leaves the pager with no
        // pages.
        fragments = ArrayList<CoreKotFragment>()
        titles.clear()
        val params = SimpleRequest().also {
            it.put("id", 220)
        }
        HttpClient.get(this@RedPackActivity)
            .request(ApiEndpoints.NEW_GET_SUBJECTS, params, JSONObject::class.java)?.also {
                val newSubjectRespList = it.getJSONArray("data")
                if ((newSubjectRespList?.size ?: 0) > 0) {
                    // Only the first entry of data is read, and its subjectPlateNewRespList
                    // supplies the candidate tabs.
                    val banner = newSubjectRespList.getJSONObject(0)
                    banner?.getJSONArray("subjectPlateNewRespList")?.let { list ->
                        for (i in 0 until list.size) {
                            val item = list.getJSONObject(i)
                            val id2 = item.getString("id")
                            val subjectId = item.getString("subjectId")
                            val title = item.getString("title")
                            // Plates missing a title, id or subjectId are skipped. The break after
                            // the first complete one means at most one tab is ever added.
                            if (!title.isNullOrEmpty() && !id2.isNullOrEmpty() && !subjectId.isNullOrEmpty()) {
                                titles.add(title);
                                val fragment = WelfareFragment()
                                val bundle = Bundle()
                                // The fragment receives id and subjectId as string arguments under
                                // those keys.
                                bundle.putString("id", id2)
                                bundle.putString("subjectId", subjectId)
                                fragment.arguments = bundle
                                fragments?.add(fragment)
                                break
                            }
                        }
                    }

                }
            }
        findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // With the page limit equal to the tab count (0 or 1 here), every created page stays
        // alive.
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = titles.size
        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
    }

    /**
     * 规则说明
     */
    private fun showRuleDialog() {
        lifecycleScope.launch {
            // The request goes out only when nothing is cached yet. Later taps show the cached
            // text without a network call.
            if (ruleText.isNullOrEmpty()) {
                val params = SimpleRequest()
                params.put("configKey", "RED_PACKET_DEDUCTION_DECLARE")
                showDialog()
                HttpClient.get(this@RedPackActivity)
                    .request(ApiEndpoints.GET_RED_PACK_RULES, params, JSONObject::class.java)?.also {
                        cleanDialog()
                        ruleText = it.getString("data")
                    } ?: run { cleanDialog() }
            }
            // If the fetch failed or returned empty data, no dialog appears.
            if (!ruleText.isNullOrEmpty()) {
                DialogUtils.showMessageDialog(this@RedPackActivity, "规则说明", ruleText, "确定")
            }
        }
    }


    /** 倒计时 **/

    private fun startCountdown() {
        // Timer.schedule with delay 0 and period 1000 runs the first tick immediately, then once a
        // second on the timer's own thread. Each tick launches into lifecycleScope to reach the
        // views.
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    val time = withContext(Dispatchers.IO) {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_YEAR, 0)
                        // Setting the hour to 24 relies on Calendar's lenient rollover, giving the
                        // next midnight with minutes, seconds and milliseconds zeroed.
                        calendar[Calendar.HOUR_OF_DAY] = 24
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        calendar[Calendar.MILLISECOND] = 0
                        val endDdate = calendar.getTimeInMillis()
                        val systemTime = DateUtils.getServiceSystemTime()
                        // Time left is the next local midnight minus the time DateUtils reports
                        // for the server, in milliseconds.
                        val remainingDate = endDdate - systemTime
                        DateUtils.getHMSmTime(remainingDate)
                    }
                    withContext(Dispatchers.Main) {
                        // The formatted string is split on ":", and its first three parts fill the
                        // hour, minute and second views.
                        val s = time.split(":")
                        findViewById<TextView>(R.id.tv_hour).text = s[0]
                        findViewById<TextView>(R.id.tv_min).text = s[1]
                        findViewById<TextView>(R.id.tv_sec).text = s[2]
                    }
                }
            }
        }, 0, 1000)
    }

}
