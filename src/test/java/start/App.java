package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric as a user would: starts the launcher or a route, runs the activities the app
 * starts, and performs taps, typing, back, waits, scrolls and picks on the top window.
 */
public final class App {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> twins = new ArrayList<>();

    public App() {
        StandIn.start();
        Phone.present();
        // Each test has an Application of its own, where a phone has one per process: the router, set up once per
        // JVM, starts its screens from this one.
        try {
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, as the phone's home screen does. */
    public App launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(main);
        return settle();
    }

    /** Opens the screen of an ARouter path (PATH?k=v for its parameters) through ARouter, as the app does. */
    public App route(String path) {
        if (path.contains("?")) {
            // a link's query gives the screen its declared parameters, as ARouter does for a link
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build(android.net.Uri.parse(path)).navigation(app);
        } else {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation(app);
        }
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and starts or finishes the activities the app asked for. */
    public App settle() {
        // Unpaused, each frame moves the app's clock on by itself, and an endless animation runs it on until
        // something stops it (a countdown ends under the driver): here frames come only as the driver moves the clock.
        ShadowChoreographer.setPaused(true);
        try {
            return settle(1000);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** As settle(), running the frames the app asks for, a frame's time each, for at most frameMs of its clock. */
    private App settle(long frameMs) {
        long framesEnd = SystemClock.uptimeMillis() + frameMs;
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            while (ShadowChoreographer.getNextVsyncTimeNanos() != 0 && SystemClock.uptimeMillis() < framesEnd) {
                ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            boolean changed = false;
            Intent next;
            while ((next = nextStarted()) != null) {
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
        return this;
    }

    private Intent nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        if (i == null) {
            return null;
        }
        // Robolectric keeps each start twice: in the application's list and in the list of starts for a result
        // (request code -1 for a plain start). Take its twin too, so that one start opens one screen.
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                twins.add(r);
            }
        }
        for (int k = 0; k < twins.size(); k++) {
            if (twins.get(k).intent == i) {
                if (twins.get(k).requestCode >= 0) {
                    i.putExtra("start.requestCode", twins.get(k).requestCode);
                }
                twins.remove(k);
                break;
            }
        }
        return i;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            // as a phone does, the activity is found by the type of the intent's data too (a gallery's list of pictures)
            ResolveInfo ri = app.getPackageManager().resolveActivity(
                    new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(app)), 0);
            if (ri == null) {
                System.out.println("start: no activity for " + intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            // started as a copy: Robolectric finds the caller of a result by the request as the app made it
            intent = new Intent(intent).setComponent(cn).putExtra("start.request", intent);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            Activity below = top();
            if (below != null) {
                ActivityController<? extends Activity> b = stack.get(stack.size() - 1);
                b.pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            if (below != null && !c.get().isFinishing()) {
                stack.get(stack.size() - 2).stop();
            }
        } catch (ClassNotFoundException e) {
            System.out.println("start: class not found " + cn.getClassName());
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Activity done = c.get();
        boolean wasTop = i == stack.size();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            int requestCode = done.getIntent().getIntExtra("start.requestCode", -1);
            if (requestCode >= 0) {
                ShadowActivity sd = shadowOf(done);
                Intent request = done.getIntent().getParcelableExtra("start.request");
                shadowOf(under.get()).receiveResult(request != null ? request : done.getIntent(), sd.getResultCode(), sd.getResultIntent());
            }
            under.restart().resume();
        }
        c.pause().stop().destroy();
        // as a phone does when an activity is destroyed, the windows it left open (a dialog never dismissed) close
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            global.getClass().getMethod("closeAll", android.os.IBinder.class, String.class, String.class)
                    .invoke(global, org.robolectric.util.ReflectionHelpers.getField(done, "mToken"), done.getClass().getName(), "Activity");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- steps

    public App tap(String idName) {
        View v = find(idName);
        if (!v.performClick()) {
            v.callOnClick();
        }
        return settle();
    }

    public App type(String idName, String text) {
        View v = find(idName);
        v.requestFocus();
        ((TextView) v).setText(text);
        if (v instanceof EditText) {
            ((EditText) v).setSelection(text.length());
        }
        return settle();
    }

    public App back() {
        Activity a = top();
        View dialog = topWindow();
        if (a != null && dialog != a.getWindow().getDecorView()) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (a != null) {
            a.onBackPressed();
        }
        return settle();
    }

    public App waitMs(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        ShadowChoreographer.setPaused(true); // as in settle(), a frame each frame's time
        try {
            while (SystemClock.uptimeMillis() < end) {
                long step = Math.min(ShadowChoreographer.getFrameDelay().toMillis(), end - SystemClock.uptimeMillis());
                // what falls due in the step runs at its end, a little after its time, as on a phone's main thread
                // (a countdown's ticks then come in just under their seconds, as there)
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(step));
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(step); // the app's clock goes as fast as the real one, so the server and the app's threads keep up
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                settle(0);
            }
            return settle(200); // the frames that what came in the last step asks for (a layout)
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Scrolls a list or scroll view by dy pixels (to its end when dy is 0). */
    public App scroll(String idName, int dy) {
        View v = find(idName);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            if (dy == 0 && rv.getAdapter() != null) {
                rv.scrollToPosition(Math.max(0, rv.getAdapter().getItemCount() - 1));
            } else {
                rv.scrollBy(0, dy);
            }
        } else if (v instanceof AbsListView) {
            AbsListView lv = (AbsListView) v;
            lv.smoothScrollToPosition(dy == 0 ? lv.getCount() - 1 : lv.getFirstVisiblePosition() + 1);
        } else if (v instanceof ScrollView) {
            v.scrollBy(0, dy == 0 ? ((ScrollView) v).getChildAt(0).getHeight() : dy);
        } else {
            v.scrollBy(0, dy);
        }
        layout();
        return settle();
    }

    /** Picks a tab or a list row by position (an LRecyclerView's rows count from the first under its refresh header). */
    public App pick(String idName, int position) {
        View v = find(idName);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.getAdapter() instanceof com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) {
                position++; // LRecyclerView's refresh header stands at position 0
            }
            rv.scrollToPosition(position);
            layout();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            if (h == null) {
                throw new IllegalStateException("no row " + position + " in " + idName);
            }
            h.itemView.performClick();
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            View row = av.getChildAt(position - av.getFirstVisiblePosition());
            av.performItemClick(row, position, av.getItemIdAtPosition(position));
        } else if (v instanceof TabLayout) {
            ((TabLayout) v).getTabAt(position).select();
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(position, false); // at once: a smooth scroll moves only as frames are drawn
        } else if (v.getClass().getName().equals("com.aurelhubert.ahbottomnavigation.AHBottomNavigation")) {
            try {
                v.getClass().getMethod("setCurrentItem", int.class).invoke(v, position);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (v instanceof ViewGroup) {
            ((ViewGroup) v).getChildAt(position).performClick();
        }
        return settle();
    }

    // ---- windows and views

    /** The decor view of the top window: the last dialog or popup shown, else the top activity. */
    public View topWindow() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<View> views = new ArrayList<>((List<View>) f.get(global));
            for (int i = views.size() - 1; i >= 0; i--) {
                View v = views.get(i);
                if (v.isShown() || v.getVisibility() == View.VISIBLE) {
                    if (v.getClass().getName().contains("Toast")) continue;
                    return v;
                }
            }
        } catch (ReflectiveOperationException e) {
            // fall back to the activity
        }
        Activity a = top();
        return a == null ? null : a.getWindow().getDecorView();
    }

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View w = topWindow();
        View v = id == 0 || w == null ? null : w.findViewById(id);
        if (v == null && top() != null && id != 0) {
            v = top().findViewById(id);
        }
        if (v == null) {
            throw new IllegalStateException("no view with id " + idName + " on " + top());
        }
        // where pages kept by a pager hold views of the same id, the one a user sees
        View seen = seen(v) ? v : seen(w, id);
        return seen != null ? seen : v;
    }

    /** Shown and at least partly on the screen (not on a pager's page beside the current one). */
    private static boolean seen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static View seen(View v, int id) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v.getId() == id && seen(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = seen(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void layout() {
        View w = topWindow();
        if (w != null) {
            w.measure(View.MeasureSpec.makeMeasureSpec(w.getWidth() > 0 ? w.getWidth() : 480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(w.getHeight() > 0 ? w.getHeight() : 800, View.MeasureSpec.EXACTLY));
            w.layout(w.getLeft(), w.getTop(), w.getRight(), w.getBottom());
        }
        ShadowLooper.idleMainLooper();
    }

    /** A text dump of the visible views of the top window: class, id name, text. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("top: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        View w = topWindow();
        if (w != null) {
            dump(w, 0, sb);
        }
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            sb.append(" hint=\"").append(((TextView) v).getHint()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** Writes a PNG of the top window. */
    public void png(File file) throws IOException {
        View w = topWindow();
        if (w == null) {
            return;
        }
        int width = w.getWidth() > 0 ? w.getWidth() : 480;
        int height = w.getHeight() > 0 ? w.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        w.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the last toast shown (of a toast of the app's own layout, the text on it), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text == null && toast != null && toast.getView() != null ? firstText(toast.getView()) : text;
    }

    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = firstText(((ViewGroup) v).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

}
