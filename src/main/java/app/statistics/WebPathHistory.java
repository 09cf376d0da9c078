/*
 * Keeps a static stack of WebPageInfo entries for web navigation, with the newest page at the end.
 * Every operation locks the same object, so push, pop, peek and the url checks never interleave.
 * Only consecutive duplicates by url are refused, pop removes the top only when it matches, and
 * keepTopOnly collapses the history to the current page.
 */
package app.statistics;

import android.text.TextUtils;

import java.util.ArrayList;

public class WebPathHistory {
    private static final String TAG = "WebPath";
    private static final ArrayList<WebPageInfo> pathStack = new ArrayList<>();
    private static Object lock = new Object();

    /**
     * Returns the entry when it was added, and null when it was null or has the same url as the
     * top, so callers can tell whether a new page began.
     */
    public static WebPageInfo push(WebPageInfo current) {
        synchronized (lock) {
            if (current != null) {
                if (pathStack.size() <= 0) {
                    pathStack.add(current);
                    return current;
                } else {
                    WebPageInfo pageInfo = pathStack.get(pathStack.size() - 1);
                    if (!pageInfo.equals(current)) {
                        pathStack.add(current);
                        return current;
                    }
                }
            }
            return null;
        }
    }

    public static void clear() {
        synchronized (lock) {
            pathStack.clear();
        }
    }

    public static void keepTopOnly() {
        synchronized (lock) {
            int size = pathStack.size();
            if (size > 0) {
                // Removing the top before clearing keeps it, so [a, b, c] becomes [c].
                WebPageInfo top = pathStack.remove(size - 1);
                pathStack.clear();
                pathStack.add(top);
            }
        }
    }

    public static WebPageInfo peek() {
        synchronized (lock) {
            if (pathStack.size() > 0) {
                return pathStack.get(pathStack.size() - 1);
            }
            return null;
        }
    }

    /**
     * Reports whether url is non-empty and differs from the top url. With an empty stack any
     * non-empty url counts as new, while null or empty input never does.
     */
    public static boolean isNewUrl(String url) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(url)) {
                if (pathStack.size() <= 0) {
                    return true;
                } else {
                    WebPageInfo pageInfo = pathStack.get(pathStack.size() - 1);
                    if (!pageInfo.getUrl().equals(url)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the url of the entry just below the top of the stack, or "" if there is none.
     */
    public static String getPreviousUrl() {
        synchronized (lock) {
            String previousUrl = "";
            if (pathStack.size() > 0) {
                int previousUrlIndex = pathStack.size() - 2;
                if (previousUrlIndex >= 0 && previousUrlIndex < pathStack.size()) {
                    previousUrl = pathStack.get(previousUrlIndex).getUrl();
                }
            }
            return previousUrl;
        }
    }

    /**
     * A non-matching argument leaves the stack unchanged, so popping a page that is not on top has
     * no effect.
     */
    public static void pop(WebPageInfo current) {
        synchronized (lock) {
            if (current != null && pathStack.size() > 0) {
                WebPageInfo pageInfo = pathStack.get(pathStack.size() - 1);
                if (pageInfo.equals(current)) {
                    pathStack.remove(pathStack.size() - 1);
                }
            }
        }
    }
}
