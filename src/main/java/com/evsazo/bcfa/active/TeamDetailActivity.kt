/*
 * Shows one group-buy team's detail screen: the product, up to five member avatars, a status
 * banner chosen by the team's status, and a paged goods list underneath. initData first loads page
 * one of the goods list, then, once the screen is resumed, resolves groupId from orderId when one
 * was passed and loads the team info that fills the header. A status of 1 also starts a one-second
 * timer that runs TeamDetailCountdownTask on the main thread until the screen is destroyed.
 * Scrolling to the bottom pages the goods list in pages of 20, and onResume reruns initData when
 * the user goes from logged out to logged in.
 */
package com.evsazo.bcfa.active

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter
import com.evsazo.bcfa.bean.active.TeamOrderBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import com.google.android.material.appbar.AppBarLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.JvmField

import qmyx.callbacks.MallGoodsCallback
import qmyx.dialog.RuleDialogs
import qmyx.mall.MallRepository
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.MainScope
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import app.network.ShareUtil

@Route(path = "/qmyx/activityTeamDetail/activity")
class TeamDetailActivity : BaseActivity() {
    /**
     * Injected by the router, "0" when absent; replaced by the order lookup in initData, then
     * posted to the team info request and added to the share path.
     */
    @JvmField
    @Autowired(name = "groupId")
    var groupId = "0"
    /**
     * "0" skips the order lookup in initData; any other value is appended to the lookup URL to
     * find the groupId.
     */
    @JvmField
    @Autowired(name = "orderId")
    var orderId = "0"
    /**
     * Holds the same items as mallAdapter, in the same order, so onItemClick can look up a clicked
     * bean by its adapter position.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var mRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Null until loadTeamInfo gets a response with data; the click handlers read productId,
     * shelvesId and orderId from it.
     */
    var teamOrder: TeamOrderBean? = null
    /**
     * Null before the first onResume, so the first resume never counts as a fresh login;
     * afterwards it holds the last seen login state.
     */
    var isLogined: Boolean? = null
    /**
     * Created only by startPolling and cancelled in onDestroy.
     */
    private var timer: Timer? = null
    private val mallAdapter by lazy {
        MallBTGoodsAdapter(this) }
    /**
     * Next page to request: refreshData sets it to 1 and raises it to 2 only when page one came
     * back full, which is what lets loadMore fetch anything.
     */
    private var pageNum = 1
    /**
     * Used for every goods request and added to the share path.
     */
    private var subjectId = "367"
    override fun getLayoutView(): Int {
        return R.layout.activity_team_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * mRecyclerAdapter is created in initRecyclerView; the safe call skips attaching the item
     * listener while it is still null.
     */
    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener { v: View -> onBackClick(v) }
        findViewById<LRecyclerView>(R.id.recycleView)?.setOnLoadMoreListener { loadMore() }
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener(TeamDetailOffsetListener())
        mRecyclerAdapter?.setOnItemClickListener { view: View, position: Int -> onItemClick(view, position) }
        findViewById<LinearLayout>(R.id.go_join)?.setOnClickListener { v: View -> onJoinClick(v) }
        findViewById<LinearLayout>(R.id.go_other_team)?.setOnClickListener { v: View -> onOtherTeamClick(v) }
        findViewById<LinearLayout>(R.id.go_team_order)?.setOnClickListener { v: View -> onTeamOrderClick(v) }
        findViewById<TextView>(R.id.rule_btn)?.setOnClickListener { v: View -> onRuleClick(v) }
    }

    /**
     * Also rerun from onResume after a login, which clears and reloads the goods list and the team
     * info.
     */
    override fun initData() {
        goodsList = ArrayList()
        refreshData()
        // The block suspends until the activity is resumed, so the requests below run only on a
        // visible screen.
        lifecycleScope.launchWhenResumed {
            LogUtil.d("==1")
            // For example, orderId "88" requests the team-by-order endpoint with "88" appended and
            // takes data.groupId from the reply.
            if (orderId != "0") {
                val client = HttpClient.with(this@TeamDetailActivity)
                val respose = client.get(ApiEndpoints.BCFA_TEAM_BY_ORDER + orderId, JSONObject::class.java)
                LogUtil.d("==3 respose:" + respose)
                // A null response, or one without data or groupId, keeps the current groupId, and
                // the team info is still loaded.
                groupId = try { respose!!.getJSONObject("data").getString("groupId") } catch (e: Exception) { groupId }
            }
            LogUtil.d(
                "==2"
            )
            // Waits for loadTeamInfo to finish before the launched block ends.
            coroutineScope { loadTeamInfo() }
        }
    }

