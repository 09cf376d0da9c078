package app.apk;

import com.evsazo.lwblibrary.app.UrlConfig;

/**
 * Where the SDK's requests go: the configured server (UrlConfig, the "bcfa.server" setting), under
 * "openinstall". Both the main and the report host are that one
 * server.
 */
class UrlHosts {
    static String getPrimaryHost() {
        return host();
    }

    static String getSecondaryHost() {
        return host();
    }

    static void switchHost() {
        // one server: there is no other host to switch to
    }

    private static String host() {
        return UrlConfig.getBaseUrl() + "openinstall";
    }
}
