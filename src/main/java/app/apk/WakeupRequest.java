package app.apk;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a wake-up by link to the server ("/stats/wakeup") when the report settings allow it.
 */
class WakeupRequest extends ApiTask {
    private final Uri uri;

    WakeupRequest(RequestConfig config, Uri uri) {
        super(config);
        this.uri = uri;
    }

    @Override
    public TaskResult call() {
        if (!config.getStatsConfig().isWakeupStatsEnabled()) {
            return TaskResult.success("");
        }
        Map<String, Object> params = new HashMap<>();
        if (uri != null) {
            params.put("waU", uri.toString());
        }
        ApiOutcome outcome = getSettingsStore().postWakeupStats(params);
        handleResponse(outcome);
        return TaskResult.fromOutcome(outcome);
    }
}
