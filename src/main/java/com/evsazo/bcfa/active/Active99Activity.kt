/*
 * Runs a goods promotion page that picks one of two layouts at start-up, counts down to midnight
 * and refreshes a participant count on a timer. initView registers a WeChat login receiver and
 * inflates the grid header. initData then launches setupPageState in lifecycleScope. With no
 * stored token, or with a token and isNewSpecial set, it fills a paged two-column grid for subject
 * "230". Otherwise it asks the server whether the user bought today and shows the other layout for
 * subject "233". Item clicks from the grid adapter and from every tab fragment write selectedGoods
 * and userIcons, which the login broadcast and onActivityResult later read to open the detail
 * route.
 */
package com.evsazo.bcfa.active

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.active.view.ActiveRecommendItemView
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.product.MallLikeGoodsAdapter
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomBehavior
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.recycle.CustomGridItemDecoration
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.CustomStaggerGridLayoutManager
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.layout.PileAvertView
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.view.LoadingFooter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.util.Calendar
import kotlin.jvm.JvmField
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.api.ApiEndpoints
import app.danmu.DanmuItem
import app.invite.MessageDialog
import qmyx.callbacks.MallGoodsCallback
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.indicator.FragmentContainerHelper
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.callback.generic.GoodsIconsCallback
import qmyx.mall.MallRepository
import app.ui.tab.TabAdapter
import com.alibaba.android.arouter.launcher.ARouter
import qmyx.dialog.RuleDialogs
import app.analytics.StatisticsUtil
import app.network.WeChatApiHolder
import app.network.ShareUtil

/**
 * ARouter reaches this activity through this path. onLotteryClick and the left_view listener
 * navigate to the same path with isNewSpecial set to true, which opens a further instance of this
 * activity in the grid layout.
 */
@Route(path = "/qmyx/activity99/activity")
class Active99Activity : BaseActivity() {

    /**
     * Wraps mallLikeAdapter so that headerView can be added above the goods. setupRecycleView
     * creates a new one on every call.
     */
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    /**
     * Set only by the item click callbacks of the grid adapter and the tab fragments. It stays
     * null until the first click, and while it is null neither the login receiver nor
     * onActivityResult navigates anywhere.
     */
    private var selectedGoods: MallGoodsBean? = null

    /**
     * Inflated once in initView and added as the grid header. numPeopleView and subTitleView are
     * looked up inside this header and cached, and the rest of the code writes to them through
     * these fields.
     */
    private var headerView: View? = null
    private var numPeopleView: TextView? = null
    private var subTitleView: CustomImageView? = null

    /**
     * Filled from the route's "isNewSpecial" extra when ARouter injection runs. When it is true, a
     * user with a token gets the same grid layout as a user without one, but only after the
     * purchase check succeeds.
     */
    @Autowired(name = "isNewSpecial")
    @JvmField
    var isNewSpecial = false

    /**
     * Null until the first onResume. This lets onResume tell a first resume apart from a real
     * change from logged out to logged in.
     */
    var isLogined: Boolean? = null

    /**
     * Becomes true only when the purchase check reports the user has not bought today. It keeps
     * its old value, false at first, on the no-token path. The rule dialog, the banner item
     * binding and both left_view click handlers read it.
     */
    private var isEligible: Boolean = false

    var gridItemDecoration2: CustomGridItemDecoration? = null

    /**
     * Created on first access, so setupRecycleView, addListener and both goods loaders share one
     * instance. The declared type is nullable, which is why call sites use ?. and !!.
     */
    private val mallLikeAdapter: MallLikeGoodsAdapter? by lazy {
        MallLikeGoodsAdapter(this, "0")
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_99_active
    }

