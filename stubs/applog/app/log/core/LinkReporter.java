// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// told of deep-link data the SDK's server attributes to the install. The stand-in has no server.
package app.log.core;

import org.json.JSONObject;

public interface LinkReporter {
    void onLinkData(JSONObject data);
}
