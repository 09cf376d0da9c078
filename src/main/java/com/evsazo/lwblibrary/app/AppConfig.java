package com.evsazo.lwblibrary.app;

/** The H5 page base under the names its callers use; all come from {@link UrlConfig}. */
public class AppConfig {

    public static String getBaseUrl() {
        return UrlConfig.getH5PagesUrl();
    }

    public static String getWebBaseUrl() {
        return UrlConfig.getH5PagesUrl();
    }

    public static String getH5BaseUrl() {
        return UrlConfig.getH5PagesUrl();
    }

    public static String getH5Url() {
        return UrlConfig.getH5PagesUrl();
    }
}
