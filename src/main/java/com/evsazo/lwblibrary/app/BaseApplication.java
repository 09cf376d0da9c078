package com.evsazo.lwblibrary.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.evsazo.lwblibrary.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import qmyx.lifecycle.LifecycleManager;
import qmyx.toast.ToastHelper;

/**
 * The application. Holds the values that screens hand to each other (the images for the big-image
 * viewer, the OAID, the push id, the audit flag, the one-tap pre-login result) and sets up at start
 * what the screens expect ready: the router and the list of open activities.
 */
public class BaseApplication extends Application {

    /**
     * The root tables of this build: ARouter's own (its interceptor and autowired services) and
     * the app's, which names every group table.
     */
    private static final String[] ROUTE_TABLES = {
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi",
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
    };

    private static BaseApplication instance;

    /** Push id of the push that opened the app. */
    public static String pushId = "";
    /** Audit flag from the server: "0" while the app is in store review. */
    public static String appAudit = "";
    /** OAID of the device and whether the device supports it. */
    public static String oaId = "";
    public static boolean isSupported = false;
    /** 1 once the user accepted the privacy terms in this run. */
    public static int firstPri = 0;
    /** Play state of the video on the video tab. */
    public static int videoStatus = 0;
    /** Result of the carrier one-tap pre-login. */
    public static String oneKeyPreLoginOperatorType = "";
    public static long oneKeyPreLoginExpiredTime = 0L;

    /** Images handed to the big-image viewer. */
    private final List<String> imgs = new ArrayList<>();
    private String packChannel = "";

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fillRouteCache();
        ARouter.init(this);
        ToastHelper.init(this);
        LifecycleManager.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * Lists this build's route tables in ARouter's cache for the installed version. ARouter finds its
     * tables by reading the app's dex files unless its cache already lists them; a JVM host has no dex
     * files, so the cache is filled with the table names before ARouter starts.
     */
    private void fillRouteCache() {
        SharedPreferences cache = getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE);
        Set<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            tables.add(table);
        }
        SharedPreferences.Editor editor = cache.edit().putStringSet(Consts.AROUTER_SP_KEY_MAP, tables);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            editor.putString(Consts.LAST_VERSION_NAME, info.versionName).putInt(Consts.LAST_VERSION_CODE, info.versionCode);
        } catch (Exception ignored) {
            // Without the version ARouter scans for its tables itself.
        }
        editor.commit();
    }

    public Context getmContext() {
        return getApplicationContext();
    }

    public List<String> getImgs() {
        return imgs;
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getPackChannel() {
        return packChannel;
    }

    public void setPackChannel(String packChannel) {
        this.packChannel = packChannel;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Keeps ActivityUtil's list of open activities and its count of resumed ones. */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            ActivityUtil.INSTANCE.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            ActivityUtil.INSTANCE.setResumeCount(ActivityUtil.INSTANCE.getResumeCount() + 1);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            ActivityUtil.INSTANCE.setResumeCount(ActivityUtil.INSTANCE.getResumeCount() - 1);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            ActivityUtil.INSTANCE.remove(activity);
        }
    }
}