    override fun initView() {
        findViewById<CustomImageView>(R.id.bg_cover)?.setImageResource(R.drawable.bg_activity_team_detail_top)
        // The cast assumes the app bar's behavior is a CustomBehavior; any other behavior throws
        // here.
        val layoutParams = findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.layoutParams as CoordinatorLayout.LayoutParams
        (layoutParams.behavior as CustomBehavior).setDragCallback(TeamDetailDragCallback())
        initRecyclerView()
        StatusBarUtil.setTransparentForWindow(this)
    }

    private fun initRecyclerView() {
        findViewById<LRecyclerView>(R.id.recycleView)?.setPullRefreshEnabled(false)
        // Removes at most one existing decoration, the one at index 0, before the list is set up.
        if (findViewById<LRecyclerView>(R.id.recycleView)!!.itemDecorationCount > 0) {
            findViewById<LRecyclerView>(R.id.recycleView)?.removeItemDecorationAt(0)
        }
        val manager = CustomLinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<LRecyclerView>(R.id.recycleView)?.layoutManager = manager
        // The LRecyclerView gets this wrapper, while list data is changed through mallAdapter
        // itself.
        mRecyclerAdapter = LRecyclerViewAdapter(mallAdapter)

        findViewById<LRecyclerView>(R.id.recycleView)?.adapter = mRecyclerAdapter
        val footer = LoadingFooter(this)
        footer.setLoadingHint("加载中...")
        footer.setHintTextColor(R.color.color_99)
        footer.setNoMoreHint("已到底部")
        footer.setNoNetWorkHint("加载失败")
        findViewById<LRecyclerView>(R.id.recycleView)?.setLoadMoreFooter(footer, true)
    }

