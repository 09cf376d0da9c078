/*
 * Runs a friend-invitation screen: a recycler list with an inflated header that shows reward
 * progress, a flipping feed of participants and a rotating pile of avatars, all fed by network
 * requests launched in lifecycleScope. initData fetches the join status, then the invite detail,
 * which sets InviteDialogs.displayLimit, and only then starts the three loaders in parallel,
 * because the progress button, the share dialogs and the displayed invite counts all read that
 * limit. Any message on the handler calls refreshAll, which reloads progress and the list and
 * re-posts itself every 30 seconds while joinCount stays below the limit. A java.util.Timer
 * rotates the avatar pile between onResume and onPause, and each tick posts its view work back
 * onto lifecycleScope.
 */
package com.evsazo.bcfa.member

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.member.HagglerAdapter
import com.evsazo.bcfa.bean.member.HagglerBean
import com.evsazo.bcfa.databinding.ActivityFriendInvitationBinding
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.setRoundImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import app.invite.InviteDialogs
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.network.ShareUtil
import app.analytics.StatisticsUtil
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Registered with ARouter under this path, so ARouter navigation can open it by that string.
 */
@Route(path = "/qmyx/friendInvitation/activity")
class FriendInvitationActivity : BaseDataBindingActivity<ActivityFriendInvitationBinding>(), View.OnClickListener {
    /**
     * Wrapped by lRecyclerAdapter, which puts the header view in front of the adapter's rows.
     */
    private var adapter: HagglerAdapter? = null
    /**
     * One list instance is cleared and refilled by every loadHagglers call. When the server
     * returns no rows, it holds a single placeholder bean with viewType 0.
     */
    private var hagglerBeans: MutableList<HagglerBean>? = null
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    private var helpAmount //好友贡献的金额
            = 0f
    /**
     * Chooses the status set that loadHagglers requests: true sends 1, 3 and 4, and false sends -1
     * and 2. False is the default, matching the grey true button set in initView.
     */
    private var isTrueSelected = false
    private var invitationTrueBtn: TextView? = null
    private var invitationFalseBtn: TextView? = null
    private var viewFlipper: ViewFlipper? = null
    /**
     * Participant avatar URLs in response order; addAvatarViews shows the first five and the flip
     * timer cycles through all of them.
     */
    var headImgs: MutableList<String>? = null
    private var countDownTimer: CustomCountDownTimer? = null
    private var redPacketCover: CustomImageView? = null
    /**
     * Replaced in startFlipTimer and cancelled in onPause.
     */
    private var timer: Timer? = null
    /**
     * Set from the join-status response; true turns share() into a no-op and gives the red packet
     * the completed image.
     */
    private var isComplete = false
    /**
     * Also set from join status; the order success dialog appears only when isComplete is true and
     * this is false.
     */
    private var isWithdraw = false
    /**
     * Header track for the progress button; its measured width minus the 20dp button is the
     * distance the button can travel.
     */
    private var progressNone: RelativeLayout? = null

    /**
     * Holds inviteNum from loadMyInvite. Compared with InviteDialogs.displayLimit to choose
     * between the share dialogs, the 30-second refresh loop and updateShareButton's status check.
     */
    var joinCount = 0
    /**
     * Counts every avatar ever added to the pile; the timer uses it modulo headImgs.size as the
     * next image index.
     */
    var avatarCount = 0
    /**
     * The message content is ignored: every message, whether from a share dialog callback or the
     * 30-second re-post, runs refreshAll on the looper of the thread that built the activity.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            refreshAll()
        }
    }
    /**
     * Filled by loadInviteDetail. share() stops with a toast while shareUrl is still empty, and
     * the rules dialog shows whatever regular holds at click time.
     */
    private var title = ""
    private var sharePicUrl = ""
    private var shareTitle = ""
    private var shareUrl = ""
    private var shareButtonValue = ""
    private var regular = ""
    /**
     * Only the back image and the rule text are wired here; the header buttons get this listener
     * in initView.
     */
    override fun addListener() {
        binding.imageView.setOnClickListener(this)
        binding.ruleText.setOnClickListener(this)
    }

