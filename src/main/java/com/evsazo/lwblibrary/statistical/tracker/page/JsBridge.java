package com.evsazo.lwblibrary.statistical.tracker.page;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.statistics.ActivityCollector;
import app.statistics.PageTracker;

/**
 * The page tracking's bridge into web pages (as window.webTrack): a page tells which of its own
 * routes it shows, and that is tracked like a native page.
 */
public class JsBridge {

    private final Handler main = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void pageStart(final String url) {
        main.post(() -> PageTracker.INSTANCE.dispatchPageStart(ActivityCollector.getTopRecord(), url, true));
    }
}
