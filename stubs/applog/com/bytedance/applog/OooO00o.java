// Stand-in for an internal helper of ByteDance AppLog (com.bytedance.applog.OooO00o, the name the
// project's app/log/core/AccessHeaderFiller uses; the SDK has no public name for it): the kind of
// network the device is on, as sent in the "access" header: "wifi", "mobile" or "" when offline.
package com.bytedance.applog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class OooO00o {
    private OooO00o() {
    }

    public static String OooO00o(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return "";
    }
}
