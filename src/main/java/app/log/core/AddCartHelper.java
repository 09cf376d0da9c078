package app.log.core;

import org.json.JSONObject;

/**
 * Conversion events of the ad-attribution log (AppLog): a registration, with the install channel; an add to cart.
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

    public static void onAddCart(String contentType, String contentName, String contentId, int number, boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_number", number);
            params.put("is_success", success ? "yes" : "no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventObject("add_to_cart", params);
    }
}
