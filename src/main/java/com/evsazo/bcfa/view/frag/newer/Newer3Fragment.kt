/*
 * Shows a new-user activity page with a header countdown, a carousel of top goods with dot
 * indicators and a name and description that follow the current item, and a tabbed pager of goods
 * fragments. Each resume, and each time the fragment is reported visible, calls refreshData.
 * refreshData runs three loads in parallel inside one coroutineScope: top goods, subject id and
 * user type. Once all three finish, it passes the subject id and user type to loadSubjects, which
 * builds the tabs. Repeated refreshes do little work because each step checks its own state, and
 * the countdown is restarted on every refresh and cancelled in onDestroy.
 */
package com.evsazo.bcfa.view.frag.newer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.adapter.main.NewerTopGoodsAdapter
import com.evsazo.bcfa.bean.mall.MallNavBean
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.widget.pager.CarouselLayoutManager
import com.evsazo.lwblibrary.widget.pager.ViewPagerLayoutManager
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.frag_newer3.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.api.ApiEndpoints
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import app.invite.InviteDialogs
import qmyx.recyclerview.ViewPagerScrollHelper
import qmyx.indicator.MagicIndicatorBinder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import qmyx.net.RequestService
import app.http.SimpleRequest

class Newer3Fragment : CoreKotFragment() {

    /**
     * Created again in initViewPager every time a new set of tabs is installed.
     */
    private var pagerAdapter: LTPagerAdapter? = null
    /**
     * Rebuilt by initMagicIndicator after each tab change; its adapter reads titles when the strip
     * asks for the item count.
     */
    private var navigator: CommonNavigator? = null
    /**
     * At most one timer runs at a time: startCountDown cancels this one before replacing it, and
     * onDestroy cancels it.
     */
    private var countDownTimer: CustomCountDownTimer? = null
    /**
     * fragments, titles and ids stay index-aligned, so entry i of each comes from the same
     * response item; loadSubjects replaces all three together before rebuilding the pager.
     */
    private var fragments: MutableList<CoreKotFragment> = mutableListOf()
    private val titles: MutableList<CharSequence> = mutableListOf()
    private val ids: MutableList<String> = mutableListOf()
    /**
     * Holds the subject id from the category request; fetchSubjectsId returns it without a request
     * once it is non-empty, so an empty result is fetched again on the next refresh.
     */
    private var subjectsId: String = ""
    /**
     * User type the current tabs were built for; loadSubjects compares the newly fetched type
     * against it to decide whether the tabs must be rebuilt.
     */
    private var userType: String = ""

    /**
     * Requests the first page of ten mall categories and returns subjectsIdNew of the first list
     * entry. It returns an empty string when the response, its data or its list is missing or
     * empty.
     */
    private suspend fun fetchSubjectsId(): String {
        if (subjectsId.isNotEmpty()) {
            return subjectsId
        }
        val req = JSONObject().apply {
            put("pageNum", 1)
            put("pageSize", 10)
        }
        val obj = RequestService.instance(mActivity)
            .requestJson(
                ApiEndpoints.BCFA_MALL_CATEGORY,
                req,
                JSONObject::class.java
            )
        val list = obj?.getJSONObject("data")?.getJSONArray("list")
        return if (list == null || list.isEmpty()) "" else {
            val bean = JSON.parseObject(
                list.getJSONObject(0)
                    .toJSONString(), MallNavBean::class.java
            )
            bean.subjectsIdNew
        }
    }

