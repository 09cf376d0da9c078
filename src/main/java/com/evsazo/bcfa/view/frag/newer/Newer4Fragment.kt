/*
 * Builds a promotion page with four parts: a carousel of header products, a countdown to a daily
 * deadline, a tabbed goods pager built from a server subject, and a tab text colour that flips as
 * the app bar collapses. onResume and setUserVisibleHint(true) both call refreshData. It fetches
 * header goods, the subject id and the user type concurrently, and only after all three finish
 * does it call loadSubjects. loadSubjects fills the parallel title, id and fragment lists, then
 * calls setupPager and setupNavigator in that order. Several fields act as caches (subjectsIdNew,
 * the carousel adapter's items, and userType for the built tabs), so repeated refreshes skip work
 * already done. The host must assign homeFragment for colour changes to reach it.
 */
package com.evsazo.bcfa.view.frag.newer

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.NewerTopGoodsAdapter
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.bcfa.view.frag.main.HomeShoppingFragment
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.pager.AutoPlayRecyclerView
import com.evsazo.lwblibrary.widget.pager.CarouselLayoutManager
import com.evsazo.lwblibrary.widget.pager.ViewPagerLayoutManager
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.google.android.material.appbar.AppBarLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.api.ApiEndpoints
import app.http.HttpClient
import qmyx.http.RequestParams
import app.invite.InviteDialogs
import qmyx.recyclerview.ViewPagerScrollHelper
import android.content.Context
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.min

class Newer4Fragment : CoreKotFragment() {

    private var pagerAdapter: LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    /**
     * Pixel distance of app-bar collapse that maps to full colour change; it stays 0 until
     * initData reads dp_150.
     */
    private var appBarScrollRange: Int = 0
    /**
     * Last collapse offset seen, kept as a positive number, so repeated callbacks with the same
     * offset are ignored.
     */
    private var lastVerticalOffset = 0
    /**
     * Assigned by the host; when null, colour flips are computed but nobody is notified.
     */
    var homeFragment: HomeShoppingFragment? = null
    private var countDownTimer: CustomCountDownTimer? = null
    /**
     * fragments, titles and ids are filled together in loadSubjects and read by index by the pager
     * and the navigator. A non-empty fragments list means tabs have already been built.
     */
    private var fragments = mutableListOf<CoreKotFragment>()
    private val titles = mutableListOf<CharSequence>()
    private val ids = mutableListOf<String>()
    /**
     * Once non-empty, fetchSubjectsIdNew returns this value without a request.
     */
    private var subjectsIdNew = ""
    /**
     * User type the current tabs were built for; loadSubjects compares against it to decide
     * whether to rebuild.
     */
    private var userType = ""
    // Set here only; a public setter would take the JVM name of CoreKotFragment.setStatusBarColor.
    var statusBarColor = Color.WHITE
        private set

    override fun getLayoutId(): Int = R.layout.frag_newer4

    override fun initView(view: View?) {
        // The `!!` makes iv_header_bg1 required in the layout (a missing view throws), while
        // iv_top_bg1 may be absent.
        this.view?.findViewById<CustomImageView>(R.id.iv_header_bg1)!!.setImage("https://img.mall.example/app/static/android/ic_newer3_bg.png")
        this.view?.findViewById<CustomImageView>(R.id.iv_top_bg1)?.setImage("https://img.mall.example/app/static/android/home_bg_cover.png")
    }

