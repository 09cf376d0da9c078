// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// told the answer of a config or header request to the SDK's server.
package qmyx.request;

import org.json.JSONObject;

public interface RequestCallback {
    void onResult(boolean success, JSONObject data);
}
