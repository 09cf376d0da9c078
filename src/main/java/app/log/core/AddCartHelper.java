package app.log.core;

import org.json.JSONObject;

/**
 * Conversion events of the ad-attribution log (AppLog): a registration, with the install channel; an add to cart;
 * an order placed, its pay channel and a purchase.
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

    public static void recordPayChannel(String channel, boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put("pay_channel", channel);
            params.put("is_success", success ? "yes" : "no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventObject("pay_channel", params);
    }

    public static void reportOrderPay(String contentType, String contentName, String contentId, int contentNumber,
                                      boolean isVirtualCurrency, String virtualCurrency, String currency, boolean success,
                                      int amount) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_number", contentNumber);
            params.put("is_virtual_currency", isVirtualCurrency ? "yes" : "no");
            params.put("virtual_currency", virtualCurrency);
            params.put("currency", currency);
            params.put("is_success", success ? "yes" : "no");
            params.put("currency_amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventObject("check_out", params);
    }

    public static void reportPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                      String payChannel, String currency, boolean success, int amount) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_number", contentNumber);
            params.put("payment_channel", payChannel);
            params.put("currency", currency);
            params.put("is_success", success ? "yes" : "no");
            params.put("currency_amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventObject("purchase", params);
    }
}
