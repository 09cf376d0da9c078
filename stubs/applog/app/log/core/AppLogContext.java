// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the engine that queues events and uploads them. The SDK's report server can't be had, so the
// stand-in keeps the events in memory until they are flushed, and sends nothing.
package app.log.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.OooO0O0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLogContext {
    public static volatile AppLogContext instance;
    private static final List<Object> pending = new CopyOnWriteArrayList<>();

    public final Application application;
    public final SessionConfig settings;
    public final HeaderSource session;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler uploadHandler = new Handler(Looper.getMainLooper());
    public final Runnable registerTask = () -> Logger.log("register: no AppLog server", null);
    public final Runnable configTask = () -> Logger.log("config: no AppLog server", null);
    public final List<OooO0O0> domPickers = new ArrayList<>();
    public volatile DomPicker domPicker;
    public volatile OooO0O0 picker;
    public volatile UriRuntime uriRuntime;
    public volatile boolean started;
    public volatile boolean logEnabled;
    public volatile String seed;

    public AppLogContext(Application application, SessionConfig settings, HeaderSource session) {
        this.application = application;
        this.settings = settings;
        this.session = session;
        instance = this;
    }

    /** Queues an event for the next upload. */
    public static void post(Object event) {
        pending.add(event);
    }

    public void flush(Object reason, boolean force) {
        pending.clear();
    }

    public void trigger(Runnable task) {
        handler.post(task);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    /** Whether events wait to be sent; with sync true they are sent (here: dropped) now. */
    public boolean syncEvents(boolean sync) {
        if (sync) {
            flush(null, true);
        }
        return !pending.isEmpty();
    }
}
