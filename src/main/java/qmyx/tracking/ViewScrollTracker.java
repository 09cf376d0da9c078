package qmyx.tracking;

import android.view.View;

import com.evsazo.lwblibrary.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts, per scrolled view of the current page, how often the user scrolled it. The counts are
 * kept on the device only; a page resume starts them afresh.
 */
public class ViewScrollTracker {

    private static final Map<Integer, Integer> scrollTimes = new HashMap<>();

    public static synchronized void trackScroll(View view) {
        if (view == null) {
            return;
        }
        int key = System.identityHashCode(view);
        Integer count = scrollTimes.get(key);
        scrollTimes.put(key, count == null ? 1 : count + 1);
        LogUtil.Companion.v("scroll " + view.getClass().getSimpleName() + " x" + scrollTimes.get(key));
    }

    /** How often the view was scrolled since the page was last resumed. */
    public static synchronized int getScrollTimes(View view) {
        Integer count = scrollTimes.get(System.identityHashCode(view));
        return count == null ? 0 : count;
    }

    public static synchronized void clearScrollTimes() {
        scrollTimes.clear();
    }
}
