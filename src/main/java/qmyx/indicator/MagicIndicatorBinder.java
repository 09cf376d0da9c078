package qmyx.indicator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Binds a tab indicator to a ViewPager, so that the indicator follows the pager's pages.
 */
public final class MagicIndicatorBinder {
    private MagicIndicatorBinder() {
    }

    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