    /**
     * Posts groupId to the team info endpoint; a null response or null data leaves every view and
     * teamOrder as they were.
     */
    private suspend fun loadTeamInfo() {
        val params = SimpleRequest()
        params.put("groupId", groupId)
        val httpClient = HttpClient.with(this)
        val response = httpClient.post(ApiEndpoints.BCFA_TEAM_INFO, params, JSONObject::class.java)
        LogUtil.getInstance().d("==groupId response:$response")
        if (response != null) {
            val data = response.getString("data")
            if (data != null) {
                teamOrder = JSON.parseObject(data, TeamOrderBean::class.java)
                findViewById<CustomImageView>(R.id.product_thumb)?.setImage(teamOrder!!.productImg)
                // An img tag is placed before the name; EasyImageGetter draws it 16dp high and
                // falls back to product_1yuan_tag2 if it cannot load.
                var productName = "<img src=\"2131232483\"> ${teamOrder!!.productName}"
                EasyImageGetter.create(this)
                    .setScale(0F)
                    .setHeight(ScreenUtil.dp2px(this, 16F))
                    .setError(R.drawable.product_1yuan_tag2)
                    .loadHtml(productName, findViewById<TextView>(R.id.product_name)!!)
                // Math.random() is in [0, 1), so the sold count is a new random value from 3000 to
                // 7999 on each load.
                val numSale = (3000 + Math.random() * 5000).toInt()
                findViewById<TextView>(R.id.tag1)?.setText("已售${numSale}件")
                findViewById<TextView>(R.id.product_price)?.setText("¥${teamOrder!!.originalPrice}")
                // Assigning flags replaces the paint's existing flags with just strike-through and
                // anti-alias, crossing out the original price.
                findViewById<TextView>(R.id.product_price)?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                showUserAvatars()
                // Status 1 shows the invite prompt, status 2 the success view, and any other value
                // the failure view; with 3 users, 5 - 3 asks for 2 more people.
                if (teamOrder!!.status == 1) {
                    findViewById<TextView>(R.id.team_title)?.setText(Html.fromHtml("订单" + TCTextUtil.getHtmlTextString("尚不能发货", "#FF0010") + "，需邀${5 - teamOrder!!.users.size}人成团"))
                    findViewById<MediumBoldTextView>(R.id.go_join_num)?.setText("再邀${5 - teamOrder!!.users.size}人拼单")
                    // Called on every status-1 load; startPolling cancels any earlier timer first.
                    startPolling()
                    findViewById<LinearLayout>(R.id.go_join)?.visible()
                    findViewById<LinearLayout>(R.id.team_other_view)?.gone()
                    findViewById<LinearLayout>(R.id.status_view)?.gone()
                } else if (teamOrder!!.status == 2) {
                    findViewById<LinearLayout>(R.id.status_view)?.visible()
                    findViewById<TextView>(R.id.team_status)?.setText("拼团成功")
                    findViewById<TextView>(R.id.team_time)!!.setText("点击订单查看物流信息")
                    findViewById<LinearLayout>(R.id.team_other_view)?.visible()
                    findViewById<LinearLayout>(R.id.go_team_order)?.visible()
                    findViewById<LinearLayout>(R.id.go_join)?.gone()
                    findViewById<TextView>(R.id.team_title)?.setText(Html.fromHtml("5人拼团已成功，商品" + TCTextUtil.getHtmlTextString("发货中", "#FF0010")))
                } else {
                    findViewById<TextView>(R.id.team_title)?.setText("拼团失败")
                    findViewById<LinearLayout>(R.id.status_view)?.gone()
                    findViewById<TextView>(R.id.team_status)?.setText("拼团失败")
                    findViewById<TextView>(R.id.team_time)!!.setText("点击订单查看物流信息")
                    findViewById<LinearLayout>(R.id.team_other_view)?.visible()
                    findViewById<LinearLayout>(R.id.go_team_order)?.gone()
                    findViewById<LinearLayout>(R.id.go_join)?.gone()
                }
            }
        }
    }

    /**
     * Fills slots in list order, red-bordered, and marks the first user with user_tag1; a sixth or
     * later user is ignored, and with fewer than five users the remaining slots are left
     * untouched.
     */
    private fun showUserAvatars() {
        for ((index, userBean) in teamOrder!!.users.withIndex()) {
            when (index) {
                0 -> {
                    findViewById<CircleImageView>(R.id.user_icon1)?.setBorderColor(resources.getColor(R.color.color_red_f0))
                    findViewById<CircleImageView>(R.id.user_icon1)?.setImage(userBean.userHeadImg)
                    findViewById<TextView>(R.id.user_tag1)?.visible()
                }
                1 -> {
                    findViewById<CircleImageView>(R.id.user_icon2)?.setBorderColor(resources.getColor(R.color.color_red_f0))
                    findViewById<CircleImageView>(R.id.user_icon2)?.setImage(userBean.userHeadImg)
                }
                2 -> {
                    findViewById<CircleImageView>(R.id.user_icon3)?.setBorderColor(resources.getColor(R.color.color_red_f0))
                    findViewById<CircleImageView>(R.id.user_icon3)?.setImage(userBean.userHeadImg)
                }
                3 -> {
                    findViewById<CircleImageView>(R.id.user_icon4)?.setBorderColor(resources.getColor(R.color.color_red_f0))
                    findViewById<CircleImageView>(R.id.user_icon4)?.setImage(userBean.userHeadImg)
                }
                4 -> {
                    findViewById<CircleImageView>(R.id.user_icon5)?.setBorderColor(resources.getColor(R.color.color_red_f0))
                    findViewById<CircleImageView>(R.id.user_icon5)?.setImage(userBean.userHeadImg)
                }
            }
        }
    }

