/*
 * Receives the tab item list when it changes, plus paging scroll state, scroll offset and selected
 * position.
 */
package app.ui.tab;

import java.util.List;

import qmyx.item.TabItem;

public interface IndicatorListener {
    void onItemsChanged(List<TabItem> items);
    void onPageScrollStateChanged(int state);
    void onPageScrolled(int position, float offset, int offsetPixels);
    void onPageSelected(int position);
}