    /**
     * Registered in initView and unregistered in onDestroy. On the WeChat login action it opens
     * the detail route with the last selected goods and its icons, as onActivityResult does for
     * result code 2.
     */
    var wxCodeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (WeChatApiHolder.LOGIN_PACKAGE == action && selectedGoods != null) {
                ARouter.getInstance().build("/qmyx/activity99Detail/activity")
                    .withParcelable("mallBean", selectedGoods!!)
                    .withParcelableArrayList("userIcons", userIcons)
                    .navigation()
            }
        }
    }

    /**
     * Built as a field initializer while the activity is constructed, so its messages are handled
     * on the main thread. Message 1 drives the one-second countdown and message 2 the five-second
     * participant refresh. onDestroy removes every pending message.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onTimerMessage(msg)
        }
    }
    /**
     * Replaced wholesale by the click callbacks and sent as a parcelable list to the detail route.
     */
    private var userIcons: ArrayList<UserIconBean> = ArrayList()
    /**
     * Holds the next page to request. loadGoodsList resets it to 1 and raises it to 2 only after a
     * full first page of 20. For example, pages of 20, 20 and 7 items leave it at 2, then 3, then
     * 3, and the last page sets no-more.
     */
    private var pageIndex = 1
    private var layoutManager: CustomStaggerGridLayoutManager? = null
    /**
     * Set to "230" or "233" in setupPageState. It decides which subject the grid loads and which
     * views updateCountdown and loadParticipantCount write to.
     */
    private var subjectId: String = "230"
    /**
     * Cleared and refilled by initTags. Its size sets the tab count, the tab widths and the
     * pager's offscreen limit.
     */
    private var tagTitles = ArrayList<CharSequence>()


    /**
     * The receiver registered here must be unregistered in onDestroy. The header is inflated here
     * so that setupPageState can use subTitleView and numPeopleView.
     */
    override fun initView() {
        val filter = IntentFilter()
        filter.addAction(WeChatApiHolder.LOGIN_PACKAGE)
        registerReceiver(wxCodeReceiver, filter)
        // Inflated with a null parent, so the root layout params declared in the XML are not
        // applied until the adapter attaches the view.
        headerView =
            LayoutInflater.from(this).inflate(R.layout.header_activity_99, null)
        numPeopleView = headerView!!.findViewById(R.id.num_people)
        subTitleView = headerView!!.findViewById(R.id.sub_title)
        StatusBarUtil.setTransparentForWindow(this)
    }

    /**
     * Created in setupTabs around the magic indicator.
     */
    var mFragmentContainerHelper: FragmentContainerHelper? = null
    private var fragments: MutableList<CoreKotFragment>? = null
    private var navigator: CommonNavigator? = null

    /**
     * Always starts with a fresh goodsList. The suspend setup runs in lifecycleScope, so its
     * network calls are cancelled with the activity. onResume and the retry dialog call this
     * again, which reruns the whole setup.
     */
    override fun initData() {
        goodsList = ArrayList()
        lifecycleScope.launch {
            setupPageState()
        }
    }

    private var pagerAdapter: LTPagerAdapter? = null

    /**
     * Three outcomes. No token gives the grid for subject "230" without any purchase request. A
     * token plus isNewSpecial gives the same grid after the request. A token alone gives the other
     * layout for subject "233". If the request yields no value, only the retry dialog and
     * loadUserIcons run; the app bar, countdown, timer and participant count are skipped.
     */
    private suspend fun setupPageState() {
        if (UserInfoCache.getToken(this) == "") {
            setupRecycleView()
            mallLikeAdapter?.setNewUser(isNewSpecial)
            findViewById<RelativeLayout>(R.id.activity_prent)?.setBackgroundColor(Color.parseColor("#FF8522"))
            findViewById<CustomImageView>(R.id.bg_cover)?.setImageResource(R.drawable.icon_activity_new99_bg)
            val params = findViewById<CustomImageView>(R.id.title_img).layoutParams as RelativeLayout.LayoutParams
            params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_38)
            findViewById<CustomImageView>(R.id.title_img)?.layoutParams = params
            findViewById<CustomImageView>(R.id.title_img)?.setImageResource(R.drawable.icon_activity_99_title)
            subTitleView?.setImageResource(
                R.drawable.icon_activity_99_new_sub_title
            )
            subjectId = "230"
            loadGoodsList()
            findViewById<LRecyclerView>(R.id.recycleView)?.visible()
            findViewById<TextView>(R.id.rule_btn)?.visible()
            findViewById<CoordinatorLayout>(R.id.oldUserView)?.gone()
            loadRecordList()
        } else {
            showDialog()
            // The blocking dialog covers only this request. getBoolean returns null when the
            // response or its data field is missing. Negating it turns data true into false, so
            // data false gives isEligible true.
            val result = HttpClient.getInstance(this)
                .get(ApiEndpoints.GET_SECKILLORDER_ISBUYTODAY, JSONObject::class.java)
            val notBoughtToday = result?.getBoolean("data")?.not()
            cleanDialog()
            // Retrying calls initData, which starts over from the token check and so issues the
            // purchase request again.
            if (notBoughtToday == null) {
                val dialog = MessageDialog(this, object : app.invite.BaseDialog.ConfirmCallback { override fun confrim() = initData(); override fun clearn() {} }, "数据加载失败，请重试")
                dialog.show()
                dialog.setCancelable(false)
                dialog.setCancelText("")
                dialog.setConfirmText("重试")
                // Avatar icons still load on the failure path before the early return.
                loadUserIcons()
                return
            }
            isEligible = notBoughtToday
            // This branch repeats the no-token layout, but isEligible has now been set from the
            // server reply.
            if (isNewSpecial) {
                setupRecycleView()
                mallLikeAdapter?.setNewUser(isNewSpecial)
                findViewById<RelativeLayout>(R.id.activity_prent)?.setBackgroundColor(Color.parseColor("#FF8522"))
                findViewById<CustomImageView>(R.id.bg_cover)?.setImageResource(R.drawable.icon_activity_new99_bg)
                val params = findViewById<CustomImageView>(R.id.title_img).layoutParams as RelativeLayout.LayoutParams
                params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_38)
                findViewById<CustomImageView>(R.id.title_img)?.layoutParams = params
                findViewById<CustomImageView>(R.id.title_img)?.setImageResource(R.drawable.icon_activity_99_title)
                subTitleView?.setImageResource(
                    R.drawable.icon_activity_99_new_sub_title
                )
                subjectId = "230"
                loadGoodsList()
                findViewById<LRecyclerView>(R.id.recycleView)?.visible()
                findViewById<TextView>(R.id.rule_btn)?.visible()
                findViewById<CoordinatorLayout>(R.id.oldUserView)?.gone()
                loadRecordList()
            } else {
                // Other layout: it hides the grid and rule button and shows the coordinator view.
                // Subject "233" sends the countdown and participant count to the old_user_* views.
                findViewById<LRecyclerView>(R.id.recycleView)?.gone()
                findViewById<TextView>(R.id.rule_btn)?.gone()
                findViewById<CoordinatorLayout>(R.id.oldUserView)?.visible()
                subjectId = "233"
                findViewById<RelativeLayout>(R.id.activity_prent)?.setBackgroundColor(Color.parseColor("#f5f5f5"))
                findViewById<CustomImageView>(R.id.bg_cover)?.setImageResource(R.drawable.icon_activity_olduser99_bg)
                val params = findViewById<CustomImageView>(R.id.title_img).layoutParams as RelativeLayout.LayoutParams
                params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_42)
                findViewById<CustomImageView>(R.id.title_img)?.layoutParams = params
                findViewById<CustomImageView>(R.id.title_img)?.setImageResource(R.drawable.icon_activity_99_new_user_title)
                subTitleView?.setImageResource(R.drawable.icon_activity_99_sub_title)
                findViewById<TextView>(R.id.icon_more_txt)?.visible()
                findViewById<CustomImageView>(R.id.icon_wrms)?.setRoundingRadius(resources.getDimensionPixelSize(R.dimen.dp_16))
                    ?.setImage(R.drawable.icon_new_wrms)
                findViewById<TextView>(R.id.icon_wrms_txt)?.text = "幸运秒杀中大奖"
            }
        }
        // Reached only by the successful paths. The countdown is drawn at once and then every
        // second through message 1. loadParticipantCount schedules message 2 itself, and only when
        // its request succeeds.
        setupAppBar()
        loadParticipantCount()
        updateCountdown()
        handler.sendEmptyMessageDelayed(1, 1000)
        loadUserIcons()
    }

    /**
     * Wires the static listeners. The left_view listener set here is used only until
     * initRecommendView replaces it.
     */
    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.rule_btn)?.setOnClickListener {
            RuleDialogs.showRushBuyRules(this, isEligible)
        }
        // The grid adapter reports the tapped goods and its icons here. A null icon list throws at
        // the !! assertion.
        mallLikeAdapter?.setItemClickListener(object : GoodsIconsCallback {
            override fun onGoodsAndIconsLoaded(
                mallBean: MallGoodsBean,
                userIconBeans: ArrayList<UserIconBean>?
            ) {
                selectedGoods = mallBean
                userIcons = userIconBeans!!
            }
        })
        // Paging beyond the first page goes through loadMoreGoods, which relies on pageIndex set
        // by loadGoodsList.
        findViewById<LRecyclerView>(R.id.recycleView)?.setOnLoadMoreListener {
            loadMoreGoods()
        }
        findViewById<LRecyclerView>(R.id.recycleView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        })
        // verticalOffset is zero when expanded and grows more negative as the bar collapses. For
        // example, with a collapsing layout 600 px tall, an offset of -600 shows the text title
        // with opaque title and indicator backgrounds. An offset of -599 restores the image title
        // and the transparent title bar.
        findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val collapsingLayout = findViewById<CollapsingToolbarLayout>(R.id.bt_header_coolapsing)!!
                if (-verticalOffset >= collapsingLayout.measuredHeight) {
                    findViewById<TextView>(R.id.title_text)?.visible()
                    findViewById<CustomImageView>(R.id.title_img)?.gone()
                    findViewById<RelativeLayout>(R.id.title_view)?.setBackgroundColor(Color.parseColor("#E6030C"))
                    findViewById<MagicIndicator>(R.id.magicIndicator)?.setBackgroundColor(Color.parseColor("#ffffff"))
                } else {
                    findViewById<TextView>(R.id.title_text)?.gone()
                    findViewById<CustomImageView>(R.id.title_img)?.visible()
                    findViewById<RelativeLayout>(R.id.title_view)?.setBackgroundColor(Color.parseColor("#00000000"))
                    findViewById<MagicIndicator>(R.id.magicIndicator)?.setBackgroundColor(Color.parseColor("#f5f5f5"))
                }
            }
        })
        // Decision order: a logged-out user goes to WeChat login. A logged-in user with no openId
        // or unionId starts the WeChat bind once, guarded by the "key_auth_name" flag. Once that
        // flag is set, or when either id exists, an eligible user goes on to the date check.
        findViewById<LinearLayout>(R.id.left_view)?.setOnClickListener {
            if (UserInfoCache.isLogin(this)) {
                if (UserInfoCache.getOpenId(this).isNullOrEmpty()
                    && UserInfoCache.getUnionId(this).isNullOrEmpty()
                ) {
                    if (!MySharedPrences.getBoolean(this, "key_auth_name", false)) {
                        StatisticsUtil.reportActivation(2, 17)
                        MySharedPrences.putBoolean(this, "key_auth_name", true)
                        ShareUtil.sendLoginAuth(this, "diandi_wx_bind")
                    } else {
                        if (isEligible) {
                            // The stored "key_99_is_lottery" value is compared with
                            // DateUtils.getCurrentDay(). A match opens the fail route and a
                            // mismatch reopens this page. Here the user is logged in, so the
                            // isNewSpecial extra is false.
                            if (SharedPreUtil.get("key_99_is_lottery", -1) == DateUtils.getCurrentDay()) {
                                ARouter.getInstance().build("/qmyx/rushbuy/fail/activity")
                                    .withBoolean("isNewSpecial", !UserInfoCache.isLogin(this))
                                    .navigation()
                            } else {
                                StatisticsUtil.reportActivation(2, 17)
                                ARouter.getInstance().build("/qmyx/activity99/activity")
                                    .withBoolean("isNewSpecial", true).navigation()
                            }
                        }
                    }
                } else {
                    if (isEligible) {
                        if (SharedPreUtil.get("key_99_is_lottery", -1) == DateUtils.getCurrentDay()) {
                            ARouter.getInstance().build("/qmyx/rushbuy/fail/activity")
                                .withBoolean("isNewSpecial", !UserInfoCache.isLogin(this)).navigation()
                        } else {
                            StatisticsUtil.reportActivation(2, 17)
                            ARouter.getInstance().build("/qmyx/activity99/activity")
                                .withBoolean("isNewSpecial", true).navigation()
                        }
                    }
                }
            } else {
                StatisticsUtil.reportActivation(2, 17)
                BaseJumpUtil.onlyWeChatLogin(this)
            }
        }
    }

    /**
     * Requests up to 100 records for the current subject and splits them by index. Indices 0 to 49
     * go to the left list and the rest to the right list. Colours alternate, with the first pair
     * on even left indices and on odd right indices. For example, index 0 gets the first pair, 50
     * the second and 51 the first.
     */
    private suspend fun loadRecordList() {
        val spmItem = SimpleRequest()
        spmItem.putString("subjectId", subjectId)
        spmItem.putInt("count", 100)
        val spmData = HttpClient.getInstance(this)
            .post(ApiEndpoints.GET_RECORD_LIST, spmItem, JSONObject::class.java)

        val leftDataList: MutableList<DanmuItem> = ArrayList()
        val rightDataList: MutableList<DanmuItem> = ArrayList()
        // getString is used only as a presence test before reading the same field as an array. A
        // missing response or field leaves both lists empty.
        if (spmData?.getString("data") != null) {
            val dataArray = spmData.getJSONArray("data")
            val size = dataArray.size

            for (i in 0 until size) {
                val obj = dataArray.getJSONObject(i)
                val img = obj.getString("img")
                val info = obj.getString("info")
                if (i < 100 / 2) {
                    val colors = if (i % 2 == 0) intArrayOf(
                        Color.parseColor("#D53FFA"),
                        Color.parseColor("#33D53FFA")
                    ) else intArrayOf(
                        Color.parseColor("#FF9737"),
                        Color.parseColor("#33FF9737")
                    )
                    leftDataList.add(DanmuItem(img, info, colors))
                } else {
                    val colors = if (i % 2 == 1) intArrayOf(
                        Color.parseColor("#D53FFA"),
                        Color.parseColor("#33D53FFA")
                    ) else intArrayOf(
                        Color.parseColor("#FF9737"),
                        Color.parseColor("#33FF9737")
                    )
                    rightDataList.add(DanmuItem(img, info, colors))
                }
            }
        }

        lifecycleScope.launch {
        }
        LogUtil.d("##w:" + ScreenUtil.getScreenWidth(this))
    }

    private var goodsList: MutableList<BaseMallGoodsBean>? = null

    /**
     * Always requests page 1 and replaces, rather than appends to, both goodsList and the adapter
     * contents. Every bean is tagged with view type 21 before display. Fewer than 20 results marks
     * the list as finished. Errors are ignored, which leaves pageIndex at 1.
     */
    private fun loadGoodsList() {
        pageIndex = 1
        MallRepository
            .loadSubjectGoodsList(this, subjectId, 1, object : MallGoodsCallback {
                override fun onGoodsLoaded(mallBeans: List<MallGoodsBean>) {
                    goodsList?.clear()
                    for (i in mallBeans.indices) {
                        mallBeans[i].viewType = 21
                    }
                    goodsList?.addAll(mallBeans)
                    mallLikeAdapter!!.replaceAll(mallBeans)
                    if (mallBeans.size < 20) {
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                    } else {
                        pageIndex++
                        findViewById<LRecyclerView>(R.id.recycleView)?.setLoadMoreEnabled(true)
                    }
                }

                override fun onError(msg: String) {
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * While pageIndex is still 1, no full first page has arrived. The guard then only resets the
     * footer and returns, so load-more cannot request page 1 twice.
     */
    private fun loadMoreGoods() {
        if (pageIndex <= 1) {
            findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
            return
        }
        MallRepository
            .loadSubjectGoodsList(this, subjectId, pageIndex, object : MallGoodsCallback {
                // Appends to the existing lists with the same view type tag. Only a full page of
                // 20 advances pageIndex.
                override fun onGoodsLoaded(dataList: List<MallGoodsBean>) {
                    for (bean in dataList) {
                        bean.viewType = 21
                        goodsList?.add(bean)
                    }
                    mallLikeAdapter!!.addAll2(dataList)
                    if (dataList.size < 20) {
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(true)
                    } else {
                        findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                        pageIndex++
                    }
                }

                // Clearing no-more after an error lets the next scroll retry the same page.
                override fun onError(errorMsg: String) {
                    findViewById<LRecyclerView>(R.id.recycleView)?.setNoMore(false)
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * This runs again every time initData picks the grid layout. Removing the decoration at index
     * 0 first stops spacing from piling up on each rerun. A new wrapper adapter, header and footer
     * are installed each time.
     */
    private fun setupRecycleView() {
        val recycleView = findViewById<LRecyclerView>(R.id.recycleView)
        recycleView?.setPullRefreshEnabled(false)
        if (recycleView!!.getItemDecorationCount() > 0) {
            recycleView?.removeItemDecorationAt(0)
        }
        val gridItemDecoration = CustomGridItemDecoration(
            ScreenUtil.dp2px(this, 0f), 2,
            resources.getDimensionPixelSize(R.dimen.dp_8),
            resources.getDimensionPixelSize(R.dimen.dp_8)
        )
        // The one header counted here matches the single headerView added to the wrapper adapter
        // below.
        gridItemDecoration.setHeaderCount(1)
        layoutManager =
            CustomStaggerGridLayoutManager(this, 2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager!!.setAutoMeasureEnabled(true)
        recycleView?.addItemDecoration(gridItemDecoration)
        recycleView?.setLayoutManager(layoutManager)
        recyclerAdapter = LRecyclerViewAdapter(mallLikeAdapter)
        recyclerAdapter!!.addHeaderView(headerView)
        recycleView?.setAdapter(recyclerAdapter)
        val mFooterView = LoadingFooter(this)
        mFooterView.setLoadingHint("加载中...")
        mFooterView.setHintTextColor(R.color.color_99)
        mFooterView.setNoMoreHint("已到底部")
        mFooterView.setNoNetWorkHint("加载失败")
        recycleView?.setLoadMoreFooter(mFooterView, true)
    }

    /**
     * Result code 2 with a goods selected opens the same detail route and extras as the WeChat
     * login receiver.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2 && selectedGoods != null) {
            ARouter.getInstance().build("/qmyx/activity99Detail/activity")
                .withParcelable("mallBean", selectedGoods!!)
                .withParcelableArrayList("userIcons", userIcons)
                .navigation()
        }
    }

    /**
     * Statistics are sent only when ActivityUtil reports at most one activity under this class's
     * simple name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val num =
            ActivityUtil.getActivityCount(this::class.java.simpleName)
        if (num <= 1) {
            StatisticsUtil.reportActivation(2, 16)
            StatisticsUtil.reportUmengEvent(this, "qmyx_event_LuckyPage")
        }
    }

    /**
     * Removing all messages stops both self-rescheduling timer loops, which would otherwise keep
     * updating views of the destroyed activity. The receiver registered in initView is released
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(wxCodeReceiver)
    }

    /**
     * Example: the first resume while logged out stores false. Coming back after login then finds
     * false followed by true and reruns initData. A first resume while already logged in finds
     * null and does not reload.
     */
    override fun onResume() {
        super.onResume()
        val logined = UserInfoCache.isLogin(this)
        if (this.isLogined != null && this.isLogined == false && logined) {
            initData()
        }
        this.isLogined = logined
    }

    /**
     * Builds a fixed 95 by 142 dp item with a 6 dp end margin, binds it with the current
     * isEligible, and appends it to the banner layout.
     */
    private fun addRecommendItem(mallGoodsBean: MallGoodsBean) {
        val customItem = ActiveRecommendItemView(this)
        customItem.bind(mallGoodsBean, isEligible)
        val lp = LinearLayout.LayoutParams(
            resources.getDimensionPixelOffset(R.dimen.dp_95),
            resources.getDimensionPixelOffset(R.dimen.dp_142)
        )
        lp.marginEnd = resources.getDimensionPixelSize(R.dimen.dp_6)
        findViewById<CustomXBanner>(R.id.msLayout)?.addView(customItem, lp)
    }

    /**
     * Message 1 redraws the countdown and reposts itself one second later, so it loops until
     * onDestroy. Message 2 starts a coroutine because loadParticipantCount suspends. That loop
     * continues only while each request succeeds.
     */
    private fun onTimerMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                updateCountdown()
                handler.sendEmptyMessageDelayed(1, 1000)
            }
            2 ->
                lifecycleScope.launch {
                    loadParticipantCount()
                }

            else -> {}
        }
    }

    /**
     * Example: data "123456" is written to the subject's count view, and integer division by 10000
     * gives 12, shown with the Chinese suffix. A value that is not an integer makes toInt throw.
     * On success, message 2 is scheduled for five seconds later.
     */
    private suspend fun loadParticipantCount() {
        val data = HttpClient.getInstance(this)
            .get(ApiEndpoints.GET_NUMBER_OF_PARTICIPANTS, JSONObject::class.java)
        if (data?.getString("data") != null) {
            if (subjectId == "230") {
                numPeopleView?.text = data.getString("data")
            } else {
                findViewById<TextView>(R.id.old_user_num_people)?.text = data.getString("data")
            }
            findViewById<TextView>(R.id.icon_num_txt)?.text =
                "${data.getString("data").toInt() / 10000}万人参与"
            handler.sendEmptyMessageDelayed(2, 5000)
        }
    }

    /**
     * The app bar behavior must be a CustomBehavior, because the cast and !! fail otherwise.
     * canDrag returning true lets the bar be dragged directly. The recommendation request starts
     * only after initTags has returned.
     */
    private fun setupAppBar() {
        val params = findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.layoutParams as CoordinatorLayout.LayoutParams
        val barBehavior = params.behavior as CustomBehavior?
        barBehavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        lifecycleScope.launch {
            initTags()
            loadRecommendGoods()
        }
    }

    /**
     * With at most four tags the tabs share the screen width equally. For example, at density 3 on
     * a 1080 px screen with 3 tags: (1080 − 60 − 30×2) / 3 = 320 px each. With more tags each tab
     * wraps its content. Only the first tab gets a start margin and starts selected.
     */
    private fun setupTabs() {
        navigator = CommonNavigator(this)
        navigator!!.setAdapter(object : TabAdapter() {
            override fun createIndicator(context: Context): LinePagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(Color.parseColor("#E8333C"))
                indicator.lineHeight = ScreenUtil.dp2px(this@Active99Activity, 0f).toFloat()
                indicator.roundRadius = ScreenUtil.dp2px(this@Active99Activity, 2f).toFloat()
                indicator.lineWidth = ScreenUtil.dp2px(this@Active99Activity, 20f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                return indicator
            }

            override fun getCount(): Int {
                return tagTitles.size
            }

            override fun createItem(context: Context, index: Int): CommonPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.item_acitve_99_tag)
                val title = commonPagerTitleView.findViewById<TextView>(R.id.tag_title)
                title.text = tagTitles[index]
                val lp: LinearLayout.LayoutParams
                if (tagTitles.size <= 4) {
                    val width =
                        (ScreenUtil.getScreenWidth(this@Active99Activity) - ScreenUtil.dp2px(
                            this@Active99Activity, 20F
                        ) - ScreenUtil.dp2px(
                            this@Active99Activity, 10F
                        ) * (tagTitles.size - 1)) / tagTitles.size
                    lp = LinearLayout.LayoutParams(
                        width, ScreenUtil.dp2px(
                            this@Active99Activity, 23F
                        )
                    )
                } else {
                    lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(
                            this@Active99Activity, 23F
                        )
                    )
                }
                lp.topMargin = ScreenUtil.dp2px(this@Active99Activity, 4F)
                if (index == 0) {
                    title?.isSelected = true
                    lp.marginStart = ScreenUtil.dp2px(
                        this@Active99Activity, 10F
                    )
                    lp.marginEnd = ScreenUtil.dp2px(
                        this@Active99Activity, 10F
                    )
                } else {
                    lp.marginEnd = ScreenUtil.dp2px(
                        this@Active99Activity, 10F
                    )
                }
                title.layoutParams = lp
                // Tapping a title makes the pager visible, since it can be hidden, and jumps to
                // that page.
                commonPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager)!!.visibility = View.VISIBLE
                    findViewById<ViewPager>(R.id.viewpager)!!.currentItem = index
                }
                commonPagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        title.setSelected(true)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        title.setSelected(false)
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                })
                return commonPagerTitleView
            }
        })
        findViewById<MagicIndicator>(R.id.magicIndicator)!!.setNavigator(navigator)
        (findViewById<MagicIndicator>(R.id.magicIndicator)!!.getNavigator() as CommonNavigator).setReselectWhenLayout(false)
        mFragmentContainerHelper = FragmentContainerHelper(findViewById<MagicIndicator>(R.id.magicIndicator))
        MagicIndicatorBinder.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.viewpager)
        )
        // The indicator bar is shown only when there is more than one tab.
        if (tagTitles.size > 1) {
            findViewById<MagicIndicator>(R.id.magicIndicator)?.visibility = View.VISIBLE
        } else {
            findViewById<MagicIndicator>(R.id.magicIndicator)?.visibility = View.GONE
        }
    }

    /**
     * HOUR_OF_DAY 24 on a lenient Calendar rolls over to midnight at the start of the next day,
     * and adding zero days changes nothing. The target uses the device clock and zone, while the
     * difference uses DateUtils.getServiceSystemTime().
     */
    private fun updateCountdown() {
        // 倒计时截止到当天24:00:00
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 0)
        calendar[Calendar.HOUR_OF_DAY] = 24
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        // 计算距离当前时间的差值
        val difference = calendar.timeInMillis - DateUtils.getServiceSystemTime()
        val HMSmTime: String = DateUtils.getHMSmTime(difference)
        // The first three ":"-separated parts fill the hour, minute and second views. For example,
        // "02:29:45" becomes 02, 29 and 45 on the views picked by subjectId.
        val date = HMSmTime.split(":")
        if (subjectId == "230") {
            findViewById<TextView>(R.id.time_hour)?.text = date[0]
            findViewById<TextView>(R.id.time_hour2)?.text = date[1]
            findViewById<TextView>(R.id.time_hour3)?.text = date[2]
        } else {
            findViewById<TextView>(R.id.old_user_time_hour)?.text = date[0]
            findViewById<TextView>(R.id.old_user_time_hour2)?.text = date[1]
            findViewById<TextView>(R.id.old_user_time_hour3)?.text = date[2]
        }
    }

    /**
     * Always loads page 1 of subject "230", whatever subjectId is. Clearing the banner first keeps
     * repeated initData runs from stacking items. On error the visibility of recommend_view is
     * left as it was.
     */
    private fun loadRecommendGoods() {
        findViewById<CustomXBanner>(R.id.msLayout).removeAllViews()
        MallRepository.loadSubjectGoodsList(
            this,
            "230",
            1,
            object : MallGoodsCallback {
                override fun onGoodsLoaded(mallBeans: List<MallGoodsBean>) {
                    initRecommendView(mallBeans)
                    if (mallBeans.isNotEmpty()) {
                        findViewById<RelativeLayout>(R.id.recommend_view)?.visible()
                    } else {
                        findViewById<RelativeLayout>(R.id.recommend_view)?.gone()
                    }
                }

                override fun onError(msg: String) {
                }

                override fun onFinish() {
                }

            })

    }

    /**
     * Each banner page binds mallBeans[position] with the value isEligible has when the page is
     * bound.
     */
    private fun initRecommendView(mallBeans: List<MallGoodsBean>) {
        LogUtil.d("==initRecommendView mallGoodsBeans1:" + mallBeans.size)
        val msLayout = findViewById<CustomXBanner>(R.id.msLayout)
        msLayout?.loadImage { banner, model, view, position ->
            val mallBean = mallBeans[position]
            view.findViewById<ActiveRecommendItemView>(R.id.activeRecommendView)
                .bind(mallBean, isEligible)
        }
        msLayout?.setIsClipChildrenMode(true)
        msLayout?.setBannerData(R.layout.item_acteve_99, mallBeans)
        // This replaces the left_view listener set in addListener. Once the recommended goods
        // load, taps go to onLotteryClick, which applies the login, WeChat binding and eligibility checks.
        findViewById<LinearLayout>(R.id.left_view)?.setOnClickListener { v: View -> onLotteryClick(v) }
    }

    /**
     * The checks run in order and each one can end the click. No login goes to WeChat login. No
     * openId or unionId, with the bind flag unset, starts the WeChat bind once. An ineligible user
     * gets no response. Otherwise the stored day decides between the fail route and a new instance
     * of this page, both with isNewSpecial set to true.
     */
    private fun onLotteryClick(v: View) {
        if (!UserInfoCache.isLogin(this)) {
            StatisticsUtil.reportActivation(2, 17)
            BaseJumpUtil.onlyWeChatLogin(this)
            return
        }
        if (UserInfoCache.getOpenId(this).isNullOrEmpty()
            && UserInfoCache.getUnionId(this).isNullOrEmpty()
            && !MySharedPrences.getBoolean(this, "key_auth_name", false)
        ) {
            StatisticsUtil.reportActivation(2, 17)
            MySharedPrences.putBoolean(this, "key_auth_name", true)
            ShareUtil.sendLoginAuth(this, "diandi_wx_bind")
            return
        }
        if (!isEligible) {
            return
        }
        if (SharedPreUtil.get("key_99_is_lottery", -1) == DateUtils.getCurrentDay()) {
            ARouter.getInstance().build("/qmyx/rushbuy/fail/activity")
                .withBoolean("isNewSpecial", true)
                .navigation()
        } else {
            StatisticsUtil.reportActivation(2, 17)
            ARouter.getInstance().build("/qmyx/activity99/activity")
                .withBoolean("isNewSpecial", true).navigation()
        }
    }

    /**
     * Posts id 233 and reads only the first element's subjectPlateNewRespList. Entries missing an
     * id, subjectId or title are skipped. Each kept entry becomes an Active99Fragment whose
     * arguments and click callback mirror the grid adapter. The local subjectId shadows the field,
     * which keeps its value.
     */
    private suspend fun initTags() {
        fragments = ArrayList()
        tagTitles.clear()
        val spmItem = SimpleRequest()
        spmItem.putInt("id", 233)
        val spmData = HttpClient.getInstance(this).post(
            ApiEndpoints.NEW_GET_SUBJECTS, spmItem,
            JSONObject::class.java
        )
        if (spmData != null) {
            val plateNewList = spmData.getJSONArray("data")
            if ((plateNewList?.size ?: 0) > 0) {
                //加载第一个列表，标签
                val firstJsonObject = plateNewList.getJSONObject(0)
                if (firstJsonObject != null) {
                    val subjectPlateNewRespList =
                        firstJsonObject.getJSONArray("subjectPlateNewRespList")
                    if (subjectPlateNewRespList != null) {
                        val size = subjectPlateNewRespList.size
                        for (i in 0 until size) {
                            val itemObject: JSONObject =
                                subjectPlateNewRespList.getJSONObject(i)
                            val id = itemObject.getString("id")
                            val subjectId = itemObject.getString("subjectId")
                            val title = itemObject.getString("title")
                            if (title.isNullOrEmpty() || id.isNullOrEmpty() || subjectId.isNullOrEmpty()) {
                                continue
                            }
                            tagTitles.add(title)
                            val userFragment = Active99Fragment()
                            val bundle = Bundle()
                            bundle.putString("id", id)
                            bundle.putString("subjectId", subjectId)
                            userFragment.arguments = bundle
                            userFragment.itemClickListener = (object : GoodsIconsCallback {
                                override fun onGoodsAndIconsLoaded(
                                    mallBean: MallGoodsBean,
                                    userIconBeans: ArrayList<UserIconBean>?
                                ) {
                                    selectedGoods = mallBean
                                    userIcons = userIconBeans!!
                                }
                            })
                            fragments?.add(userFragment)
                        }
                        // Tabs are built only when the list exists. The pager below is set up in
                        // every case, and with empty lists if the request failed.
                        setupTabs()
                    }
                }
            }
        }
        findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
        // 初始化
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, tagTitles)
        // Setting the limit to the tag count keeps every tab fragment alive once the pager has
        // created it.
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = tagTitles.size
        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewpager)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * The response's data field is an array of arrays of arrays. Every leaf is parsed into a
     * UserIconBean, but only the first three headImg values are kept, in traversal order. For
     * example, groups [[a,b],[c,d]] give a, b and c. The list goes to the user_icons pile view,
     * and failures are ignored.
     */
    private fun loadUserIcons() {
        val obj = SimpleRequest()
        obj.putInt("groupCount", 1)
        obj.putInt("type", 0)
        HttpApiClient.getInstance(this).post(ApiEndpoints.GET_USER_ICONS, obj, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                if (data?.getString("data") != null) {
                    val dataArray = data.getJSONArray("data")
                    val list = ArrayList<String>()
                    val size = dataArray.size
                    for (i in 0 until size) {
                        val itemArray = dataArray.getJSONArray(i)
                        val itemSize = itemArray.size
                        for (j in 0 until itemSize) {
                            val groupArray = itemArray.getJSONArray(j)
                            val gSize = groupArray.size
                            for (p in 0 until gSize) {
                                val userIconBean =
                                    JSON.parseObject(
                                        groupArray.getString(p),
                                        UserIconBean::class.java
                                    )
                                if (list.size < 3) {
                                    list.add(userIconBean.headImg)
                                }
                            }
                        }
                    }
                    LogUtil.d("==userIconBeans:" + list.size)
                    findViewById<PileAvertView>(R.id.user_icons)?.setImages(list, -1)
                }
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {
            }
        })
    }
}
