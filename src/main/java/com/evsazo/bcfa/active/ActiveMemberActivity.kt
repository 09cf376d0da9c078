/*
 * Shows a member-only sale page with a paged goods list for one subject id, a header showing a
 * participant count, two rows of scrolling danmu records and a countdown to midnight. initData
 * starts a coroutine that builds the list and loads the first page, the records and the count,
 * then starts the countdown. A main-thread Handler runs two repeating message chains until
 * onDestroy clears them. goodsList mirrors the adapter so item clicks can find beans by position.
 * pageIndex is shared between the first load and load-more, and onResume reloads everything when
 * the user goes from logged out to logged in.
 */
package com.evsazo.bcfa.active

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import java.util.Calendar
import kotlinx.coroutines.launch
import app.api.ApiEndpoints
import app.danmu.DanmuItem
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import qmyx.callbacks.MallGoodsCallback
import qmyx.dialog.OpenTeamDialog
import qmyx.dialog.RuleDialogs
import qmyx.mall.MallRepository

/**
 * Description:会员专享
 */
@Route(path = "/qmyx/activityMember/activity")
class ActiveMemberActivity : BaseActivity() {
    /**
     * Kept in step with mallAdapter: replaced on the first page and appended on each later page,
     * so the click handler can index it by the same position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    var openTeamDialog: OpenTeamDialog? = null
    private var numPeopleView: TextView? = null
    private var headerView: View? = null
    private var subTitleView:CustomImageView? = null
    /**
     * Null until the first onResume, so the first resume only records the login state and does not
     * reload.
     */
    var isLogined: Boolean? = null
    private var ruleFlag: Boolean = false

    private val mallAdapter by lazy { MallBTGoodsAdapter(this) }
    /**
     * Bound to the main looper when the activity is created, and hands every message to the
     * activity's own dispatchMessage below.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            this@ActiveMemberActivity.dispatchMessage(msg)
        }
    }
    /**
     * Next page to request. It is 1 after a reset and becomes 2 only after a full first page of 20
     * items, which is what lets load-more fetch anything.
     */
    private var pageIndex = 1
    /**
     * The default is overwritten in setupAndLoad before that method requests the goods list.
     */
    private var subjectId = "231"


    /**
     * The order matters: the recycler view and its adapter must exist before loadFirstPage, whose
     * callback fills mallAdapter. The loading dialog closes only after the suspending record and
     * count requests have returned.
     */
    private suspend fun setupAndLoad() {
        showDialog()
        initRecyclerView()

        findViewById<RelativeLayout>(R.id.activity_prent)?.setBackgroundColor(Color.parseColor("#E94534"));
        findViewById<CustomImageView>(R.id.bg_cover)?.setImageResource(R.drawable.icon_activity_99_bg)
        val layoutParams = findViewById<CustomImageView>(R.id.title_img).layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_42)
        findViewById<CustomImageView>(R.id.title_img)?.layoutParams = layoutParams
        findViewById<CustomImageView>(R.id.title_img)?.setImageResource(R.drawable.icon_activity_member_title)
        subTitleView?.setImageResource(R.drawable.icon_activity_member_new_sub_title)

        // Every later goods request, including load-more, reads this subject id.
        subjectId = "367"
        loadFirstPage()
        findViewById<LRecyclerView>(R.id.recycleView)?.visible()

        findViewById<TextView>(R.id.rule_btn)?.gone()
        loadRecordList()

        loadParticipantCount()

