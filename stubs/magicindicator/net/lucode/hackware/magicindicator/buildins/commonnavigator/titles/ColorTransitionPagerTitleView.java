// Stand-in for MagicIndicator (...commonnavigator.titles.ColorTransitionPagerTitleView): a text tab
// title whose colour moves between normalColor and selectedColor as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import app.ui.util.ColorUtils;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorUtils.interpolateColor(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorUtils.interpolateColor(enterPercent, mNormalColor, mSelectedColor));
    }
}
