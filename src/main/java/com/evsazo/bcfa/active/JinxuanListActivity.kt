/*
 * Shows a tabbed list screen whose tabs come from a category request, with a rotating search hint
 * and a points display above it. initData shows a dialog and starts three loads in parallel.
 * loadSearchWords fills the ViewFlipper, and loadIntegral writes the score into three text views.
 * loadNavigation builds one fragment and one title per category, installs the pager adapter and
 * then calls setupIndicator to attach the titles to the pager. Member type "2" chooses the member
 * banner and fragment class, and a BuyMemberStatus event with isMember set reruns updateBanners
 * and initData so the page is rebuilt.
 */
package com.evsazo.bcfa.active

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.mall.ScenarioClassNavBean
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.event.BuyMemberStatus
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.fastjson.JSONObject
import qmyx.json.JsonUtil
import app.http.Callback
import app.http.HttpApiClient
import app.http.HttpClient
import app.http.SimpleRequest
import app.api.ApiEndpoints
import qmyx.dialog.RuleDialogs
import qmyx.indicator.IndicatorHelper
import qmyx.indicator.MagicIndicatorBinder
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/qmyx/jxList/activity")
class JinxuanListActivity : BaseActivity() {

    /**
     * classNavBeans, titles and fragments are recreated by each loadNavigation call and kept
     * index-aligned, so fragments[i] and titles[i] both come from classNavBeans[i].
     */
    private var classNavBeans: MutableList<ScenarioClassNavBean>? = null
    private var indicatorHelper : IndicatorHelper? = null
    private var navigator: CommonNavigator? = null
    private var titles: MutableList<CharSequence>? = null
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_jinxuan
    }

    private fun setupIndicator() {
        navigator = CommonNavigator(this).apply {
            isAdjustMode = false
            adapter = object : TabAdapter() {
                override fun getCount(): Int {
                    // The tab count follows titles, so before loadNavigation has filled the list
                    // the navigator reports 0 tabs and creates no items.
                    return titles?.size ?: 0
                }

                override fun createIndicator(context: Context): IndicatorListener {
                    return LinePagerIndicator(context).apply {
                        mode = 2
                        setColors(Color.parseColor("#FA1E32"))
                        lineHeight = ScreenUtil.dp2px(this@JinxuanListActivity, 2f).toFloat()
                        roundRadius = ScreenUtil.dp2px(this@JinxuanListActivity, 2f).toFloat()
                        lineWidth = ScreenUtil.dp2px(this@JinxuanListActivity, 20f).toFloat()
                        startInterpolator = AccelerateInterpolator()
                    }
                }

                override fun createItem(context: Context, index: Int): SelectionListener {
                    return ScaleTransitionPagerTitleView(context).apply {
                        // getCount bounds the indexes the navigator asks for, so index always
                        // falls within titles as it stood when setupIndicator ran.
                        text = titles!![index]
                        minScale = 0.95f
                        textSize = 15f
                        isBold = true
                        height = ScreenUtil.dp2px(this@JinxuanListActivity, 42f)
                        normalColor = Color.parseColor("#333333")
                        selectedColor = Color.parseColor("#000000")
                        // Each click looks up the pager and jumps to this tab's page; the
                        // title-change callbacks below are empty, so selection adds nothing beyond
                        // the view's own scaling and colors.
                        setOnClickListener { this@JinxuanListActivity.findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index) }
                        setOnPagerTitleChangeListener(object : ScaleTransitionPagerTitleView.OnPagerTitleChangeListener {
                            override fun onSelected(index: Int, totalCount: Int) {}
                            override fun onDeselected(index: Int, totalCount: Int) {}
                            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                        })
                    }
                }
            }
        }
        // The navigator is attached before binding, so page scrolls drive indicator tabs that
        // already exist; currentItem is then reset to 0, and every rebuild starts on the first
        // tab.
        findViewById<MagicIndicator>(R.id.good_price_indicator)!!.navigator = navigator
        MagicIndicatorBinder.bind(findViewById(R.id.good_price_indicator), findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager)!!.currentItem = 0
    }

    /**
     * 在搜索框中轮播显示搜索词，无搜索词时显示默认提示
     */
    private fun showSearchWords(wordList: List<String>?) {
        // A null or empty list is replaced by one default hint, so showSearchWords(null) shows the
        // single item "搜索商品".
        val words: List<String> = if (wordList.isNullOrEmpty()) listOf("搜索商品") else wordList
        val container = findViewById<ViewFlipper?>(R.id.home_search_content_txt)
        // Old children are removed first, so a second call with server keywords replaces the
        // default hint instead of adding to it.
        container?.removeAllViews()

        words.forEach { word ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_search_view, null)
            view.findViewById<TextView>(R.id.content).apply {
                setTextColor(Color.parseColor("#A1A1A1"))
                text = word
                setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            // Only real keywords are tagged, so the default hint has no tag and the search click
            // passes an empty keyword.
            if (!wordList.isNullOrEmpty()) view.tag = word
            findViewById<ViewFlipper?>(R.id.home_search_content_txt)?.addView(view)
        }
        findViewById<ViewFlipper?>(R.id.home_search_content_txt)?.run {
            // Items change every 5000 ms, and flipping starts only when there are at least two
            // children; a lone default hint stays static.
            setFlipInterval(5000)
            (if (childCount > 1) findViewById<ViewFlipper?>(R.id.home_search_content_txt)?.startFlipping() else {})
        }
    }

    private fun loadSearchWords() {
        // The default hint is shown at once so the box is not blank while the request runs, and it
        // stays if the request fails or yields no keywords.
        showSearchWords(null)
        val params = SimpleRequest()
        HttpApiClient.getInstance(this)
            .get(ApiEndpoints.findKeywordAllApi, params, object : Callback {
                override fun onSuccess(result: JSONObject?) {
                    val data = result?.getJSONArray("data")
                    val list = ArrayList<String>()
                    val count = data?.size ?: 0
                    for (i in 0 until count) {
                        // Entries with a missing or empty keyword are skipped; for example, data
                        // [{keyword:"a"}, {}, {keyword:""}] gives the list ["a"].
                        val keyword = data?.getJSONObject(i)?.getString("keyword") ?: ""
                        if (keyword.isNotEmpty()) {
                            list.add(keyword)
                        }
                    }
                    if (list.isNotEmpty()) {
                        showSearchWords(list)
                    }
                }

                override fun onFail(error: String?) {
                    // ignore
                }

                override fun onFinish() {
                    // no-op
                }
            })
    }
    //优选积分查询
    private fun loadIntegral() {
        HttpApiClient.getInstance(this)
            .getWithoutParams(ApiEndpoints.memberInfoApi, object : Callback {
                override fun onSuccess(result: JSONObject?) {
                    // The same score value is written to two plain text views and then to a third
                    // inside the sentence "积分可兑…元".
                    findViewById<TextView>(R.id.current_integral_value)?.text = result!!.getValue("score").toString()
                    findViewById<TextView>(R.id.price)?.text = result!!.getValue("score").toString()
                    findViewById<MediumBoldTextView>(R.id.integral_value)?.text = "积分可兑${result!!.getValue("score")}元"
                }

                override fun onFail(error: String?) {
                }

                override fun onFinish() {
                }
            })
    }

    //严选  分类导航
    private suspend fun loadNavigation() {
        // New lists are created on every call, so the clear calls that follow always act on lists
        // that are already empty.
        fragments = ArrayList()
        titles = ArrayList()

        classNavBeans = ArrayList()

        titles?.clear()
        classNavBeans?.clear()
        val params = SimpleRequest().apply {
            addParam("id", 354)
        }
        val json = HttpClient.from(this)
            .getJson(ApiEndpoints.NEW_GET_SUBJECTS, params, JSONObject::class.java)
        // Only the first element of data and its subjectPlateNewRespList are used; if any step is
        // null, classNavBeans stays empty and the pager gets no pages.
        json?.getJSONArray("data")?.getJSONObject(0)?.getJSONArray("subjectPlateNewRespList")?.let {
            val count = it.size
            for (i in 0 until count) {
                val classNavBean = JsonUtil.toJavaObject(it.get(i), ScenarioClassNavBean::class.java)
                classNavBeans!!.add(classNavBean)
            }
        }

        for (i in 0 until classNavBeans!!.size) {
            // The member type is read for each category; "2" selects JingXuanFragment and any
            // other value selects JingXuanHFragment, and both receive the same three string
            // arguments.
            val userType = UserInfoCache.getMemberType(this)
            if (userType == "2") {
                fragments?.add( JingXuanFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("id", classNavBeans!![i].id.toString())
                    bundle.putString("subjectId", classNavBeans!![i].subjectId.toString())
                    bundle.putString("type", classNavBeans!![i].subjectType.toString())
                    arguments = bundle
                })
            } else {
                fragments?.add( JingXuanHFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("id", classNavBeans!![i].id.toString())
                    bundle.putString("subjectId", classNavBeans!![i].subjectId.toString())
                    bundle.putString("type", classNavBeans!![i].subjectType.toString())
                    arguments = bundle
                })
            }
            // The title is added in the same iteration as its fragment, which keeps titles and
            // fragments index-aligned for the adapter and the indicator.
            titles!!.add(classNavBeans!![i].title)
        }
          findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
          pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
          // The offscreen limit equals the page count, so once created, every page stays loaded
          // while the user switches tabs.
          findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = titles!!.size
          findViewById<ViewPager>(R.id.viewpager)?.setAdapter(pagerAdapter)
          // setupIndicator runs after the adapter is set and titles is filled, so the navigator's
          // getCount sees the final list.
          setupIndicator()
    }

    /**
     * 根据会员状态更新banner图片和头部显示
     */
    private fun updateBanners() {
        val userType = UserInfoCache.getMemberType(this)
        // Both branches show the same logo and header_view2 and hide header_view1; they differ
        // only in the banner source, a remote image for members and a bundled drawable otherwise.
        val isMember = userType == "2"
        if (isMember) {
            val imageUrl = "https://img.shop.example/app/static/android/bg_mall_center_integer5.png"
            findViewById<CustomImageView>(R.id.top_banner)?.setImage(imageUrl)
            findViewById<CustomImageView>(R.id.top_banner2)?.setImage(imageUrl)
            findViewById<CustomImageView>(R.id.current_logo)?.setImage(R.drawable.icon_current_logo)
            findViewById<RelativeLayout>(R.id.header_view1)?.gone()
            findViewById<RelativeLayout>(R.id.header_view2)?.visible()
            findViewById<CustomImageView>(R.id.current_logo)?.visible()
        } else {
            val imageRes = R.drawable.bg_mall_center_integer6

            findViewById<CustomImageView>(R.id.current_logo)?.setImage(R.drawable.icon_current_logo)
            findViewById<CustomImageView>(R.id.top_banner)?.setImage(imageRes)
            findViewById<CustomImageView>(R.id.top_banner2)?.setImage(imageRes)
            findViewById<RelativeLayout>(R.id.header_view1)?.gone()
            findViewById<RelativeLayout>(R.id.header_view2)?.visible()
            findViewById<CustomImageView>(R.id.current_logo)?.visible()
        }
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back_btn)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this, view)) {
                // finish runs only when BtnClickUtil.isFastClick returns true for this view.
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.search_view)?.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this, view)) {
                // The keyword comes from the tag of the item the flipper is showing now, so an
                // untagged default hint, or a missing flipper, yields "".
                val idx = findViewById<ViewFlipper>(R.id.home_search_content_txt)?.displayedChild ?: 0
                val keyword = findViewById<ViewFlipper>(R.id.home_search_content_txt)?.getChildAt(idx)?.tag?.toString() ?: ""
                BaseJumpUtil.openSearch(this, keyword, 1)
            }
        }

        // 查看规则
        findViewById<TextView>(R.id.rule_btn)?.setOnClickListener {
            RuleDialogs.showJingxuanRules(this)
        }

        // 标题与积分区联动
        findViewById<AppBarLayout>(R.id.appbar_layout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val userType = UserInfoCache.getMemberType(this)
            if (userType == "2") {
                // For members, scrolling the app bar up by more than the dp_80 dimension hides the
                // points label and value; for example, an offset of -120 hides them if dp_80
                // resolves to 100 pixels. The logo is made visible in every branch.
                if (-verticalOffset > resources.getDimensionPixelSize(R.dimen.dp_80)) {
                    findViewById<TextView>(R.id.current_integral_label)?.gone()
                    findViewById<TextView>(R.id.current_integral_value)?.gone()
                    findViewById<CustomImageView>(R.id.current_logo)?.visible()
                } else {
                    findViewById<TextView>(R.id.current_integral_label)?.visible()
                    findViewById<TextView>(R.id.current_integral_value)?.visible()
                    findViewById<CustomImageView>(R.id.current_logo)?.visible()
                }
            } else {

                findViewById<CustomImageView>(R.id.current_logo)?.visible()
            }
        })
    }

    override fun initView() {
        // Registration here is paired with the unregister in onDestroy; without it onEvent would
        // never receive BuyMemberStatus.
        EventBus.getDefault().register(this)
        // 根据会员状态更新banner图片
        updateBanners()

        findViewById<CustomImageView>(R.id.top_banner_logo)?.setImage(R.drawable.mall_center_integer_logo)

        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setTextDark(this, true)
        // 初始化缩放动画
        val btnScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_repeat4)
        // The scale animation loaded from anim_scale_repeat4 is started on header2_logo2 once,
        // when the view is set up.
        findViewById<CustomImageView>(R.id.header2_logo2)?.startAnimation(btnScaleAnimation)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyMemberStatus) {
        // Only events with isMember set refresh the page: banners are switched, then initData
        // reloads all three sources and rebuilds fragments and tabs for the member type.
        if(event.isMember){
            updateBanners()
            initData()
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            // coroutineScope returns only when its three child jobs end, so cleanDialog runs after
            // that; the search and points loads end as soon as their callback requests are issued.
            showDialog()
            coroutineScope {
                launch { loadSearchWords() }
                launch { loadIntegral() }
                launch { loadNavigation() }
            }
            cleanDialog()
        }
    }


    override fun onResume() {
        // onResume adds nothing beyond the superclass behaviour.
        super.onResume()
    }

}