    /**
     * Join status and invite detail run one after the other because the loaders read the
     * displayLimit that loadInviteDetail sets. coroutineScope suspends until all three children
     * finish, so the success-dialog check follows progress, avatars and list. If the first
     * response has no data object, nothing in the block runs.
     */
    override fun initData() {
        lifecycleScope.launch {
            val simpleRequest = SimpleRequest()
            simpleRequest.put("inviteActivityId", 1)
            val result = HttpClient.instance(this@FriendInvitationActivity).request(
                ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS,
                simpleRequest, JSONObject::class.java
            )
            result?.getJSONObject("data")?.let {
                isWithdraw = it.getBoolean("isWithdraw")
                it.getBoolean("startActivity")
                isComplete = it.getBoolean("isComplete")
                // Sets the red packet image from the isComplete just read.
                refreshWithdrawStatus()
                //加载好友列表数据
                loadInviteDetail()
                coroutineScope {
                    launch { loadMyInvite(false) }
                    launch { loadFriendAvatars() }
                    launch { loadHagglers() }
                }
                if (isComplete && !isWithdraw) {
                    InviteDialogs.showOrderSuccessDialog(this@FriendInvitationActivity)
                }
            }
        }
        // Called right away, without waiting for the coroutine launched above.
        InviteDialogs.loadInviteStatus(this)
    }


    override fun initView() {
        // Each of the codes 54 to 57 is reported from one place in this class: screen set-up here,
        // the open button, the rules and the after-share callback.
        StatisticsUtil.reportActivation(4, 54)
        // The header is inflated without a parent and handed to LRecyclerViewAdapter. Its views
        // are reached through headView here and through the activity's findViewById elsewhere,
        // which returns null until the header is attached; those later lookups use ?. for that
        // case.
        val headView = LayoutInflater.from(this).inflate(R.layout.header_friend_invitation, null)
        viewFlipper = headView.findViewById(R.id.view_flipper)
        progressNone = headView.findViewById(R.id.progress_none)
        invitationFalseBtn = headView.findViewById(R.id.invitation_false_btn)
        invitationTrueBtn = headView.findViewById(R.id.invitation_true_btn)
        val cover = headView.findViewById<CustomImageView>(R.id.red_packet_cover)
        // Turns off the default placeholder before the static-server image is requested.
        cover.setUseDefaultPlaceholder(false)
        cover.setImage(AppConstants.ServerUrls.StaticUrls.buildStaticUrl("friend_invitation_red_packge.png"))
        invitationFalseBtn?.setOnClickListener(this)
        invitationTrueBtn?.setOnClickListener(this)
        invitationTrueBtn?.setTextColor(Color.parseColor("#999999"))
        invitationTrueBtn?.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor("#999999"))
        // Clickable red packet; refreshWithdrawStatus later replaces its image according to
        // isComplete.
        redPacketCover = headView.findViewById(R.id.invitation_open_btn)
        redPacketCover?.setOnClickListener(this)
        hagglerBeans = ArrayList()
        // Pull-to-refresh is off; reloading happens through the handler-driven refreshAll instead.
        binding.recyclerView.setPullRefreshEnabled(false)
        val layoutManager = LinearLayoutManager(this@FriendInvitationActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        adapter = HagglerAdapter(this@FriendInvitationActivity)
        lRecyclerAdapter = LRecyclerViewAdapter(adapter)
        lRecyclerAdapter!!.addHeaderView(headView)
        binding.recyclerView.setAdapter(lRecyclerAdapter)
        val footerView = LoadingFooter(this@FriendInvitationActivity)
        footerView.setLoadingHint("加载中...")
        footerView.setHintTextColor(R.color.color_99)
        footerView.setViewBackgroundColor(R.color.white)
        footerView.setNoMoreHint("已到底部")
        footerView.setNoNetWorkHint("加载失败")
        // loadHagglers later switches this footer's no-more state and load-more flag.
        binding.recyclerView.setLoadMoreFooter(footerView, true)
        StatusBarUtil.setTransparent(this)
    }


