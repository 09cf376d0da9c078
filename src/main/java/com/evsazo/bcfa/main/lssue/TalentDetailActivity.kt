/*
 * Shows the current user's photo and name above two pages: earnings and a measurement list. The
 * pages sit in a ViewPager driven by a MagicIndicator tab strip. initData fills three parallel
 * lists, fragments, navItems and titleList, with one entry per tab in the same order. It then
 * calls setupPagerAndIndicator, which wires the pager adapter and the navigator. The tab adapter
 * reads its count from navItems and its labels from titleList by index, so the lists must be full
 * and aligned before setup runs.
 */
package com.evsazo.bcfa.main.lssue

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.lssue.MyEarningsFragment
import com.evsazo.bcfa.view.frag.lssue.MyMeasurementListFragment
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.NavBean
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.activity_issue_detail.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import qmyx.indicator.MagicIndicatorBinder
import app.ui.util.DisplayUtils
import app.ui.tab.TabAdapter
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener

@Route(path = "/qmyx/issue/detail/Activity")
class TalentDetailActivity : BaseActivity() {
    private var fragments: MutableList<CoreKotFragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var navigator: CommonNavigator? = null
    private var navItems: MutableList<NavBean>? = null
    /**
     * The order here is the page order: index 0 is earnings and index 1 is the measurement list.
     */
    private val titles = arrayOf("收益", "测评")
    private var titleList: MutableList<CharSequence> = ArrayList()

    /**
     * 设置分页和指示器
     */
    private fun setupPagerAndIndicator() {
        pagerAdapter = LTPagerAdapter(this.supportFragmentManager, fragments, titleList)
        // The offscreen limit equals the number of tabs, so both pages stay alive and switching
        // tabs does not rebuild them.
        viewpager.offscreenPageLimit = titleList.size
        viewpager?.adapter = pagerAdapter
        navigator = CommonNavigator(this)
        navigator!!.adapter = object : TabAdapter() {
            // The count comes from navItems, but labels come from titleList[index]. This works
            // only because initData adds to both lists together.
            override fun getCount(): Int = if (navItems == null) 0 else navItems!!.size

            override fun createItem(context: Context, index: Int): SelectionListener {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.setText(titleList[index])
                simplePagerTitleView.minScale = 1f
                simplePagerTitleView.textSize = 16f
                // Each tab takes half the screen width, so the two tabs together span the full
                // width.
                simplePagerTitleView.width = ScreenUtil.getScreenWidth(this@TalentDetailActivity)/2
                simplePagerTitleView.height = ScreenUtil.dp2px(this@TalentDetailActivity,42f)
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@TalentDetailActivity, R.color.color_33)
                // Tapping a tab moves the pager to that index. MagicIndicatorBinder keeps the
                // indicator in step when the user swipes.
                simplePagerTitleView.setOnClickListener { viewpager?.currentItem = index }
                return simplePagerTitleView
            }

            override fun createIndicator(context: Context): IndicatorListener {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 15dp lineWidth instead of the
                // width of the title text.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.dp2px(this@TalentDetailActivity, 3f).toFloat()
                indicator.roundRadius = ScreenUtil.dp2px(this@TalentDetailActivity, 2f).toFloat()
                indicator.lineWidth = ScreenUtil.dp2px(this@TalentDetailActivity, 15f).toFloat()
                indicator.setColors(ContextCompat.getColor(this@TalentDetailActivity, R.color.color_red_cf))
                return indicator
            }
        }
        // The navigator is attached before titleContainer is read, because CommonNavigator builds
        // that container when it is attached to the indicator.
        magicIndicator!!.navigator = navigator
        val titleContainer = navigator!!.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = DisplayUtils.dpToPx(this, 15.0)
        MagicIndicatorBinder.bind(magicIndicator,viewpager)
        magicIndicator?.visibility = View.VISIBLE
    }

    override fun getLayoutView(): Int = R.layout.activity_issue_detail

    override fun initData() {
        navItems = ArrayList()
        fragments = ArrayList()
        val tab_size = titles.size
        // Each index maps to a fixed fragment type. Every branch appends to fragments, navItems
        // and titleList in the same order, so index i refers to the same tab in all three lists.
        for (i in 0 until tab_size) {
            if (i == 0) {
                val convertFragment: CoreKotFragment = MyEarningsFragment()
                fragments?.add(convertFragment)
                val item = NavBean()
                item.id = i.toString()
                item.name = titles[i]
                titleList.add(titles[i])
                navItems!!.add(item)
            } else if (i == 1) {
                // The measurement list fragment is given its tab title when it is created.
                val convertFragment: CoreKotFragment = MyMeasurementListFragment.newInstance(titles[i])
                fragments?.add(convertFragment)
                val item = NavBean()
                item.id = i.toString()
                item.name = titles[i]
                titleList.add(titles[i])
                navItems!!.add(item)
            }
        }
        // Setup runs only after the loop, so the adapters see the filled lists.
        setupPagerAndIndicator()
    }

    override fun initView() {
        BitmapUtil.displayImage(UserInfoCache.getUserPhoto(this), user_pic, this)
        user_name?.text = UserInfoCache.getUserName(this)
        // The value -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        setStatusBarColor(-1)
    }

    override fun addListener() {
        // The back control simply finishes the activity.
        back?.setOnClickListener { v -> finish() }
    }

    override fun onClick(v: View) {
    }

}
