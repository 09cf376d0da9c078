// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// sees each event before it is stored and may drop it.
package app.log.core;

public interface Interceptor {
    boolean intercept(Object event);
}
