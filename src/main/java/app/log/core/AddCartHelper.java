package app.log.core;

import org.json.JSONObject;

/**
 * Conversion events of the ad-attribution log (AppLog): a registration, with the install channel.
 */
public final class AddCartHelper {
    private AddCartHelper() {
    }

    public static void onRegister(String channel, boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", channel);
            params.put("is_success", success ? "yes" : "no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventObject("register", params);
    }
}