    /**
     * pageNum above 1 means page one came back full; otherwise nothing is requested and only the
     * no-more state is cleared.
     */
    private fun loadMore() {
        if (pageNum > 1) {

            MallRepository.loadSubjectGoodsList(

                this,
                subjectId,
                pageNum,
                object : MallGoodsCallback {
                    // Appends to goodsList and the adapter together so both keep the same
                    // positions.
                    override fun onGoodsLoaded(list: List<MallGoodsBean>) {
                        for (bean in list) {
                            if (goodsList != null) {
                                goodsList!!.add(bean)
                            }
                        }
                        mallAdapter.addAll2(list)
                        // 20 is the page size: a short page ends paging, a full one advances, so a
                        // full page 2 sets pageNum to 3.
                        if (list.size < 20) {
                            findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                        } else {
                            findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                            pageNum++
                        }
                    }

                    // pageNum is not advanced, so the next load-more requests the same page again.
                    override fun onError(errMsg: String) {
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                    }

                    override fun onFinish() {}
                }
            )
        }
        else
                findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
    }

    /**
     * Reloads page one, replacing both goodsList and the adapter contents; an error leaves the
     * current list in place.
     */
    fun refreshData(){
        pageNum = 1
        MallRepository.loadSubjectGoodsList(

            this,
            subjectId,
            pageNum,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(list: List<MallGoodsBean>) {
                    goodsList?.clear()
                    goodsList?.addAll(list)
                    mallAdapter.replaceAll(list)
                    if (list.size < 20) {
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                    } else {
                        // Page one was full, so page two becomes the next one for loadMore.
                        pageNum++
                        findViewById<LRecyclerView>(R.id.recycleView)?.setLoadMoreEnabled(true)
                    }
                }

                override fun onError(errMsg: String) {}

                override fun onFinish() {}
            }
        )
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * position is used directly as an index into goodsList; only MallGoodsBean items open the shop
     * detail, after which this screen closes.
     */
    private fun onItemClick(view: View, position: Int) {
        val bean = goodsList!![position]
        if (bean is MallGoodsBean) {
            BaseJumpUtil.startShopDetail(this, view, bean)
            finish()
        }
    }

    /**
     * The share only starts when isFastClick returns true and team info has loaded; the path
     * carries productId, shelvesId, subjectId and groupId.
     */
    private fun onJoinClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            if (teamOrder != null) {
                ShareUtil.shareMiniProgram(
                    this,
                    "/packageD/pages/productDetailTotal/productDetail?id=" + teamOrder!!.productId + "&shelvesId=" + teamOrder!!.shelvesId + "&subjectId=" + subjectId + "&groupId=" + groupId,
                    "马上就能成团了，快来帮帮他吧",
                    teamOrder!!.productImg, 0
                )
            }
        }
    }

    private fun onOtherTeamClick(view: View) {
        ARouter.getInstance().build("/qmyx/activityMember/activity").navigation()
        finish()
    }

    /**
     * Needs teamOrder; this button is only made visible in the status-2 branch, after teamOrder
     * has been set. Opens the order detail with request code 1 and closes this screen.
     */
    private fun onTeamOrderClick(view: View) {
        ARouter.getInstance().build("/qmyx/orderDetail/Activity").withString("orderId", teamOrder!!.orderId)
            .withString("id", teamOrder!!.productId.toString()).navigation(this, 1)
        finish()
    }

    private fun onRuleClick(view: View) {
        if (BtnClickUtil.isFastClick(this, view)) {
            RuleDialogs.showPintuanRules(this)
        }
    }

    // Restarts the one-second timer; each tick launches a coroutine task
    private fun startPolling() {
        if (teamOrder == null) {
            return
        }
        // Cancelling first keeps a reload from leaving two timers running.
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // run() executes on the Timer's background thread; MainScope dispatches the task
                // onto the main thread.
                MainScope().launch { TeamDetailCountdownTask(this@TeamDetailActivity).run() }
            }
        }, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so no further ticks start after the screen is gone.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        val login = UserInfoCache.isLogin(this)
        // Reruns initData only on a change from a known logged-out state to logged in.
        if (isLogined != null && isLogined == false && login) {
            initData()
        }
        isLogined = login
    }
}
