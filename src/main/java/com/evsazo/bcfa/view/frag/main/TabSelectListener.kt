/*
 * Styles one pager tab title as it is selected or deselected. A tab with a non-empty unselectedImg
 * is treated as an image tab and gets its selected or unselected image scaled to the shared max
 * height. Any other tab is a text tab and switches between bold dark text and normal grey text. In
 * both cases the indicator view is shown on select and hidden on deselect.
 */
package com.evsazo.bcfa.view.frag.main

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabSelectListener(
    private val fragment: MainFragment,
    private val imageView: Ref.ObjectRef<CustomImageView?>,
    private val maxHeight: Ref.IntRef,
    private val textView: Ref.ObjectRef<TextView?>,
    private val indicatorView: Ref.ObjectRef<View?>
) :
    CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        // Tabs with images switch the image; plain tabs restyle the text
        if (!TextUtils.isEmpty(fragment.tabs!![index].unselectedImg)) {
            if (imageView.element != null) {
                imageView.element!!.setImageMaxHeight(fragment.tabs!![index].selectedImg, maxHeight.element)
            }
        } else {
            // Text tabs need textView to be set; a null element throws here.
            textView.element!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.element!!.setTextColor(Color.parseColor("#111111"))
        }
        if (indicatorView.element != null) {
            indicatorView.element!!.visible()
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        if (!TextUtils.isEmpty(fragment.tabs!![index].unselectedImg)) {
            if (imageView.element != null) {
                imageView.element!!.setImageMaxHeight(fragment.tabs!![index].unselectedImg, maxHeight.element)
            }
        } else {
            textView.element!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView.element!!.setTextColor(Color.parseColor("#555555"))
        }
        if (indicatorView.element != null) {
            indicatorView.element!!.invisible()
        }
    }

    /**
     * Swipe progress is ignored; styling changes only on select and deselect.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
