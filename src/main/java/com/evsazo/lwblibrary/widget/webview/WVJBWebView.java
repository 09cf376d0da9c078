package com.evsazo.lwblibrary.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsazo.lwblibrary.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The WebView of the app's H5 pages with the JS bridge between page and app. A page calls the app through
 * {@code setupWebViewJavascriptBridge(function(bridge){ bridge.callHandler(name, data, responseCallback) })}: the
 * call reaches the handler registered under that name with {@link #registerJsHandler} (data: the JSON text of an
 * object, or the string as given; "" for none), on the main thread; the handler's result goes back to the page's
 * responseCallback. A call whose name has no handler is dropped. The app calls a handler that the page registered
 * with {@code bridge.registerHandler(name, fn)} through {@link #callHandler}. The bridge's script is put into each
 * page when it has loaded.
 */
public class WVJBWebView extends WebView {
    public interface ResponseCallback<R> {
        void onResult(R result);
    }

    public interface BridgeHandler<T, R> {
        void handle(T data, ResponseCallback<R> callback) throws JSONException;
    }

    /** The name under which the page sees the app's side of the bridge. */
    static final String INTERFACE_NAME = "WVJBInterface";

    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "var bridge={"
            + "callHandler:function(name,data,cb){var id=null;if(typeof data==='function'){cb=data;data=null;}"
            + "if(cb){id='cb_'+(++seq);callbacks[id]=cb;}"
            + "window." + INTERFACE_NAME + ".notice(JSON.stringify({handlerName:name,data:data,callbackId:id}));},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb){cb(data);}},"
            + "_call:function(name,data){var fn=handlers[name];if(fn){fn(data,function(){});}}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "if(!window.setupWebViewJavascriptBridge){window.setupWebViewJavascriptBridge=function(cb){cb(bridge);};}"
            + "var waiting=window.WVJBCallbacks||[];window.WVJBCallbacks=[];"
            + "for(var i=0;i<waiting.length;i++){waiting[i](bridge);}"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notice(String message) {
                mainHandler.post(() -> dispatch(message));
            }
        }, INTERFACE_NAME);
        setWebViewClient(new WebViewClient());
    }

    public <T, R> void registerJsHandler(String name, BridgeHandler<T, R> handler) {
        handlers.put(name, handler);
    }

    /** Opens a page. */
    public void loadPage(String url) {
        loadUrl(url);
    }

    /** Calls the page's handler of that name with data. */
    public void callHandler(String name, Object data) {
        runScript("WebViewJavascriptBridge._call(" + JSONObject.quote(name) + "," + toScript(data) + ")");
    }

    /** Calls the page's handler of that name with no data. */
    public void callJs(String name) {
        callHandler(name, null);
    }

    @SuppressWarnings("unchecked")
    void dispatch(String message) {
        String name = "";
        try {
            JSONObject call = new JSONObject(message);
            name = call.optString("handlerName");
            BridgeHandler handler = handlers.get(name);
            if (handler == null) {
                LogUtil.Companion.d("WVJBWebView", "no handler for " + name);
                return;
            }
            Object data = call.opt("data");
            String callbackId = call.isNull("callbackId") ? null : call.optString("callbackId");
            handler.handle(data == null || data == JSONObject.NULL ? "" : data.toString(), result -> {
                if (callbackId != null) {
                    runScript("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + "," + toScript(result) + ")");
                }
            });
        } catch (Exception e) {
            LogUtil.Companion.d("WVJBWebView", "bridge call " + name + " failed: " + e);
        }
    }

    private static String toScript(Object value) {
        if (value == null) {
            return "null";
        }
        String text = value.toString().trim();
        if (!(value instanceof String) || text.startsWith("{") || text.startsWith("[")) {
            return text;
        }
        return JSONObject.quote(text);
    }

    private void runScript(String script) {
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /** The client given is wrapped so that every page it finishes gets the bridge's script first. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    private static class BridgeClient extends WebViewClient {
        private final WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(BRIDGE_SCRIPT, null);
            client.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            client.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client.shouldInterceptRequest(view, request);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            client.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            client.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return client.onRenderProcessGone(view, detail);
        }
    }
}
