// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the registered Interceptor objects.
package app.log.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InterceptorManager {
    private static final InterceptorManager INSTANCE = new InterceptorManager();
    public final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public static InterceptorManager getInstance() {
        return INSTANCE;
    }

    public void addInterceptor(Interceptor item) {
        if (item != null && !interceptors.contains(item)) {
            interceptors.add(item);
        }
    }

    public void removeInterceptor(Interceptor item) {
        interceptors.remove(item);
    }
}
