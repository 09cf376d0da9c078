package com.evsazo.lwblibrary.app;

import android.net.Uri;

/**
 * Where the app's servers are. One setting, the system property {@code bcfa.server} (default
 * http://127.0.0.1:18080/), is the API base; H5 pages are under {@code <base>h5/} and images under
 * {@code <base>img/}. The getters read the setting on each call; the fields hold it as it was
 * when this class loaded, for the callers that read them as properties.
 */
public class UrlConfig {
    public static final String SERVER_PROPERTY = "bcfa.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

    /** Production (online) build: analytics are on and the online ids and keys are used. */
    public static boolean isEnabled = true;
    public static String h5PagesUrl = getH5PagesUrl();
    public static String H5HashPagesUrl = getH5HashPagesUrl();
    public static String addressJsonUrl = getImageUrl() + "address.json";

    public static String getBaseUrl() {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * A path of the API made absolute under the base. A URL that names its own host keeps its path
     * and goes to the base too, so that every call the code names reaches the configured server.
     */
    public static String resolveUrl(String path) {
        if (path == null) return getBaseUrl();
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "" : path.substring(slash);
        }
        return getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Static H5 pages (…/name.html). */
    public static String getH5PagesUrl() {
        return getBaseUrl() + "h5/";
    }

    public static String getH5Url() {
        return getH5PagesUrl();
    }

    /**
     * Whether a page's URL, or a web origin, is on the host of the app's H5 pages (same scheme, host and port): the
     * only pages that are handed the signed-in user's token and the location.
     */
    public static boolean isH5Host(String url) {
        Uri h5 = Uri.parse(getH5PagesUrl());
        Uri page = Uri.parse(url == null ? "" : url);
        return h5.getScheme().equalsIgnoreCase(page.getScheme()) && h5.getEncodedAuthority().equalsIgnoreCase(page.getEncodedAuthority());
    }

    /** The H5 single-page app, whose routes follow the hash. */
    public static String getH5HashPagesUrl() {
        return getH5PagesUrl() + "#/pages/";
    }

    public static String getMajorCityUrl() {
        return getH5HashPagesUrl();
    }

    public static String getImageUrl() {
        return getBaseUrl() + "img/";
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    /** This build is the bcfa app. */
    public static boolean isBcfa() {
        return true;
    }
}
