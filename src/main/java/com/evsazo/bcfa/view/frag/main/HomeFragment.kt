/*
 * Hosts the home screen's swipeable pages inside a ViewPager, with a tab indicator on top, a
 * rotating search hint and a red-packet amount badge. setData builds the child fragments and
 * adapter once the base class's hasLoaded and visibleToUser flags are both set, then chains
 * loadNavigation (server tab images, then initNavigation) and loadSearchKeywords. Page changes
 * drive tint, status-bar and bottom-bar state in the host MainActivity through the onPageSelected
 * listener, and each change is reported to StatisticsUtil. onResume, onPause and
 * setUserVisibleHint share the isResume and isUserResumed flags, which gate when dealInviteJump
 * may show the invite dialog.
 */
package com.evsazo.bcfa.view.frag.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.MainActivity
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.HomeFragUserHint
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlinx.android.synthetic.main.frag_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.api.TabChangeListener
import app.callback.home.FlagCallback as BooleanCallback
import app.callback.home.IntCallback
import qmyx.dialog.CategoryDialog
import qmyx.dialog.HomeMenuDialog
import qmyx.dialog.PublishChoiceDialog
import org.greenrobot.eventbus.EventBus
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import qmyx.indicator.MagicIndicatorBinder
import app.invite.InviteDetailBean
import app.invite.InviteDialogs
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import java.util.ArrayList

class HomeFragment : CoreKotFragment() {
    /**
     * Receives menu-driven tab switches; onFlxpClicked in the home menu reports tab 0 through it.
     */
    private var tabChangeListener: TabChangeListener? = null
    /**
     * Set from outside through setMainActivity; every call on it is null-safe, so nothing happens
     * if it was never set.
     */
    private var mainActivity: MainActivity? = null
    /**
     * Null until setData runs; page-indexed lookups in onPageSelected, onActivityResult and
     * scrollToTop read from this list.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    private var categoryDialog: CategoryDialog? = null
    private var homeMenuDialog: HomeMenuDialog? = null
    private var publishChoiceDialog: PublishChoiceDialog? = null
    /**
     * Handed to MainFragment in setData, so it must be assigned before setData runs to reach that
     * child.
     */
    var llTopBg: IntCallback? = null
    /**
     * One-shot flag: when true, the next selection of page 1 refreshes EntertainmentFragment if it
     * already has videos, then clears itself.
     */
    private var needUpdateVideo = false
    private var inviteRole: String? = null
    /**
     * Set to true only by a dealInviteJump(false) call that gets past the resume check; until
     * then, visibility-triggered calls (fromUser = true) return without showing anything.
     */
    var isUserResumed = false
    /**
     * True between onResume and onPause; dealInviteJump returns early while it is false.
     */
    var isResume = false
    /**
     * Last scroll offset passed in by MainFragment's scroll callback, compared against the dp_54
     * threshold to decide when the top bar must be clamped.
     */
    private var scrolledY = 0
    private val titles: MutableList<CharSequence> = ArrayList()
    /**
     * Filled by EntertainmentFragment's onReplyClick and forwarded to UserCenterFragment when page
     * 2 is selected.
     */
    private var userId: String = ""
    /**
     * Each tab image holds either a drawable resource id (Int) or an image URL string from
     * loadNavigation; initNavigation branches on `is Int` to choose between a resource load and a
     * URL load.
     */
    private var tab1SelectedImg: Any = R.drawable.icon_white_buy
    private var tab1UnselectedImg: Any = R.drawable.icon_99_buy
    private var tab2SelectedImg: Any = R.drawable.icon_white_vlog
    private var tab2UnselectedImg: Any = R.drawable.icon_99_vlog
    var isActiveShow = true

