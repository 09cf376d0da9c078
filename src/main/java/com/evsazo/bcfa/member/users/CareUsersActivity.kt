/*
 * Shows one user's friends, followed users and fans as swipeable tabs. initData builds one
 * CareUserFragment per tab and hands the fragments and tabTitles to a pager adapter. It then
 * builds a MagicIndicator navigator that reads the same tabTitles and binds it to the ViewPager.
 * The Friends tab is left out when hideFriends is "1", which shifts every later tab one position
 * left. The autowired fields are read only in initFragments, so they must already hold their
 * injected values when initData runs.
 */
package com.evsazo.bcfa.member.users

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import qmyx.indicator.MagicIndicatorBinder

/**
 * 用户页面：朋友、关注用户、粉丝用户
 */
@Route(path = "/qmyx/friends/Activity")
class CareUsersActivity : BaseActivity() {
    private var pagerAdapter: LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null

    //初始选中的标签页下标
    @JvmField
    @Autowired(name = "index")
    var index: String = "0"

    /**
     * Passed unchanged to every tab fragment as its "userId" argument, and stays empty when no
     * extra is given.
     */
    @JvmField
    @Autowired(name = "userId")
    var userId: String = ""

    //朋友没隐藏=0
    @JvmField
    @Autowired(name = "hideFriends")
    var hideFriends: String = "0"

    //朋友数量
    @JvmField
    @Autowired(name = "userNumFriend")
    var userNumFriend: String = "0"

    //关注数量
    @JvmField
    @Autowired(name = "userNumCare")
    var userNumCare: String = "0"

    //粉丝数量
    @JvmField
    @Autowired(name = "userNumFans")
    var userNumFans: String = "0"

