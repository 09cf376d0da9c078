package qmyx.webview;

import android.webkit.WebChromeClient;

/**
 * The chrome client a page's {@link WebViewSettings} may carry in place of the web view's own.
 */
public class CustomWebChromeClient extends WebChromeClient {
}
