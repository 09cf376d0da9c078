package app.apk;

import java.util.HashMap;
import java.util.Map;

import app.callback.GenericCallback;

/**
 * Reports a share to the server ("/share/report") and tells the callback whether it was taken.
 */
class ShareReportTask extends ApiTask {
    private final ShareCode data;
    private final GenericCallback<Void> callback;

    ShareReportTask(RequestConfig config, ShareCode data, GenericCallback<Void> callback) {
        super(config);
        this.data = data;
        this.callback = callback;
    }

    @Override
    public TaskResult call() {
        Map<String, Object> params = new HashMap<>();
        params.put("shareCode", data.getCode());
        params.put("platform", data.getExtra());
        ApiOutcome outcome = getSettingsStore().postShareReport(params);
        handleResponse(outcome);
        return TaskResult.fromOutcome(outcome);
    }

    @Override
    protected void onResult(TaskResult result) {
        if (callback != null) {
            callback.onResult(null, result.getError());
        }
    }
}