    private fun addAvatarViews(pileView: LinearLayout) {
        var added = 0
        // Adds at most five avatars; any further URLs appear only through the rotation timer.
        for (i in 0 until minOf(5, headImgs!!.size)) {
            val avatar: View =
                layoutInflater.inflate(R.layout.item_bigbox_users, null)
            val ivUserIcon: ImageView = avatar.findViewById(R.id.iv_user_icon)
            ivUserIcon.setRoundImage(headImgs!![i])
            added++

            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Every avatar, the first included, gets the dp_m_5 left margin.
            if (added >= 0) params.leftMargin =
                resources.getDimensionPixelSize(R.dimen.dp_m_5)
            pileView.addView(avatar, params)
            // Leaves the timer's next index just past the avatars already shown. For example, with
            // eight URLs, five are added, and the timer then uses indices 5, 6, 7, 0 and 1.
            avatarCount++
        }
    }

    /**
     * Copies the share fields and sets InviteDialogs.displayLimit from inviteNum. Every field
     * stays as it was when the result or its data is missing.
     */
    private suspend fun loadInviteDetail() {
        val simpleRequest = SimpleRequest()
        simpleRequest.put("id", 1)
        val result: JSONObject? = HttpClient.instance(this).request(
            ApiEndpoints.GET_FRIEND_INVITE_DETAIL, simpleRequest, JSONObject::class.java
        )
        if (result?.getString("data") != null) {
            val data: JSONObject = result.getJSONObject("data")
            title = data.getString("title")
            sharePicUrl = data.getString("sharePicUrl")
            shareTitle = data.getString("shareTitle")
            shareUrl = data.getString("shareUrl")
            shareButtonValue = data.getString("shareButtonValue")
            regular = data.getString("regular")
            MoneyUtil.moneyPrice(data.getString("rewardQuota"))
           val inviteNum =  data.getIntValue("inviteNum")
            InviteDialogs.displayLimit = inviteNum
        }
    }


    /**
     * Runnable handed to showShareDialog; it posts message 1 with no delay, so refreshAll runs on
     * the next looper pass.
     */
    private class InvitationRunRefreshAction(private val context: FriendInvitationActivity) :
        Runnable {
        override fun run() {
            context.handler.sendEmptyMessageDelayed(1, 0)
        }
    }

    /**
     * Does the same as the refresh action; it is used for the share dialog shown when the limit is
     * reached but the status is not yet complete.
     */
    private class InvitationRunReloadAction(private val context: FriendInvitationActivity) :
        Runnable {
        override fun run() {
            context.handler.sendEmptyMessageDelayed(1, 0)
        }
    }

    /**
     * Holds the activity weakly, so the statistics report is skipped if the activity has been
     * collected by the time the result dialog's callback runs.
     */
    private class ReloadRunnableAction(context: FriendInvitationActivity) : Runnable {
        private val weakRef: WeakReference<FriendInvitationActivity>?
        override fun run() {
            if (weakRef?.get() != null) {
                StatisticsUtil.reportActivation(4, 57)
            }
        }

        init {
            weakRef = WeakReference(context)
        }
    }

