package app.apk;

import android.text.TextUtils;

import org.json.JSONException;

import app.callback.ResultListener;
import qmyx.model.ChannelInfo;

/**
 * Hands the install data the server answered at init to the listener, once init has ended. With
 * the clipboard option a record the install link left on the clipboard goes first.
 */
class InstallTask extends RequestTask {
    private final boolean clipboard;
    private final ResultListener listener;
    private int timeoutSeconds = 10;

    InstallTask(RequestConfig config, boolean clipboard, ResultListener listener) {
        super(config);
        this.clipboard = clipboard;
        this.listener = listener;
    }

    void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    @Override
    String getRequestKey() {
        return "install";
    }

    @Override
    protected TaskResult doRequest() {
        if (clipboard) {
            ChannelRecord record = ChannelRecord.fromClipData(OpenInstallConfig.getInstance().getClipData());
            if (record != null && !TextUtils.isEmpty(record.getData())) {
                return TaskResult.success(record.getData());
            }
        }
        return TaskResult.success(getStateStore().getString("FM_init_data"));
    }

    @Override
    protected void onResult(TaskResult result) {
        if (result.getError() != null) {
            listener.onResult(null, result.getError());
            return;
        }
        try {
            ChannelInfo info = parseChannelParams(result.getData());
            listener.onResult(info, null);
        } catch (JSONException e) {
            listener.onResult(null, TaskResult.ErrorKind.INVALID_DATA.toResult(e.getMessage()).getError());
        }
    }
}
