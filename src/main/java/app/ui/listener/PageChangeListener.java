/*
 * Declares callbacks for page reset, ready and idle, and for paging scroll state, scroll offset
 * and selection.
 */
package app.ui.listener;

public interface PageChangeListener {
    void onPageReset();
    void onPageReady();
    void onPageIdle();
    void onPageScrollStateChanged(int state);
    void onPageScrolled(int position, float offset, int offsetPixels);
    void onPageSelected(int position);
}
