package qmyx.indicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Moves a tab indicator to a page chosen without a pager, as the anchor tabs of a scrolling page do.
 */
public class FragmentContainerHelper {
    private final MagicIndicator magicIndicator;
    private int selectedIndex = -1;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        this.selectedIndex = selectedIndex;
        magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
        magicIndicator.onPageSelected(selectedIndex);
    }
}
