package app.apk;

import java.net.URLEncoder;

/**
 * Makes keys and values safe for a query string: trimmed and URL-encoded; null or blank gives "".
 */
class ParamSanitizer {
    String sanitizeKey(String key) {
        return encode(key);
    }

    String sanitizeValue(String value) {
        return encode(value);
    }

    private String encode(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        try {
            return URLEncoder.encode(text.trim(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
