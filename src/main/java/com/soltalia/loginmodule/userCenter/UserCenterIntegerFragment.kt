/*
 * Runs a points-exchange screen with five parts: a header showing the user's score and a sign-in
 * button, a rotating search hint, four sort tabs, and a two-column staggered product list fetched
 * 20 items per page from one subject endpoint. initView builds the list and ends by calling
 * switchSortTab(0), which sets sortType, resets pageNum and loads the first page through
 * loadGoodsPage. The load-more listener set in initData then requests later pages with the same
 * sortType and pageNum and appends them to goodsList. Score figures are refreshed on onResume and
 * on visibility changes, and a successful member-info request chains into loadSignStatus, whose
 * signStatus decides what the sign button does. A broadcast receiver registered in initView and
 * unregistered in onDestroyView reloads the search keywords when the LOGIN_PACKAGE action arrives.
 */
package com.soltalia.loginmodule.userCenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MallGoodsListModel
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.R
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.api.TabChangeListener
import qmyx.crypto.AuthResult
import qmyx.crypto.PayResult
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import qmyx.json.JsonUtil
import app.network.WeChatApiHolder
import com.alibaba.android.arouter.launcher.ARouter

/**
 * initData dereferences recyclerAdapter with !!, so it only works after initView has created the
 * adapters; every view lookup goes through the nullable fragment view, so most UI updates silently
 * do nothing once the view is gone.
 */
class UserCenterIntegerFragment: CoreKotFragment() {

    /**
     * Wraps likeGoodsAdapter; the item positions its click listener reports are used directly as
     * indexes into goodsList.
     */
    private var recyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Holds the displayed products: replaceAll swaps in a fresh first page, and addAll2 appends
     * each later page.
     */
    private var likeGoodsAdapter: MallLikeGoodsAdapter? = null
    /**
     * Null until the first page arrives; load-more appends only when it is non-null, while the
     * item click reads it with !!.
     */
    private var goodsList: MutableList<BaseMallGoodsBean>? = null
    private var layoutManager: CustomStaggerGridLayoutManager? = null

    /**
     * Set from outside; a tap on home_text asks it for tab 0, and nothing happens if it was never
     * set.
     */
    var tabChangeListener: TabChangeListener? = null

    /**
     * Starts as "0" and is overwritten from the sign-status response; the value "1" makes the sign
     * button collapse the app bar instead of signing in.
     */
    private var signStatus: String? = "0"
    /**
     * One-based page number for the next request; it is reset to 1 on every tab switch and after a
     * short page, and incremented only after a full page of 20.
     */
    private var pageNum = 1
    /**
     * Read only once, in initView, to show or hide back_icon, so setShowSignIcon has to be called
     * before the view is built for it to matter.
     */
    private var showSignIcon = true

    fun setShowSignIcon(show: Boolean) {
        showSignIcon = show
    }

    /**
     * hasCard and memberStatus keep 0 until a member-info response fills them from its hasCard and
     * memberStatus fields.
     */
    var hasCard = 0
    /**
     * Score taken from member info as a long and written both to score_text and into the
     * exchange-value text.
     */
    private var balance = 0L
    var memberStatus = 0

    /**
     * Reacts only to the LOGIN_PACKAGE action; loadData reloads the search keywords, while the
     * score itself is refreshed through onResume and refreshScoreInfo.
     */
    var refreshReceiver: BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogUtil.d("==UserCenterIntegerFragment onReceive")
            if (WeChatApiHolder.LOGIN_PACKAGE == action){
                loadData()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center_integer
    }

    override fun refresh() {}

