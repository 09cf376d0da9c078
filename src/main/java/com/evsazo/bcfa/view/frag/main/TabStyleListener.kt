/*
 * Styles one pager tab title, held in a Ref, as it becomes selected or deselected. Without a
 * fragment it applies fixed colours and scales. With a fragment, deselection reads the ViewPager's
 * current item and the first tab fragment's statusBarColor to pick a text colour. Selection
 * recolours all three title views from getTabTitleViews according to the selected index. The
 * scroll callbacks onEnter and onLeave do nothing.
 */
package com.evsazo.bcfa.view.frag.main

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.newer.Newer4Fragment
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Tab标题选中/未选中时切换字体、缩放和文字颜色
 *
 * Built without a fragment (the title ref only), it styles a tab title with fixed colours:
 * selected is bold, dark and full size; deselected is normal weight, grey and scaled to 90%.
 */
class TabStyleListener(
    private val textView: Ref.ObjectRef<TextView>,
    private val fragment: HomeShoppingFragment?
) : CommonPagerTitleView.OnPagerTitleChangeListener {

    /**
     * A null fragment sends both callbacks down their fixed-colour branches.
     */
    internal constructor(titleRef: Ref.ObjectRef<TextView>) : this(titleRef, null)

    override fun onDeselected(index: Int, totalCount: Int) {
        textView.element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        if (fragment == null) {
            textView.element.setTextColor(Color.parseColor("#555555"))
            // The fixed branch scales to 0.9, while the fragment branch below uses 0.85.
            textView.element.setScaleX(0.9f)
            textView.element.setScaleY(0.9f)
            return
        }

        // The colour depends on the page the pager shows, not on the deselected index; requireView
        // throws if the fragment has no view.
        val currentIndex = fragment.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem
        if (currentIndex == 0) {
            // 当前为第一页时，根据首个页面的颜色设置未选中文字颜色
            val fragments = fragment.getTabFragments()
            // Elvis binds tighter than the comparison, so a null list counts as size 0 and only
            // lists with more than one fragment reach the colour check.
            if (fragments?.size ?: 0 > 1) {
                if (fragments!![0] is Newer4Fragment) {
                    val color = (fragments[0] as Newer4Fragment).statusBarColor
                    // A black status bar gives grey titles; any other colour is used as the title
                    // colour directly.
                    if (color == Color.BLACK) {
                        textView.element.setTextColor(Color.parseColor("#999999"))
                    } else {
                        textView.element.setTextColor(color)
                    }
                } else {
                    textView.element.setTextColor(Color.parseColor("#999999"))
                }
            } else {
                textView.element.setTextColor(Color.parseColor("#999999"))
            }
        } else {
            // 其他位置：统一设置为灰色
            textView.element.setTextColor(Color.parseColor("#999999"))
        }
        textView.element.scaleX = 0.85f // 在未选中状态下缩小文字
        textView.element.scaleY = 0.85f
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    /**
     * Selection always restores bold weight and full scale before any colour is chosen.
     */
    override fun onSelected(index: Int, totalCount: Int) {
        textView.element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        textView.element.scaleX = 1f // 在选中状态下恢复文字原始大小
        textView.element.scaleY = 1f
        if (fragment == null) {
            textView.element.setTextColor(Color.parseColor("#141414"))
            return
        }

        // 按选中的Tab位置设置各标题颜色
        val tabTitleViews = fragment.getTabTitleViews()
        // With fewer than two title views, only weight and scale change.
        if (tabTitleViews.size < 2) return

        when (index) {
            0 -> {
                textView.element.setTextColor(Color.parseColor("#000000"))
                val fragments = fragment.getTabFragments()
                // A null or single-fragment list gives black for the first title and grey for the
                // others.
                if (fragments?.size ?: 0 <= 1) {
                    tabTitleViews[0]?.setTextColor(Color.parseColor("#000000"))
                    tabTitleViews[1]?.setTextColor(Color.parseColor("#999999"))
                    tabTitleViews[2]?.setTextColor(Color.parseColor("#999999"))
                } else {
                    if (fragments!![0] is Newer4Fragment) {
                        val color = (fragments[0] as Newer4Fragment).statusBarColor
                        // -16777216 is Color.BLACK (0xFF000000), the same test as in onDeselected;
                        // then only the first title takes it and the others turn grey.
                        if (color == -16777216) {
                            tabTitleViews[0]?.setTextColor(color)
                            tabTitleViews[1]?.setTextColor(Color.parseColor("#999999"))
                            tabTitleViews[2]?.setTextColor(Color.parseColor("#999999"))
                        } else {
                            // A non-black status bar colour is applied to all three titles.
                            tabTitleViews[0]?.setTextColor(color)
                            tabTitleViews[1]?.setTextColor(color)
                            tabTitleViews[2]?.setTextColor(color)
                        }
                    } else {
                        tabTitleViews[0]?.setTextColor(Color.parseColor("#000000"))
                        tabTitleViews[1]?.setTextColor(Color.parseColor("#999999"))
                        tabTitleViews[2]?.setTextColor(Color.parseColor("#999999"))
                    }
                }
            }
            1 -> {
                tabTitleViews[1]?.setTextColor(Color.parseColor("#000000"))
                tabTitleViews[2]?.setTextColor(Color.parseColor("#999999"))
                tabTitleViews[0]?.setTextColor(Color.parseColor("#999999"))
            }
            // The third tab turns every title white; indices above 2 change no colours.
            2 -> {
                tabTitleViews[0]?.setTextColor(Color.parseColor("#ffffff"))
                tabTitleViews[1]?.setTextColor(Color.parseColor("#ffffff"))
                tabTitleViews[2]?.setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }
}
