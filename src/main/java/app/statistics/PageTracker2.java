/*
 * Builds an in-memory page path from activity resumes: each recorded activity becomes a PageBean
 * appended to pageStack unless it equals the current top. The top and the entry beneath it give
 * the current and previous page names. No code here removes entries, so the list grows for as long
 * as the process runs.
 */
package app.statistics;

import android.app.Activity;

import com.evsazo.lwblibrary.utils.LogUtil;

import java.util.ArrayList;

/**
 * 记录页面
 */
public class PageTracker2 {
    private static final String TAG = "PagePath";
    private static Object LOCK = new Object();
    private static final ArrayList<PageBean> pageStack = new ArrayList<>();

    public static void recordActivity(Activity activity) {
        LogUtil.Companion.d(TAG, "add activity " + activity);
        addPage(new PageBean().initFromActivity(activity));
    }

    private static void addPage(PageBean page) {
        synchronized (LOCK) {
        }
        // Only consecutive repeats are dropped; returning to an earlier page appends it again, so
        // A, B, A gives three entries.
        if (pageStack.size() > 0) {
            PageBean last = pageStack.get(pageStack.size() - 1);
            if (!page.equals(last)) {
                // 添加进入队列
                pageStack.add(page);
            }
        } else {
            // init page
            pageStack.add(page);
        }
    }

    public static String getTopPageName() {
        PageBean top = getTopPage();
        if (top != null) {
            return top.getPageName();
        }
        return "";
    }

    public static String getLastPageName() {
        PageBean topPage = getTopPage();
        synchronized (LOCK) {
            String lastPageName = "";
            // The top is normally the last element, so index is size minus one and the previous
            // page sits one below it. For [A, B] this yields A, and a single entry yields an empty
            // name.
            int index = pageStack.lastIndexOf(topPage);
            if (index != -1) {
                index--;
                if (index >= 0 && index < pageStack.size()) {
                    lastPageName = pageStack.get(index).getPageName();
                }
            }

            if (LogUtil.Companion.isLog()) {
                LogUtil.Companion.d("getLastPageName pages", pageStack);
                LogUtil.Companion.d("getLastPageName topPage", topPage);
                LogUtil.Companion.d("getLastPageName lastPage", lastPageName);
            }
            return lastPageName;
        }
    }

    private static PageBean getTopPage() {
        synchronized (LOCK) {
            if (pageStack.size() > 0) {
                return pageStack.get(pageStack.size() - 1);
            }
            return null;
        }
    }
}