    /**
     * Sets up the screen in a fixed order: it registers the receiver, sizes the header, builds the
     * list and sets back_icon, and only then selects the default tab, because that triggers the
     * first page request against the finished list.
     */
    override fun initView(view: View?) {
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        // Registered on the host activity rather than the fragment, so it stays active until
        // onDestroyView unregisters it.
        mActivity.registerReceiver(refreshReceiver, filter)

        val widthPx = ScreenUtil.getScreenWidth(mActivity)
        // Keeps the header at a 375:337 width-to-height ratio; for example a 1080 px wide screen
        // gives 1080 * 337 / 375 = 970.56, which integer division truncates to 970 px.
        val headHeightPx = widthPx * 337 / 375
        this.view?.findViewById<CustomImageView>(R.id.header_image)?.layoutParams?.height = headHeightPx

        this.view?.findViewById<CustomImageView>(R.id.member_image)?.setImage(R.drawable.member_banner)

        // the app bar can always be dragged
        (this.view?.findViewById<AppBarLayout>(R.id.app_bar)?.layoutParams as CoordinatorLayout.LayoutParams).apply {
            (this.behavior as AppBarLayout.Behavior?)!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback(){
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }

        val nestedRv = this.view?.findViewById<LRecyclerView>(R.id.recycler_view)
        // Pull-to-refresh is turned off; the list only grows through the load-more listener and is
        // reset by tab switches.
        nestedRv?.setPullRefreshEnabled(false)

        val TWO_COLS = 2
        // The gaps are converted from dp to px so they scale with density: 4 dp between items and
        // 8 dp above and below.
        val spacing = ScreenUtil.dp2px(mActivity, 4f)
        val topSpan = ScreenUtil.dp2px(mActivity, 8f)
        val bottomSpan = ScreenUtil.dp2px(mActivity, 8f)
        // The column count passed here has to match the span count given to the layout manager
        // just below, or the spacing would be computed for the wrong number of columns.
        val itemDecoration = CustomGridItemDecoration(spacing, TWO_COLS, topSpan, bottomSpan)
        itemDecoration.setHeaderCount(-1)
        layoutManager = CustomStaggerGridLayoutManager(mActivity, TWO_COLS, StaggeredGridLayoutManager.VERTICAL)

        // The !! means the fragment view must already exist when initView runs.
        this.view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.setEmptyView(this.view?.findViewById(R.id.empty_view))
        nestedRv?.setLayoutManager(layoutManager)
        nestedRv?.addItemDecoration(itemDecoration)
        likeGoodsAdapter = MallLikeGoodsAdapter(mActivity, "0")
        recyclerAdapter = LRecyclerViewAdapter(likeGoodsAdapter)
        nestedRv?.setAdapter(recyclerAdapter)
        nestedRv?.setFooterViewColor(ResourceIds.color.load_more_hint, ResourceIds.color.load_more_hint, ResourceIds.color.load_more_background)

        // Reads showSignIcon once; changing it later does not update back_icon.
        if (showSignIcon){
            this.view?.findViewById<View>(R.id.back_icon)?.visible()
        }else{
            this.view?.findViewById<View>(R.id.back_icon)?.invisible()
        }
        // Runs last so that the tab views, the adapter and the layout manager all exist before the
        // first page request goes out.
        switchSortTab(0)
    }


    fun onAppBarExpanded(isSpread: Boolean){

    }

    /**
     * Refreshes the score every time the page resumes, so points earned or spent on other screens
     * appear on return.
     */
    override fun onResume() {
        super.onResume()
        refreshScoreInfo()
        StatisticsUtil.sendPageEventByName(mActivity, StatisticsUtil.TYPE_VIEW, "兑换中心","")
    }

    /**
     * Refreshes the score on every visibility change, whether isVisibleToUser is true or false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        refreshScoreInfo()
    }

    /**
     * The inner launch only starts loadSearchKeywords, which uses a callback and does not suspend,
     * so the coroutine finishes as soon as the request is issued.
     */
    override fun loadData() {
        lifecycleScope.launch {
            launch {
                loadSearchKeywords()
            }
        }
    }

    /**
     * Wires every click and the load-more listener; it needs recyclerAdapter from initView, which
     * is dereferenced with !!.
     */
    override fun initData() {
        view?.findViewById<View>(R.id.search_layout)?.setOnClickListener {
            // The search opens only when BtnClickUtil.isFastClick returns true; the click event is
            // reported either way.
            if (BtnClickUtil.isFastClick(mActivity, it)){
                // Uses the tag of the flipper child currently on screen as the query; the
                // placeholder hint has no tag, so the search opens with an empty string.
                val content = view?.findViewById<ViewFlipper>(R.id.search_flipper)?.getChildAt(
                    view?.findViewById<ViewFlipper>(R.id.search_flipper)!!.getDisplayedChild())?.let {
                    it.tag?.toString()
                } ?: ""
                BaseJumpUtil.openSearch(mActivity, content, 1)
            }
            val jObject = JSONObject()
            jObject.put("eventName", "点击搜索")
            StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend",jObject)
        }

        // Does the same thing as the search_layout listener, so a tap on the icon or on the bar
        // opens the same search.
        view?.findViewById<View>(R.id.search_icon)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)){
                val content = view?.findViewById<ViewFlipper>(R.id.search_flipper)
                    ?.getChildAt(view?.findViewById<ViewFlipper>(R.id.search_flipper)!!.getDisplayedChild())?.let {
                    it.tag?.toString()
                } ?: ""
                BaseJumpUtil.openSearch(mActivity, content, 1)
            }
            val jObject = JSONObject()
            jObject.put("eventName", "点击搜索")
            StatisticsUtil.sendPageEvent(mActivity, StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend",jObject)
        }

