package qmyx.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * The one place where the app's web views may answer a page's requests themselves (CustomWebViewClient hands it
 * every request). It keeps no local copies of pages, so it answers none: a null answer lets the web view load the
 * request from the network.
 */
public class ResourceInterceptor {
    private static final ResourceInterceptor INSTANCE = new ResourceInterceptor();

    public static ResourceInterceptor getIns() {
        return INSTANCE;
    }

    public WebResourceResponse interceptUrl(String url) {
        return null;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return request == null ? null : interceptUrl(request.getUrl().toString());
    }
}