    override fun initData() {
        view?.findViewById<TextView>(R.id.tv_rules)?.setOnClickListener(this::onRulesClicked)
        val appbarLayout = view?.findViewById<AppBarLayout>(R.id.bt_appbar_layout)
        // Requires bt_appbar_layout to sit directly in a CoordinatorLayout; a missing view or
        // other parent type makes this cast throw.
        val lp = appbarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        (lp.behavior as AppBarLayout.Behavior?)?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
        appBarScrollRange = resources.getDimensionPixelSize(R.dimen.dp_150);
        // Every scroll offset of the app bar goes through updateStatusBarColor.
        appbarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            updateStatusBarColor(verticalOffset)
        })
    }

    override fun loadData() {
    }

    /**
     * Builds the tab strip over titles and binds it to the ViewPager. It runs after setupPager,
     * and titles must already be filled because getCount and getTitleView read that list.
     */
    private fun setupNavigator() {
        val adapter = object : CommonNavigatorAdapter() {
            // Belongs to the adapter, so one value is shared by every title view. It starts at 0
            // to match tab 0's initial bold style, so the first onSelected(0) returns early.
            var selectedPosition = 0
            lateinit var indicator: LinePagerIndicator
            override fun getIndicator(context: Context): IPagerIndicator {
                indicator = LinePagerIndicator(context)
                indicator.run {
                    // MODE_EXACTLY draws the line at the fixed lineWidth (dp_27) instead of
                    // matching the title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    setColors(Color.parseColor("#FF454E"))
                    lineHeight = this@Newer4Fragment.resources.getDimension(R.dimen.dp_3)
                    roundRadius = this@Newer4Fragment.resources.getDimension(R.dimen.dp_2)
                    lineWidth = this@Newer4Fragment.resources.getDimension(R.dimen.dp_27)
                    startInterpolator = AccelerateInterpolator()
                }
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val layoutParams =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                // Inflated with no parent; the title gets its layout params from setContentView
                // instead.
                val inflate = LayoutInflater.from(mActivity).inflate(R.layout.nav_goods, null)
                commonPagerTitleView.setContentView(inflate, layoutParams)
                val title = commonPagerTitleView.findViewById<TextView>(R.id.nav_title)
                title.text = titles[i]
                // Initial styling assumes page 0 is selected: tab 0 is bold and dark, the others
                // are normal and grey.
                if (i == 0) {
                    title.run {
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        setTextColor(Color.parseColor("#111111"))
                    }
                } else {
                    title.run {
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        setTextColor(Color.parseColor("#666666"))
                    }
                }
                commonPagerTitleView.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_12),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_12),
                    resources.getDimensionPixelOffset(R.dimen.dp_6)
                )
                // A click only changes the pager page; the indicator's selection then follows
                // through the ViewPagerHelper binding.
                commonPagerTitleView.setOnClickListener {
                    view?.findViewById<ViewPager>(R.id.viewpager)?.currentItem = i
                }
                commonPagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        // Because selectedPosition is shared by every title, this skips restyling
                        // only when the index equals the last selected one.
                        if (selectedPosition == index) {
                            return
                        }
                        selectedPosition = index
                        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        title.setTextColor(Color.parseColor("#111111"))
                        // Scale is pinned to 1 in both states, so selection changes weight and
                        // colour but never size.
                        title.scaleX = 1.0f
                        title.scaleY = 1.0f
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        title.setTextColor(Color.parseColor("#666666"))
                        title.scaleX = 1.0f
                        title.scaleY = 1.0f
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                })
                return commonPagerTitleView
            }

            // Read lazily, so clearing titles without calling notify on the navigator leaves its
            // count stale.
            override fun getCount(): Int {
                return titles.size
            }

        }
        commonNavigator = CommonNavigator(mActivity)
        commonNavigator?.adapter = adapter
        commonNavigator?.isAdjustMode = false
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator = commonNavigator
        // Binding forwards page scroll and selection events from the ViewPager to the indicator.
        ViewPagerHelper.bind(
            view?.findViewById(R.id.magicIndicator),
            view?.findViewById(R.id.viewpager)
        )
    }

    /**
     * launchWhenResumed suspends the block until the fragment is resumed. The startCountDown call
     * below runs immediately, outside the coroutine.
     */
    private fun refreshData() {
        lifecycleScope.launchWhenResumed {
            // Local default that shadows the userType field; only the fetched value reaches
            // loadSubjects.
            var userType = "1"
            // 并行请求商品、专题id与用户类型，全部完成后再加载专题
            coroutineScope {
                launch {
                    fetchGoods()
                }
                launch {
                    subjectsIdNew = fetchSubjectsIdNew()
                }
                launch {
                    userType = fetchUserType()
                }
            }
            // Runs only after all three children complete. If any child throws, coroutineScope
            // cancels the others and this line is never reached. An empty subjectsIdNew makes
            // loadSubjects return without building tabs.
            loadSubjects(subjectsIdNew, userType)
        }
        startCountDown()
    }

    /**
     * 获取头部商品数据
     */
    private suspend fun fetchGoods() {
        val rv = view?.findViewById<RecyclerView>(R.id.rv_pager)
        // Elvis binds tighter than `>`, so this reads as (itemCount ?: 0) > 0. Once the carousel
        // has items, header goods are not requested again for this view.
        if (rv?.adapter?.itemCount ?: 0 > 0) {
            return
        }
        val params = RequestParams()
        // Fixed subject and plate ids, requesting the first page of five products.
        params.put("subjectId", 362)
        params.put("plateId", 417)
        params.put("pageSize", 5)
        params.put("pageNum", 1)
        val client = HttpClient.getInstance(mActivity)
        val response =
            client.request(ApiEndpoints.NEW_GET_SUBJECTPRODUCT, params, JSONObject::class.java)
        val list = response?.getJSONObject("data")?.getJSONArray("list")
        val goods = mutableListOf<MallGoodsBean>()
        // A missing or empty list leaves goods empty; each element is re-parsed from its JSON
        // string into a MallGoodsBean.
        if (!(list.isNullOrEmpty())) {
            for (i in 0 until list.size) {
                val bean = JSON.parseObject(
                    list.getString(i),
                    MallGoodsBean::class.java
                )
                goods.add(bean)
            }
        }
        // The header is left untouched when nothing was parsed, so an earlier header stays on
        // screen.
        if (goods.isNotEmpty()) {
            showTopGoods(goods)
        }
    }

    /**
     * 请求subjectsId
     */
    private suspend fun fetchSubjectsIdNew(): String {
        // Cache hit; the category request below runs only while no id has been stored.
        if (subjectsIdNew.isNotEmpty()) {
            return subjectsIdNew
        }
        val params = JSONObject()
        params.put("pageNum", 1)
        params.put("pageSize", 10)
        val client = HttpClient.getInstance(mActivity)
        val response = client.requestJson(
            ApiEndpoints.BCFA_MALL_CATEGORY,
            params,
            JSONObject::class.java
        )
        val list = response?.getJSONObject("data")?.getJSONArray("list")
        // With no categories this yields "", which stops loadSubjects. Otherwise only the first
        // category's subjectsIdNew is used.
        return if (list.isNullOrEmpty()) {
            return ""
        } else {
            JSON.parseObject(
                list.getJSONObject(0).toJSONString(),
                MallNavBean::class.java
            ).subjectsIdNew
        }
    }

    /**
     * 获取userType
     */
    private suspend fun fetchUserType(): String {
        // Logged-out users count as type "1". Cached types "3" and "4" return without a request;
        // any other cached type, for example "2", triggers a member-info request.
        if (!UserInfoCache.isLogin(mActivity)) {
            return "1"
        }
        val userInfo = UserInfoCache.getUserInfo(mActivity)
        if (userInfo?.userType == "3" || userInfo?.userType == "4") {
            return userInfo?.userType!!
        }
        val params = RequestParams()
        params.put("userId", UserInfoCache.getUserId(mActivity))
        val client = HttpClient.getInstance(mActivity)
        val response =
            client.request(ApiEndpoints.NEW_MEMBER_INFO, params, JSONObject::class.java)
        val code = response?.getIntValue("code")
        val jsonString = response?.getJSONObject("data")?.toJSONString()
        // A non-200 code or missing data falls back to "1" without touching the cache.
        if (code != 200 || jsonString.isNullOrEmpty()) {
            return "1"
        }
        val user = JSON.parseObject(jsonString, UserInfo::class.java)
        // A successful response overwrites the cached user. The `!!` below throws if the parsed
        // user has no userType.
        UserInfoCache.saveUserInfo(mActivity, user)
        return user.userType!!
    }

    /**
     * Uses plain launch, so it does not wait for resume, and the request is sent before the guard
     * is checked. Example: the first call with type "1" builds tabs; a later call with "1" returns
     * unchanged; a call with "3" after login clears and rebuilds.
     */
    private fun loadSubjects(subjectsIdNew: String, userType: String) {
        lifecycleScope.launch {
            val params = RequestParams()
            params.putString("id", subjectsIdNew)
            val client = HttpClient.getInstance(mActivity)
            val response = client.request(
                ApiEndpoints.NEW_GET_SUBJECTS,
                params,
                JSONObject::class.java
            )
            synchronized(this@Newer4Fragment.userType) {
                // An empty subject id, or tabs already built for the same user type, leaves the
                // current pager in place.
                if (subjectsIdNew.isEmpty() || (fragments.isNotEmpty() && (this@Newer4Fragment.userType == userType))) {
                    return@launch
                }
                // All three lists are cleared together so their indices stay aligned during
                // refill.
                titles.clear()
                ids.clear()
                fragments.clear()
                val array = response?.getJSONArray("data")
                if (array != null && array.size > 0) {
                    val jsonObject = array.getJSONObject(0)
                    val list = jsonObject?.getJSONArray("subjectPlateNewRespList")
                    list ?: return@launch
                    for (i in 0 until list.size) {
                        val obj = list.getJSONObject(i)
                        val id = obj.getString("id")
                        val subjectId = obj.getString("subjectId")
                        val name = obj.getString("title")
                        // Entries missing a title, id or subjectId get no tab.
                        if (name.isNullOrEmpty() || id.isNullOrEmpty() || subjectId.isNullOrEmpty()) {
                            continue
                        }
                        titles.add(name.toString())
                        LogUtil.d("tagsSize", titles.size)
                        ids.add(id)
                        val fragment = NewerGoodsFragment()
                        val params = Bundle()
                        // index is the position in the server list, which can differ from the
                        // tab's position when earlier entries were skipped.
                        params.putInt("index", i)
                        params.putString("id", id)
                        params.putString("subjectId", subjectId)
                        params.putString("userType", userType)
                        // Recorded here so later calls compare against the type actually used for
                        // the tabs.
                        this@Newer4Fragment.userType = userType
                        fragment.arguments = params
                        fragments.add(fragment)
                        break
                    }
                    if (titles.isNotEmpty()) {
                        // The pager goes first so that ViewPagerHelper.bind in setupNavigator
                        // attaches to the new adapter.
                        setupPager()
                        setupNavigator()
                    }
                }
            }
        }
    }

    /**
     * Replaces the pager adapter with one over the current lists. offscreenPageLimit equals the
     * tab count, so every page fragment stays alive. The `!!` makes magicIndicator required in the
     * layout.
     */
    private fun setupPager() {
        val pager = view?.findViewById<ViewPager>(R.id.viewpager)
        // Drops the previous adapter's page views before the new adapter is attached.
        pager?.removeAllViews()
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        pager?.adapter = pagerAdapter
        pager?.offscreenPageLimit = titles.size
        val indicator = view?.findViewById<MagicIndicator>(R.id.magicIndicator)
        if (titles.size == 1) {
            indicator!!.gone()
        } else {
            indicator!!.visible()
        }
    }

    /**
     * 偏移值更新状态栏颜色
     */
    private fun updateStatusBarColor(verticalOffset: Int) {
        if (lastVerticalOffset == -verticalOffset) {
            return
        }
        lastVerticalOffset = -verticalOffset
        val lastOffset = min(-verticalOffset, appBarScrollRange)
        val offsetPercent = 1f - (appBarScrollRange - lastOffset).toFloat() / appBarScrollRange
        val alpha = (255f * offsetPercent).toInt()
        val color = if (alpha > 125) {
            Color.BLACK
        } else {
            Color.WHITE
        }
        // Notifies the host only when the colour actually flips, not on every offset.
        if (statusBarColor != color) {
            statusBarColor = color
            homeFragment?.setTabTextColor(color)
        }
    }

    /**
     * Takes a View parameter so it can be passed as a method reference to setOnClickListener.
     */
    private fun onRulesClicked(view: View) {
        showRules()
    }

    /**
     * 设置头部信息
     */
    private fun bindTopGoods(bean: MallGoodsBean) {
        val name = bean.descr.let { if (it.isNullOrEmpty()) bean.productName else it }
        val desc = bean.recDescr.let { if (it.isNullOrEmpty()) bean.recommendDoc else it }
        view?.findViewById<MediumBoldTextView>(R.id.tv_goods_name)!!.text = name
        view?.findViewById<TextView>(R.id.tv_goods_desc)!!.text = desc
    }

    /**
     * 更新游标
     */
    private fun updateIndicator(i: Int) {
        val llOrderIndicator = view?.findViewById<LinearLayout>(R.id.ll_order_indicator)!!
        for (j in 0 until llOrderIndicator.childCount) {
            if (i == j) {
                llOrderIndicator.getChildAt(j).setBackgroundResource(R.drawable.bg_7c6bff_oval)
            } else {
                llOrderIndicator.getChildAt(j).setBackgroundResource(R.drawable.bg_4d7c6bff_oval)
            }
        }
    }

    /**
     * Shows the fixed activity rules text in a dialog with the bg_newer_rules background.
     */
    private fun showRules() {
        InviteDialogs.showRulesDialog(
            mActivity,
            "如有任务疑问，请联系平台官方客服\n" +
                    "【特别提示】参与活动前，请仔细阅读活动规则的说明。用户参与本活动即视为已充分阅读、理解本活动规则，并自愿受活动规则的约束。\n" +
                    "1、活动形式。用户购买活动商品后，完成收货后即可发布商品亲测视频，视频审核通过后，我们将以“消费金”的形式将订单金额全额返还。\n" +
                    "2、奖励发放方式。达成条件后，我们将以“消费金”形式将活动奖励发放到您的账户。\n" +
                    "3、消费金，消费金没有过期时间，不可交易、提现或转赠。消费金的价值等同于现金，可在购买部分活动商品时，直接抵扣订单金额；若消费金不足以抵扣全部订单金额，则您需额外支付差额部分的金额。\n" +
                    "4、关于退款。已申请退款的订单，将不可获得消费金奖励；已返还消费金的订单，不允许申请售后退款。\n" +
                    "5、违规行为的禁止。用户不得从事任何违规、异常或不正当的行为，违规行为包括但不限于：从事虚假交易；盗用身份、提供虚假信息；利用技术漏洞或规则漏洞下单，获取福利、奖励；恶意退款；\n" +
                    "6、违规行为的判定处理。对存在违规行为的用户，我们将采取如下一种或多种违规处理措施：\n" +
                    "①.自动拦截违规行为或屏蔽相关信息；\n" +
                    "②.限制或取消用户的活动资格；\n" +
                    "③.不子发放奖励或回收用户已领取（包含已使用以及末使用的）的奖励；\n" +
                    "④将奖励调整为其他形式发放。\n" +
                    "7.活动性质。用户理解并统一，本活动中，用户只可在达到规定的门槛后，才能向活动方申请发放奖励。请您理解，如您中途因任何原因停止继续参与活动或存在任一违规行为的，将无法获得对应的活动奖励。\n" +
                    "8.如出现不可抗力或情势变更的情况（包括但不限于重大灾害事件、活动受政府机关指令需要停止举办或调整的活动遭受严重网络攻击或因系统故障需要暂停举办的），则活动方可依相关法律法规的规定或活动规则的说明主张免责。\n" +
                    "9.在法律法规允许的范国内，活动方有权对本活动规则进行变动或调整，相关变动或调整将公布在活动规则页面上，用户继续参与活动则视为同意并接受变动或者调整后的活动规则。如本规则约定与《好物商城用户服务协议》不一致的，以本规则约定为准；本规则未尽事宜，详见《好物商城用户服务协议》 " +
                    "用户若对活动规则中的任何条款或活动过程中的相羊币面信息有任何的疑问，可咨询客服。若不同意活动规则任何条款或对活动过程中的页面信息（包括活动）。\n" +
                    "10.本规则条款的标题仅作参考使用，不界定、影响或限定本规则条款的含义、描述及解释。条标与对应条款不一致的，以规则条款约定的内容为准。",
            R.drawable.bg_newer_rules
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from writing to views after the fragment is destroyed.
        countDownTimer?.cancel()
    }

    private fun startCountDown() {
        // Each refresh restarts the timer, so cancelling first keeps only one timer running.
        countDownTimer?.cancel()
        // Remaining time until the target returned by DateUtils.getHmTime(24); ticks arrive every
        // 100 ms.
        val remainderTime = DateUtils.getHmTime(24) - System.currentTimeMillis()

        fun resetTimeViews() {
            view?.findViewById<TextView>(R.id.tv_day)?.text = "00"
            view?.findViewById<TextView>(R.id.tv_hour)?.text = "00"
            view?.findViewById<TextView>(R.id.tv_min)?.text = "00"
            view?.findViewById<TextView>(R.id.tv_sec)?.text = "00"
        }

        countDownTimer = CustomCountDownTimer(remainderTime, 100).apply {
            setListener(object : CustomCountDownTimer.Listener {
                override fun onTick(millisUntilFinished: Long) {
                    // Each tick recomputes from the clock rather than using millisUntilFinished,
                    // so the display follows the current time.
                    if (DateUtils.getHmTime(24) - System.currentTimeMillis() > 0L) {
                        val time = DateUtils.getHMSmTime(DateUtils.getHmTime(24) - System.currentTimeMillis())
                        // Expects at least four colon-separated fields: day, hour, minute, second.
                        // Only seconds are padded here, so "7" becomes "07".
                        val section = time.split(":")
                        view?.findViewById<TextView>(R.id.tv_day)?.text = section[0]
                        view?.findViewById<TextView>(R.id.tv_hour)?.text = section[1]
                        view?.findViewById<TextView>(R.id.tv_min)?.text = section[2]

                        var sec = section[3]
                        if (sec.length == 1) sec = "0$sec"

                        view?.findViewById<TextView>(R.id.tv_sec)?.text = sec
                    } else {
                        // Once the target has passed, all four fields show "00".
                        resetTimeViews()
                    }
                }

                override fun onFinish() {
                    resetTimeViews()
                }
            })
            start()
        }
    }

    /**
     * 设置头图
     */
    private fun showTopGoods(goods: MutableList<MallGoodsBean>) {
        if (goods.isNotEmpty()) {
            bindTopGoods(goods[0])
        }

        // 游标
        if (goods.size > 1) {
            val llOrderIndicator = view?.findViewById<LinearLayout>(R.id.ll_order_indicator)!!
            llOrderIndicator.visible()
            llOrderIndicator.removeAllViews()
            for (i in goods.indices) {
                // Inflated against the dot row for its layout params but not attached, then added
                // explicitly.
                val v = layoutInflater.inflate(R.layout.item_view_indicator_dot2, llOrderIndicator, false)
                llOrderIndicator.addView(v)
            }
            updateIndicator(0)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_order_indicator)!!.gone()
        }

        val adapter = NewerTopGoodsAdapter().apply {
            setOnItemClickListener { itemView, pos ->
                onTopGoodsClicked(goods, itemView, pos)
            }
        }
        val viewPagerLayoutManager =
            CarouselLayoutManager(requireContext(), resources.getDimensionPixelSize(R.dimen.dp_68))
                .apply {
                    setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                            updateIndicator(position)
                            adapter.setSelectedPosition(position)
                            val bean = goods[position]
                            bindTopGoods(bean)
                        }

                        override fun onPageScrollStateChanged(state: Int) {}
                    })
                    setInfinite(true)
                    setVisibleCount(3)
                }

        // Both rv_pager and ll_order_indicator are required by `!!`.
        view?.findViewById<AutoPlayRecyclerView>(R.id.rv_pager)!!.run {
            this.adapter = adapter
            layoutManager = viewPagerLayoutManager
        }
        // Items are added after the adapter and layout manager are attached to the RecyclerView.
        adapter.addGoods(goods)
    }

    /**
     * 点击商品
     */
    private fun onTopGoodsClicked(
        goods: MutableList<MallGoodsBean>,
        itemView: View,
        position: Int
    ) {
        // Scrolls the tapped item into place, then opens product detail with the item view and the
        // product at that position.
        val recyclerView = view?.findViewById<AutoPlayRecyclerView>(R.id.rv_pager)
        ViewPagerScrollHelper.smoothScrollToView(recyclerView, itemView)
        BaseJumpUtil.startShopDetail(mActivity, itemView, goods[position])
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the caches in the fetch methods and the guard in loadSubjects keep
        // repeat calls from rebuilding unchanged content.
        refreshData()
    }

    override fun refresh() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible also refreshes, so refreshData may run twice alongside onResume.
        // Autoplay start is wrapped so any exception is printed instead of propagated.
        if (isVisibleToUser) {
            refreshData()
            try {
                view?.findViewById<AutoPlayRecyclerView>(R.id.rv_pager)?.startAutoPlay()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
