/*
 * Mutable holder for WebView setup options: a cache size limit, the page and chrome clients, and a
 * debugging flag.
 */
package qmyx.webview;

public class WebViewSettings {
    /**
     * 设置缓存 默认0.5G
     */
    private int maxCacheSize = 524800000;
    /**
     * Null until set; readers of the getters must handle a missing client.
     */
    private CustomWebViewClient webViewClient;
    private CustomWebChromeClient chromeClient;
    /**
     * Off by default.
     */
    private boolean debuggingEnabled = false;

    public CustomWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public CustomWebChromeClient getChromeClient() {
        return chromeClient;
    }

    public boolean isDebuggingEnabled() {
        return debuggingEnabled;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public void setWebViewClient(CustomWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public void setChromeClient(CustomWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    public void setDebuggingEnabled(boolean debuggingEnabled) {
        this.debuggingEnabled = debuggingEnabled;
    }
}