        updateCountdown()
        // Starts the one-second countdown chain. Each message 1 reschedules itself in
        // dispatchMessage.
        handler.sendEmptyMessageDelayed(1, 1000)
        cleanDialog()

    }

    /**
     * Requests up to 100 records and splits them into two danmu rows. Every record gets one of two
     * color pairs, alternating by index.
     */
    private suspend fun loadRecordList() {
        val params = SimpleRequest()
        params.putString("subjectId", subjectId)
        params.putInt("count", 100)
        val jsonObject = HttpClient.getInstance(this).requestWithParams(ApiEndpoints.GET_RECORD_LIST, params,JSONObject::class.java)
        val count = 100
        val itemList1 = ArrayList<DanmuItem>()
        val itemList2 = ArrayList<DanmuItem>()
        jsonObject?.let {
            if (it.getString("data") != null) {
                val jsonArray = it.getJSONArray("data")
                for (i in 0 until jsonArray.size) {
                    val jsonObj = jsonArray.getJSONObject(i)
                    val img = jsonObj.getString("img")
                    val info = jsonObj.getString("info")
                    // The first half of the records goes to the first row, the rest to the second
                    if (i < count / 2) {
                        if (i % 2 == 0) {
                            itemList1.add(
                                DanmuItem(
                                    img, info, intArrayOf(
                                        Color.parseColor("#D53FFA"),
                                        Color.parseColor("#33D53FFA")
                                    )
                                )
                            )
                        } else {
                            itemList1.add(
                                DanmuItem(
                                    img, info, intArrayOf(
                                        Color.parseColor("#FF9737"),
                                        Color.parseColor("#33FF9737")
                                    )
                                )
                            )
                        }
                    } else {
                        if (i % 2 == 1) {
                            itemList2.add(
                                DanmuItem(
                                    img, info, intArrayOf(
                                        Color.parseColor("#D53FFA"),
                                        Color.parseColor("#33D53FFA")
                                    )
                                )
                            )
                        } else {
                            itemList2.add(
                                DanmuItem(
                                    img, info, intArrayOf(
                                        Color.parseColor("#FF9737"),
                                        Color.parseColor("#33FF9737")
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
        // Both lists are handed over only after parsing, and the loader runs in its own coroutine,
        // so loadRecordList does not wait for it.
        lifecycleScope.launch { ActiveMemberDanmuLoader(this@ActiveMemberActivity, itemList1, itemList2).run() }
        LogUtil.d("##w:${ScreenUtil.getScreenWidth(this)}")
    }


    private fun loadFirstPage() {
        lifecycleScope.launch {
            launch { ActiveMemberRefreshTask(this@ActiveMemberActivity).run() }
        }
        // Resets paging before the first-page request, so a reload starts from page 1 again.
        pageIndex = 1
        MallRepository.loadSubjectGoodsList(
            this,
            subjectId,
            1,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(mallGoodsBeans: List<MallGoodsBean>) {
                    goodsList?.clear()
                    goodsList?.addAll(mallGoodsBeans)
                    mallAdapter.replaceAll(mallGoodsBeans)
                    // A page shorter than 20 is treated as the last one. For example, 20 items
                    // move pageIndex to 2 and enable load-more, while 12 items mark the list as
                    // ended.
                    if (mallGoodsBeans.size < 20) {
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                    } else {
                        pageIndex++
                        findViewById<LRecyclerView>(R.id.recycleView)?.setLoadMoreEnabled(true)
                    }
                }

                override fun onError(error: String) {
                }

                override fun onFinish() {

                }
            },
        )
    }


    // Shows the time left until midnight as hours, minutes and seconds
    private fun updateCountdown() {
        // Sets hour-of-day, minute, second and millisecond (Calendar fields 11 to 14) to
        // 24:00:00.000. A lenient Calendar rolls this to the coming midnight. The server time from
        // DateUtils is then subtracted from it.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 0)
        calendar[11] = 24
        calendar[12] = 0
        calendar[13] = 0
        calendar[14] = 0
        val str = calendar.timeInMillis - DateUtils.getServiceSystemTime()
        // Assumes the formatted text has at least three colon-separated parts: hours, minutes and
        // seconds.
        val hMSmTime = DateUtils.getHMSmTime(str).split(":")
        findViewById<TextView>(R.id.time_hour)?.text = hMSmTime[0]
        findViewById<TextView>(R.id.time_hour2)?.text = hMSmTime[1]
        findViewById<TextView>(R.id.time_hour3)?.text = hMSmTime[2]
    }


    private fun initRecyclerView() {
        findViewById<LRecyclerView>(R.id.recycleView)?.setPullRefreshEnabled(false)
        // Removes an existing decoration first, so a repeated initData does not stack decorations.
        if (findViewById<LRecyclerView>(R.id.recycleView).getItemDecorationCount() > 0) {
            findViewById<LRecyclerView>(R.id.recycleView)?.removeItemDecorationAt(0)
        }
        val manager = CustomLinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recycleView)?.setLayoutManager(manager);

        // The wrapper is created only once, so the header view is added only once across reloads.
        // It relies on headerView having been inflated in initView.
        if (recyclerAdapter == null) {
            recyclerAdapter = LRecyclerViewAdapter(mallAdapter)
            recyclerAdapter?.addHeaderView(headerView)
        }
        findViewById<LRecyclerView>(R.id.recycleView)?.adapter = recyclerAdapter

        val custoFooterView = LoadingFooter(this)
        custoFooterView.setLoadingHint("加载中...")
        custoFooterView.setHintTextColor(R.color.white)
        custoFooterView.setIndicatorColor(R.color.white)
        custoFooterView.setNoMoreHint("已到底部")
        custoFooterView.setNoNetWorkHint("加载失败")
        findViewById<LRecyclerView>(R.id.recycleView)?.setLoadMoreFooter(custoFooterView, true);
    }


    /**
     * If data is present, the count is shown and message 2 is scheduled for five seconds later.
     * Message 2 calls this method again, so the refresh loop continues only while responses carry
     * data.
     */
    private suspend fun loadParticipantCount() {
        val jsonObject = HttpClient.getInstance(this).request(ApiEndpoints.GET_NUMBER_OF_PARTICIPANTS, JSONObject::class.java )
        jsonObject?.let {
            if (it.getString("data") != null) {
                numPeopleView?.setText(it.getString("data"))
                handler.sendEmptyMessageDelayed(2, 5000)
            }
        }
    }


    /**
     * Refreshes the signed-in user's member info and keeps it, as the member pages beside this one
     * do, so the member goods open with the buyer's current membership.
     */
    fun refreshMembers() {
        if (!UserInfoCache.isLogin(this)) return
        lifecycleScope.launch {
            val response = HttpClient.getInstance(this@ActiveMemberActivity).get(ApiEndpoints.NEW_MEMBER_INFO, JSONObject::class.java)
            // A missing response or data field leaves the stored user info unchanged.
            val data = response?.getString("data") ?: return@launch
            UserInfoCache.saveUserInfo(this@ActiveMemberActivity, JSON.parseObject(data, UserInfo::class.java))
        }
    }

    fun loadSearchWords() {
        val words: MutableList<String> = java.util.ArrayList()
        // Shows the placeholder word first, so the flipper has content before the request answers.
        showSearchWords(null)
        HttpApiClient.getInstance(this).post(ApiEndpoints.findKeywordAllApi, SimpleRequest(), object :
            Callback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val jsonArray = jsonObject?.getJSONArray("data")
                val size = jsonArray?.size ?: 0
                for (i in 0 until size) {
                    val jsonObject = jsonArray?.getJSONObject(i)
                    val keyword = jsonObject?.getString("keyword")
                    if (TextUtils.isEmpty(keyword)) {
                        continue
                    }
                    words.add(keyword!!)
                }
                // Blank keywords are skipped. If none remain, the placeholder stays in place.
                if (words.isNotEmpty()) {
                    showSearchWords(words)
                }
            }
            override fun onFail(e: String?) {
            }
            override fun onFinish() {
            }
        })
    }


    private fun showSearchWords(data: List<String>?) {
        // isdata is false for both a null and an empty list. When it is false, the single
        // placeholder entry gets no tag, which marks it apart from real keywords.
        var isdata = true
        if (data.isNullOrEmpty()||data.size==0) {
            isdata = false
        }
        val wordsList: List<String>? = if (data.isNullOrEmpty()) {
            java.util.ArrayList(listOf("搜索商品"))
        } else {
            data
        }
        val homeSearchContentTxt = findViewById<ViewFlipper>(R.id.home_search_content_txt)
        // Clears earlier children, so the later call with real words replaces the placeholder
        // instead of adding to it.
        homeSearchContentTxt?.removeAllViews()
        for (i in wordsList!!.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_search_view, null)
            val scrollTxt = view!!.findViewById<TextView>(cn.jiguang.imui.R.id.content)
            scrollTxt.setTextColor(Color.parseColor("#A1A1A1"));
            val keywords = wordsList[i]
            scrollTxt.text = " $keywords"
            if (isdata==true) {
                view.tag = keywords
            }
            findViewById<ViewFlipper>(R.id.home_search_content_txt)?.addView(view)
        }
        findViewById<ViewFlipper>(R.id.home_search_content_txt)?.flipInterval = 5000
        val flipper = findViewById<ViewFlipper>(R.id.home_search_content_txt)
        // Flipping, every five seconds, starts only with two or more words. A single placeholder
        // stays still.
        if (flipper?.childCount ?: 0 > 1) {
            findViewById<ViewFlipper>(R.id.home_search_content_txt)?.startFlipping()
        }
    }


    // 1: countdown tick every second, 2: refresh the participant count
    private fun dispatchMessage(msg: Message) {
        when (msg.what) {
            2 -> {
                lifecycleScope.launch {
                    loadParticipantCount()
                }
            }

            1 -> {
                updateCountdown()
                // Rescheduling here is what keeps the countdown ticking every second.
                handler.sendEmptyMessageDelayed(1, 1000)
            }

        }
    }


    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.rule_btn)?.setOnClickListener {
            RuleDialogs.showRushBuyRules(this,ruleFlag)
        }

        // Looks the bean up in goodsList by the click position. Only MallGoodsBean entries open
        // the detail page.
        recyclerAdapter?.setOnItemClickListener { view, position ->
            val baseMallGoodsBean = goodsList!![position]
            if (baseMallGoodsBean is MallGoodsBean) {
                BaseJumpUtil.startShopDetail(
                    this,
                    view,
                    baseMallGoodsBean,
                )
            }
        }

        findViewById<LRecyclerView>(R.id.recycleView)?.setOnLoadMoreListener {
            // A pageIndex still at 1 means the first page was short or has not loaded, so no
            // request is made.
            if (pageIndex <= 1) {
                findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                return@setOnLoadMoreListener
            }
            MallRepository.loadSubjectGoodsList(
                this,
                subjectId,
                pageIndex,
                object : MallGoodsCallback {
                    override fun onGoodsLoaded(
                        mallGoodsBeans: List<MallGoodsBean>,
                    ) {
                        for (mallGoodsBean in mallGoodsBeans) {
                            goodsList?.add(mallGoodsBean)
                        }
                        mallAdapter.addAll2(mallGoodsBeans)
                        // A full page moves on to the next page index. A short one ends loading,
                        // for example when page 2 returns 7 items.
                        if (mallGoodsBeans.size < 20) {
                            findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                        } else {
                            findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                            pageIndex++
                        }
                    }

                    override fun onError(error: String) {
                        // A failed page leaves pageIndex unchanged, so the next load-more retries
                        // the same page.
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                    }

                    override fun onFinish() {

                    }
                })

        }
    }


    override fun initData() {
        // A new goodsList is made before each load, so a reload after login starts from an empty
        // mirror list.
        goodsList = ArrayList()
        lifecycleScope.launch {
            setupAndLoad()
        }
    }


    override fun initView() {
        // The header is inflated without a parent. numPeopleView and subTitleView are taken from
        // it for later use by loadParticipantCount and setupAndLoad.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_activity_member,null)
        numPeopleView = headerView!!.findViewById<TextView>(R.id.num_people)
        subTitleView = headerView!!.findViewById<CustomImageView>(R.id.sub_title)
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun onResume() {
        super.onResume()
        val login: Boolean = UserInfoCache.isLogin(this)
        // Infix and binds tighter than &&, so this reloads only when the previous state was logged
        // out and the current state is logged in.
        if ((isLogined != null) && !isLogined!! and login) {
            initData()
        }
        isLogined = login
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_member_active
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Drops any pending message 1 and message 2, so neither chain runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