    /**
     * Parallel to tabFragments: entry i titles page i. The navigator's getCount and createItem
     * also read this list, so both lists must be filled together.
     */
    private val tabTitles: MutableList<CharSequence> = ArrayList()
    /**
     * A non-empty list marks that initFragments has already run.
     */
    private var tabFragments: MutableList<CoreKotFragment> = ArrayList()

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
    }

    override fun addListener() {
        // The left title icon closes this screen.
        findViewById<CustomImageView>(R.id.title_left_image)?.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_care_users
    }

    override fun initData() {
        initFragments()
    }

    private fun initFragments() {
        // Makes repeated initData calls a no-op, so fragments, adapter and navigator are built
        // only once.
        if (tabFragments.isNotEmpty()) return
        tabFragments = ArrayList()
        tabTitles.clear()
        // Any value other than "1" (including the default "0") gives three tabs. "1" gives two,
        // with Following at position 0 and Fans at 1.
        if (hideFriends != "1") {
            tabTitles.add("朋友")
            val fr = CareUserFragment()
            val bundle = Bundle()
            // Every fragment gets the same three keys: its list type, the shared user id and the
            // count for that tab.
            bundle.putSerializable("type", CareUserFragment.TYPE.FRIENDS)
            bundle.putSerializable("userId", userId)
            bundle.putSerializable("userNum", userNumFriend)
            fr.arguments = bundle
            tabFragments.add(fr)
        }
        tabTitles.add("关注")
        val fr = CareUserFragment()
        val bundle = Bundle()
        bundle.putSerializable("type", CareUserFragment.TYPE.CARE)
        bundle.putSerializable("userId", userId)
        bundle.putSerializable("userNum", userNumCare)
        fr.arguments = bundle
        tabFragments.add(fr)
        tabTitles.add("粉丝")
        val fr2 = CareUserFragment()
        val bundle2 = Bundle()
        bundle2.putSerializable("type", CareUserFragment.TYPE.FANS)
        bundle2.putSerializable("userId", userId)
        bundle2.putSerializable("userNum", userNumFans)
        fr2.arguments = bundle2
        tabFragments.add(fr2)
        // Clears existing child views before the new adapter is attached.
        findViewById<ViewPager>(R.id.viewpager)?.removeAllViews()
        pagerAdapter = LTPagerAdapter(supportFragmentManager, tabFragments, tabTitles)
        // The limit equals the tab count, so every page stays alive on both sides and switching
        // tabs does not recreate fragments.
        findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = tabTitles.size
        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter
        // Runs after the adapter is set, because the binder ties the navigator to this pager.
        initNavigator()
        try {
            // A non-numeric value such as "abc" throws NumberFormatException, which is caught
            // below, leaving the first tab shown. "0" skips the call because the pager already
            // starts on page 0.
            val index = index.toInt()
            if (index != 0) {
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化标签导航栏
     */
    private fun initNavigator() {
        // Adjust mode spreads the titles evenly across the bar's width instead of letting it
        // scroll.
        commonNavigator = CommonNavigator(this)
        commonNavigator?.isAdjustMode = true
        commonNavigator?.adapter = object : TabAdapter() {
            var indicator: LinePagerIndicator? = null
            // The tab count comes from tabTitles, which matches the adapter's page count.
            override fun getCount(): Int {
                return tabTitles.size
            }

            // MODE_EXACTLY draws the underline at the fixed dp_35 width rather than the title's
            // width.
            override fun createIndicator(context: Context): IndicatorListener {
                indicator = LinePagerIndicator(context)
                indicator?.mode = LinePagerIndicator.MODE_EXACTLY
                indicator?.setColors(Color.parseColor("#333333"))
                indicator?.lineHeight = resources.getDimension(R.dimen.dp_2)
                indicator?.roundRadius = resources.getDimension(R.dimen.dp_0)
                indicator?.lineWidth = resources.getDimension(R.dimen.dp_35)
                indicator?.startInterpolator = AccelerateInterpolator()
                return indicator!!
            }

            // Builds the title view for tab index. The listener below switches bold and scale as
            // pages become selected or deselected.
            override fun createItem(context: Context, index: Int): SelectionListener {
                val simplePagerTitleView = CommonPagerTitleView(context)
                simplePagerTitleView.setContentView(R.layout.nav_mall)
                val nav_title = simplePagerTitleView.findViewById<TextView>(R.id.nav_title)
                val nav_icon = simplePagerTitleView.findViewById<AppCompatImageView>(R.id.nav_icon)
                nav_title.text = tabTitles[index]
                nav_icon.visibility = View.GONE
                nav_title.visibility = View.VISIBLE
                // Tab 0 starts bold because the pager opens on page 0 unless index says otherwise.
                // Both branches use the same padding and colour and differ only in weight.
                if (index == 0) {
                    simplePagerTitleView.setPadding(resources.getDimensionPixelSize(R.dimen.dp_5), 0, resources.getDimensionPixelSize(R.dimen.dp_5), 0)
                    nav_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    nav_title.setTextColor(Color.parseColor("#333333"))
                } else {
                    simplePagerTitleView.setPadding(resources.getDimensionPixelSize(R.dimen.dp_5), 0, resources.getDimensionPixelSize(R.dimen.dp_5), 0)
                    nav_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    nav_title.setTextColor(Color.parseColor("#333333"))
                }
                // The sp_16 dimension is read as pixels and applied with a pixel unit, so it is
                // not scaled a second time.
                nav_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sp_16).toFloat())
                nav_title.setTextColor(Color.parseColor("#333333"))
                // Clicking a title moves the pager to that tab with a smooth scroll.
                simplePagerTitleView.setOnClickListener { onTabClick(index, it) }
                simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        nav_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        nav_title.setTextColor(Color.parseColor("#333333"))
                        // The selected title grows by an eighth, so a 16-unit title shows at about
                        // 18.
                        nav_title.scaleX = 1.125f
                        nav_title.scaleY = 1.125f
                        nav_icon.scaleX = 1f
                        nav_icon.scaleY = 1f
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    // Restores normal weight and scale so only one title looks selected at a time.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        nav_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        nav_title.setTextColor(Color.parseColor("#333333"))
                        nav_title.scaleX = 1f
                        nav_title.scaleY = 1f
                        nav_icon.scaleX = 1f
                        nav_icon.scaleY = 1f
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }
                })
                return simplePagerTitleView
            }

            private fun onTabClick(index: Int, view: View) {
                findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index)
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator_bt)?.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator. This keeps the
        // underline following swipes and triggers the title listeners above.
        MagicIndicatorBinder.bind(findViewById<MagicIndicator>(R.id.magicIndicator_bt), findViewById<ViewPager>(R.id.viewpager))
    }

}
