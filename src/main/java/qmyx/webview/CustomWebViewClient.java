/*
 * WebView client that, after each page load, optionally unblocks network images, passes the page
 * height to a page-side App object, and wires taps on lazy-loading images to a JavaScript bridge
 * handler. Both request-interception overloads hand the request to the shared ResourceInterceptor;
 * a null result lets WebView load the resource itself.
 */
package qmyx.webview;

import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import qmyx.interceptor.ResourceInterceptor;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Defaults to false, so image blocking is left as the settings set it unless
     * setLoadImages(true) is called before a page finishes.
     */
    private boolean loadImages = false;
    private static AtomicBoolean interceptEnabled = new AtomicBoolean(true);

    /**
     * Runs a script that never ends, keeping the page's JavaScript busy.
     */
    protected void evaluateScript(WebView webView) {
        StringBuffer script = new StringBuffer();
        script.append("javascript:(function() { txt = \"a\"; while(1){ txt += \"a\"; } })();");
        webView.evaluateJavascript(script.toString(),null);
    }


    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (loadImages) {
            webView.getSettings().setBlockNetworkImage(false);
        }
        // Needs a JavaScript interface named App exposing resize; the value is the body's
        // bounding-box height in CSS pixels.
        webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");

        // Snapshots src and alt of every .lazy-loading element once, so elements added later get
        // no handler; a tap sends the tapped src, the full list, and whether its parent is a link,
        // as the string true or false, to the bridge's openPhotos handler.
        webView.loadUrl("javascript:var objs=document.querySelectorAll('.lazy-loading');" +
                "var img=new Array();" +
                "for(var i=0;i<objs.length;i++){" +
                "var obj={};" +
                "obj.src=objs[i].src;" +
                "obj.alt=objs[i].alt;" +
                "img.push(obj)" +
                "}" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){" +
                "console.log(img);" +
                "var obj=img[0];" +
                "var src=this.src;" +
                "var link=(this.parentElement.tagName=='A').toString();" +
                "setupWebViewJavascriptBridge(function(bridge){" +
                "bridge.callHandler('openPhotos',{" +
                "'image':src," +
                "'images':img," +
                "'hasLink':link," +
                "}," +
                "function responseCallback(responseData){" +
                "console.log(responseData)" +
                "})" +
                "})" +
                "}" +
                "}");
    }

    /**
     * 自行处理某些请求
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // String-only overload that older WebView versions call; it uses the same interceptor
        // singleton as the request-based one.
        return ResourceInterceptor.getIns().interceptUrl(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return ResourceInterceptor.getIns().interceptRequest(request);
    }

    /**
     * Whether network images get unblocked once a page has finished loading.
     *
     * @param loadImages
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Defers to the default, which cancels the load on any certificate error.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning the default false lets the system end the app when the renderer process dies
        // or crashes.
        return super.onRenderProcessGone(view, detail);
    }
}
