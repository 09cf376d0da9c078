package com.evsazo.lwblibrary.http;

/** HttpCallback under the name its callers here use, with a hook before the request. */
public interface ApiCallback extends HttpCallback {
    default void onStart() {
    }
}
