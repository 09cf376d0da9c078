// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the registered MonitorListener objects.
package app.log.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();
    public final List<MonitorListener> listeners = new CopyOnWriteArrayList<>();

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public void addListener(MonitorListener item) {
        if (item != null && !listeners.contains(item)) {
            listeners.add(item);
        }
    }

    public void removeListener(MonitorListener item) {
        listeners.remove(item);
    }
}
