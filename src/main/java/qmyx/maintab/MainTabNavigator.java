/*
 * Tracks which main tab is shown and reports a per-tab activity object to ActivityCollector as
 * tabs change. State lives in two static fields shared through the singleton instance: the last
 * tab index and the current activity. switchTab replaces the current activity, and resumeActivity,
 * pauseActivity and destroyActivity forward lifecycle events for it. Every method does nothing
 * until LifecycleManager reports it is initialized.
 */
package qmyx.maintab;

import android.app.Activity;

import com.evsazo.bcfa.maintab.MainHomeActivity;
import com.evsazo.bcfa.maintab.MainMessageActivity;
import com.evsazo.bcfa.maintab.MainMineActivity;
import com.evsazo.bcfa.maintab.MainShopActivity;
import com.evsazo.bcfa.maintab.MainUnKnownActivity;
import com.evsazo.lwblibrary.base.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import qmyx.lifecycle.LifecycleManager;
import app.statistics.ActivityCollector;

public final class MainTabNavigator {

    @Nullable
    private static Integer lastTabIndex = null;

    @Nullable
    private static Activity currentActivity = null;

    @NotNull
    public static final MainTabNavigator instance = new MainTabNavigator();

    private MainTabNavigator() {
    }

    // 按下标切换当前的主页Activity

    public final void switchTab(int index) {
        if (!LifecycleManager.isInitialized()) return;

        // Integer is unboxed for the comparison, so repeating the same index is a no-op; the index
        // is recorded before the new activity is created.
        if (lastTabIndex == null || lastTabIndex != index) {

            lastTabIndex = index;

            Activity previousActivity = currentActivity;
            boolean noPreviousActivity;

            if (currentActivity != null) {

                ActivityCollector.onActivityPaused(currentActivity);
                noPreviousActivity = false;
            } else {
                noPreviousActivity = true;
            }

            // A fresh instance is made on each switch: 0 gives home, 1 shop, 3 message and 4 mine,
            // and any other index, including 2, gets MainUnKnownActivity.
            currentActivity = index == 0 ? (new MainHomeActivity()) :
                    index == 1 ? (new MainShopActivity()) :
                            index == 3 ? (new MainMessageActivity()) :
                                    index == 4 ? (new MainMineActivity()) : (new MainUnKnownActivity());

            ActivityCollector.addActivity(currentActivity);

            // On the first switch the new activity is only added. Later switches run pause old,
            // add new, resume new, remove old; for example, 0 then 1 pauses Home, adds and resumes
            // Shop, then removes Home.
            if (!noPreviousActivity) {
                ActivityCollector.onActivityResumed(currentActivity);
                ActivityCollector.removeActivity(previousActivity);
            }
        }
    }

    public final void resumeActivity() {
        if (!LifecycleManager.isInitialized()) return;

        if (currentActivity != null) ActivityCollector.onActivityResumed(currentActivity);
    }

    public final void pauseActivity() {
        if (!LifecycleManager.isInitialized()) return;

        if (currentActivity != null) ActivityCollector.onActivityPaused(currentActivity);
    }

    public final void destroyActivity() {
        if (!LifecycleManager.isInitialized()) return;

        // currentActivity and lastTabIndex are kept, so switching afterwards to the same index is
        // ignored.
        if (currentActivity != null) ActivityCollector.removeActivity(currentActivity);
    }
}
