/*
 * Builds a tabbed pager screen reached by route, with two layouts chosen by the routed categoryId.
 * With an empty categoryId the screen shows two tabs, a CareFragment and a LikesFragment, with the
 * tab strip visible and the title text hidden. Otherwise it shows a single CareFragment page, with
 * label as the title and the strip hidden. initPages builds the fragment list and the titles list
 * side by side and hands both to the pager adapter. setupNavigator then builds the tab views from
 * the same titles and passes the strip and the pager to MagicIndicatorBinder.
 */
package com.evsazo.bcfa.view.activity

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
import com.evsazo.bcfa.view.frag.CareFragment
import com.evsazo.bcfa.view.frag.LikesFragment
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import qmyx.indicator.MagicIndicatorBinder
import app.ui.tab.IndicatorListener
import app.ui.tab.SelectionListener
import app.ui.tab.TabAdapter

@Route(path = "/qmyx/main/talent/activity")
class TalentActivity : BaseActivity() {

    // Argument keys handed to the child fragments
    companion object {
        val labelKey = "label"
        val categoryIdKey = "categoryId"
    }

    @JvmField
    @Autowired(name = "categoryId")
    var categoryId: String = ""
    /**
     * label is used only when categoryId is non-empty, as both the title text and the single tab
     * name.
     */
    @JvmField
    @Autowired(name = "label")
    var label: String = ""

    /**
     * The adapter pairs fragments and titles by index, so page i is fragments[i] labelled
     * titles[i], and both lists must stay the same length.
     */
    private var pagerAdapter: LTPagerAdapter? = null
    private var fragments: MutableList<CoreKotFragment>? = null
    private var titles  = mutableListOf<CharSequence>()
    private var navigator: CommonNavigator? = null

    override fun initView() {
        if(categoryId.isNullOrEmpty()){
            categoryId = ""
        }
        if(label.isNullOrEmpty()){
            label = ""
        }

        // -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        StatusBarUtil.setColor(this,-0x1)
    }


    override fun addListener() {
        // Because of ?., no listener is attached when the layout has no iv_back view.
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener { view ->
            onBackClicked(
                this@TalentActivity, view
            )
        }
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_talent_list
    }

    /**
     * initPages reads categoryId and label, so the routed fields need to be set before this runs.
     */
    override fun initData() {
        initPages()
    }

    private fun onBackClicked(activity: TalentActivity, view: View) {
        activity.finish()
    }

    private fun initPages() {
        // Both lists are rebuilt from scratch, so calling this again replaces the earlier pages
        // instead of appending to them.
        fragments = ArrayList()
        titles ?.clear()
        // CareFragment is always page 0 in both modes; its arguments come from this activity's
        // routed fields.
        fragments?.also {
            val careFM = CareFragment()
            it.add(careFM.apply {
                arguments = Bundle().apply {
                    putString(TalentActivity.categoryIdKey,this@TalentActivity.categoryId)
                    putString(TalentActivity.labelKey,this@TalentActivity.label)
                }
            })
        }

        // Example: categoryId "" gives titles ["我的关注", "我的点赞"] and two fragments. categoryId "12"
        // with label "X" gives titles ["X"] and one fragment.
        if(categoryId.isNullOrEmpty()){
            titles.add("我的关注")
            titles.add("我的点赞")
            findViewById<TextView>(R.id.tv_title)?.apply {
                gone(this@apply)
            }

            findViewById<MagicIndicator>(R.id.magicIndicator_bt)?.apply {
                visible(this@apply)
            }

            fragments?.also {
                // LikesFragment's arguments come from its own categoryName and subtitle, read
                // right after it is constructed, not from this activity's fields.
                val bottomFM = LikesFragment()
                it.add(bottomFM.apply {
                    arguments = Bundle().apply {
                        putString(TalentActivity.categoryIdKey,bottomFM.categoryName)
                        putString(TalentActivity.labelKey,bottomFM.subtitle)
                    }
                })
            }
        }else{
            // Only one title is added, matching the single CareFragment already in the list.
            titles.add(label)
            findViewById<TextView>(R.id.tv_title)?.apply {
                text = label
            }

            findViewById<TextView>(R.id.tv_title)?.apply {
                visible(this@apply)
            }

            findViewById<MagicIndicator>(R.id.magicIndicator_bt)?.apply {
                gone(this@apply)
            }
        }

        findViewById<ViewPager>(R.id.viewpager)?.apply {
            // Clears the pager's existing child views before the new adapter is installed.
            removeAllViews()
        }

        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments,titles)
        findViewById<ViewPager>(R.id.viewpager)?.apply{
            // Sets the limit to the page count (1 or 2), which keeps every page alive, so
            // switching tabs does not recreate fragments.
            offscreenPageLimit = titles.size
        }


        findViewById<ViewPager>(R.id.viewpager)?.adapter = pagerAdapter

