package app.apk;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the app's effect points and its register event to the server ("/stats/events") when the
 * report settings allow them.
 */
class EventTracker {
    private final RequestConfig config;

    EventTracker(RequestConfig config) {
        this.config = config;
    }

    void reportEffectPoint(String pointId, long pointValue, Map<String, String> params) {
        if (!config.getStatsConfig().isEventStatsEnabled()) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event", "effect");
            event.put("pointId", pointId);
            event.put("pointValue", pointValue);
            if (params != null) {
                event.put("params", new JSONObject(params));
            }
            post(event);
        } catch (Exception e) {
            if (Logger.debug) {
                Logger.logError("reportEffectPoint : %s", e.toString());
            }
        }
    }

    void reportRegister() {
        if (!config.getStatsConfig().isRegisterStatsEnabled()) {
            return;
        }
        try {
            post(new JSONObject().put("event", "register"));
        } catch (Exception e) {
            if (Logger.debug) {
                Logger.logError("reportRegister : %s", e.toString());
            }
        }
    }

    private void post(JSONObject event) throws Exception {
        event.put("time", System.currentTimeMillis());
        final String body = event.toString();
        config.getPrimaryExecutor().execute(() -> ApiClient.getInstance(config).postStatsEvents(body));
    }
}
