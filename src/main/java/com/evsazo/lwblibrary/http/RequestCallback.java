package com.evsazo.lwblibrary.http;

/** HttpCallback under the name its callers here use. */
public interface RequestCallback extends HttpCallback {
}