    /**
     * isUpdate false is the first load and defers button placement until layout; true comes from
     * refreshAll and places the button at once. Example with limit 10: inviteNum 4 shows the
     * refresh-action dialog; inviteNum 10 with isComplete false shows the reload-action dialog;
     * with isComplete true no dialog appears.
     */
    private suspend fun loadMyInvite(isUpdate: Boolean) {
        val simpleRequest = SimpleRequest()
        simpleRequest.put("inviteActivityId", "1")
        val result: JSONObject? =
            HttpClient.instance(this).request(
                ApiEndpoints.GET_FRIEND_MY_INVITE,
                simpleRequest, JSONObject::class.java
            )
        // With no data, nothing on screen changes and no dialog is shown.
        if (result?.getString("data") == null) return
        val data = result.getJSONObject("data")

        helpAmount = data.getFloat("helpAmount")
        val diffNum = data.getInteger("diffNum")
        data.getString("diffAmount")
        joinCount = data.getInteger("inviteNum")
        // The contribution line changes only for a positive amount; at zero the layout's own text
        // stays.
        if (helpAmount > 0) {
            findViewById<TextView>(R.id.help_amount)?.text =
                "好友贡献" + helpAmount + "元"
        }
        findViewById<TextView>(R.id.join_count)?.text =
            "已邀请" + joinCount + "人"
        LogUtil.d("==diffNum:$diffNum joinCount:$joinCount")
        findViewById<TextView>(R.id.surplus_count)?.text =
            "再邀请" + diffNum + "人可提现"
        updateProgress(isUpdate)
        // Below the limit, the share dialog returns here on every refresh, because refreshAll
        // calls this method again.
        if (joinCount < InviteDialogs.displayLimit) {
            InviteDialogs.showShareDialog(
                this,
                InvitationRunRefreshAction(this)::run
            )
        } else {
            // At or above the limit, join status is fetched again so the dialog is shown only
            // while the activity is not complete.
            val simpleRequest = SimpleRequest()
            simpleRequest.put("inviteActivityId", 1)
            val result: JSONObject? =
                HttpClient.instance(this).request(
                    ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS,
                    simpleRequest,
                    JSONObject::class.java
                )
            result?.getJSONObject("data")?.let {
                isWithdraw = it.getBoolean("isWithdraw")
                it.getBoolean("startActivity")
                isComplete = it.getBoolean("isComplete")
                if (!isComplete) {
                    InviteDialogs.showShareDialog(
                        this,
                        InvitationRunReloadAction(this)::run
                    )
                }
            }
        }
    }

