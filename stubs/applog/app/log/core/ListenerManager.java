// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the registered EventCallback2 objects.
package app.log.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    public final List<EventCallback2> listeners = new CopyOnWriteArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(EventCallback2 item) {
        if (item != null && !listeners.contains(item)) {
            listeners.add(item);
        }
    }

    public void removeListener(EventCallback2 item) {
        listeners.remove(item);
    }
}