    /**
     * Setting the item is wrapped in try/catch, so a failure from the ViewPager is only printed;
     * with no view the call does nothing.
     */
    fun setCurrentPage(type: Int) {
        if (viewpager != null) {
            try {
                viewpager?.currentItem = type
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setMainActivity(mainActivity: MainActivity) {
        this.mainActivity = mainActivity
    }

    fun setOnHomeSelectTabChangeListener(onHomeSelectTabChangeListener: TabChangeListener?) {
        tabChangeListener = onHomeSelectTabChangeListener
    }

    /**
     * Reports a page-view event named after the current page: index 1 uses the "vlog" name and
     * every other index uses the recommend-page name.
     */
    fun statTab() {
        if (viewpager != null) {
            if (viewpager.currentItem == 1) {
                StatisticsUtil.sendPageEventByName(
                    mActivity, StatisticsUtil.TYPE_VIEW, "vlog",
                    ""
                )
            } else {
                StatisticsUtil.sendPageEventByName(
                    mActivity, StatisticsUtil.TYPE_VIEW, "首页推荐",
                    ""
                )
            }
        }
    }

    /**
     * Only acts when page 0 is showing and the first child is a MainFragment; otherwise the call
     * does nothing.
     */
    fun scrollToTop() {
        if (viewpager != null && viewpager.currentItem == 0) {
            if (!fragments.isNullOrEmpty()) {
                val any = fragments!![0]
                if (any is MainFragment) {
                    any.scrollToTop()
                }
            }
        }
    }

    /**
     * 首页tab切到购物
     */
    fun gotoHomeIndex(): Boolean {
        // Returns true when it requested a jump to page 0 without animation, and false when page 0
        // was already current. A missing ViewPager also returns true, although the safe call then
        // does nothing.
        if (viewpager == null || viewpager.currentItem != 0) {
            viewpager?.setCurrentItem(0, false)
            return true
        }
        return false
    }

    /**
     * 首页tab切到视频
     */
    fun gotoHomeVideoTab(): Boolean {
        // Only moves from page 2 back to page 1, with smooth scrolling; any other current page
        // returns false.
        if (viewpager?.currentItem == 2){
            viewpager?.setCurrentItem(1, true)
           return true
        }
        return false
    }
    override fun refresh() {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_home
    }

    override fun initView(container: View?) {
         add_btn?.setImage(R.drawable.ic_home_wallet_enter1)

        // Both dialogs are built once per view; the menu dialog's callbacks below each dismiss the
        // menu after acting, whatever branch they took.
        categoryDialog = CategoryDialog(mActivity)
        //首页菜单
        homeMenuDialog =
            HomeMenuDialog(mActivity, object : HomeMenuDialog.HomeMenuCallback {
                override fun onWdqbClicked() {
                    // Logged-in users are routed to the bargain screen through ARouter; everyone
                    // else gets the login flow instead.
                    if (UserInfoCache.isLogin(mActivity)) {
                        ARouter.getInstance()
                            .build("/qmyx/bargain/activity").navigation()
                    } else {
                        BaseJumpUtil.login(mActivity)
                    }
                    homeMenuDialog?.dismiss()
                }

                override fun onWdddClicked() {
                    if (UserInfoCache.isLogin(mActivity)) {
                        ARouter.getInstance()
                            .build("/memberCenter/order/Activity").navigation()
                    } else {
                        BaseJumpUtil.login(mActivity)
                    }
                    homeMenuDialog?.dismiss()
                }

                override fun onFbcpClicked() {
                    if (!UserInfoCache.isLogin(mActivity)) {
                        BaseJumpUtil.login(mActivity)
                    } else {
                        // The publish dialog is created lazily on first use and reused for later
                        // taps.
                        if (publishChoiceDialog == null) {
                            publishChoiceDialog = PublishChoiceDialog(requireContext())
                        }
                        publishChoiceDialog?.show()
                    }
                    homeMenuDialog?.dismiss()
                }

                override fun onCpznClicked() {
                    // This entry is not gated on login; it opens the guide page in the web-view
                    // route, built from the H5 hash-page base URL.
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "guide/guide")
                        .navigation()
                    homeMenuDialog?.dismiss()
                }

                override fun onFlxpClicked() {
                    tabChangeListener?.onTabChange(0, 0, "购物")
                    homeMenuDialog?.dismiss()
                }
            })
        // Loads a static GIF into the third banner, capped at the dp_42 height.
        home_top_banner3?.setImageMaxHeight(
            AppConstants.ServerUrls.StaticUrls.buildStaticUrl(
                "img_home_top_banner1_2.gif"
            ), resources.getDimensionPixelOffset(R.dimen.dp_42)
        )
    }

    override fun initData() {
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each selection recolours the search box, then sets per-page chrome. Page 0 gets a
            // dark-tinted add button and dark status-bar text. Page 1 gets a white tint and light
            // status-bar text. Any other page hides the add button. statTab runs last so the
            // reported page matches the new selection.
            override fun onPageSelected(position: Int) {
                LogUtil.d("_floatTag","onPageSelected="+position)
                updateSearchTextColor()
                if (position == 0) {
                    add_btn?.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")))
                    add_btn?.visibility = View.VISIBLE
                    mainActivity?.showActiveIcon(true)
                    mainActivity?.showBottomView(true, position)
                    StatusBarUtil.setTextDark(mActivity, true)
                } else if (position == 1) {
                    // needUpdateVideo is cleared before checking the fragment, so the pending
                    // refresh is attempted only once even if the fragment has no videos.
                    if (needUpdateVideo) {
                        needUpdateVideo = false
                        val fragment = fragments!![1]
                        if (fragment is EntertainmentFragment) {
                            val hasSource = fragment.hasVideos()
                            if (hasSource) {
                                fragment.refresh(null)
                            }
                        }
                    }
                    (fragments!![1] as EntertainmentFragment).hideBottomInput()
                    add_btn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
                    add_btn?.visibility = View.VISIBLE
                    mainActivity?.showActiveIcon(false)
                    mainActivity?.showBottomView(true, position)
                    StatusBarUtil.setTextDark(mActivity, false)
                } else {
                    if (position == 2) {
                        (fragments!![2] as UserCenterFragment).setUserId(userId)
                    }
                    add_btn?.visibility = View.GONE
                    mainActivity?.showActiveIcon(false)
                    mainActivity?.showBottomView(true, position)
                }
                statTab()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        search_view?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(mActivity, v)) {
                // The keyword comes from the tag of the view the flipper is showing; placeholder
                // views carry no tag, so the search opens with an empty keyword in that case.
                val keyword = home_search_content_txt?.let {
                    it.getChildAt(it.displayedChild)?.tag?.toString()
                } ?: ""
                BaseJumpUtil.openSearch(mActivity, keyword, 1)
            }

            // The click event is reported on every tap, even when the isFastClick check above
            // blocks the navigation.
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击搜索")
            StatisticsUtil.sendPageEvent(
                mActivity,
                StatisticsUtil.TYPE_CLICK, "model_main_page", "main_recommend", jsonObject
            )
        }
        home_top_banner1?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(mActivity, v)) {
                StatisticsUtil.reportUmengEvent(mActivity, "qmyx_event_NewDomesticProducts")
                ARouter.getInstance()
                    .build("/qmyx/main/air/Activity").withString("id", "3").navigation()
            }
        }
        home_top_banner2?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(mActivity, v)) {
                StatisticsUtil.reportUmengEvent(mActivity, "qmyx_event_Click1Fruit")
                ARouter.getInstance()
                    .build("/qmyx/main/air/Activity").withString("id", "138").navigation()
            }
        }
        home_top_banner3?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(mActivity, v)) {
                ARouter.getInstance()
                    .build("/qmyx/goodPrice/activity").withString("id", "139").navigation()
            }
        }
        // The add button and the wallet view both require login; otherwise they start the login
        // flow through BaseJumpUtil.startLogin.
        add_btn?.setOnClickListener {
            if (UserInfoCache.isLogin(mActivity)) {

                ARouter.getInstance().build("/qmyx/webview/activity").withString(
                    "url",
                    UrlConfig.getH5PagesUrl() + "integralCenter/redpackShopping.html"
                ).navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }
        }
        wallet_view?.setOnClickListener{
            if (UserInfoCache.isLogin(mActivity)) {

                ARouter.getInstance().build("/qmyx/bargain/activity").navigation()
            } else {
                BaseJumpUtil.startLogin(mActivity)
            }

        }
    }

    /**
     * 更新searchTextColor color
     */
    private fun updateSearchTextColor() {
        // Reads the currently displayed flipper child, so it has to run again whenever the flipper
        // moves to a new child; loadSearchInfo's animation listener does this.
        val searchTv =
            home_search_content_txt.currentView.findViewById<TextView>(cn.jiguang.imui.R.id.content)
        // Page 1 gets white text, a white icon filter (-1 is 0xFFFFFFFF) and a translucent
        // background; every other page gets black text and the default icon and background.
        if (viewpager.currentItem == 1) {
            searchTv.setTextColor(Color.parseColor("#ffffff"))
            search_icon.setColorFilter(-1)
            search_view.setBackgroundResource(R.drawable.bg_55ffffff_15corner)
        } else {
            searchTv.setTextColor(Color.parseColor("#000000"))
            search_icon.clearColorFilter()
            search_view.setBackgroundResource(R.drawable.bg_fff_and_dd1a21_15corner)
        }
    }

    /**
     * setData runs only when both base-class flags are true. Both are cleared first, so repeated
     * calls from setUserVisibleHint or onActivityResult do nothing until the flags are set again.
     */
    override fun loadData() {
        if (hasLoaded && visibleToUser) {
            hasLoaded = false
            visibleToUser = false
            setData()
        }
    }

    private fun loadSearchKeywords() {
        // Shows the placeholder right away, so the search box is never empty while the request is
        // in flight; a failed request or an empty keyword list leaves the placeholder in place.
        loadSearchInfo(null)
        val params = SimpleRequest()
        HttpApiClient.getInstance(mActivity).request(ApiEndpoints.SEARCH_KEYWORDS, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {
                val keywords = ArrayList<String>()
                val array: JSONArray? = data?.getJSONArray("data")
                val size = array?.size ?: 0
                // Entries with a null or empty keyword are skipped. For example,
                // [{keyword:"a"},{},{keyword:""}] yields ["a"].
                for (i in 0 until size) {
                    val keyword = array?.getJSONObject(i)?.getString("keyword")
                    if (!keyword.isNullOrEmpty()) {
                        keywords.add(keyword)
                    }
                }
                if (keywords.isNotEmpty()) {
                    loadSearchInfo(keywords)
                }
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {
            }
        })
    }

    private fun loadSearchInfo(words: MutableList<String>?) {
        // An empty list passed in is not reused; a fresh list is built, so the placeholder is
        // never added to the caller's list.
        val strings: MutableList<String> = if (words.isNullOrEmpty()) ArrayList() else words
        // without keywords a placeholder is shown and no search tag is set
        val isDefault = strings.isEmpty()
        if (isDefault) {
            strings.add("搜索商品")
        }
        // Rebuilds the flipper from scratch on every call, so the keyword views replace the
        // placeholder instead of being appended after it.
        home_search_content_txt?.removeAllViews()
        for (line in strings) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            val content = view!!.findViewById<TextView>(cn.jiguang.imui.R.id.content)
            content.text = line
            if (!isDefault) {
                // Only real keywords are tagged; the search click handler treats an untagged view
                // as "no keyword".
                view.tag = line
            }
            home_search_content_txt?.addView(view)
        }
        // Each hint stays for 5000 ms. Flipping starts only with two or more children, so a single
        // keyword or the placeholder stays static.
        home_search_content_txt?.flipInterval = 5000
        if ((home_search_content_txt?.childCount ?: 0) > 1) {
            home_search_content_txt?.startFlipping()
        }
        // On every flip, the incoming view is recoloured to match the current page as its
        // in-animation starts.
        home_search_content_txt?.inAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                updateSearchTextColor()
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    private fun setData() {
        // Children and titles are added to lists that live for the fragment's lifetime; loadData's
        // flag reset keeps this from running twice in a row.
        fragments = ArrayList()
        titles.add("全民亲测")
        val mainFragment = MainFragment()
        mainFragment.setLLTopBgListener(llTopBg)
        // mutate() gives this view its own copy of the drawable state, so the alpha changes here
        // do not affect other users of the same background resource.
        stance_view?.background?.mutate()?.alpha = 0
        mainFragment.setScrollListener(object : IntCallback {
            // startValue is MainFragment's scroll offset, which follows the top bar while
            // -startValue stays within the dp_54 height. Taking dp_54 as 162 px: startValue -100
            // gives 100 ≤ 162, so topMargin becomes -100, the background stays transparent and
            // add_view is hidden. startValue -200 gives 200 > 162, so the else branch runs.
            override fun onResult(startValue: Int) {

                var value = resources.getDimensionPixelOffset(R.dimen.dp_54)
                if (-startValue <= value) {
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.topMargin = startValue
                    top_view?.layoutParams = layoutParams
                    stance_view?.background?.mutate()?.alpha = 0
                    //记录滑动的距离
                    scrolledY = startValue
                    add_view?.gone()
                } else {

                    // Clamps the bar at -dp_54 once when crossing the threshold; after scrolledY
                    // is set to a deeper startValue, later calls still pass this check, since
                    // scrolledY stays below the positive threshold.
                    if (scrolledY < value) {
                        val absStartValue = -resources.getDimensionPixelOffset(R.dimen.dp_54)
                        val layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )

                        layoutParams.topMargin = absStartValue
                        top_view?.layoutParams = layoutParams
                        stance_view?.background?.mutate()?.alpha = 0
                        scrolledY = startValue
                    }
                    // Beyond the threshold, the background becomes fully opaque (alpha 255) and
                    // add_view is shown, overriding the alpha of 0 set just above.
                    stance_view?.background?.mutate()?.alpha = 255
                    add_view?.visible()
                }
            }
        })
        mainFragment.setHomeListener(object : BooleanCallback {
            override fun onResult(startValue: Boolean) {
            }
        })
        fragments!!.add(mainFragment)
        val fragment = EntertainmentFragment()
        fragment.mainActivity = mainActivity
        val fragment2 = UserCenterFragment.Companion.newInstance(false, true)
        fragment2.setParentFragment(this)
        // Any tab change requested by the user-center child moves this pager to page 1, whatever
        // arguments it passes.
        fragment2.setHomeTabChangeListener { _, _, _ -> setCurrentPage(1) }
        fragment.setEntertainmentListener(object :
            EntertainmentFragment.EntertainmentListener {

            // An avatar tap in the video feed opens page 2; the userId it carries is not stored
            // here, only onReplyClick stores one.
            override fun onAvatarClick(userId: String) {
                setCurrentPage(2)
            }

            override fun onTopicClick(userId: String) {
                fragment2.refreshUserInfo(userId)
            }

            override fun onReplyClick(userId: String) {
                this@HomeFragment.userId = userId
            }

            override fun onVideoTap() {
                fragment2.refreshData()
            }
        })

        // Every page is kept offscreen (limit equals the title count), so children keep their
        // state when the user switches pages.
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments!!, titles)
        viewpager!!.offscreenPageLimit = titles.size
        viewpager!!.adapter = pagerAdapter
        // The navigation setup runs in a coroutine that finishes later; initNavigation, not this
        // call, attaches the indicator.
        loadNavigation()
        loadSearchKeywords()
    }

    private fun loadNavigation() {
        lifecycleScope.launch {
            val params = JSONObject()
            params.put("type", "2")
            val mainObj = HttpClient
                .getInstance(mActivity)
                .requestObject(ApiEndpoints.QUERY_NAVIGATION, params, JSONObject::class.java)
            val data = mainObj?.getJSONArray("data")
            // Server images are applied only when the response has exactly two entries. Null or
            // empty strings keep the bundled drawables, so the tabs can mix resource and URL
            // images.
            if (data != null && data.size == 2) {
                val tab1 = data.getJSONObject(0)
                val tab2 = data.getJSONObject(1)
                val tab1Selected = tab1.getString("selectedImg")
                val tab1UnSelected = tab1.getString("unselectedImg")
                val tab2Selected = tab2.getString("selectedImg")
                val tab2UnSelected = tab2.getString("unselectedImg")
                if (!tab1Selected.isNullOrEmpty()) {
                    tab1SelectedImg = tab1Selected
                }
                if (!tab1UnSelected.isNullOrEmpty()) {
                    tab1UnselectedImg = tab1UnSelected
                }
                if (!tab2Selected.isNullOrEmpty()) {
                    tab2SelectedImg = tab2Selected
                }
                if (!tab2UnSelected.isNullOrEmpty()) {
                    tab2UnselectedImg = tab2UnSelected
                }
            }
            // Runs whatever the response was, so the indicator is built with the defaults when the
            // request yields nothing usable.
            initNavigation()
        }
    }

    private fun initNavigation() {
        commonNavigator = CommonNavigator(mActivity)
        // The same dp_20 size sets both the indicator line width and the maximum height of
        // URL-loaded tab images.
        var indicatorWidth =
            resources.getDimensionPixelSize(R.dimen.dp_20)
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(p0: Context, index: Int): IPagerTitleView {

                val commonPagerTitleView = CommonPagerTitleView(p0)
                val inflate = LayoutInflater.from(p0).inflate(
                    R.layout.home_nav_layout,
                    null
                )
                val textView = inflate.findViewById<TextView>(R.id.tv_title)
                val imageNum = inflate.findViewById<CustomImageView>(R.id.img_title_delete_num)
                textView.text = titles[index]

                commonPagerTitleView.setContentView(inflate)
                commonPagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {
                            textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimension(R.dimen.sp_16)
                            )
                            textView.setTextColor(resources.getColor(R.color.color_2d2f37))
                            // Index 1 uses the second tab's images and every other index uses the
                            // first tab's. Selecting index 1 also whitens the title and recolours
                            // the search box.
                            val image = if (index == 1) tab2SelectedImg else tab1SelectedImg
                            if (image is Int) {
                                imageNum.setImage(image)
                            } else {
                                imageNum.setImageMaxHeight(image.toString(), indicatorWidth)
                            }
                            if (index == 1) {
                                updateSearchTextColor()
                                textView.setTextColor(resources.getColor(R.color.color_ffffff))
                            }
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimension(R.dimen.sp_16)
                            )
                            textView.setTextColor(resources.getColor(R.color.color_99))
                            val image = if (index == 1) tab2UnselectedImg else tab1UnselectedImg
                            if (image is Int) {
                                imageNum.setImage(image)
                            } else {
                                imageNum.setImageMaxHeight(image.toString(), indicatorWidth)
                            }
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
                    }
                // Tapping a title moves the pager directly; the page-change listener then applies
                // the chrome changes.
                commonPagerTitleView.setOnClickListener { viewpager?.currentItem = index }

                return commonPagerTitleView
            }

            override fun getIndicator(p0: Context): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(p0)
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineWidth = indicatorWidth.toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(Color.parseColor("#FFFF2F5E"))
                return linePagerIndicator
            }
        }
        home_magicIndicator?.navigator = commonNavigator
        // Dividers are shown only between titles; this is set after the navigator is attached,
        // which is when the title container exists.
        val titleContainer = commonNavigator!!.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        MagicIndicatorBinder.bind(home_magicIndicator, viewpager)
        // Ends on page 0, so the first tab is selected once the indicator is ready.
        setCurrentPage(0)
    }

    @Synchronized
    private fun showInviteDialog(byUserVisibleHint: Boolean, dismissListener: ((Boolean) -> Unit)? = null) {
        // @Synchronized serialises concurrent calls on this fragment, and the shared inviteShown
        // flag ends the call if an invite dialog has already been shown.
        if (InviteDialogs.inviteShown) return
        LogUtil.d(
            "showOpen",
            "currentItem=${viewpager?.currentItem}, mActivity = $mActivity"
        )
        // A visibility-triggered call skips both checks; otherwise the dialog needs this pager on
        // page 0 and the activity's own tab index at 0. The cast assumes the host is MainActivity,
        // which dealInviteJump checks before calling.
        if (byUserVisibleHint || viewpager?.currentItem == 0) {
            val mainActivity = mActivity as MainActivity
            val tabIndex: Int = mainActivity.getCurrentTabIndex()
            LogUtil.d("showOpen", "getCurrentTabIndex=$tabIndex")
            if (byUserVisibleHint || tabIndex == 0) {
                InviteDialogs.showInviteFlowWithListener(
                    mainActivity,
                    false,
                    true,
                    onDismiss = null,
                    onClick = dismissListener
                )
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Every visibility change is broadcast on the default EventBus, hidden as well as shown.
        EventBus.getDefault().post(HomeFragUserHint(isVisibleToUser))
        if (isVisibleToUser) {
            // When the indicator has not been measured yet (width 0), the navigator is attached
            // again and loadData is skipped for this call; otherwise loadData may build the pages.
            if (home_magicIndicator != null && home_magicIndicator.measuredWidth == 0) {
                home_magicIndicator?.navigator = commonNavigator
            } else {
                loadData()
            }
            dealInviteJump(true)
        }
        if (fragments != null && fragments!!.size > 1) {
            (fragments!![1] as EntertainmentFragment).setVisible(isVisibleToUser)
        }
    }

    //region  领红包
    private suspend fun getAmount() {

        // Logged-out users see ¥0 without a request.
        if (!UserInfoCache.isLogin(mainActivity)) {
            add_price?.text = "¥0"
        } else {
            val params = SimpleRequest()
            val mainObj = HttpClient
                .getInstance(mActivity)
                .getForObject(ApiEndpoints.GET_RED_PACK_AMOUNT, params, JSONObject::class.java)
            // A null response leaves the previous text; a parse failure is printed and also leaves
            // the text unchanged. A missing deduction amount falls back to "0" before formatting
            // with MoneyUtil.
            if (mainObj != null) {
                try {
                    LogUtil.d("homeFragment", "getAmount $mainObj")
                    val data = mainObj.getJSONObject("data")
                    val redPacketDeductionAmount = data.getString("redPacketDeductionAmount")?:"0"
                    val todayReceiveAmount = data.getString("todayReceiveAmount") ?: "0"
                    add_price?.text = "¥" + MoneyUtil.moneyPrice(redPacketDeductionAmount)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    //endregion

    private fun dealInviteJump( fromUser: Boolean) {
        LogUtil.d("showOpen", "isRedPackRequesting0=" + System.currentTimeMillis())
        // The checks run inside the coroutine, so they read the resume flags when it runs rather
        // than at the call.
        lifecycleScope.launch {

            if (!isResume) return@launch

            // Visibility-triggered calls are ignored until an onResume-triggered call has set
            // isUserResumed.
            if (!isUserResumed && fromUser) return@launch

            if (mActivity !is MainActivity) return@launch

            if (!fromUser) {
                isUserResumed = true
            }
            inviteRole = "4"
            // inviteRole is assigned just above, so the branch that runs is "4", which calls
            // showInviteDialog with no listener.
            when (inviteRole) {

                "1" -> {
                    InviteDialogs.loadInviteDetail(
                        mActivity,
                        { data: InviteDetailBean?, idResult: String? ->
                            when (data?.audit_step) {
                                2 -> {
                                    if (data.invite_dialog_again == false) {
                                        showInviteDialog(fromUser, null)
                                    }
                                }

                                3 -> {
                                    showInviteDialog(fromUser, null)
                                }
                            }
                        })

                }

                "2" -> {
                    showInviteDialog(fromUser) { }

                }

                "3" -> {
                    InviteDialogs.showFireworksDialog(mActivity)

                }

                "4" -> {
                    showInviteDialog(fromUser)
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!fragments.isNullOrEmpty())
            // The result is forwarded to the child on the current page, then resultCode 2 asks
            // loadData to rebuild; that rebuild happens only if the base-class flags are set
            // again.
            fragments!![viewpager!!.currentItem].onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            loadData()
        }
    }

    override fun onPause() {
        super.onPause()
        isActiveShow = false
        // Clearing isResume makes any dealInviteJump coroutine that runs after this point return
        // without showing a dialog.
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        statTab()
        isResume = true
        // getAmount finishes before dealInviteJump(false) starts, and that call is what sets
        // isUserResumed for later visibility-triggered invites.
        lifecycleScope.launch {
            getAmount()
            withContext(Dispatchers.Main) {
            }
            dealInviteJump( false)
        }
        if (mActivity is MainActivity) {
            // Status-bar text is adjusted only while the activity's home tab is current: dark text
            // on every page except the video page at index 1.
            if ((mActivity as MainActivity).currentTabIndex == 0) {
                StatusBarUtil.setTextDark(mActivity, viewpager?.currentItem != 1)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
