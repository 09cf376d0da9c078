/*
 * Attaches scroll and touch observers to the views of an activity or dialog so scrolling can be
 * reported to ViewScrollTracker. hookActivity walks the window's view tree and sorts supported
 * views into per-type lists. In onGroupEnd it registers one shared listener per view type,
 * checking the Advance widgets' listener lists or reading private listener lists by reflection so
 * the listener is not added twice. Each listener reports only when hasScrollValueChanged finds a
 * value that differs from the one stored for that view in a weak map. hookDialog wraps the touch
 * listeners of visited views with a gesture detector, and hookWindowCallback wraps the window
 * callback in a WindowCallbackProxy; both return at once when page tracking is off.
 */
package app.scroll.hook;

import android.app.Activity;
import android.app.Dialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.statistical.tracker.page.JsBridge;
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceHorizontalScrollView;
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceListView;
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceNestedScrollView;
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceScrollView;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.statistics.ActivityRecord;
import app.statistics.ViewTreeWalker;
import qmyx.lifecycle.LifecycleManager;
import qmyx.tracking.ViewScrollTracker;
import qmyx.view.GestureHelper;
import qmyx.view.WindowCallbackProxy;

/**
 * 监听页面滚动
 */
public class ScrollViewHooker {
    private static final String TAG = "ViewHooker";

    /**
     * Each listener is created once and shared by every view of its kind. The duplicate checks
     * below look for this exact instance, so replacing it would let a view collect a second
     * listener.
     */
    private static Object recyclerScrollListener;
    private static Object appBarListener;
    private static Object nestedScrollListener;
    private static Object scrollViewListener;
    private static Object viewScrollListener;

    /**
     * Last scroll value seen per view. Weak keys let views be collected.
     */
    private static final Map<View, Integer> lastScrollValues = new WeakHashMap<>();


