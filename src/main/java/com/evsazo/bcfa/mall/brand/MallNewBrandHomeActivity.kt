/*
 * Hosts a ViewPager and a MagicIndicator tab strip whose colours follow how far the first page's
 * fragment has scrolled. initData checks the login token, builds the fragment and title lists, and
 * sets the pager adapter. It then calls setupIndicator, which reads both lists and so must come
 * after them. The fragment reports scroll offsets through ScrollListener. Crossing a 140dp
 * threshold switches the title bar, back icon and status-bar text between light and dark, and asks
 * the navigator adapter to rebuild tab views whose colours come from the fragment's current
 * position.
 */
package com.evsazo.bcfa.mall.brand

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.activity_mall_new_brand.*
import app.analytics.StatisticsUtil
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import app.ui.util.DisplayUtils
import qmyx.indicator.MagicIndicatorBinder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/qmyx/main/mallBrand/Activity")
class MallNewBrandHomeActivity : BaseActivity() {

    /**
     * Stays null until initData fills it, and later code dereferences it with !!, so
     * setupIndicator and the page listener depend on initData having run.
     */
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null//适配器
    private var navigator: CommonNavigator? = null

    @JvmField
    @Autowired(name = "index")
    var index = 0

    /**
     * Drives the tab count, the pager's offscreen limit and whether the indicator strip is shown.
     */
    private var titles: MutableList<CharSequence> = ArrayList()

    /**
     * Receives the fragment's scroll position in pixels, which callers compare with dp2px(140f).
     */
    interface ScrollListener {
        fun onScroll(position: Int)
    }

