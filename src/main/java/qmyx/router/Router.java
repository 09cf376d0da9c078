package qmyx.router;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's router, a thin layer over ARouter. Every screen is opened by its path through
 * {@link #build(String)}; the tables under com.alibaba.android.arouter.routes name the class
 * behind each path and the extras its injector reads.
 */
public final class Router {

    /** Kotlin callers reach the router as {@code Router.instance}. */
    public static final Router instance = new Router();

    /**
     * The root tables of this build: ARouter's own (its interceptor and autowired services) and
     * the app's, which names every group table.
     */
    private static final String[] ROUTE_TABLES = {
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi",
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
    };

    private static boolean started;

    private Router() {
    }

    public static Router getInstance() {
        return instance;
    }

    public static Router instance() {
        return instance;
    }

    public static Router get() {
        return instance;
    }

    public static Router with() {
        return instance;
    }

    /**
     * Starts ARouter with this build's route tables. ARouter finds its tables by reading the
     * app's dex files unless its cache already lists them for the installed version; a JVM host
     * has no dex files, so the cache is filled with the table names first.
     */
    public static synchronized void init(Application application) {
        if (started) {
            return;
        }
        started = true;
        SharedPreferences cache = application.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE);
        Set<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            tables.add(table);
        }
        SharedPreferences.Editor editor = cache.edit().putStringSet(Consts.AROUTER_SP_KEY_MAP, tables);
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            editor.putString(Consts.LAST_VERSION_NAME, info.versionName).putInt(Consts.LAST_VERSION_CODE, info.versionCode);
        } catch (Exception ignored) {
            // Without the version ARouter scans for its tables itself.
        }
        editor.commit();
        ARouter.init(application);
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public Postcard build(Uri uri) {
        return ARouter.getInstance().build(uri);
    }

    public Postcard buildWithActivity(String path) {
        return build(path);
    }

    public Postcard route(String path) {
        return build(path);
    }

    public Postcard path(String path) {
        return build(path);
    }

    /** Returns the service registered for the given type, or null when none is. */
    public <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    public <T> T getService(Class<? extends T> service) {
        return navigation(service);
    }

    public <T> T findService(Class<? extends T> service) {
        return navigation(service);
    }

    /** Fills the target's @Autowired fields from the extras it was opened with. */
    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public void register(Object target) {
        inject(target);
    }
}
