package app.apk;

import android.net.Uri;

/**
 * Whether a link's host is the SDK's link host: the configured server's.
 */
public class HostMatcher {
    public static boolean isOpenInstallHost(String host) {
        return host != null && host.equalsIgnoreCase(Uri.parse(UrlHosts.getPrimaryHost()).getHost());
    }
}
