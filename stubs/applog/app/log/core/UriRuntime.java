// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the set of report URLs in use.
package app.log.core;

public interface UriRuntime {
    String getName();
}