    /**
     * Places the 20dp progress button along the track. Example: if the track measures 320px and
     * 20dp is 40px, the travel is 280px; helpAmount 3 with limit 10 gives a start margin of 84px.
     */
    private fun updateProgress(isUpdate: Boolean) {
        if (isUpdate) {
            val juliW = progressNone!!.measuredWidth - resources.getDimensionPixelOffset(
                R.dimen.dp_20
            )
            val juligH = juliW * helpAmount / InviteDialogs.displayLimit
            // The expression reduces to juligH truncated to Int, so progressSeleWidth ends up
            // holding the margin just applied.
            progressSeleWidth = (progressSeleWidth + (juligH - progressSeleWidth)).toInt()
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelOffset(
                    R.dimen.dp_20
                ),
                resources.getDimensionPixelOffset(
                    R.dimen.dp_20
                )
            )
            params.setMarginStart(progressSeleWidth)
            val progressBtn: CustomImageView? = findViewById(R.id.progress_btn)
            progressBtn?.layoutParams = params
            // updateShareButton acts only once joinCount has reached the limit.
            updateShareButton()
        } else {
            //延迟后更新当前进度
            val progressBtn = findViewById<CustomImageView>(R.id.progress_btn)
            // measuredWidth reads 0 until the header has been measured, so placement runs from a
            // 100 ms post on the button instead of now.
            progressBtn?.postDelayed({ delayedProgressUpdate(this) }, 100)
        }
    }

    /**
     * Last start margin set by the isUpdate path; it is 0 until refreshAll has run once.
     */
    var progressSeleWidth = 0



    /**
     * Response data is a three-level array; each innermost object becomes one flipper child, and
     * its headImg is appended to headImgs in the same order. After that, the counter request runs,
     * the pile is filled and the rotation timer is started.
     */
    private suspend fun loadFriendAvatars() {
        // A new list is assigned rather than cleared, while avatarCount keeps counting from
        // earlier additions.
        headImgs = ArrayList()
        val simpleRequest = SimpleRequest()
        simpleRequest.put("groupCount", 10)
        simpleRequest.put("type", 0)
        val result: JSONObject? =
            HttpClient.instance(this).request(
                ApiEndpoints.GET_PEOPLE_OF_PARTICIPANTS,
                simpleRequest, JSONObject::class.java
            )
        // The flipper is cleared before the response is checked, so a failed request leaves it
        // empty.
        viewFlipper?.removeAllViews()
        if (result?.getString("data") != null) {
            val list: JSONArray = result.getJSONArray("data")
            for (i in 0 until list.size) {
                val seclist = list.getJSONArray(i)
                for (j in 0 until seclist.size) {
                    val thirdList = seclist.getJSONArray(j)
                    for (k in 0 until thirdList.size) {
                        //这里是一个对象
                        val data = thirdList.getJSONObject(k)
                        val headImg = data.getString("headImg")
                        val nickname = data.getString("nickname")
                        val inflate =
                            LayoutInflater.from(this).inflate(R.layout.item_friend_invitation_user, null)
                        val userPic = inflate.findViewById<CircleImageView>(R.id.user_pic)
                        headImgs?.add(headImg)
                        userPic.setImage(headImg)
                        val content = inflate.findViewById<TextView>(R.id.user_content)
                        // The invite count shown is the limit itself when the limit is under 3,
                        // and otherwise 3 + floor((limit − 3) × random). With limit 10 that gives
                        // a value from 3 to 9; with limit 3 it is always 3.
                        content.text = Html.fromHtml(
                            nickname + "邀请" + (if (InviteDialogs.displayLimit < 3) InviteDialogs.displayLimit else 3 + ((InviteDialogs.displayLimit - 3) * Math.random()).toInt()) + "位好友"
                        )
                        viewFlipper?.addView(inflate)
                    }
                }
            }
        }
        viewFlipper?.flipInterval = 5000
        // A single child is shown without flipping.
        if ((viewFlipper?.childCount ?: 0) > 1) {
            viewFlipper?.startFlipping()
        }
        // This second request runs after the flipper is built, in the same coroutine; its data is
        // read as a number.
        val simpleRequest2 = SimpleRequest()
        simpleRequest2.put("initValue", 23600)
        simpleRequest2.put("increaseValue", 1)
        simpleRequest2.put("calcType", 1)
        simpleRequest2.put("startDate", "2023-04-25 00:00:00")
        val result2: JSONObject? =
            HttpClient.instance(this).request(
                ApiEndpoints.RUSH_PURCHASE_AMOUNT, simpleRequest2, JSONObject::class.java
            )
        // If data is missing, the counter text keeps its previous value.
        result2?.getBigDecimal("data")?.let { count ->
            findViewById<TextView>(R.id.buy_count).text =
                "已有" + MoneyUtil.floatTomoney(count.toLong(), 10000f, "#.##") + "万人完成提现"
        }
        // The pile is filled only when URLs exist. The timer below starts regardless, and its task
        // returns early on an empty list or an empty pile.
        if (headImgs!!.isNotEmpty()) {
            val pileView: LinearLayout = findViewById(R.id.top_pile_avert_view)
            addAvatarViews(pileView)
        }
        startFlipTimer()
    }

    /**
     * Requests page 1 with up to 80 rows for the selected tab's statuses. The tab is captured
     * before the request; if the user switches tabs while waiting, the reply is dropped so it
     * cannot overwrite the other tab's list.
     */
    private suspend fun loadHagglers() {
        val ids: MutableList<Int> = ArrayList()
        val json = JSONObject()
        json.put("inviteActivityId", "1")
        json.put("pageSize", 80)
        json.put("pageNum", 1)
        val selectedTab = isTrueSelected
        if (selectedTab) {
            ids.add(1)
            ids.add(3)
            ids.add(4)
        } else {
            ids.add(-1)
            ids.add(2)
        }
        json.put("statusList", ids)
        val data: JSONObject? =
            HttpClient.instance(this).postJson(
                ApiEndpoints.GET_FRIEND_INVITE_LIST, json, JSONObject::class.java
            )
        if (selectedTab != isTrueSelected) return
        if (data?.getString("data") != null) {
            val result = data.getJSONObject("data")
            hagglerBeans?.clear()
            val list = result.getJSONArray("list")

            for (i in 0 until list.size) {
                val bean = JSON.parseObject(list.getString(i), HagglerBean::class.java)
                // viewType 1 marks a real row; 0 is used only for the empty placeholder below.
                bean.viewType = 1
                hagglerBeans?.add(bean)
            }
            LogUtil.d("hagglerBeans0:" + hagglerBeans!!.size)
            // An empty result gets one placeholder, setNoMore(false) and load-more disabled.
            // Otherwise setNoMore(true) is set, as only page 1 is ever requested.
            if (hagglerBeans!!.size <= 0) {
                val bean = HagglerBean()
                bean.viewType = 0
                hagglerBeans?.add(bean)
                adapter?.addAll2(hagglerBeans!!)
                binding.recyclerView.setNoMore(false)
                binding.recyclerView.setLoadMoreEnabled(false)
            } else {
                adapter?.addAll2(hagglerBeans!!)
                binding.recyclerView.setNoMore(true)
            }
        }
    }

    /**
     * Deferred form of the isUpdate branch, using juligH − progressSeleWidth as the margin. On a
     * first load progressSeleWidth is 0, so an 84px target gives an 84px margin.
     */
    private fun delayedProgressUpdate(context: FriendInvitationActivity) {
        val juliW = context.progressNone!!.measuredWidth - context.resources.getDimensionPixelOffset(
            R.dimen.dp_20
        )
        val juligH = juliW * context.helpAmount / InviteDialogs.displayLimit
        val currentW = juligH - context.progressSeleWidth
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            context.resources.getDimensionPixelOffset(
                R.dimen.dp_20
            ),
            context.resources.getDimensionPixelOffset(
                R.dimen.dp_20
            )
        )
        params.setMarginStart(currentW.toInt())
        val btn: CustomImageView? = context.findViewById(R.id.progress_btn)
        btn?.layoutParams = params
        context.updateShareButton()
    }


    /**
     * Shares the invite page through ShareUtil once the detail has loaded, and does nothing after
     * completion. The share callback waits 500 ms in lifecycleScope before the result dialog
     * opens; that dialog's action reports a statistic only while the activity is still reachable.
     */
    private fun share() {
        if (isComplete) {
            return
        }

        if (shareUrl.isEmpty()) {
            TCToastUtils.showToast("数据加载中，请稍后再试")
            return
        }
        // Any exception from sharing is printed and swallowed, and the screen stays as it was.
        try {
            LogUtil.d(
                "==iconurl:" +
                        "count=" + shareTitle
                        + " " + shareUrl
                        + " " + sharePicUrl
            )
            ShareUtil.shareWebPage(
                this, title, shareTitle,
                shareUrl, sharePicUrl
            ) {
                lifecycleScope.launch {
                    delay(500)
                    InviteDialogs.showInviteResultDialog(this@FriendInvitationActivity, null) {
                        ReloadRunnableAction(this@FriendInvitationActivity).run()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each tab button recolours both buttons, sets isTrueSelected and launches its own list load.
     * A reply for the tab that is no longer selected is discarded by loadHagglers.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.invitation_false_btn -> {
                invitationFalseBtn?.setTextColor(Color.parseColor("#DD1A21"))
                invitationFalseBtn?.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#DD1A21"))
                invitationTrueBtn?.setTextColor(Color.parseColor("#999999"))
                invitationTrueBtn?.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#999999"))
                isTrueSelected = false
                lifecycleScope.launch {
                    loadHagglers()
                }
            }
            R.id.invitation_true_btn -> {
                invitationFalseBtn?.setTextColor(Color.parseColor("#999999"))
                invitationFalseBtn?.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#999999"))
                invitationTrueBtn?.setTextColor(Color.parseColor("#DD1A21"))
                invitationTrueBtn?.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#DD1A21"))
                isTrueSelected = true
                lifecycleScope.launch {
                    loadHagglers()
                }
            }
            R.id.invitation_open_btn -> {
                StatisticsUtil.reportActivation(4, 55)
                share()
            }
            // The rules dialog receives regular, which stays empty until loadInviteDetail has set
            // it.
            R.id.iv_rule, binding.ruleText.id -> {
                StatisticsUtil.reportActivation(4, 56)
                InviteDialogs.showRulesDialogWrapped(this, regular)
            }

            // The back image and onBackPressed both go through confirmExit.
            R.id.left_return_tv, binding.imageView.id -> {
                confirmExit()
            }
        }
    }

    /**
     * Removes any pending message 1, so the 30-second refresh chain stops with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stops avatar rotation while the screen is paused; onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        timer?.cancel()
    }

    /**
     * Restarts rotation only when the pile has more than one child. On the first resume the pile
     * is usually still empty, and loadFriendAvatars starts the timer itself.
     */
    override fun onResume() {
        super.onResume()
        val stackView: LinearLayout = findViewById(R.id.top_pile_avert_view)
        val childCount = stackView.childCount
        if (childCount > 1) {
            startFlipTimer()
        }
    }

    /**
     * Cancels any previous timer first, so only one schedule rotates the pile. The task runs with
     * no initial delay and then every 1500 ms on the timer thread, posting view work to
     * lifecycleScope. Each tick removes the first child and appends the next image, so the number
     * of avatars in the pile stays the same.
     */
    private fun startFlipTimer() {
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                this@FriendInvitationActivity.lifecycleScope.launch {
                    // rotate the avatar pile by one participant image
                    val images = headImgs
                    val pileView = findViewById<LinearLayout>(R.id.top_pile_avert_view)
                    if (images.isNullOrEmpty() || pileView == null || pileView.childCount == 0) {
                        return@launch
                    }
                    val avatar: View = layoutInflater.inflate(R.layout.item_bigbox_users, null)
                    val ivUserIcon: ImageView = avatar.findViewById(R.id.iv_user_icon)
                    // With eight URLs and avatarCount 9, this picks index 1.
                    ivUserIcon.setRoundImage(images[avatarCount % images.size])
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_m_5)
                    pileView.removeViewAt(0)
                    pileView.addView(avatar, params)
                    avatarCount++
                }
            }
        }, 0, (4 * 375).toLong())
    }

    /**
     * Runs only once the limit is reached: it fetches join status again and shows the order
     * success dialog when isComplete is true and isWithdraw is false. Both progress paths call it.
     */
    private fun updateShareButton() {
        if (joinCount < InviteDialogs.displayLimit) {
            return
        }
        lifecycleScope
            .launch {
                val simpleRequest = SimpleRequest()
                simpleRequest.put(
                    "inviteActivityId",
                    1
                )
                val result: JSONObject? =
                    HttpClient.instance(this@FriendInvitationActivity).request(
                        ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS, simpleRequest,
                        JSONObject::class.java
                    )
                if (result?.getJSONObject("data") != null) {
                    val data: JSONObject = result.getJSONObject("data")
                    isWithdraw = data.getBoolean("isWithdraw")
                    data.getBoolean("startActivity")
                    isComplete = data.getBoolean("isComplete")
                    if (isComplete && !isWithdraw) {
                        InviteDialogs.showOrderSuccessDialog(this@FriendInvitationActivity)
                    }
                }
            }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_friend_invitation
    }

    /**
     * The back key is routed through the loss warning dialog instead of finishing directly.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun useDeclaredTitleBar(): Boolean {
        return false
    }

    /**
     * Finishes with its exit transition only when the dialog's callback passes true; otherwise the
     * screen stays open.
     */
    private fun confirmExit() {
        InviteDialogs.showLossWarningDialog(this) { quit ->
            if (quit) finishAfterTransition()
        }
    }

    /**
     * Runs the two reloads in order in one coroutine. removeMessages comes before the re-post so
     * at most one message 1 is pending, and the 30-second re-post happens only while joinCount is
     * below the limit.
     */
    private fun refreshAll() {
        lifecycleScope.launch {
            this@FriendInvitationActivity.loadMyInvite(true)
            this@FriendInvitationActivity.loadHagglers()
            if (this@FriendInvitationActivity.joinCount < InviteDialogs.displayLimit) {
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 30000L)
            }
        }
    }

    /**
     * When complete, shows the local completed drawable. Otherwise it shows an animated image from
     * the static server with the default placeholder off, and reveals the share hint.
     */
    private fun refreshWithdrawStatus() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (isComplete) {
                redPacketCover?.setImage(R.drawable.friend_invitation_complete_btn)
            } else {
                redPacketCover?.setUseDefaultPlaceholder(false)
                redPacketCover?.setImage("https://img.app.example/app/static/android/friend_invitation_btn.gif")
                findViewById<OriginalImageView>(R.id.share_hint)?.let {
                    it.visible()
                }
            }
        }
    }

}
