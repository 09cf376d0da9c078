package qmyx.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.evsazo.lwblibrary.widget.webview.CustomWebView;

/**
 * Callbacks for WebView events.
 */
public interface WebViewCallback {
    /**
     * Reports a page load error.
     *
     * @param webView the WebView instance.
     * @param request More details about the error.
     * @param error meta info about the error to provide states and etc.
     */
    void onReceivedError(CustomWebView webView, WebResourceRequest request, WebResourceError error);

    /**
     * Asked for a url that is to be loaded into the WebView.
     *
     * @param webView the WebView instance.
     * @param url the url to be loaded.
     */
    boolean shouldOverrideUrl(CustomWebView webView, String url);

    /**
     * Asks to send an intent.
     *
     * @param intent the intent which will be sent
     * @param uri the related uri
     */
    void onOpenExternal(Intent intent, Uri uri);
}
