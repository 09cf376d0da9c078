/*
 * Drives the current user's profile screen. It fills the header from UserInfoCache and from
 * several network calls, and hosts a pager of three MeVideoFragment lists with a MagicIndicator
 * title strip. Becoming visible, resuming or loading calls refreshUserView, which either resets
 * the header to logged-out placeholders or starts the loaders, and then always asks the lists to
 * reload. The four sub-tab labels go through switchTab, whose index is kept in selectedPosition
 * and reused on every list reload. EventBus events, registered in initView and unregistered in
 * onDestroyView, update the message badge, refetch the profile or reload the lists.
 */
package com.evsazo.bcfa.view.frag

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.evsazo.bcfa.R
import com.evsazo.bcfa.member.setting.SettingActivity
import com.evsazo.bcfa.member.setting.UserInfoActivity
import com.evsazo.bcfa.view.frag.member.MeVideoFragment
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.ClearMessageEvent
import com.evsazo.lwblibrary.bean.event.LogOutEvent
import com.evsazo.lwblibrary.bean.event.MessageTipEvent
import com.evsazo.lwblibrary.bean.event.UserInfoSavedEvent
import com.evsazo.lwblibrary.bean.event.VideoStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.card.RadiusCardView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.google.android.material.appbar.AppBarLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.ThreadMode

import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.api.TabChangeListener
import qmyx.counter.NumberCounter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import qmyx.praise.PraiseGroupActivity
import qmyx.profile.UserProfileHelper
import com.alibaba.android.arouter.launcher.ARouter
import app.network.ShareUtil

/**
 * Overrides the CoreKotFragment hooks getLayoutId, initView, initData and loadData. The fragment
 * is also the click listener for every view that initData wires with setOnClickListener(this), and
 * those clicks arrive in onClick.
 */
class MemberFragment : CoreKotFragment() {
    /**
     * Built by initFragments over childFragmentManager, so the three lists are child fragments of
     * this one.
     */
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * Created in initNavigator, and a fresh one replaces it on each call; it supplies the titles
     * and indicator for magicIndicator_bt.
     */
    private var navigator: CommonNavigator? = null
    /**
     * Set from outside this class. Only the rl_integral click uses it, passing 1, 0 and a label
     * string; if it is unset the safe call does nothing.
     */
    var onTabChangeListener: TabChangeListener? = null
    /**
     * How far the app bar has collapsed, in pixels, kept as a positive number (the negated
     * AppBarLayout offset). updateToolbar compares it against 100dp.
     */
    var scrollOffset = 0
    /**
     * The list pages in tab order. It stays null until initFragments runs, and once it is
     * non-empty it is never rebuilt.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    /**
     * Index 0–3 of the sub-tab that switchTab last accepted. notifyVideoFragments passes it to
     * every reloadPage call, so reloads reuse the chosen sub-tab.
     */
    private var selectedPosition = 0
    /**
     * Tab titles, indexed the same way as fragments. The navigator adapter reads both its count
     * and its labels from this list.
     */
    private val titles: MutableList<CharSequence> = ArrayList()

    /**
     * 是否需要弹起数字动画
     */
    private var needsRefresh = true

    @Synchronized
    private fun initFragments() {
        if (fragments != null && !fragments!!.isEmpty()) {
            return
        }
        fragments = ArrayList()
        titles.clear()
        titles.add("发布")
        titles.add("收藏")
        titles.add("喜欢")

        // 发布视频
        val fragment1 = MeVideoFragment()
        val args1 = Bundle()
        args1.putSerializable("type", MeVideoFragment.TYPE.MINE)
        args1.putBoolean("isSelf", true)
        fragment1.setArguments(args1)
        fragments!!.add(fragment1)
        // 收藏视频
        val fragment2 = MeVideoFragment()
        val args2 = Bundle()
        args2.putSerializable("type", MeVideoFragment.TYPE.COLLECT)
        args2.putBoolean("isSelf", true)
        fragment2.setArguments(args2)
        fragments!!.add(fragment2)
        // 喜欢视频
        val fragment3 = MeVideoFragment()
        val args3 = Bundle()
        args3.putSerializable("type", MeVideoFragment.TYPE.LIKE)
        args3.putBoolean("isSelf", true)
        fragment3.setArguments(args3)
        fragments!!.add(fragment3)

        val viewpager: ViewPager? = view?.findViewById(R.id.viewpager)
        if (viewpager != null) {
            // Old pager children are cleared before the new adapter is set.
            viewpager.removeAllViews()
        }
        pagerAdapter = LTPagerAdapter(
            childFragmentManager,
            fragments,
            titles
        )
        // The offscreen limit equals the title count (3), so all pages stay alive and switching
        // tabs does not destroy and recreate the lists.
        viewpager?.offscreenPageLimit = titles.size
        viewpager?.adapter = pagerAdapter

        // Runs after the adapter is set, because the navigator is built from titles and bound to
        // this same pager.
        initNavigator()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_member
    }

    /**
     * Passing false lets updateToolbar go on to refreshUserView, so the first load also fills the
     * header. Scroll events pass true and skip that step.
     */
    override fun loadData() {
        updateToolbar(false)
    }

