// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// adds parameters to the SDK's request URLs.
package app.log.core;

import java.util.Map;

public interface ExtraParamsProvider {
    Map<String, String> getExtraParams();
}