        // Must run after titles is filled, because the tab adapter's getCount and createItem read
        // the titles list.
        setupNavigator()
    }

    private fun setupNavigator() {
        navigator = CommonNavigator(this)
        navigator?.apply {
            // In adjust mode the tab titles share the strip's width instead of scrolling.
            isAdjustMode =true
            adapter = object : TabAdapter() {
                var indicator: LinePagerIndicator? = null
                override fun getCount(): Int {
                    return titles.size
                }


                // Clicking a tab only moves the pager. Tab styling then changes through the
                // selection callbacks below.
                private fun onTitleClicked(activity: TalentActivity, index: Int, v: View?) {
                    activity.findViewById<ViewPager>(R.id.viewpager)?.let {
                        it.currentItem = index
                    }
                }

                // The line's height and corner radius both come from dp_2 and its width from
                // dp_20. The created indicator is kept in this adapter's indicator field.
                override fun createIndicator(context: Context): IndicatorListener {
                    indicator = LinePagerIndicator(context)
                    indicator?.apply {
                        mode = 2
                        setColors(Color.parseColor("#DD1A21"))
                        lineHeight=this@TalentActivity.resources.getDimension(R.dimen.dp_2)
                        roundRadius =this@TalentActivity.resources.getDimension(R.dimen.dp_2)
                        lineWidth =this@TalentActivity.resources.getDimension(R.dimen.dp_20)
                        //挤压换位动画效果
                        startInterpolator = AccelerateInterpolator()
                    }
                    // The !! cannot throw here, because indicator was assigned just above in this
                    // same call.
                    return indicator!!
                }

                // Each tab inflates nav_mall, shows the text from titles[index] and hides the
                // icon.
                override fun createItem(context: Context, index: Int): SelectionListener {
                    val commonPagerTitleView = CommonPagerTitleView(context)
                    commonPagerTitleView.setContentView(R.layout.nav_mall)
                    val titeNavigator =commonPagerTitleView.findViewById<TextView>(R.id.nav_title)
                    val imfNavigate =commonPagerTitleView.findViewById<AppCompatImageView>(R.id.nav_icon)
                    titeNavigator.text =titles[index]
                    imfNavigate.visibility  = View.GONE
                    titeNavigator.visibility  = View.VISIBLE
                    // Index 0 starts bold and red and the others start normal and grey, matching
                    // the pager's first page before any selection callback arrives.
                    if(index ==0){
                        commonPagerTitleView.setPadding(resources.getDimensionPixelSize(R.dimen.dp_5),0,
                            resources.getDimensionPixelSize(R.dimen.dp_5),0)
                        titeNavigator.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        titeNavigator.setTextColor(Color.parseColor("#DD1A21"))

                    }else{
                        commonPagerTitleView.setPadding(resources.getDimensionPixelSize(R.dimen.dp_5),0,
                            resources.getDimensionPixelSize(R.dimen.dp_5),0)
                        titeNavigator.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        titeNavigator.setTextColor(Color.parseColor("#999999"))
                    }

                    titeNavigator.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sp_16).toFloat())
                    titeNavigator.setTextColor(Color.parseColor(if (index == 0) "#DD1A21" else "#999999"))
                    commonPagerTitleView.setOnClickListener { v -> onTitleClicked(this@TalentActivity, index, v) }
                    // Selection changes only swap weight and colour. The scales are reset to 1.0,
                    // so no zoom effect is applied.
                    commonPagerTitleView.setOnPagerTitleChangeListener(object :
                        CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onDeselected(position: Int, count: Int) {
                            titeNavigator.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            titeNavigator.setTextColor(Color.parseColor("#999999"))
                            titeNavigator.scaleX = 1.0f
                            titeNavigator.scaleY = 1.0f
                            imfNavigate.scaleX = 1.0f
                            imfNavigate.scaleY = 1.0f
                        }

                        override fun onSelected(position: Int, count: Int) {
                            titeNavigator.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            titeNavigator.setTextColor(Color.parseColor("#DD1A21"))
                            titeNavigator.scaleX = 1.0f
                            titeNavigator.scaleY = 1.0f
                            imfNavigate.scaleX = 1.0f
                            imfNavigate.scaleY = 1.0f
                          }

                        // onLeave and onEnter are empty, so nothing is animated partway through a
                        // swipe.
                        override fun onLeave(position: Int, count: Int, percent: Float, leftToRight: Boolean) {

                        }

                        override fun onEnter(position: Int, count: Int, percent: Float, leftToRight: Boolean) {

                        }
                    })
                    return commonPagerTitleView
                }
            }
        }
        // The navigator is attached before the binder call, so the strip already has its tab
        // adapter when it is handed over.
        findViewById<MagicIndicator>(R.id.magicIndicator_bt)?.navigator = navigator
        MagicIndicatorBinder.bind(findViewById<MagicIndicator>(R.id.magicIndicator_bt),findViewById<ViewPager>(R.id.viewpager))
    }


    /**
     * Does nothing. The back button and the tabs use their own listeners set above.
     */
    override fun onClick(v: View) {
    }
}