    /**
     * Wires the header, count, sub-tab and order views to onClick, then adds listeners for the app
     * bar, the pager, the wallet-style entries and the toolbar. Every lookup goes through
     * requireView, so this must run while the view exists.
     */
    override fun initData() {
        requireView().findViewById<TextView>(R.id.iv_message).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_settings).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_visitor).setOnClickListener(this)
        requireView().findViewById<CustomImageView>(R.id.iv_share).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.user_name).setOnClickListener(this)
        requireView().findViewById<CustomImageView>(R.id.iv_login).setOnClickListener(this)
        requireView().findViewById<CircleImageView>(R.id.user_icon).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_user_desc_info).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_sex_and_location).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab_all).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab_ceping).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab_vlog).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab_shenhe).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_likes).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_user_friends).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_user_attentions).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_user_fans).setOnClickListener(this)

        // The five order entries go to onClick like the header views; their routes and
        // select_index values are chosen there.
        requireView().findViewById<TextView>(R.id.order_all).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_order_unpay).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_order_paied).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_order_sending).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_order_service).setOnClickListener(this)


        //appbar滑动监听
        val appBarLayout: AppBarLayout? = requireView().findViewById(R.id.bt_appbar_layout)
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses. The
        // guard drops repeated offsets, so updateToolbar runs only on a real change; for example,
        // -240 is stored as 240.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (scrollOffset == -verticalOffset) return@OnOffsetChangedListener
            scrollOffset = -verticalOffset
            updateToolbar(true)
        })

        // 监听切换tab
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Every branch here leaves the ll_tab strip hidden, whichever page is selected.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    if (UserInfoCache.getToken(mActivity).isNullOrEmpty()) {
                        gone(requireView().findViewById<LinearLayoutCompat>(R.id.ll_tab))
                    } else {
                        gone(requireView().findViewById<LinearLayoutCompat>(R.id.ll_tab))
                    }
                } else {
                    gone(requireView().findViewById<LinearLayoutCompat>(R.id.ll_tab))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The wallet, points and red-packet entries each report a statistics event and act only
        // when checkLoggedIn passes; otherwise the login screen opens instead.
        requireView().findViewById<RelativeLayout>(R.id.rl_new_wallet).setOnClickListener {
            if (checkLoggedIn()) {
                StatisticsUtil.reportUmengEvent(mActivity, "qmyx_click_MeWallet")
                ARouter.getInstance().build("/qmyx/bargain/activity").navigation()
            }
        }
        // This entry opens no screen itself; it hands the switch to onTabChangeListener.
        requireView().findViewById<RelativeLayout>(R.id.rl_integral)?.setOnClickListener {
            if (checkLoggedIn()) {
                StatisticsUtil.reportUmengEvent(mActivity, "qmyx_click_MeConsumptionMonry")
                onTabChangeListener?.onTabChange(1, 0, "积分")
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_red_pack)?.setOnClickListener {
            if (checkLoggedIn()) {
                StatisticsUtil.reportUmengEvent(mActivity, "qmyx_click_MeRedEnevelope")
                // The target is an H5 page: the base from UrlConfig.getH5PagesUrl with a fixed
                // page path appended, opened through BaseJumpUtil.openUrl.
                BaseJumpUtil.openUrl(mActivity, UrlConfig.getH5PagesUrl() + "newProductZero/discountZone.html")
            }
        }

        // Touches on the toolbar are re-dispatched to iv_settings, and that view's result decides
        // whether the toolbar consumed the event. As a result, presses on the toolbar act on the
        // settings control.
        requireView().findViewById<Toolbar>(R.id.toolbar)?.setOnTouchListener(object:
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                LogUtil.d("onTouchListener")
                return requireView().findViewById<TextView>(R.id.iv_settings).dispatchTouchEvent(event)
            }
        })

        // Gated by checkLoggedIn like the wallet entry, but this one reports no statistics event.
        requireView().findViewById<TextView>(R.id.zhuan_money)?.setOnClickListener {
            if (checkLoggedIn()) {
                ARouter.getInstance().build("/qmyx/activityReturnCash/activity").navigation()
            }
        }
    }

    override fun initView(rootView: View?) {
        EventBus.getDefault().register(this)
        StatusBarUtil.setDarkMode(requireActivity())
    }

    override fun refresh() {

    }

    /**
     * Refreshes only when the base class reports the fragment as visible to the user, so a hidden
     * page does not reload the header on every resume.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setDarkMode(requireActivity())
        if (isUserVisible) {
            refreshUserView()
        }
    }

    /**
     * Becoming visible refreshes the header and builds the pager pages the first time. Becoming
     * invisible does nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshUserView()
            initFragments()
        }
    }



    /**
     * Routes clicks from the views wired in initData. Settings and share act directly; every other
     * branch checks for a token first and opens login when there is none.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_message -> {
                if (checkLoggedIn()) {
                    ARouter.getInstance().build("/qmyx/message/info/activity").navigation()
                }
            }

            R.id.iv_settings -> SettingActivity.startSettingAcyivity(mActivity)

            R.id.iv_share -> {
                // Shares a mini-program path that carries the cached user id: for id 42 the fixed
                // path is followed by ?fuserid=42. The cached name and photo are sent along, and
                // -1 is passed as the last argument.
                ShareUtil.shareMiniProgram(
                    mActivity,
                    "/packageA/pages/choiceOfficer/he_index" + "?fuserid=" + UserInfoCache.getUserId(
                        requireContext()
                    ),
                    UserInfoCache.getUserName(requireContext()),
                    UserInfoCache.getUserPhoto(requireContext()),
                    -1
                )
            }
            //个人信息
            R.id.user_name -> {
                // Name, login icon, avatar, description and sex/location all open UserInfoActivity
                // with the clicked view, or the login screen when there is no token.
                if (checkLoggedIn()) {
                    UserInfoActivity.start(mActivity, v)
                }
            }

            //立即登录
            R.id.iv_login -> {
                if (checkLoggedIn()) {
                    UserInfoActivity.start(mActivity, v)
                }
            }

            //头像
            R.id.user_icon -> {
                if (checkLoggedIn()) {
                    UserInfoActivity.start(mActivity, v)
                }
            }

            //个人信息参数和简介
            R.id.ll_user_desc_info -> {
                if (checkLoggedIn()) {
                    UserInfoActivity.start(mActivity, v)
                }
            }

            //性别和地址
            R.id.ll_sex_and_location -> {
                if (checkLoggedIn()) {
                    UserInfoActivity.start(mActivity, v)
                }
            }


            // The four sub-tab labels map to indices 0–3 for switchTab, in the order all, ceping,
            // vlog, shenhe.
            R.id.tv_tab_all -> {
                switchTab(0)
            }

            R.id.tv_tab_ceping -> {
                switchTab(1)
            }

            R.id.tv_tab_vlog -> {
                switchTab(2)
            }

            R.id.tv_tab_shenhe -> {
                switchTab(3)
            }

            R.id.ll_likes -> {
                if (checkLoggedIn()) {
                    // The count comes from the cached UserInfo, which loadUserInfo overwrites on
                    // each successful fetch.
                    val userInfo = UserInfoCache.getUserInfo(mActivity)
                    PraiseGroupActivity.start(
                        mActivity,
                        true,
                        userInfo.nickname,
                        userInfo.praise.toString()
                    ) { }
                }
            }

            //好友
            R.id.ll_user_friends -> {
                if (checkLoggedIn()) {
                    val userInfo = UserInfoCache.getUserInfo(mActivity)
                    // Friends, following and fans share one route and differ only by index (0, 1,
                    // 2). All three counts are passed as strings in every case.
                    ARouter.getInstance()
                        .build("/qmyx/friends/Activity")
                        .withString("index", "0")
                        .withString("userNumFriend", userInfo.friendNum.toString())
                        .withString("userNumCare", userInfo.follow.toString())
                        .withString("userNumFans", userInfo.fans.toString())
                        .navigation()
                }
            }

            //关注
            R.id.ll_user_attentions -> {
                if (checkLoggedIn()) {
                    val userInfo = UserInfoCache.getUserInfo(mActivity)
                    ARouter.getInstance()
                        .build("/qmyx/friends/Activity")
                        .withString("index", "1")
                        .withString("userNumFriend", userInfo.friendNum.toString())
                        .withString("userNumCare", userInfo.follow.toString())
                        .withString("userNumFans", userInfo.fans.toString())
                        .navigation()
                }
            }

            //粉丝
            R.id.ll_user_fans -> {
                if (checkLoggedIn()) {
                    val userInfo = UserInfoCache.getUserInfo(mActivity)
                    ARouter.getInstance()
                        .build("/qmyx/friends/Activity")
                        .withString("index", "2")
                        .withString("userNumFriend", userInfo.friendNum.toString())
                        .withString("userNumCare", userInfo.follow.toString())
                        .withString("userNumFans", userInfo.fans.toString())
                        .navigation()
                }
            }

            // The visitor list is gated the same way, though refreshUserView and loadUserInfo both
            // keep ll_visitor hidden.
            R.id.ll_visitor -> {
                if (checkLoggedIn()) {
                    ARouter.getInstance().build("/qmyx/visitor/Activity").navigation()
                }
            }


            //查看全部订单
            R.id.order_all -> {
                // The order entries share one route and differ by select_index: all 0, unpaid 1,
                // paid 2, shipping 3. After-sale uses a separate route.
                if (checkLoggedIn()) {
                    StatisticsUtil.reportUmengEvent(mActivity, "qmxy_click_MassageMyOrder")
                    ARouter.getInstance()
                        .build("/memberCenter/order/Activity")
                        .withInt("select_index", 0)
                        .navigation()
                }
            }

            //待付款
            R.id.iv_order_unpay -> {
                if (checkLoggedIn()) {
                    StatisticsUtil.reportUmengEvent(mActivity, "qmxy_click_MassageMyOrder")
                    ARouter.getInstance()
                        .build("/memberCenter/order/Activity")
                        .withInt("select_index", 1)
                        .navigation()
                }
            }

            //待发货
            R.id.iv_order_paied -> {
                if (checkLoggedIn()) {
                    StatisticsUtil.reportUmengEvent(mActivity, "qmxy_click_MassageMyOrder")
                    ARouter.getInstance()
                        .build("/memberCenter/order/Activity")
                        .withInt("select_index", 2)
                        .navigation()
                }
            }

            //待收货
            R.id.iv_order_sending -> {
                if (checkLoggedIn()) {
                    StatisticsUtil.reportUmengEvent(mActivity, "qmxy_click_MassageMyOrder")
                    ARouter.getInstance()
                        .build("/memberCenter/order/Activity")
                        .withInt("select_index", 3)
                        .navigation()
                }
            }

            //售后
            R.id.iv_order_service -> {
                // Unlike the other order entries, this one reports no statistics event.
                if (checkLoggedIn()) {
                    ARouter.getInstance()
                        .build("/memberCenter/saleOrder/Activity")
                        .navigation()
                }
            }
        }
    }

    /**
     * Unregisters before the base teardown, so no event is delivered to this fragment once its
     * view is being destroyed.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * A saved profile triggers a fresh fetch, which caches the new data and redraws the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoSavedEvent) {
        loadUserInfo()
    }



    /**
     * Any video status change makes every list reload with the current sub-tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoStatusEvent) {
        notifyVideoFragments()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutEvent) {
        // Logging out and clearing messages both hide the unread badge; the nullable lookup skips
        // the work when there is no view.
        val msg = view?.findViewById<View>(R.id.v_msg_badge)
        if (msg != null) {
            gone(msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClearMessageEvent) {
        val msg = view?.findViewById<View>(R.id.v_msg_badge)
        if (msg != null) {
            gone(msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageTipEvent) {
        // The badge follows the event: shown when hasUnRead is true, hidden otherwise.
        if (event.hasUnRead) {
            val msg = view?.findViewById<View>(R.id.v_msg_badge)
            if (msg != null) {
                visible(msg)
            }
        } else {
            val msg = view?.findViewById<View>(R.id.v_msg_badge)
            if (msg != null) {
                gone(msg)
            }
        }
    }

    private suspend fun loadRedPacketAmount() {
        val params: SimpleRequest = SimpleRequest()
        val url = ApiEndpoints.GET_RED_PACK_AMOUNT
        val obj = HttpClient.getInstance(mActivity).request(url, params, JSONObject::class.java)
        if (obj != null) {
            try {
                LogUtil.d("getAmount $obj")
                val objData = obj.getJSONObject("data")
                val redPacketDeductionAmount: String = objData.getString("redPacketDeductionAmount") ?: "0"
                val todayReceiveAmount: String = objData.getString("todayReceiveAmount") ?: "0"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Shows one amount in tv_red_pack. consumptionAmount wins unless it is "0" or "0.00": "12.5"
     * shows ¥ followed by MoneyUtil.moneyPrice("12.5"). Otherwise unCollectAmount is shown in the
     * same way. Missing fields count as "0". Any exception is printed and ends the update.
     */
    private suspend fun loadUserCount() {
        val params: SimpleRequest = SimpleRequest()
        val url = ApiEndpoints.GET_USER_COUNT
        val obj = HttpClient.getInstance(mActivity).request(url, params, JSONObject::class.java)

        if (obj != null) {
            try {
                LogUtil.d("getUserCount $obj")

                val objData = obj.getJSONObject("data")
                val goldAmount = objData.getString("consumptionAmount") ?: "0"
                val todayReceiveAmount: String = objData.getString("unCollectAmount") ?: "0"
                view?.findViewById<TextView>(R.id.tv_red_pack)?.text = todayReceiveAmount
                if (goldAmount != "0" && goldAmount != "0.00") {
                    view?.findViewById<TextView>(R.id.tv_red_pack)?.text =
                        "¥" + MoneyUtil.moneyPrice(goldAmount)
                } else {
                    view?.findViewById<TextView>(R.id.tv_red_pack)?.text =
                        "¥" + MoneyUtil.moneyPrice(todayReceiveAmount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the unread visitor count from the data field; a null response or a parse error counts
     * as 0. The display is capped: 150 shows "99+", 5 shows "5", and 0 or less clears the text.
     */
    private suspend fun loadVisitorUnread() {
        val params: SimpleRequest = SimpleRequest()
        params.put("userId", UserInfoCache.getUserId(mActivity))
        val url = ApiEndpoints.GET_VISITOR_UNREADNUM
        val obj = HttpClient.getInstance(mActivity).request(url, params, JSONObject::class.java)
        val unRead = obj?.let {
            try {
                it.getIntValue("data")
            } catch (e: Exception) {
                0
            }
        } ?: 0

        // lifecycleScope follows the fragment, not its view, so the coroutine can still be running
        // after the view is gone. Returning here keeps requireView from throwing.
        if (view == null) return
        if (unRead > 0) {
            if (unRead > 99) {
                requireView().findViewById<TextView>(R.id.tv_visitor_unread).text = "99+"
            } else {
                requireView().findViewById<TextView>(R.id.tv_visitor_unread).text =
                    unRead.toString()
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_visitor_unread).text = ""
        }
    }

    /**
     * Fetches the profile for the cached user id through a Callback. On success it caches the
     * parsed UserInfo and redraws the whole logged-in header. The function does not suspend, so
     * inside refreshUserView's coroutine it only starts the request and returns.
     */
    private fun loadUserInfo() {
        val params: SimpleRequest = SimpleRequest()
        params.put("userId", UserInfoCache.getUserId(mActivity))
        HttpApiClient.getInstance(mActivity).get(
            ApiEndpoints.getUsersApi,
            params,
            object : Callback {
                override fun onFail(error: String) {
                    LogUtil.d("==error:$error")
                    // Only this exact network-error message switches to the status layout; any
                    // other failure is just logged.
                    if (error == "网络异常，请检查网络连接！") {
                        showStatusLayout()
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(userOb: JSONObject) {
                    // The response can arrive after the view is gone. Every step below uses
                    // requireView, so this single return guards all of them.
                    if (view == null) return
                    showContentView()
                    // The response is turned back into a JSON string and parsed into UserInfo with
                    // fastjson, which maps fields by name onto UserInfo's properties.
                    val userInfo =
                        JSON.parseObject(userOb.toJSONString(), UserInfo::class.java)
                    // Caching here is what the count clicks in onClick read later.
                    UserInfoCache.saveUserInfo(mActivity, userInfo)

                    // The first successful load animates the four counters with NumberCounter from
                    // the raw numbers. Later loads set the text directly through
                    // SysUtil.getFansCount.
                    if (needsRefresh) {
                        NumberCounter.startCount(
                            requireView().findViewById(R.id.user_likes),
                            userInfo.praise
                        )
                        NumberCounter.startCount(
                            requireView().findViewById(R.id.user_friends),
                            userInfo.friendNum
                        )
                        NumberCounter.startCount(
                            requireView().findViewById(R.id.user_attentions),
                            userInfo.follow
                        )
                        NumberCounter.startCount(
                            requireView().findViewById(R.id.user_fans),
                            userInfo.fans
                        )
                        // 标记已更新，后续直接setText()
                        needsRefresh = false
                    } else {
                        requireView().findViewById<TextView>(R.id.user_likes).text =
                            SysUtil.getFansCount(userInfo.praise)
                        //好友
                        requireView().findViewById<TextView>(R.id.user_friends).text =
                            SysUtil.getFansCount(userInfo.friendNum)
                        requireView().findViewById<TextView>(R.id.user_attentions).text =
                            SysUtil.getFansCount(userInfo.follow)
                        requireView().findViewById<TextView>(R.id.user_fans).text =
                            SysUtil.getFansCount(userInfo.fans)
                    }

                    requireView().findViewById<TextView>(R.id.user_name).text =
                        userInfo.nickname

                    // tv_integral is looked up null-safely, so the score is skipped when the
                    // layout has no such view.
                    val tvIntegral = requireView().findViewById<TextView>(R.id.tv_integral)
                    tvIntegral?.text = userInfo.score.toString()

                    // A loaded profile hides the login icon and shows the id row; refreshUserView
                    // hides that row again when logged out.
                    gone(requireView().findViewById<CustomImageView>(R.id.iv_login))
                    requireView().findViewById<TextView>(R.id.user_id_value).text =
                        UserInfoCache.getUserId(mActivity).toString()
                    requireView().findViewById<LinearLayoutCompat>(R.id.user_id_view).visibility =
                        View.VISIBLE
                    // The avatar border is set only for a loaded profile; refreshUserView sets it
                    // back to 0 when logged out.
                    requireView().findViewById<CircleImageView>(R.id.user_icon)
                        .borderWidth = resources.getDimensionPixelSize(R.dimen.dp_1)
                    // An empty headImg falls back to the bundled logo; otherwise BitmapUtil loads
                    // the image into the avatar.
                    if (userInfo.headImg.isNullOrEmpty()) {
                        requireView().findViewById<CircleImageView>(R.id.user_icon)
                            .setImageResource(R.mipmap.icon_logo_white)
                    } else {
                        BitmapUtil.displayImage(
                            userInfo.headImg,
                            requireView().findViewById<CircleImageView>(R.id.user_icon),
                            mActivity
                        )
                    }

                    // Member type "2" shows the vip badge and hides the share button; any other
                    // value does the reverse.
                    if (UserInfoCache.getMemberType(mActivity) == "2") {
                        requireView().findViewById<CustomImageView>(R.id.member_vip)?.let { visible(it) }
                        requireView().findViewById<CustomImageView>(R.id.iv_share)?.let { gone(it) }
                    } else {
                        requireView().findViewById<CustomImageView>(R.id.member_vip)?.let { gone(it) }
                        requireView().findViewById<CustomImageView>(R.id.iv_share)?.let { visible(it) }
                    }

                    // The description and visitor rows are hidden whatever the profile holds, but
                    // the description text below is still filled in.
                    gone(requireView().findViewById<LinearLayout>(R.id.ll_user_desc_info))
                    gone(requireView().findViewById<LinearLayout>(R.id.ll_visitor))

                    // A real description shows in black with the edit icon hidden. An empty
                    // description, or one equal to UserProfileHelper.placeholderText, shows a
                    // prompt in gray with the edit icon visible.
                    if (!userInfo.userDesc.isNullOrEmpty() &&
                        UserProfileHelper.placeholderText != userInfo.userDesc) {
                        requireView().findViewById<TextView>(R.id.user_desc_info).text =
                            userInfo.userDesc.toString()
                        requireView().findViewById<TextView>(R.id.user_desc_info)
                            .setTextColor(Color.parseColor("#000000"))
                        gone(
                            requireView().findViewById<OriginalImageView>(R.id.iv_edit_desc)
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.user_desc_info).text =
                            "点击添加介绍，让大家认识你..."
                        requireView().findViewById<TextView>(R.id.user_desc_info)
                            .setTextColor(Color.parseColor("#666666"))
                        visible(
                            requireView().findViewById<OriginalImageView>(R.id.iv_edit_desc)
                        )
                    }

                    //性别地址
                    gone(requireView().findViewById<LinearLayout>(R.id.ll_sex_and_location))

                    // Sex 1 and 2 show the ll_sex_age row with a symbol and a label. Any other
                    // value hides the row and clears both texts.
                    when (userInfo.sex) {
                        1 -> {
                            visible(
                                requireView().findViewById<LinearLayout>(R.id.ll_sex_age)
                            )
                            requireView().findViewById<TextView>(R.id.tv_sex).setText("♂")
                            requireView().findViewById<TextView>(R.id.tv_sex_value)
                                .setText("男")
                        }

                        2 -> {
                            visible(
                                requireView().findViewById<LinearLayout>(R.id.ll_sex_age)
                            )
                            requireView().findViewById<TextView>(R.id.tv_sex).setText("♀")
                            requireView().findViewById<TextView>(R.id.tv_sex_value)
                                .setText("女")
                        }

                        else -> {
                            gone(
                                requireView().findViewById<LinearLayout>(R.id.ll_sex_age)
                            )
                            requireView().findViewById<TextView>(R.id.tv_sex).text = ""
                            requireView().findViewById<TextView>(R.id.tv_sex_value).text = ""
                        }
                    }

                    // The location shows only when province and city are both non-empty and
                    // neither is the literal "null". For example, province A and city B give
                    // "A·B".
                    if (userInfo.province.isNullOrEmpty() || userInfo.city.isNullOrEmpty()
                        || "null" == userInfo.province || "null" == userInfo.city
                    ) {
                        gone(
                            requireView().findViewById<TextView>(R.id.tv_location)
                        )
                    } else {
                        val address = userInfo.province + "·" + userInfo.city
                        requireView().findViewById<TextView>(R.id.tv_location)
                            .setText(address)
                        visible(requireView().findViewById<TextView>(R.id.tv_location))
                    }
                    // tv_tags stays visible while UserProfileHelper reports a completeness below
                    // 100.
                    if (UserProfileHelper.getProfileCompleteness(userInfo) < 100) {
                        visible(requireView().findViewById<TextView>(R.id.tv_tags))
                    } else {
                        gone(requireView().findViewById<TextView>(R.id.tv_tags))
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Builds the title strip: a CommonNavigator in adjust mode, whose adapter draws one title per
     * entry in titles plus a line indicator. It attaches the navigator to magicIndicator_bt. It
     * ends with requireView lookups, so it needs the view to exist.
     */
    private fun initNavigator() {
        navigator = CommonNavigator(requireContext())
        navigator!!.isAdjustMode = true
        navigator?.adapter = object : TabAdapter() {
            var indicator: LinePagerIndicator? = null
            override fun getCount(): Int {
                return titles.size
            }

            override fun createIndicator(context: Context): IndicatorListener {
                // The indicator uses MODE_EXACTLY, so its width is the fixed lineWidth of 25dp
                // rather than the title width. It is 3dp high, its radius comes from dp_0, and its
                // red matches the selected title.
                indicator = LinePagerIndicator(context)
                indicator!!.mode = LinePagerIndicator.MODE_EXACTLY
                indicator?.setColors(Color.parseColor("#DD1A21"))
                indicator?.lineHeight = resources.getDimension(R.dimen.dp_3)
                indicator?.roundRadius = resources.getDimension(R.dimen.dp_0)
                indicator?.lineWidth = resources.getDimension(R.dimen.dp_25)
                indicator?.startInterpolator = AccelerateInterpolator()
                return indicator!!
            }

            // Each title reuses the nav_mall layout with its icon hidden. Position 0 starts bold
            // and red and the others normal and gray, matching the pager's first page; the
            // listener below restyles them as the selection moves.
            override fun createItem(context: Context, position: Int): SelectionListener {
                val pagerTitleView = CommonPagerTitleView(context)
                pagerTitleView.setContentView(R.layout.nav_mall)
                val title = pagerTitleView.findViewById<TextView>(R.id.nav_title)
                val icon = pagerTitleView.findViewById<AppCompatImageView>(R.id.nav_icon)
                // position indexes titles directly, so the adapter count and titles must stay in
                // step.
                title.text = titles[position]
                icon.visibility = View.GONE
                title.visibility = View.VISIBLE
                if (position == 0) {
                    pagerTitleView.setPadding(
                        resources.getDimensionPixelSize(R.dimen.dp_5),
                        0,
                        resources.getDimensionPixelSize(R.dimen.dp_5),
                        0
                    )
                    title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    title.setTextColor(Color.parseColor("#DD1A21"))
                } else {
                    pagerTitleView.setPadding(
                        resources.getDimensionPixelSize(R.dimen.dp_5),
                        0,
                        resources.getDimensionPixelSize(R.dimen.dp_5),
                        0
                    )
                    title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    title.setTextColor(Color.parseColor("#999999"))
                }

                // The size comes from the sp_16 resource in pixels, and COMPLEX_UNIT_PX applies it
                // without further scaling.
                title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelOffset(R.dimen.sp_16).toFloat()
                )
                title.setTextColor(Color.parseColor(if (position == 0) "#DD1A21" else "#999999"))
                // Tapping a title jumps the pager to that page.
                pagerTitleView.setOnClickListener {
                    val viewpager: ViewPager? = view?.findViewById(R.id.viewpager)
                    viewpager?.currentItem = position
                }

                // 切换选中状态时更新标题样式
                pagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Selection swaps between bold red and normal gray, the same pair used for the
                    // initial styles; the icon stays hidden in both states.
                    override fun onSelected(index: Int, totalCount: Int) {
                        icon.visibility = View.GONE
                        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        title.setTextColor(Color.parseColor("#DD1A21"))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        icon.visibility = View.GONE
                        title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        title.setTextColor(Color.parseColor("#999999"))
                    }

                    // Left empty, so a title's style switches all at once on selection instead of
                    // blending during a swipe.
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                })
                return pagerTitleView
            }
        }

        // The navigator is attached to the indicator before MagicIndicatorBinder.bind receives the
        // indicator and the pager.
        val magicIndicator = view?.findViewById<MagicIndicator>(R.id.magicIndicator_bt)
        magicIndicator?.navigator = navigator

        MagicIndicatorBinder.bind(
            requireView().findViewById(R.id.magicIndicator_bt),
            requireView().findViewById(R.id.viewpager)
        )
    }

    /**
     * 通知视频 Fragment 刷新
     */
    private fun notifyVideoFragments() {
        // Asks each list page to reload with false and the current selectedPosition. Before
        // initFragments has run there are no pages, so it does nothing.
        if (fragments != null) {
            for (f in fragments!!) {
                if (f is MeVideoFragment) {
                    f.reloadPage(false, selectedPosition)
                }
            }
        }
    }

    /**
     * Only an empty token counts as logged out. In that case it opens the login screen and returns
     * false, so the caller skips its action.
     */
    private fun checkLoggedIn(): Boolean {
        if (UserInfoCache.getToken(mActivity) == "") {
            BaseJumpUtil.startLogin(mActivity)
            return false
        }
        return true
    }

    /**
     * Applies a sub-tab choice to the first page only, the published list. While that page reports
     * it is still loading, a toast is shown and nothing changes: neither selectedPosition nor the
     * label styles. Otherwise the index is stored and the page reloads with true. When no pages
     * exist yet, the label styling below still runs.
     */
    private fun switchTab(position: Int) {
        if (fragments != null && fragments!!.size > 0) {
            // The cast holds because initFragments fills the list only with MeVideoFragment.
            val f: MeVideoFragment = fragments!![0] as MeVideoFragment
            if (f.isLoadingNow()) {
                TCToastUtils.showToast("数据加载中，请稍后")
                return
            }
            selectedPosition = position
            f.reloadPage(true, position)
        }
        // The chosen label turns red and bold and the other three gray and normal; switchTab(2),
        // for example, highlights tv_tab_vlog. An index outside 0–3 leaves the styles as they
        // were.
        val grayColor = Color.parseColor("#666666")
        val redColor = Color.parseColor("#DD1A21")
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_tab_all).setTextColor(redColor)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_all).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            1 -> {
                requireView().findViewById<TextView>(R.id.tv_tab_all).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).setTextColor(redColor)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_all).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            2 -> {
                requireView().findViewById<TextView>(R.id.tv_tab_all).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).setTextColor(redColor)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_all).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            3 -> {
                requireView().findViewById<TextView>(R.id.tv_tab_all).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).setTextColor(grayColor)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).setTextColor(redColor)
                requireView().findViewById<TextView>(R.id.tv_tab_all).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_ceping).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_vlog).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_tab_shenhe).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * 更新 Toolbar
     *
     * @param vertical 是否是上下滑动
     */
    @SuppressLint("SetTextI18n")
    private fun updateToolbar(vertical: Boolean) {
        // The threshold is 100dp in pixels, for example 300px on a 3x screen. At or past it, the
        // toolbar shows with a title and the rcv card gets zero radii. Below it, the toolbar hides
        // and the card gets dp_12 on its first two radius arguments.
        if (scrollOffset >= ScreenUtil.dp2px(mActivity, 100f)) {
            // 显示标题
            view?.findViewById<Toolbar>(R.id.toolbar)?.let { visible(it) }
            view?.findViewById<MediumBoldTextView>(R.id.top_user_tv)?.text = "个人中心"
            view?.findViewById<RadiusCardView>(R.id.rcv)
                ?.setRadius(0f, 0f, 0f, 0f)
        } else {
            // 隐藏标题
            view?.findViewById<Toolbar>(R.id.toolbar)?.let { gone(it) }
            view?.findViewById<MediumBoldTextView>(R.id.top_user_tv)?.text = ""
            view?.findViewById<RadiusCardView>(R.id.rcv)
                ?.setRadius(resources.getDimension(R.dimen.dp_12),resources.getDimension(R.dimen.dp_12),0f,0f)
        }

        // Scroll updates stop here, so collapsing the bar never reloads data; only the false call
        // from loadData goes on to refreshUserView.
        if (vertical) {
            return
        }
        refreshUserView()
    }

    /**
     * Redraws the header for the current login state. With no token it resets everything to
     * placeholders: login prompt, default avatar, "-" counts, ¥0 amounts, and hidden id, share and
     * info rows. With a token it starts the loaders. In both cases the video lists are then told
     * to reload.
     */
    private fun refreshUserView() {
        LogUtil.d("==setUserView:")
        if (UserInfoCache.getToken(mActivity).isNullOrEmpty()) {
            requireView().findViewById<CircleImageView>(R.id.user_icon).borderWidth = 0
            requireView().findViewById<TextView>(R.id.user_name).text =
                "立即登录"
            visible(
                requireView().findViewById<CustomImageView>(R.id.iv_login)
            )
            requireView().findViewById<TextView>(R.id.user_id_value).text = "0"
            requireView().findViewById<LinearLayoutCompat>(R.id.user_id_view).visibility =
                View.GONE
            requireView().findViewById<CustomImageView>(R.id.iv_share).visibility = View.GONE

            gone(requireView().findViewById<LinearLayout>(R.id.ll_user_desc_info))
            gone(requireView().findViewById<LinearLayout>(R.id.ll_visitor))
            gone(requireView().findViewById<LinearLayout>(R.id.ll_sex_and_location))
            requireView().findViewById<CircleImageView>(R.id.user_icon)
                .setImageResource(R.drawable.img_mrtx)

            // Counts show "-" rather than 0 while logged out. needsRefresh is not reset here, so
            // after the first animated load, later logins set the numbers directly.
            requireView().findViewById<TextView>(R.id.user_likes).text = "-"
            requireView().findViewById<TextView>(R.id.user_friends).text = "-"
            requireView().findViewById<TextView>(R.id.user_attentions).text = "-"
            requireView().findViewById<TextView>(R.id.user_fans).text = "-"

            requireView().findViewById<TextView>(R.id.tv_integral)?.text = "¥0"
            requireView().findViewById<TextView>(R.id.tv_red_pack)?.text = "¥0"
            requireView().findViewById<TextView>(R.id.tv_new_wallet)?.text = "¥0"

            gone(
                requireView().findViewById<LinearLayoutCompat>(R.id.ll_tab)
            )

            // The status layout appears only when there is no network connection; otherwise the
            // placeholder content stays shown.
            if (!SysUtil.isNetworkConnected(mActivity)) {
                showStatusLayout()
            } else {
                showContentView()
            }
        } else {
            if (requireView().findViewById<ViewPager>(R.id.viewpager).currentItem == 0) {
                gone(requireView().findViewById<LinearLayoutCompat>(R.id.ll_tab))
            } else {
                gone(
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_tab)
                )
            }

            // The loaders run in one coroutine in the order written. loadUserInfo and loadWallet
            // take callbacks and return without suspending, then the three suspend loaders run one
            // after another. The scope ends with the fragment's lifecycle, not its view's, which
            // is why the loaders check the view before touching it.
            lifecycleScope.launch {
                coroutineScope {
                    loadUserInfo()
                    loadWallet()
                    loadRedPacketAmount()
                    loadUserCount()
                    loadVisitorUnread()
                }
            }
        }

        // 通知视频 Fragment 刷新
        notifyVideoFragments()
    }

    /**
     * Shows the money field of the wallet response as ¥ followed by MoneyUtil.moneyPrice. A
     * failure leaves the text as it was, which is ¥0 after a logged-out refresh.
     */
    private fun loadWallet() {
        HttpApiClient.getInstance(mActivity).getWithoutParams(ApiEndpoints.walletApi, object : Callback {
            override fun onSuccess(userOb: JSONObject) {
                val amount = userOb.getString("money")
                view?.findViewById<TextView>(R.id.tv_new_wallet)?.text = "¥" + MoneyUtil.moneyPrice(amount)
            }

            override fun onFail(error: String) {
            }

            override fun onFinish() {
            }
        })
    }
}