        // Asks the host to switch to tab 0 with the given label; the call is skipped when no
        // listener is set.
        view?.findViewById<View>(R.id.home_text)?.setOnClickListener {
            tabChangeListener?.onTabChange(0, 0, "首页")
        }

        view?.findViewById<View>(R.id.jx_list_image)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)){
                ARouter.getInstance().build("/qmyx/jxList/activity").withString("id", "139").navigation()
            }
        }
        view?.findViewById<View>(R.id.special_image)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)){
                ARouter.getInstance().build("/qmyx/activity99/activity").withBoolean("isNewSpecial", true).navigation()
            }
        }

        // Only MallGoodsBean entries open the detail page; other BaseMallGoodsBean types are
        // ignored on click.
        recyclerAdapter!!.setOnItemClickListener({ view: View?, position: Int ->
            val moduleDto: BaseMallGoodsBean = goodsList!![position] ?: return@setOnItemClickListener
                if (moduleDto is MallGoodsBean){
                    val mallGoodsBean = moduleDto
                    val shelvesId = if (mallGoodsBean.shelvesId != null) mallGoodsBean.shelvesId else ""
                    BaseJumpUtil.startShopDetail(mActivity, view, mallGoodsBean)
                }
        })

        // Fetches the page at the current pageNum with the same subject, page size and sortType as
        // loadGoodsPage, and appends it instead of replacing the list.
        view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.setOnLoadMoreListener {
            val apiParams = SimpleRequest()
            apiParams.putString("subjectId", "382")
            // An empty sortType is the default tab; the type parameter is left out entirely rather
            // than sent empty.
            if (sortType.isNotEmpty()) {
                apiParams.putString("type", sortType)
            }
            apiParams.putInt("pageNum", pageNum)
            apiParams.putInt("pageSize", 20)
            LogUtil.d("measurementBeans1:$pageNum")
            HttpApiClient.getInstance(mActivity).post(
                ApiEndpoints.subjectsNewProductApi,
                apiParams,
                object : Callback {
                    override fun onSuccess(data: JSONObject?) {
                        val list = data?.getJSONArray("list")
                        val tempList: MutableList<BaseMallGoodsBean> = ArrayList()
                        // Every JSON entry is converted to a MallGoodsBean and given its view type
                        // before it is added to the temporary list.
                        if (list != null && list.size > 0) {
                            for (i in 0 until list.size) {
                                val mallGoodsBean = JsonUtil.toJavaObject(list.get(i), MallGoodsBean::class.java)
                                MallGoodsListModel.setViewType(mallGoodsBean)
                                tempList.add(mallGoodsBean)
                            }
                        }
                        // Items are added to both goodsList and the adapter, so list positions
                        // keep matching the click indexes.
                        if (tempList.size > 0) {
                            goodsList?.addAll(tempList)
                            likeGoodsAdapter?.addAll2(tempList)
                            // A full page of 20 suggests more may follow, so pageNum moves on (for
                            // example from 2 to 3); a shorter page, such as 7 items, resets
                            // pageNum to 1 and marks the list as having no more.
                            if (list!!.size >= 20) {
                                pageNum++
                                view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.setNoMore(false)
                            } else {
                                pageNum = 1
                                view?.findViewById<LRecyclerView>(R.id.recycler_view)!!.setNoMore(true)
                            }
                        } else {
                            // An empty page resets pageNum to 1 and refreshes the wrapper, but
                            // does not change the no-more state.
                            pageNum = 1
                            likeGoodsAdapter?.addAll2(tempList)
                            recyclerAdapter?.notifyDataSetChanged()
                        }
                    }

                    // pageNum is not changed on failure, so a later load-more asks for the same
                    // page again.
                    override fun onFail(t: String?) {
                        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
                    }

                    override fun onFinish() {}
                })
        }

        // The four tabs map to indexes 0 to 3: default, MY_SCORE, score (toggling between
        // descending and ascending) and VOLUME.
        view?.findViewById<View>(R.id.tab_default_layout)?.setOnClickListener {
            switchSortTab(0)
        }
        view?.findViewById<View>(R.id.tab_my_score_layout)?.setOnClickListener {
            switchSortTab(1)
        }
        view?.findViewById<View>(R.id.tab_score_layout)?.setOnClickListener {
            switchSortTab(2)
        }
        view?.findViewById<View>(R.id.tab_volume_layout)?.setOnClickListener {
            switchSortTab(3)
        }
        // Logged-out users are sent to login; logged-in users with signStatus "1" get the app bar
        // collapsed, and any other status triggers the sign-in request.
        view?.findViewById<View>(R.id.sign_button)?.setOnClickListener {
            if (UserInfoCache.isLogin(mActivity)){
                if (signStatus == "1"){
                    view?.findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(false)
                }else{
                    loadSignInfo()
                }
            }else{
                BaseJumpUtil.login(mActivity)
            }
        }
        view?.findViewById<View>(R.id.back_icon)?.setOnClickListener {
            // back_icon closes the whole host activity, not just this fragment.
            mActivity.finish()
        }

        view?.findViewById<View>(R.id.member_image)?.setOnClickListener {
            ARouter.getInstance().build("/qmyx/activityMember/activity").navigation()
        }
    }

    /**
     * Logged in: fetches member info, fills the score fields and texts, and then asks for the sign
     * status. Logged out: shows zeros, a smaller score text and a different bottom margin, and
     * sets a fixed label on the sign button.
     */
    private fun refreshScoreInfo() {
        if (UserInfoCache.isLogin(mActivity)){
            HttpApiClient.getInstance(mActivity).get(ApiEndpoints.memberInfoApi, object : Callback{
                override fun onSuccess(data: JSONObject?) {
                    balance = data!!.getLongValue("score")
                    memberStatus = data.getIntValue("memberStatus")
                    hasCard = data.getIntValue("hasCard")
                    view?.findViewById<TextView>(R.id.score_text)?.setText(balance.toString())
                    // The same balance number is placed inside the value text, so a score of 12
                    // shows 12 in both score_text and this line.
                    view?.findViewById<TextView>(R.id.score_value_text)?.setText("当前可兑换价值${balance}元")
                    view?.findViewById<TextView>(R.id.used_score_text)?.setText(data.getIntValue("usedScore").toString())
                    view?.findViewById<TextView>(R.id.on_account_score_text)?.setText(data.getIntValue("onAccountScore").toString())

                    // The logged-in text size is 34 sp, compared with 22 sp when logged out.
                    view?.findViewById<TextView>(R.id.score_text)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34F)
                    // resources needs the fragment to be attached, so the return skips the margin
                    // change and the sign-status request when the fragment is detached or has no
                    // view.
                    if (view == null || !isAdded) return
                    val params = view?.findViewById<TextView>(R.id.score_text)!!.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = resources.getDimensionPixelSize(R.dimen.score_margin_bottom_login)
                    view?.findViewById<TextView>(R.id.score_text)?.setLayoutParams(params)
                    // Chained after member info so the sign button's label and signStatus are
                    // fetched only for a logged-in user whose info loaded.
                    loadSignStatus()
                }

                override fun onFail(t: String?) {

                }

                override fun onFinish() {}

            })
        }else{
            // The logged-out branch resets only what is displayed; balance, hasCard, memberStatus
            // and signStatus keep their last values.
            view?.findViewById<TextView>(R.id.score_text)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
            view?.findViewById<TextView>(R.id.score_text)?.setText("0")
            val params = view?.findViewById<TextView>(R.id.score_text)!!.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.score_margin_bottom_logout)
            view?.findViewById<TextView>(R.id.score_text)?.setLayoutParams(params)

            view?.findViewById<TextView>(R.id.score_value_text)?.setText("当前可兑换价值0元")
            view?.findViewById<TextView>(R.id.used_score_text)?.setText("0")
            view?.findViewById<TextView>(R.id.on_account_score_text)?.setText("0")

            view?.findViewById<TextView>(R.id.sign_button)?.setText("立即开通")
        }
    }

    /**
     * One of "", MY_SCORE, SCORE_DESC, SCORE_ASC or VOLUME; the load-more listener reads it too,
     * so later pages keep the order of the active tab.
     */
    private var sortType = ""

    /**
     * Each branch sets sortType, makes one tab's text bold at scale 1.0 with its indicator
     * visible, and gives the other three default weight, scale 0.9 and hidden indicators. The
     * score sort icon goes back to normal unless the score tab was chosen. Every call then reloads
     * from page 1.
     */
    private fun switchSortTab(type: Int) {
        if (type == 0){
            sortType = ""
            view?.findViewById<TextView>(R.id.tab_default_text)?.setSelected(true)
            view?.findViewById<TextView>(R.id.tab_default_text)?.setTypeface(Typeface.DEFAULT_BOLD)
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleX = 1.0f
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleY = 1.0f
            view?.findViewById<View>(R.id.tab_default_indicator)?.visible()

            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleY = 0.9f
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<View>(R.id.tab_my_score_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_score_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_score_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleY = 0.9f
            view?.findViewById<CustomImageView>(R.id.tab_score_sort_icon)?.setImage(R.drawable.icon_sort_normal)

            view?.findViewById<View>(R.id.tab_score_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_volume_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_volume_indicator)?.invisible()
        }else if (type == 1){
            sortType = "MY_SCORE"
            view?.findViewById<TextView>(R.id.tab_default_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_default_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_default_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setSelected(true)
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setTypeface(Typeface.DEFAULT_BOLD)
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleX = 1.0f
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleY = 1.0f
            view?.findViewById<View>(R.id.tab_my_score_indicator)?.visible()

            view?.findViewById<TextView>(R.id.tab_score_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_score_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleY = 0.9f
            view?.findViewById<CustomImageView>(R.id.tab_score_sort_icon)?.setImage(R.drawable.icon_sort_normal)

            view?.findViewById<View>(R.id.tab_score_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_volume_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_volume_indicator)?.invisible()
        }else if (type == 2){
            // Toggles the score order: a tap from any other state gives SCORE_DESC, and a tap
            // while already on SCORE_DESC gives SCORE_ASC, so repeated taps alternate DESC, ASC,
            // DESC.
            if (sortType != "SCORE_DESC"){
                view?.findViewById<CustomImageView>(R.id.tab_score_sort_icon)?.setImage(R.drawable.icon_sort_desc)
                sortType = "SCORE_DESC"
            }else{
                sortType = "SCORE_ASC"
                view?.findViewById<CustomImageView>(R.id.tab_score_sort_icon)?.setImage(R.drawable.icon_sort_asc)
            }
            view?.findViewById<TextView>(R.id.tab_default_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_default_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_default_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_my_score_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_score_text)?.setSelected(true)
            view?.findViewById<TextView>(R.id.tab_score_text)?.setTypeface(Typeface.DEFAULT_BOLD)
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleX = 1.0f
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleY = 1.0f
            view?.findViewById<View>(R.id.tab_score_indicator)?.visible()

            view?.findViewById<TextView>(R.id.tab_volume_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_volume_indicator)?.invisible()
        }else if (type == 3){
            sortType = "VOLUME"
            view?.findViewById<TextView>(R.id.tab_default_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_default_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_default_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_default_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_my_score_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_my_score_indicator)?.invisible()

            view?.findViewById<TextView>(R.id.tab_score_text)?.setSelected(false)
            view?.findViewById<TextView>(R.id.tab_score_text)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleX = 0.9f
            view?.findViewById<TextView>(R.id.tab_score_text)?.scaleY = 0.9f
            view?.findViewById<View>(R.id.tab_score_indicator)?.invisible()
            view?.findViewById<CustomImageView>(R.id.tab_score_sort_icon)?.setImage(R.drawable.icon_sort_normal)

            view?.findViewById<TextView>(R.id.tab_volume_text)?.setSelected(true)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.setTypeface(Typeface.DEFAULT_BOLD)
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleX = 1.0f
            view?.findViewById<TextView>(R.id.tab_volume_text)?.scaleY = 1.0f
            view?.findViewById<View>(R.id.tab_volume_indicator)?.visible()
        }

        LogUtil.d("type:${sortType}")
        // pageNum is reset before the request so the new sort always starts from its first page,
        // even if the old sort had advanced it.
        lifecycleScope.launch{
            pageNum = 1
            loadGoodsPage()
        }
    }

    /**
     * Sends the sign-in request with the cached user id as a query parameter and only logs the
     * response. It then refreshes the score, which asks for the sign status again on success, and
     * also asks for the sign status directly.
     */
    private fun loadSignInfo() {
        lifecycleScope.launch {
            val response = HttpClient.getInstance(mActivity).get(
                ApiEndpoints.userSignInApi + "?userId=" + UserInfoCache.getUserId(mActivity),
                JSONObject::class.java
            )
            LogUtil.d("==initTask userSign:$response")
            refreshScoreInfo()
            loadSignStatus()
        }
    }

    /**
     * Reads the response's data field as a string: "0" and "1" each set their own button label,
     * and any other value leaves the label unchanged. A null response sets the "0" label but keeps
     * the previous signStatus.
     */
    private fun loadSignStatus(){
        lifecycleScope.launch{
            val response = HttpClient.getInstance(mActivity).get( ApiEndpoints.MEMBER_USER_IS_SIGNIN, JSONObject::class.java)
            LogUtil.d("==initTask response:$response")
            if(response != null){
                signStatus = response.getString("data")
                if (signStatus == "0"){
                    view?.findViewById<TextView>(R.id.sign_button)?.setText("签到+1")
                }else if (signStatus == "1"){
                    view?.findViewById<TextView>(R.id.sign_button)?.setText("立即兑换")
                }
            }else{
                view?.findViewById<TextView>(R.id.sign_button)?.setText("签到+1")
            }
        }
    }

    /**
     * Builds the new first page in a separate list and puts it into goodsList on success. On success the
     * adapter gets that list through setDataList, so both hold the new first page.
     */
    private suspend fun loadGoodsPage() {
        val apiParams = SimpleRequest()
        val newGoodsList: MutableList<BaseMallGoodsBean> = ArrayList()
        apiParams.putString("subjectId", "382")
        apiParams.putInt("pageNum", pageNum)
        if (sortType.isNotEmpty()) {
            apiParams.putString("type", sortType)
        }
        apiParams.putInt("pageSize", 20)
        // dismissLoading is called in the callback's onFinish, which is where the loading
        // indicator is closed.
        showLoading()
        HttpApiClient.getInstance(mActivity).post(ApiEndpoints.subjectsNewProductApi, apiParams, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val list = data?.getJSONArray("list")
                if (list != null && list.size > 0) {
                    for (i in 0 until list.size) {
                        val mallGoodsBean = JsonUtil.toJavaObject(list.get(i), MallGoodsBean::class.java)
                        LogUtil.d("initListData type=" + mallGoodsBean.waterfallTemplateType)
                        MallGoodsListModel.setViewType(mallGoodsBean)
                        newGoodsList.add(mallGoodsBean)
                    }
                }
                // A missing list or fewer than 20 items means the end has been reached: pageNum
                // goes back to 1 and load-more is marked as finished. A full page enables
                // load-more for page 2.
                if (list == null || list.size < 20) {
                    pageNum = 1
                    view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(true)
                } else {
                    view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
                    pageNum++
                }
                // Later load-more pages append to this same list object, so it keeps matching what
                // the adapter holds.
                goodsList = newGoodsList
                LogUtil.d("measurementBeans0:" + goodsList!!.size)
                likeGoodsAdapter?.replaceAll(goodsList)
            }

            // On failure goodsList and the adapter keep the items from before the tab switch, even
            // though sortType has already changed.
            override fun onFail(t: String?) {}
            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    /**
     * A null or empty list becomes a single untagged placeholder entry. Each word is inflated into
     * its own flipper child, and the children rotate every 5000 ms only when there is more than
     * one.
     */
    private fun showSearchWords(searchWords: List<String>?) {
        val mutableSearchWords = if (searchWords==null || searchWords.isEmpty()) ArrayList<String>() else searchWords.toMutableList()
        val isEmptyWords = mutableSearchWords.isEmpty()
        if (isEmptyWords) {
            mutableSearchWords.add("搜索商品")
        }
        view?.findViewById<ViewFlipper>(R.id.search_flipper)?.removeAllViews()
        for (i in mutableSearchWords.indices) {
            val viewItem = LayoutInflater.from(context).inflate(R.layout.item_search_flipper, null)
            val textView = viewItem.findViewById<TextView>(R.id.content)
            textView.setTextColor(Color.parseColor("#A1A1A1"))
            val word = mutableSearchWords[i]
            // A leading space is added before each word in the displayed text; the tag keeps the
            // word without it.
            textView.text = " $word"
            // the placeholder hint carries no tag, so the search opens without a keyword
            if (!isEmptyWords) {
                viewItem.tag = word
            }
            view?.findViewById<ViewFlipper>(R.id.search_flipper)?.addView(viewItem)
        }
        view?.findViewById<ViewFlipper>(R.id.search_flipper)?.setFlipInterval(5000)
        // A single child, such as the placeholder, is shown without flipping.
        if (view?.findViewById<ViewFlipper>(R.id.search_flipper)?.getChildCount() ?: 0 > 1) {
            view?.findViewById<ViewFlipper>(R.id.search_flipper)?.startFlipping()
        }
    }

    /**
     * The placeholder is shown first so the flipper is never empty while the request is pending.
     * It is replaced only when at least one non-empty keyword comes back, so a failure or an empty
     * result leaves the placeholder in place.
     */
    private fun loadSearchKeywords() {
        showSearchWords(null)
        val apiParams = SimpleRequest()
        HttpApiClient.getInstance(mActivity).post(ApiEndpoints.findKeywordAllApi, apiParams, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val searchWords: MutableList<String> = ArrayList()
                val array = data?.getJSONArray("data")
                val size = array?.size ?: 0
                for (i in 0 until size) {
                    val item = array?.getJSONObject(i)
                    val keyword = item?.getString("keyword")
                    if (keyword != null && keyword.isNotEmpty()) {
                        searchWords.add(keyword)
                    }
                }
                if (searchWords.isNotEmpty()) {
                    showSearchWords(searchWords)
                }
            }

            override fun onFail(t: String?) {}

            override fun onFinish() {}
        })
    }

    /**
     * Paired with the registration in initView; it runs before super so the receiver is removed
     * while the activity is still available.
     */
    override fun onDestroyView() {
        mActivity.unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }


    /**
     * The message's what code selects how msg.obj is read, and obj must be a Map of strings or the
     * cast throws. A payment message with resultStatus 9000 reloads data, reports the activation
     * and shows a toast. An auth message shows its success toast only when resultStatus is 9000
     * and resultCode is 200, and a failure toast otherwise.
     */
    private val resultHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val code = msg.what
            if (code == payMessageCode) {
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                if (TextUtils.equals(resultStatus, "9000")) {
                    loadData()
                    StatisticsUtil.reportActivation(1,15)
                    TCToastUtils.showToast(mActivity, "支付成功")
                }
            } else if (code == authMessageCode) {
                val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                val resultStatus = authResult.resultStatus
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode,"200")) {
                    TCToastUtils.showToast(mActivity, "授权成功")
                } else {
                    TCToastUtils.showToast(mActivity, "授权失败")
                }
            }
        }
    }

    /**
     * Declared after resultHandler, but they are only read inside handleMessage, which runs after
     * construction has finished, so they are already set by then.
     */
    val payMessageCode = 1
    val authMessageCode = 2
}
