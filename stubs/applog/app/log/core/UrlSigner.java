// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// puts the SDK's header fields on request URLs as query parameters.
package app.log.core;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public final class UrlSigner {
    public static volatile ExtraParamsProvider extraParamsProvider;

    private UrlSigner() {
    }

    /** Adds each header field (and the provider's extras) to params; the flag is kept for the callers' form. */
    public static void addParams(Context context, JSONObject header, boolean flag, Map<String, String> params) {
        Iterator<String> keys = header.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = header.opt(key);
            if (value != null && !(value instanceof JSONObject)) {
                params.put(key, String.valueOf(value));
            }
        }
        ExtraParamsProvider provider = extraParamsProvider;
        if (provider != null && provider.getExtraParams() != null) {
            params.putAll(provider.getExtraParams());
        }
    }

    public static String appendParams(Context context, JSONObject header, StringBuilder url, boolean flag) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        addParams(context, header, flag, params);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&')
                    .append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return url.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject header, String key, T defaultValue) {
        Object value = header.opt(key);
        return value == null ? defaultValue : (T) value;
    }
}
