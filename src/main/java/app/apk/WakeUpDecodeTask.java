/*
 * Decodes a wakeup link and hands the resulting ChannelInfo to the callback. doRequest picks the
 * path: with no URI it waits up to three seconds for a probe value and asks the server. A first
 * path segment of "c" is decoded locally, "h" sends the whole URI to the server, and anything else
 * gives INVALID_URI. Both server paths try a second time when the first outcome is not an
 * ApiResponse. onResult parses the data with the parser that fits the path, calls the callback,
 * and reports the link through WakeupRequest when the info is not marked handled.
 */
package app.apk;

import android.net.Uri;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import app.callback.Callback;
import qmyx.model.ChannelInfo;

public class WakeUpDecodeTask extends RequestTask {
    private final RequestConfig config;
    private final Callback callback;
    private final Uri uri;
    /**
     * Set on the background thread in decodeFromPath and read later in onResult to pick
     * parseParams over parseChannelParams.
     */
    private boolean isCustomLink = false;

    public WakeUpDecodeTask(RequestConfig config, Uri uri, Callback callback) {
        super(config);
        this.config = config;
        this.uri = uri;
        this.callback = callback;
    }

    private void reportLink(Uri uri) {
        new WakeupRequest(config, uri).start();
    }

    private TaskResult fetchParamsAndDecode() {
        HashMap<String, String> param = new HashMap<>();
        // Capacity 1, because only the single probe result is expected.
        LinkedBlockingQueue resultQueue = new LinkedBlockingQueue<>(1);
        getPrimaryExecutor().execute(new SimpleChannelProbeTask(this, resultQueue));
        try {
            // If nothing arrives within three seconds, the parameter map stays empty and the
            // server request is still made.
            Pair<String, String> cbaResult = (Pair<String, String>) resultQueue.poll(3, TimeUnit.SECONDS);
            // poll returns null when no value arrived within the timeout
            if (cbaResult != null) {
                param.put(cbaResult.first, cbaResult.second);
            }
            // Skipped when the wait is interrupted; decoding continues with whatever parameters
            // were collected.
            getAppInfo().setInstallId(getRequestKey());
        } catch (InterruptedException ignored) {}

        ApiOutcome response = getSettingsStore().decodeWakeupUrl(param);
        // Anything other than an ApiResponse causes a second identical request, and its outcome is
        // used whatever it is.
        if (!(response instanceof ApiResponse)) {
            response = getSettingsStore().decodeWakeupUrl(param );
        }
        handleResponse(response);
        return TaskResult.fromOutcome(response);
    }

    private TaskResult decodeFromPath() {
        List<String> path = uri.getPathSegments();
        if (path != null && path.size() > 0) {
            // The match ignores case. "/c/abc" gives segments ["c","abc"] and decrypts "abc",
            // while "/c" alone succeeds with an empty string.
            if (path.get(0).equalsIgnoreCase("c")) {
                isCustomLink = true;
                return TaskResult.success(path.size()>1? StringCrypto.decryptFallback(path.get(1)):"");
            } else if (path.get(0).equalsIgnoreCase("h")) {
                Map<String, String> param = new HashMap<>();
                // The server receives the full URI string under "waU".
                param.put("waU", uri.toString());
                ApiOutcome response = getSettingsStore().decodeWakeupUrl(param);
                if (!(response instanceof ApiResponse)) {
                    response = getSettingsStore().decodeWakeupUrl(param);
                }
                handleResponse(response);
                return TaskResult.fromOutcome(response);
            }
        }
        return TaskResult.ErrorKind.INVALID_URI.create();
    }

    @Override
    protected void onResult(TaskResult result) {
        super.onResult(result);
        if (result.getError() == null) {
            String data = result.getData();
            if (Logger.debug) {
                Logger.logDebug("decodeWakeUp success : %s", data);
            }
            try {
                ChannelInfo info;
                if (isCustomLink) {
                    info = parseParams(data);
                } else {
                    info = parseChannelParams(data);
                }
                if (callback != null) {
                    callback.onResult(info, null);
                }
                // Runs after the callback, and also runs when the callback is null. A
                // JSONException skips this report and gives the callback (null, null).
                if (!info.isHandled()) {
                    reportLink(uri);
                }
            } catch (JSONException e) {
                if (Logger.debug) {
                    Logger.logError("decodeWakeUp error : %s", e.toString());
                }
                if (callback != null) {
                    callback.onResult(null, null);
                }
            }
        } else {
            if (Logger.debug) {
                Logger.logError("decodeWakeUp fail : %s", result.getError());
            }
            if (callback != null)
                callback.onResult(null, result.getError());
        }
    }

    @Override
    protected TaskResult doRequest() {
        // A null URI, from decodeLaunch or an intent without data, goes to the probe-and-server
        // path.
        if (uri == null) {
            return fetchParamsAndDecode();
        } else {
            return decodeFromPath();
        }
    }

    @Override
    protected int getTimeoutSeconds() {
        // Six seconds, which leaves room for the three-second probe wait plus the server call.
        return 6;
    }

    @Override
    protected String getRequestKey() {
        return "wakeup";
    }
}
