package com.evsazo.bcfa.web;

import static org.robolectric.Shadows.shadowOf;

import com.evsazo.bcfa.WebViewActivity;
import com.evsazo.lwblibrary.widget.webview.CustomWebView;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.android.arouter.launcher.ARouter;
import start.App;

/**
 * The app's web page (WebViewActivity) with a stand-in page in it. The host's web view runs no script, so a tap on
 * one of the page's buttons is played as the page's script plays it: the button's data-handler and data-args, read
 * from the page the stand-in serves, go to the app's side of the bridge as the bridge's script sends them.
 */
public final class Page {
    private final App app;
    private final CustomWebView webView;
    private final String html;

    private Page(App app, CustomWebView webView, String html) {
        this.app = app;
        this.webView = webView;
        this.html = html;
    }

    /** Opens the page through the app's route, as its callers do. */
    public static Page open(App app, String url) throws Exception {
        ARouter.getInstance().build("/qmyx/webview/activity").withString("url", url).withString("title", "").navigation();
        app.settle();
        if (!(app.top() instanceof WebViewActivity)) {
            throw new IllegalStateException("no web page on top: " + app.top());
        }
        try (InputStream in = new URL(url).openStream()) {
            return new Page(app, (CustomWebView) app.find("webview"), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public String loadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Taps the page's button of that id. */
    public App tap(String buttonId) throws Exception {
        Matcher m = Pattern.compile("<button id=\"" + buttonId + "\" data-handler=\"(\\w+)\"(?: data-args='([^']*)')?").matcher(html);
        if (!m.find()) {
            throw new IllegalStateException("no button " + buttonId + " on the page");
        }
        JSONObject call = new JSONObject().put("handlerName", m.group(1)).put("callbackId", "cb_1");
        if (m.group(2) != null) {
            call.put("data", new JSONObject(m.group(2).replace("&amp;", "&")));
        }
        return send(call.toString());
    }

    /** Hands a message to the app's side of the bridge, as the page's script does. */
    public App send(String message) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("WVJBInterface");
        Method notice = bridge.getClass().getMethod("notice", String.class);
        notice.setAccessible(true);
        notice.invoke(bridge, message);
        return app.settle();
    }
}
