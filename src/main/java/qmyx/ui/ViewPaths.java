/*
 * Turns a view into a stable key. It takes the view's first path from ViewPathHelper and rewrites
 * the index of a banner page so that all loop copies of one banner item share the same index. It
 * then hashes the result with Md5. The rewrite applies only to paths that contain XBanner, and
 * only when the nearest ViewPager ancestor reports at least 800 pages and sits inside an XBanner
 * or CustomXBanner. getActivity just delegates to ViewPathHelper.
 */
package qmyx.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.utils.Md5;
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner;
import com.stx.xhb.xbanner.XBanner;

/**
 * 视图路径
 *
 */
public class ViewPaths {

    /**
     * ViewPath键值
     */
    private static String viewPathKey = "ViewPath";

    /**
     * 根据索引片段调整XBanner轮询路径
     *
     * @param view 该视图
     * @param path 视图路径
     * @return 调整后的路径
     */
    private static String adjustXBannerPath(View view, String path) {
        // A null or empty path is returned unchanged.
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        if (path.contains("XBanner")) {
            // Splitting on '/' assumes one segment per ancestor, with the last segment belonging
            // to the view itself.
            String[] segments = path.split("/");
            ViewParent parent = view.getParent();
            int lastSegmentIndex = segments.length - 1;
            // 1. 如果当前的视图是属于XBanner轮播图的内容视图, 则调整当前的path
            boolean adjustFlag = false;
            // Each step up one parent also moves one segment left, so when a ViewPager is reached,
            // lastSegmentIndex points at the segment of its direct child page. If the path has
            // fewer segments than there are ancestors, the index goes negative and the array
            // access throws; getViewKey then keeps the unadjusted path.
            while (parent != null) {
                if (parent instanceof ViewPager) {
                    PagerAdapter adapter = ((ViewPager) parent).getAdapter();
                    // A missing adapter counts as zero pages, which is below the threshold.
                    int totalCount = adapter == null ? 0 : adapter.getCount();
                    // 1.1 只处理页数不少于 800 的 ViewPager，只看最近的一个 ViewPager
                    if (totalCount >= 800) {
                        // 1.2 ViewPager 之前父控件为 XBanner
                        String segment = segments[lastSegmentIndex];
                        if (segment.contains("[")) {
                            // 1.3 获取实际的循环下标
                            int lastIndex = segment.lastIndexOf("[");
                            Integer value;
                            try {
                                // Reads the number after the last '[', so segment ImageView[1001]
                                // gives 1001. A non-number leaves value null and ends the walk
                                // without adjusting.
                                value = Integer.valueOf(segment.substring(lastIndex).replace("[", "").replace("]", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                                value = null;
                            }
                            if (value == null) {
                                break;
                            }
                            // 1.4 根据ViewPager实际索引计算出循环图片对应的实际下标
                            ViewParent xBanner = parent.getParent();
                            Integer realCount = null;
                            // realCount comes from the ViewPager's own parent. Any other kind of
                            // parent leaves it null, and nothing is adjusted.
                            if (xBanner instanceof XBanner) {
                                realCount = ((XBanner) xBanner).getRealCount();
                            } else if (xBanner instanceof CustomXBanner) {
                                realCount = ((CustomXBanner) xBanner).getRealCount();
                            }
                            if (realCount == null) {
                                break;
                            }
                            // 1.5 Adjust the index
                            int value1 = previousLoopIndex(realCount, value);
                            // With realCount 4 and value 1001, previousLoopIndex gives (1000 + 4)
                            // % 4 = 0, so the segment becomes ImageView[0]; value 0 gives 3.
                            adjustFlag = true;
                            segments[lastSegmentIndex] = segment.substring(0, lastIndex) + "[" + value1 + "]";
                        }
                    }
                    // Only the nearest ViewPager is examined; the walk stops there whether or not
                    // the path was adjusted.
                    break;
                }
                parent = parent.getParent();
                lastSegmentIndex--;
            }
            // 2. 开始调整
            if (adjustFlag) {
                // Rejoins the segments with '/'. A leading '/' produces an empty first segment,
                // which is kept, so the slash survives.
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < segments.length; j++) {
                    if (j == segments.length - 1) {
                        builder.append(segments[j]);
                    } else {
                        builder.append(segments[j]).append("/");
                    }
                }
                path = builder.toString();
            }
            return path;
        }
        return path;
    }

    /**
     * 获取该视图 View ViewPath 信息的 Key 值
     *
     * @param view View 视图
     * @return 路径生成的MD5（大写）
     */
    public static String getViewKey(View view) {
        // Only the first of the returned paths is used.
        String viewPath = ViewPathHelper.getViewPaths(view)[0];
        try {
            // Any exception from the rewrite is printed, and the original path is hashed instead.
            viewPath = adjustXBannerPath(view, viewPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Upper-casing makes the key the same whatever letter case getStr32 returns.
        return Md5.getStr32(viewPath).toUpperCase();
    }

    /**
     * Maps a loop position to the item before it, modulo itemCount. Adding itemCount keeps index 0
     * from going negative, and itemCount 0 returns 0 instead of dividing by zero.
     */
    private static int previousLoopIndex(int itemCount, int index) {
        if (itemCount == 0) return 0;
        int newIndex = (index - 1 + itemCount) % itemCount;
        return newIndex;
    }

    /**
     * 获取当前的 Activity
     */
    public static Activity getActivity(View view) {
        return ViewPathHelper.getActivity(view);
    }
}