    /**
     * Returns "1" when logged out or when the member-info request does not give usable data. It
     * returns the cached type when that is "3" or "4", and otherwise the type from a fresh
     * member-info response.
     */
    private suspend fun fetchUserType(): String {
        val isLogin = UserInfoCache.isLogin(mActivity)
        if (isLogin) {
            val info = UserInfoCache.getUserInfo(mActivity)
            // Types "3" and "4" come from the local cache without a network call; any other cached
            // value is replaced by a server lookup.
            return if (info?.userType == "3" || info?.userType == "4") {
                info?.userType!!
            } else {
                val request = SimpleRequest()
                request.put("userId", UserInfoCache.getUserId(mActivity))
                val obj = RequestService.instance(mActivity)
                    .request(
                        ApiEndpoints.NEW_MEMBER_INFO,
                        request,
                        JSONObject::class.java
                    )
                val code = obj?.getIntValue("code")
                val userType = obj?.getJSONObject("data")?.toJSONString()
                // Only a 200 code with non-empty data counts, and the parsed user is written back
                // to the cache. Example: code 200 with type "3" saves it, so the next call returns
                // "3" without a request.
                if (code == 200 && !userType.isNullOrEmpty()) {
                    val user = JSON.parseObject(userType, UserInfo::class.java)
                    UserInfoCache.saveUserInfo(mActivity, user)
                    val type = user.userType
                    type
                } else {
                    "1"
                }
            }
        } else {
            return "1"
        }
    }

