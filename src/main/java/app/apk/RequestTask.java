/*
 * Base for requests that wait on SDK initialization before doing their work. runInBackground hands
 * the task to a TimedTaskRunner on the primary executor, and that runner reaches performRequest
 * through call. performRequest records the request key and waits up to the subclass timeout. It
 * then returns a timeout or init-error result, or delegates to doRequest. Two parsers read channel
 * code and bind data under short or long JSON keys.
 */
package app.apk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import qmyx.model.ChannelInfo;

public abstract class RequestTask extends ApiTask {
    public RequestTask(RequestConfig config) {
        super(config);
    }

    @Override
    protected void runInBackground() {
        getPrimaryExecutor().execute(new TimedTaskRunner(this));
    }

    protected ChannelInfo parseParams(String json) throws JSONException {
        ChannelInfo info = new ChannelInfo();
        // Empty or null input gives an empty ChannelInfo instead of a parse error, while malformed
        // text throws JSONException.
        if (TextUtils.isEmpty(json)) {
            return info;
        }
        JSONObject obj = new JSONObject(json);
        if (obj.has("c")) {
            info.setChannelCode(obj.optString("c"));
        }
        if (obj.has("d")) {
            info.setBindData(obj.optString("d"));
        }
        return info;
    }

    abstract int getTimeoutSeconds();

    protected abstract TaskResult doRequest();

    // Parses channel/bind data from a JSON payload.
    protected ChannelInfo parseChannelParams(String json) throws JSONException {
        ChannelInfo info = new ChannelInfo();
        if (TextUtils.isEmpty(json)) {
            return info;
        }
        JSONObject obj = new JSONObject(json);
        if (obj.has("channelCode")) {
            info.setChannelCode(obj.optString("channelCode"));
        }
        if (obj.has("bind")) {
            info.setBindData(obj.optString("bind"));
        }
        return info;
    }

    abstract String getRequestKey();

    protected void clearRequestState() {
        getAppInfo().setRequestKey(getRequestKey());
    }

    public TaskResult performRequest() throws Exception {
        clearRequestState();
        getStore().awaitInit(getRequestKey(), getTimeoutSeconds());
        // If initialization is still unfinished after the wait, the timeout ran out, and this is
        // reported as REQUEST_TIMEOUT.
        if (!getStore().isFinished()) {
            return TaskResult.ErrorKind.REQUEST_TIMEOUT.toResult();
        }
        if (!getStore().isSuccess()) {
            // The stored init message is passed along with INIT_ERROR.
            String msg = getStateStore().getString("FM_init_msg");
            return TaskResult.ErrorKind.INIT_ERROR.toResult(msg);
        }
        return doRequest();
    }

    @Override
    public TaskResult call() throws Exception {
        return performRequest();
    }
}
