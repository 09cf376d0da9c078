// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// asks the SDK's server for its config or a header update. That server can't be had, so the
// request is dropped and the callback is not called.
package app.log.core;

import android.os.Handler;

import org.json.JSONObject;

import qmyx.request.RequestCallback;

public final class RequestHelper {
    private RequestHelper() {
    }

    public static void request(AppLogContext context, int type, JSONObject params, RequestCallback callback,
                               Handler handler, boolean flag) {
        Logger.log("request " + type + " dropped: no AppLog server", null);
    }
}
