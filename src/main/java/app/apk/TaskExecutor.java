package app.apk;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;

/**
 * Base of the SDK's tasks: reaches the shared state of their RequestConfig.
 */
public abstract class TaskExecutor {
    protected final RequestConfig config;

    protected TaskExecutor(RequestConfig config) {
        this.config = config;
    }

    ExecutorService getPrimaryExecutor() {
        return config.getPrimaryExecutor();
    }

    ExecutorService getSecondaryExecutor() {
        return config.getSecondaryExecutor();
    }

    RequestConfig getAppInfo() {
        return config;
    }

    InitGate getStore() {
        return config.getInitGate();
    }

    PrefsStore getStateStore() {
        return config.getPrefs();
    }

    ApiClient getSettingsStore() {
        return ApiClient.getInstance(config);
    }

    /** A server reply may carry new report settings ("config"); they are kept. */
    protected void handleResponse(ApiOutcome outcome) {
        if (outcome instanceof ApiResponse) {
            String json = ((ApiResponse) outcome).getConfig();
            if (!TextUtils.isEmpty(json)) {
                config.updateStatsConfig(StatsConfig.fromJson(json));
            }
        }
    }
}