    /**
     * 初始化指示器
     */
    private fun initMagicIndicator() {
        // Builds the tab strip from the current titles. loadSubjects calls this only after titles
        // has been replaced and the pager adapter set, so the strip sees the new tabs.
        navigator = CommonNavigator(mActivity).apply {
            setAdjustMode(false)
        }
        navigator?.adapter = object : TabAdapter() {

            // Kept so createIndicator can return the instance it configured.
            var indicator: LinePagerIndicator? = null
            // Shared by every title view this adapter creates. It starts at 0 because createItem
            // already styles the first title as selected.
            var selectedPosition: Int = 0

            override fun getCount(): Int {
                return titles.size
            }

            // Each title inflates nav_goods into a CommonPagerTitleView, centred vertically. Tab 0
            // starts bold and dark (#111111) and the others normal and grey (#666666), so the
            // strip looks right before any selection callback arrives.
            override fun createItem(context: Context, index: Int): SelectionListener {
                val titleView = CommonPagerTitleView(context)
                val adapterView = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                titleView.setContentView(
                    LayoutInflater.from(mActivity).inflate(R.layout.nav_goods, null),
                    adapterView
                )
                val title = titleView.findViewById<TextView>(R.id.nav_title)
                title.text = titles[index]
                if (index == 0) {
                    title.typeface = android.graphics.Typeface.defaultFromStyle(Typeface.BOLD)
                    title.setTextColor(Color.parseColor("#111111"))
                } else {
                    title.typeface = android.graphics.Typeface.defaultFromStyle(Typeface.NORMAL)
                    title.setTextColor(Color.parseColor("#666666"))
                }
                titleView.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_12),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_12),
                    resources.getDimensionPixelOffset(R.dimen.dp_6)
                )
                // Tapping a title only moves the pager; the title styling changes through the
                // selection callbacks below.
                titleView.setOnClickListener {
                    viewpager?.currentItem = index
                }
                titleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Restores the unselected look; scale is reset to 1 in both this and
                    // onSelected.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        title.typeface = android.graphics.Typeface.defaultFromStyle(Typeface.NORMAL)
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

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    // Skips restyling when this index is already the remembered selection, e.g. a
                    // first callback for tab 0, which createItem already made bold.
                    override fun onSelected(index: Int, totalCount: Int) {
                        if (selectedPosition == index) {
                            return
                        }
                        selectedPosition = index
                        title.typeface = android.graphics.Typeface.defaultFromStyle(Typeface.BOLD)
                        title.setTextColor(Color.parseColor("#111111"))
                        title.scaleX = 1.0f
                        title.scaleY = 1.0f
                    }
                })
                return titleView
            }

            // Draws a single rounded red line (#FF454E) under the selected title, with height,
            // corner radius and width taken from the dp_3, dp_2 and dp_27 dimensions.
            override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context).apply {
                    mode = 2
                    setColors(Color.parseColor("#FF454E"))
                    lineHeight = this@Newer3Fragment.resources.getDimension(R.dimen.dp_3)
                    roundRadius = this@Newer3Fragment.resources.getDimension(R.dimen.dp_2)
                    lineWidth = this@Newer3Fragment.resources.getDimension(R.dimen.dp_27)
                    startInterpolator = AccelerateInterpolator()
                }
                return indicator!!
            }
        }
        magicIndicator?.navigator = navigator

        // Called last, once the navigator is on magicIndicator and the pager adapter is in place.
        MagicIndicatorBinder.bind(magicIndicator, viewpager)
    }

    /**
     * Runs from onResume and from setUserVisibleHint(true), so it can run several times in a row;
     * each step it starts checks its own state to avoid repeating finished work.
     */
    private fun refreshData() {
        lifecycleScope.launch {
            // A local, separate from the userType field, so loadSubjects can compare the freshly
            // fetched type with the one the current tabs were built for.
            var userType = "1"
            // coroutineScope returns only after all three child jobs finish, so loadSubjects below
            // sees the values they set. If one child throws, the others are cancelled and
            // loadSubjects is not reached.
            coroutineScope {
                launch {
                    loadTopGoods()
                }
                launch {
                    subjectsId = fetchSubjectsId()
                }
                launch {
                    userType = fetchUserType()
                }
            }
            loadSubjects(subjectsId, userType)
        }
        // Starts right away, without waiting for the network work launched above.
        startCountDown()
    }

    /**
     * Requests five products for fixed subject and plate ids and hands them to showGoods. It
     * returns at once if the carousel adapter already holds items, so only the first successful
     * load fills it.
     */
    private suspend fun loadTopGoods() {
        if ((rv_pager?.adapter?.itemCount ?: 0) > 0) return
        val request = SimpleRequest()
        request.put("subjectId", 362)
        request.put("plateId", 417)
        request.put("pageSize", 5)
        request.put("pageNum", 1)
        val obj = RequestService.instance(mActivity)
            .request(
                ApiEndpoints.NEW_GET_SUBJECTPRODUCT,
                request,
                JSONObject::class.java
            )
        val arrayList = obj?.getJSONObject("data")?.getJSONArray("list")
        val list = mutableListOf<MallGoodsBean>()
        if (arrayList != null && !arrayList.isEmpty()) {
            for (index in 0 until arrayList.size) {
                val bean = JSON.parseObject(
                    arrayList.getString(index), MallGoodsBean::class.java
                )
                list.add(bean)
            }
        }
        // An empty or failed response leaves the carousel untouched, so the next refresh tries
        // again.
        if (list.isNotEmpty()) {
            showGoods(list)
        }
    }

    /**
     * 初始化viewpager
     */
    private fun initViewPager() {
        // Clears old page views, then installs a new adapter over the replaced lists.
        // offscreenPageLimit equal to the tab count keeps every created tab page alive, e.g. 3
        // tabs keep all 3.
        viewpager?.removeAllViews()
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        viewpager?.adapter = pagerAdapter
        viewpager?.offscreenPageLimit = titles.size
        // A single tab hides the strip; two or more show it.
        if (titles.size == 1) {
            magicIndicator.gone()
        } else {
            magicIndicator.visible()
        }
    }

    override fun initView(view: View?) {
        // Loads the same image into both header views.
        iv_header_bg1.setImage("https://img.demo-mall.example/app/static/android/ic_newer3_bg.png")
        iv_header_bg2.setImage("https://img.demo-mall.example/app/static/android/ic_newer3_bg.png")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks, whose callbacks write to the countdown text views.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        refreshData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Also refreshes when the fragment is marked visible as a pager page. Together with
        // onResume this can call refreshData twice in a row, which its checks allow.
        if (isVisibleToUser) {
            refreshData()
        }
    }

    /**
     * Fills the carousel: shows the first item's text, adds one dot per item when there are at
     * least two, and sets up an infinite carousel whose page changes go through
     * PageChangeListener.
     */
    private fun showGoods(list: MutableList<MallGoodsBean>) {
        if (list.isNotEmpty()) {
            bindGoodsText(list[0])
        }
        // 初始化指示器点
        if (list.size > 1) {
            // Dots are removed and inflated again so their count matches the list, e.g. 5 goods
            // give 5 dots with the first one selected.
            ll_order_indicator.visible()
            ll_order_indicator.removeAllViews()
            for (i in list.indices) {
                val indicator = layoutInflater.inflate(
                    R.layout.item_view_indicator_dot2,
                    ll_order_indicator,
                    false
                )
                ll_order_indicator.addView(indicator)
            }
            // 初始化时更新指示器状态（第一个点选中）
            updateIndicatorDots(0)
        } else {
            ll_order_indicator.gone()
        }

        // The click handler and PageChangeListener share the same list instance, so positions from
        // either index into it.
        var adapter = NewerTopGoodsAdapter()
        adapter.setOnItemClickListener { itemView, position ->
            onGoodsClick(list, itemView, position)
        }
        // dp_68 is passed to CarouselLayoutManager as the horizontal item margin.
        val itemHorizontalMargin = resources.getDimensionPixelSize(R.dimen.dp_68)
        //设置布局管理者
        val layoutManager = CarouselLayoutManager(
            requireContext(),
            itemHorizontalMargin
        )
        layoutManager.setOnPageChangeListener(PageChangeListener(adapter, list, this))
        rv_pager.adapter = adapter
        rv_pager.layoutManager = layoutManager
        adapter.addGoods(list)
        layoutManager.setInfinite(true)
        layoutManager.setVisibleCount(3)
    }

    /**
     * 商品详情
     */
    private fun onGoodsClick(
        list: MutableList<MallGoodsBean>,
        itemView: View,
        position: Int
    ) {
        // Scrolls the tapped item into view, then opens the product detail for list[position],
        // passing itemView to the jump helper.
        ViewPagerScrollHelper.smoothScrollToView(rv_pager, itemView)
        BaseJumpUtil.startShopDetail(mActivity, itemView, list[position])
    }

    /**
     * 显示倒计时
     */
    private fun startCountDown() {
        // Cancels any earlier timer so repeated refreshes never leave two timers updating the same
        // views.
        countDownTimer?.cancel()
        // The duration is measured once here. Each tick recomputes the remaining time from the
        // clock, so the text follows wall time rather than the timer's own count.
        val time = DateUtils.getHmTime(24) - System.currentTimeMillis()
        countDownTimer = CustomCountDownTimer(time, 100)
        countDownTimer?.setListener(object : CustomCountDownTimer.Listener {

            override fun onTick(millisUntilFinished: Long) {
                // Once the target time returned by DateUtils.getHmTime(24) has passed, all four
                // fields show "00" instead of a formatted negative value.
                if (DateUtils.getHmTime(24) - System.currentTimeMillis() > 0) {
                    val hms =
                        DateUtils.getHMSmTime(DateUtils.getHmTime(24) - System.currentTimeMillis())
                    // Reads four colon-separated parts, used in order as days, hours, minutes and
                    // seconds.
                    var textHMS: List<String> = hms.split(":")

                    tv_day?.text = textHMS[0]
                    tv_hour?.text = textHMS[1]
                    tv_min?.text = textHMS[2]
                    val textSec = textHMS[3]
                    // Only the seconds are padded here: "7" becomes "07", while "12" stays as it
                    // is.
                    tv_sec?.text = if (textSec.length == 1) {
                        "0${textSec}"
                    } else {
                        textSec
                    }
                } else {
                    tv_day?.text = "00"
                    tv_hour?.text = "00"
                    tv_min?.text = "00"
                    tv_sec?.text = "00"
                }
            }

            // Shows the same all-zero display as when the target time has already passed.
            override fun onFinish() {
                tv_day?.text = "00"
                tv_hour?.text = "00"
                tv_min?.text = "00"
                tv_sec?.text = "00"
            }
        })
        countDownTimer?.start()
    }

    /**
     * Prefers descr over productName and recDescr over recommendDoc, using the second field when
     * the first is null or empty.
     */
    private fun bindGoodsText(bean: MallGoodsBean) {
        tv_goods_name.text =
            if (bean.descr.isNullOrEmpty()) bean.productName else bean.descr
        tv_goods_desc.text =
            if (bean.recDescr.isNullOrEmpty()) bean.recommendDoc else bean.recDescr
    }

    /**
     * 翻页时更新指示器、选中项和商品标题介绍
     */
    class PageChangeListener(
        var adapter: NewerTopGoodsAdapter,
        var list: MutableList<MallGoodsBean>,
        var fragment: Newer3Fragment,
    ) : ViewPagerLayoutManager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        /**
         * Keeps the dots, the adapter's selected item and the header text in step with the
         * selected page; position indexes the list given to showGoods.
         */
        override fun onPageSelected(position: Int) {
            // 更新指示器点状态
            fragment.updateIndicatorDots(position)
            adapter.setSelectedPosition(position)
            val bean = list[position]
            fragment.bindGoodsText(bean)
        }
    }

    /**
     * 更新指示器点状态
     */
    private fun updateIndicatorDots(position: Int) {
        // Dot i gets the solid style when i equals position and the faded style otherwise, so a
        // position outside the dot range leaves every dot faded.
        val count = ll_order_indicator.childCount
        for (i in 0 until count) {
            if (position == i) {
                ll_order_indicator.getChildAt(i)
                    .setBackgroundResource(R.drawable.bg_7c6bff_oval)
            } else {
                ll_order_indicator.getChildAt(i)
                    .setBackgroundResource(R.drawable.bg_4d7c6bff_oval)
            }
        }
    }

    /**
     * 加载标签信息
     */
    private fun loadSubjects(
        subjectsIdNew: String, userType: String,
    ) {
        // Builds the goods tabs for a subject id and user type. It returns without a request when
        // the id is empty, or when tabs already exist for the same type, e.g. a second refresh for
        // type "1" after tabs for "1" were built.
        lifecycleScope.launch {
            if (subjectsIdNew.isEmpty()) {
                return@launch
            }
            if (fragments.isNotEmpty() && this@Newer3Fragment.userType == userType) {
                return@launch
            }
            // The new tabs are collected apart from the current lists. If the response yields no
            // valid entry, the current tabs stay and the pager is not reinitialized.
            val newTitles = mutableListOf<CharSequence>()
            val newIds = mutableListOf<String>()
            val newFragments = mutableListOf<CoreKotFragment>()
            val request = SimpleRequest()
            request.putString("id", subjectsIdNew)
            val obj = RequestService.instance(mActivity)
                .request(
                    ApiEndpoints.NEW_GET_SUBJECTS,
                    request,
                    JSONObject::class.java
                )
            // Another refresh may have built the tabs for this user type while the request ran.
            if (fragments.isNotEmpty() && this@Newer3Fragment.userType == userType) {
                return@launch
            }
            // Needs a non-empty data array; only its first element is read, and that element's
            // subjectPlateNewRespList supplies the tab entries.
            val size = obj?.getJSONArray("data")?.size ?: 0
            if (size > 0) {
                val plates = obj?.getJSONArray("data")
                if (plates != null && !plates.isEmpty()) {
                    val subjectObject = plates.getJSONObject(0)
                    val subjects = subjectObject?.getJSONArray("subjectPlateNewRespList")
                    if (subjects != null) {
                        for (index in 0 until subjects.size) {
                            val item = subjects.getJSONObject(index)
                            val plateId = item.getString("id")
                            val subjectId = item.getString("subjectId")
                            val title = item.getString("title")
                            // An entry needs a title, a plate id and a subject id; entries missing
                            // any of them are skipped.
                            if (!title.isNullOrEmpty() && !plateId.isNullOrEmpty() && !subjectId.isNullOrEmpty()) {
                                newTitles.add(title)
                                newIds.add(plateId)
                                val fragment = NewerGoodsFragment()
                                val bundle = Bundle()
                                // The new NewerGoodsFragment receives the entry index, plate id,
                                // subject id and user type as arguments.
                                bundle.putInt("index", index)
                                bundle.putString("id", plateId)
                                bundle.putString("subjectId", subjectId)
                                bundle.putString("userType", userType)
                                // The field changes only when a valid entry is found, so a
                                // response without one keeps the old type and a later refresh asks
                                // again.
                                this@Newer3Fragment.userType = userType
                                fragment.arguments = bundle
                                newFragments.add(fragment)
                                // Stops at the first valid entry, so each response builds at most
                                // one tab.
                                break
                            }
                        }
                        // The three lists are swapped together. The pager is then rebuilt before
                        // the strip, because the strip's adapter reads titles and is bound to the
                        // pager.
                        if (newTitles.isNotEmpty()) {
                            titles.clear()
                            titles.addAll(newTitles)
                            ids.clear()
                            ids.addAll(newIds)
                            fragments.clear()
                            fragments.addAll(newFragments)
                            initViewPager()
                            initMagicIndicator()
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示活动规则
     */
    private fun showRules() {
        // Fixed rules text with items separated by newlines, shown in a dialog with the
        // bg_newer_rules background.
        var text =
            "如有任务疑问，请联系平台官方客服\n【特别提示】参与活动前，请仔细阅读活动规则的说明。用户参与本活动即视为已充分阅读、理解本活动规则，并自愿受活动规则的约束。\n" +
                    "1、活动形式。用户购买活动商品后，完成收货后即可发布商品亲测视频，视频审核通过后，我们将以“消费金”的形式将订单金额全额返还。\n" +
                    "2、奖励发放方式。达成条件后，我们将以“消费金”形式将活动奖励发放到您的账户。\n" +
                    "3、消费金，消费金没有过期时间，不可交易、提现或转赠。消费金的价值等同于现金，可在购买部分活动商品时，直接抵扣订单金额；若消费金不足以抵扣全部订单金额，则您需额外支付差额部分的金额。\n" +
                    "4、关于退款。已申请退款的订单，将不可获得消费金奖励；已返还消费金的订单，不允许申请售后退款。\n" +
                    "5、违规行为的禁止。用户不得从事任何违规、异常或不正当的行为，违规行为包括但不限于：从事虛假交易；盗用身份、提供虛假信息；利用技术漏洞或规则漏洞下单，获取福利、奖励；恶意退款；\n" +
                    "6、违规行为的判定处理。对存在违规行为的用户，我们将采取如下一种或多种违规处理措施：\n" +
                    "①.自动拦截违规行为或屏蔽相关信息；\n" +
                    "②.限制或取消用户的活动资格；\n" +
                    "③.不子发放奖励或回收用户已领取（包含已使用以及末使用的）的奖励；\n" +
                    "④将奖励调整为其他形式发放。\n" +
                    "7.活动性质。用户理解并统一，本活动中，用户只可在达到规定的门槛后，才能向活动方申请发放奖励。请您理解，如您中途因任何原因停止继续参与活动或存在任一违规行为的，将无法获得对应的活动奖励。\n" +
                    "8.如出现不可抗力或情势变更的情况（包括但不限于重大灾害事件、活动受政府机关指令需要停止举办或调整的活动遭受严重网络攻击或因系统故障需要暂停举办的），则活动方可依相关法律法规的规定或活动规则的说明主张免责。\n" +
                    "9.在法律法规允许的范国内，活动方有权对本活动规则进行变动或调整，相关变动或调整将公布在活动规则页面上，用户继续参与活动则视为同意并接受变动或者调整后的活动规则。如本规则约定与《示例商城用户服务协议》不一致的，以本规则约定为准；本规则未尽事宜，详见《示例商城用户服务协议》 " +
                    "用户若对活动规则中的任何条款或活动过程中的相羊币面信息有任何的疑问，可咨询客服。若不同意活动规则任何条款或对活动过程中的页面信息（包括活动）。\n" +
                    "10.本规则条款的标题仅作参考使用，不界定、影响或限定本规则条款的含义、描述及解释。条标与对应条款不一致的，以规则条款约定的内容为准。"

        InviteDialogs.showRulesDialog(
            mActivity,
            text, R.drawable.bg_newer_rules
        )
    }

    override fun initData() {
        // The rules link opens the rules dialog, and the top-left button finishes the hosting
        // activity.
        tv_rules?.setOnClickListener {
            showRules()
        }
        iv_top_left?.setOnClickListener {
            mActivity.finish()
        }
        // Reads the AppBarLayout behaviour from its CoordinatorLayout params and installs a drag
        // callback that always returns true, so the app bar accepts drags that start on it.
        val behavior = (bt_appbar_layout?.layoutParams as CoordinatorLayout.LayoutParams).behavior
        val b = behavior as AppBarLayout.Behavior?
        b?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
    }

    /**
     * Left empty; refreshing happens through refreshData from onResume and setUserVisibleHint.
     */
    override fun refresh() {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_newer3
    }

    /**
     * Left empty; loading starts from onResume through refreshData.
     */
    override fun loadData() {}
}