    private fun setupIndicator() {
        navigator = CommonNavigator(this)
        // Each call to notifyChanged on this adapter recreates the tab views and the indicator, so
        // colours picked here reflect the fragment's position at rebuild time.
        navigator!!.adapter = object : TabAdapter() {

            var indicator: LinePagerIndicator? = null

            public override fun getCount(): Int {
                return titles.size
            }

            public override fun createItem(context: Context, i: Int): SelectionListener {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[i]
                simplePagerTitleView.minScale = 0.85f
                simplePagerTitleView.isBold = true
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.height = ScreenUtil.dp2px(this@MallNewBrandHomeActivity, 32f)

                // Tabs are dark grey once the fragment has scrolled past 140dp and white before
                // that. For example, where dp2px(140f) is 420, a position of 500 gives grey and
                // 300 gives white. Normal and selected colours match, so only scaling marks the
                // selected tab.
                val fragment = fragments!![0] as MallBrandFragment
                if(fragment.getPosition()>ScreenUtil.dp2px(this@MallNewBrandHomeActivity,140f)){
                    simplePagerTitleView.normalColor = Color.parseColor("#333333")
                    simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                }else{
                    simplePagerTitleView.normalColor = Color.parseColor("#FFFFFF")
                    simplePagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
                }

                // Clicking a tab makes the pager visible and jumps it to that tab's page.
                simplePagerTitleView.setOnClickListener {
                    viewpager?.visibility = View.VISIBLE
                    viewpager?.currentItem = i
                }
                return simplePagerTitleView
            }

            public override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context)
                indicator!!.mode = LinePagerIndicator.MODE_EXACTLY

                // The indicator line turns red past the same 140dp threshold and is white
                // otherwise, matching the tab text.
                val fragment = fragments!![0] as MallBrandFragment
                if(fragment.getPosition()>ScreenUtil.dp2px(this@MallNewBrandHomeActivity,140f)){
                    indicator?.setColors(Color.parseColor("#FF0F43"))
                }else{
                    indicator?.setColors(Color.WHITE)
                }

                // Sizes are converted from dp; in MODE_EXACTLY the line is drawn at lineWidth
                // rather than the tab's width.
                indicator?.lineHeight = ScreenUtil.dp2px(this@MallNewBrandHomeActivity, 3f).toFloat()
                indicator?.roundRadius = ScreenUtil.dp2px(this@MallNewBrandHomeActivity, 2f).toFloat()
                indicator?.lineWidth = ScreenUtil.dp2px(this@MallNewBrandHomeActivity, 20f).toFloat()
                indicator?.startInterpolator = AccelerateInterpolator()
                return indicator!!
            }
        }

        magicIndicator?.navigator = navigator
        val titleContainer = navigator!!.getTitleContainer()
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = DisplayUtils.dpToPx(this, 15.0)
        // Binding makes page changes in the pager move the indicator.
        MagicIndicatorBinder.bind(magicIndicator, viewpager)

        // The strip is shown only when there is more than one title. initData always adds exactly
        // one, so it ends up hidden.
        if(titles.size>1){
            magicIndicator?.visibility = View.VISIBLE
        }else{
            magicIndicator?.visibility = View.GONE
        }
    }
    override fun getLayoutView(): Int {
        return R.layout.activity_mall_new_brand
    }



    /**
     * A transparent status bar lets title_view's background show behind it.
     */
    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
    }


    override fun addListener() {
        back?.setOnClickListener {
            // finish runs only when isFastClick returns true for this click.
            if (BtnClickUtil.isFastClick(this, it)) {
                finish()
            }
        }
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only page 0 is handled: it re-applies the scroll-based colours and refreshes the
            // tabs, using the same threshold as the scroll listener.
            override fun onPageSelected(position: Int) {
                if(position==0){
                    val fragment = fragments!![0] as MallBrandFragment
                    if(fragment.getPosition()>ScreenUtil.dp2px(this@MallNewBrandHomeActivity,140f)){
                        title_view?.setBackgroundColor(Color.WHITE)
                        back?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                        StatusBarUtil.setTextDark(this@MallNewBrandHomeActivity,true)
                    }else{
                        back?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                        title_view?.setBackgroundColor(Color.TRANSPARENT)
                        StatusBarUtil.setTextDark(this@MallNewBrandHomeActivity,false)
                    }
                    //刷新头部
                    if(navigator!=null){
                        navigator!!.adapter?.notifyChanged()
                    }
                }

            }
        })

    }

    override fun initData() {
        // With an empty token the user is sent to login and this screen closes; the return skips
        // building pages.
        if (UserInfoCache.getToken(this) == "") {
            BaseJumpUtil.startLogin(this)
            finish()
            return
        }

        //页卡视图
        fragments = ArrayList()
        titles.clear()
        titles.add("品牌馆")

        //品牌馆
        val brandFragment = MallBrandFragment()
        // Tab requests from the fragment switch the pager to the given page; the other two
        // arguments are ignored.
        brandFragment.setTabListener { page, _, _ -> viewpager?.currentItem = page }
        brandFragment.setHomeListener(object : ScrollListener {
            // These two fields detect crossings of the threshold. With a threshold of 420 px,
            // moving from 400 to 450 triggers a refresh, and 450 to 460 does not. Moving back from
            // 450 to 410 triggers one too. A position exactly at 420 counts as not past.
            var needsRefresh: Boolean = false
            var lastPosition: Int=0

            override fun onScroll(position: Int) {
                if(position>ScreenUtil.dp2px(this@MallNewBrandHomeActivity,140f)){
                    if (!needsRefresh && lastPosition <= ScreenUtil.dp2px(this@MallNewBrandHomeActivity,140f)) {
                        needsRefresh = true
                    }
                    // Bar colours are reapplied on every scroll event, not only on crossings.
                    title_view?.setBackgroundColor(Color.WHITE)
                    back?.setImageResource(R.drawable.ic_toolbar_arrow_left_black)
                    StatusBarUtil.setTextDark(this@MallNewBrandHomeActivity,true)
                }else{
                    if (!needsRefresh && lastPosition >= ScreenUtil.dp2px(this@MallNewBrandHomeActivity,140f)) {
                        needsRefresh = true
                    }
                    back?.setImageResource(R.drawable.ic_toolbar_arrow_left_white)
                    title_view?.setBackgroundColor(Color.TRANSPARENT)
                    StatusBarUtil.setTextDark(this@MallNewBrandHomeActivity,false)
                }
                // The refresh rebuilds tab views so they re-read getPosition(). Resetting the flag
                // means the next refresh needs a new crossing.
                if (needsRefresh) {
                    if(navigator!=null){
                        navigator!!.adapter?.notifyChanged()
                    }
                    needsRefresh = false
                }
                // Kept for the next event's crossing test.
                lastPosition = position
            }
        })
        fragments?.add(brandFragment)
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, titles)
        // The limit equals the tab count, so every page is kept alive.
        viewpager?.offscreenPageLimit = titles.size
        viewpager?.adapter = pagerAdapter
        setupIndicator()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 2 reruns initData, which clears titles and builds a new fragment list,
        // adapter and navigator.
        if (resultCode == 2) {
            initData()
        }
    }


    //统计页面开始
    override fun onResume() {
        super.onResume()
        // Sends a page-view event on every resume, including returns from other screens.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW, "品牌折扣列表", "")
    }

}