    //监听 NestedScrollView 滚动
    private static Object getNestedScrollListener() {
        // Built on first use and reused afterwards, so every NestedScrollView gets the same
        // object.
        if (nestedScrollListener == null) {
            nestedScrollListener = new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Only the vertical position is tracked here; purely horizontal movement is
                    // not reported.
                    if (hasScrollValueChanged(v, scrollY)) {
                        LogUtil.Companion.v("hook NestedScrollView onScrolled");
                        ViewScrollTracker.trackScroll(v);
                    }
                }
            };
        }
        return nestedScrollListener;
    }

    //监听 AppBarLayout 滚动
    private static Object getAppBarListener() {
        if (appBarListener == null) {
            appBarListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The offset is used as the stored value, so a collapse from 0 to -80 counts
                    // as a change once a previous offset exists.
                    if (hasScrollValueChanged(appBarLayout, verticalOffset)) {
                        LogUtil.Companion.d(TAG,"hook AppBarLayout onScrolled");
                        ViewScrollTracker.trackScroll(appBarLayout);
                    }
                }
            };
        }
        return appBarListener;
    }

    //监听 View 滚动
    private static Object getViewScrollListener() {
        if (viewScrollListener == null) {
            viewScrollListener = new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // This instance serves horizontal scroll views, so the horizontal position is
                    // compared instead of the vertical one.
                    if (hasScrollValueChanged(v, scrollX)) {
                        LogUtil.Companion.v("hook ScrollerView onScrolled");
                        ViewScrollTracker.trackScroll(v);
                    }
                }
            };
        }
        return viewScrollListener;
    }

    //监听 RecyclerView 滚动
    private static Object getRecyclerScrollListener() {
        if (recyclerScrollListener == null) {
            recyclerScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // This compares the vertical scroll offset, a position, so any vertical
                    // movement is reported, including steady scrolling.
                    if (hasScrollValueChanged(recyclerView, recyclerView.computeVerticalScrollOffset())) {
                        LogUtil.Companion.d(TAG,"hook RecyclerView onScrolled");
                        ViewScrollTracker.trackScroll(recyclerView);
                    }
                }
            };
        }
        return recyclerScrollListener;
    }

    public static void hookWindowCallback(Activity activity) {
        // Page tracking disabled means the window callback is left untouched.
        if (!LifecycleManager.pageTrackingEnabled) {
            return;
        }
        Window window = activity.getWindow();
        // A missing window or callback leaves nothing to wrap, so the method returns.
        Window.Callback callback = window == null ? null : window.getCallback();
        if (callback == null) {
            return;
        }
        // Skipping an existing proxy keeps repeat calls from nesting one proxy inside another.
        if (!(callback instanceof WindowCallbackProxy)) {
            // The proxy gets the decor view and the previous callback to delegate to.
            window.setCallback(new WindowCallbackProxy(window.getDecorView(), callback));
        }
    }

    //监听 ScrollView 滚动
    private static Object getScrollViewListener() {
        if (scrollViewListener == null) {
            scrollViewListener = new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Shared by vertical scroll views and list views, so only scrollY is compared.
                    if (hasScrollValueChanged(v, scrollY)) {
                        LogUtil.Companion.v("hook ScrollerView onScrolled");
                        ViewScrollTracker.trackScroll(v);
                    }
                }
            };
        }
        return scrollViewListener;
    }

    private static void hookHorizontalScrollView(AdvanceHorizontalScrollView advanceHorizontalScrollView) {
        // A horizontal view takes the scrollX listener, not the scrollY one used for ScrollView.
        View.OnScrollChangeListener scrollListener = (View.OnScrollChangeListener) getViewScrollListener();

        // The contains check makes re-hooking the same view harmless when the tree is walked
        // again.
        if (!advanceHorizontalScrollView.getOnScrollChangeListeners().contains(scrollListener)) {
            advanceHorizontalScrollView.addOnScrollChangeListener(scrollListener);
        }
    }

    private static void hookListView(AdvanceListView advanceListView) {
        // ListView shares the vertical scroll-view listener instead of having its own.
        View.OnScrollChangeListener scrollListener = (View.OnScrollChangeListener) getScrollViewListener();

        if (!advanceListView.getOnScrollChangeListeners().contains(scrollListener)) {
            advanceListView.addOnScrollChangeListener(scrollListener);
        }
    }

    private static void hookScrollView(AdvanceScrollView advanceScrollView) {
        View.OnScrollChangeListener scrollListener = (View.OnScrollChangeListener) getScrollViewListener();

        if (!advanceScrollView.getOnScrollChangeListeners().contains(scrollListener)) {
            advanceScrollView.addOnScrollChangeListener(scrollListener);
        }
    }

    private static void hookNestedScrollView(AdvanceNestedScrollView advanceNestedScrollView) {
        NestedScrollView.OnScrollChangeListener scrollListener = (NestedScrollView.OnScrollChangeListener) getNestedScrollListener();

        if (!advanceNestedScrollView.getOnScrollChangeListeners().contains(scrollListener)) {
            advanceNestedScrollView.addOnScrollChangeListener(scrollListener);
        }
    }

    private static void hookAppBarLayout(AppBarLayout appBarLayout) {
        AppBarLayout.OnOffsetChangedListener scrollListener = (AppBarLayout.OnOffsetChangedListener) getAppBarListener();

        // AppBarLayout has no public way to query its listeners, so hasAppBarListener looks inside
        // by reflection.
        if (!hasAppBarListener(appBarLayout, scrollListener)) {
            appBarLayout.addOnOffsetChangedListener(scrollListener);
        }
    }

    private static boolean hasAppBarListener(AppBarLayout appBarLayout, AppBarLayout.OnOffsetChangedListener listener) {
        try {
            Class clazz = appBarLayout.getClass();
            Field field = null;
            // The search climbs superclasses because a subclass of AppBarLayout does not itself
            // declare the field. If no class declares it, field stays null, the next line throws,
            // and the catch returns false, so the listener is added.
            while (clazz != null) {
                try {
                    field = clazz.getDeclaredField("listeners");
                    break;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }

            field.setAccessible(true);
            Object value = field.get(appBarLayout);

            // A null list means no listener was ever added, which gives false.
            return value != null && ((List) value).contains(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void hookRecyclerView(RecyclerView recyclerView) {
        RecyclerView.OnScrollListener scrollListener = (RecyclerView.OnScrollListener) getRecyclerScrollListener();

        // Same reflective duplicate check as for AppBarLayout, here on RecyclerView's private
        // scroll listener list.
        if (!hasRecyclerScrollListener(recyclerView, scrollListener)) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public static void hookDialog(Dialog dialog) {
        if (!LifecycleManager.pageTrackingEnabled) {
            return;
        }
        try {
            // A dialog with no window makes this line throw; the catch below absorbs it and
            // nothing is hooked.
            ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView().getRootView();
            ViewTreeWalker.create(new ViewTreeWalker.Processor() {

                //子View遍历回调
                @Override
                public void onView(View view) {

                    // Each visited view gets its own detector, built for that view.
                    final GestureDetector detector = GestureHelper.createDetector(view);
                    // View has no public getter for its touch listener, so it is read by
                    // reflection before being replaced.
                    final View.OnTouchListener original = getTouchListener(view);

                    // Any touch listener already set on the view is kept and called after the
                    // detector observes the event; without one, returning false leaves the event
                    // to the view's own handling.
                    view.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            detector.onTouchEvent(event);
                            return original != null && original.onTouch(v, event);
                        }
                    });
                }

                //ViewGroup遍历完成回调
                @Override
                public void onGroupEnd(final ViewGroup child) {
                }
            }).walk(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支持 WebView，RecyclerView， ListView， ScrollView， NestedScrollView， AppBar
    public static void hookActivity(@Nullable ActivityRecord activityInfo) {
        // A null record or activity leads to the null-window return below.
        Activity activity = activityInfo == null ? null : activityInfo.getActivity();
        try {
            Window window = activity == null ? null : activity.getWindow();
            if (window == null) {
                return;
            }
            ViewGroup root = (ViewGroup) window.getDecorView().getRootView();
            final ArrayList<WebView> webViews = new ArrayList<>();
            final ArrayList<RecyclerView> recyclerViews = new ArrayList<>();
            final ArrayList<AppBarLayout> appBarLayouts = new ArrayList<>();
            final ArrayList<AdvanceListView> listViews = new ArrayList<>();
            final ArrayList<AdvanceScrollView> scrollViews = new ArrayList<>();
            final ArrayList<AdvanceHorizontalScrollView> horizontalScrollViews = new ArrayList<>();
            final ArrayList<AdvanceNestedScrollView> nestedScrollViews = new ArrayList<>();

            ViewTreeWalker.create(new ViewTreeWalker.Processor() {

                //子View遍历回调
                @Override
                public void onView(View view) {
                    // WebViews are collected whatever the click-tracking setting is.
                    if (view instanceof WebView) {
                        webViews.add((WebView) view);
                    }
                    // Scroll containers are collected only when click tracking is enabled.
                    if (LifecycleManager.clickTrackingEnabled) {
                        // With an else-if chain each view lands in one list at most, the first
                        // type it matches.
                        if (view instanceof RecyclerView) {
                            recyclerViews.add((RecyclerView) view);
                        } else if (view instanceof AppBarLayout) {
                            appBarLayouts.add((AppBarLayout) view);
                        } else if (view instanceof AdvanceListView) {
                            listViews.add((AdvanceListView) view);
                        } else if (view instanceof AdvanceScrollView) {
                            scrollViews.add((AdvanceScrollView) view);
                        } else if (view instanceof AdvanceHorizontalScrollView) {
                            horizontalScrollViews.add((AdvanceHorizontalScrollView) view);
                        } else if (view instanceof AdvanceNestedScrollView) {
                            nestedScrollViews.add((AdvanceNestedScrollView) view);
                        }
                    }
                }

                //ViewGroup遍历完成回调
                @Override
                public void onGroupEnd(final ViewGroup child) {
                    // The lists are never cleared, so each run hooks every view collected so far.
                    // The duplicate checks keep scroll listeners single, and hookWebView removes
                    // its bridge before adding one.
                    for (WebView webView : webViews) {
                        hookWebView(webView);
                    }
                    for (RecyclerView webView : recyclerViews) {
                        hookRecyclerView(webView);
                    }
                    for (AppBarLayout appBarLayout : appBarLayouts) {
                        hookAppBarLayout(appBarLayout);
                    }

                    for (AdvanceListView listView : listViews) {
                        hookListView(listView);
                    }

                    for (AdvanceScrollView scrollView : scrollViews) {
                        hookScrollView(scrollView);
                    }

                    for (AdvanceHorizontalScrollView scrollView : horizontalScrollViews) {
                        hookHorizontalScrollView(scrollView);
                    }

                    for (AdvanceNestedScrollView scrollView : nestedScrollViews) {
                        hookNestedScrollView(scrollView);
                    }

                }
            }).walk(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static View.OnTouchListener getTouchListener(View view) {
        try {
            // mListenerInfo is View's private holder for listeners; it stays null until a listener
            // of some kind is set.
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            // The field is looked up on the holder's own class, which is where it is declared.
            Field touchField = info.getClass().getDeclaredField("mOnTouchListener");
            touchField.setAccessible(true);
            return (View.OnTouchListener) touchField.get(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure yields null, so the wrapping touch listener then only feeds the
        // detector.
        return null;
    }

    private static void hookWebView(WebView webView) {
        // Removing first lets repeat hooks put a new JsBridge in place under the same name.
        webView.removeJavascriptInterface("webTrack");
        webView.addJavascriptInterface(new JsBridge(), "webTrack");
    }

    private static boolean hasScrollValueChanged(View v, int scrollValue) {
        // A weak map stores the last value seen per view, leaving the view's tag alone. With no
        // earlier value the first call returns false. Example: stored 0, new value 120 gives true
        // and 120 is stored; a second 120 gives false.
        Integer last = lastScrollValues.put(v, scrollValue);
        // Because scrollValue is an int, last is unboxed for the comparison, so values are
        // compared, not Integer references.
        return last != null && last != scrollValue;
    }

    private static boolean hasRecyclerScrollListener(RecyclerView recyclerView, RecyclerView.OnScrollListener listener) {
        try {
            Class clazz = recyclerView.getClass();
            Field field = null;
            while (clazz != null) {
                try {
                    // Climbs superclasses so subclasses of RecyclerView, which do not declare the
                    // field, are handled too.
                    field = clazz.getDeclaredField("mScrollListeners");
                    break;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }

            field.setAccessible(true);
            Object value = field.get(recyclerView);

            // RecyclerView leaves this list null until a scroll listener is added, so null gives
            // false and the listener is added.
            return value != null && ((List) value).contains(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
